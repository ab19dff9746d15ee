/*
 * Shows and edits the signed-in member's account settings: avatar, nickname, ID, city, bound
 * phone, WeChat binding, payment password, verification state and the ranking opt-in. loadData
 * fetches the settings record when the screen is created and again on every resume. It paints each
 * row and caches values such as the avatar URL, nickname, phones and ranking close time, which
 * later click handlers send or check. Each click handler opens a popup, a dialog or another
 * screen, or posts a request whose callback updates only its own row when the request succeeds.
 * Requests carry the login key from the application singleton, and logout clears that key along
 * with the rest of the session.
 */
package com.zalvora.mengtuo.ui.mine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalvora.mengtuo.BaseActivity;
import com.zalvora.mengtuo.ProtocolActivity;
import com.zalvora.mengtuo.R;
import com.zalvora.mengtuo.auth.AuthenticationActivity;
import com.zalvora.mengtuo.common.MyExceptionHandler;
import com.zalvora.mengtuo.common.MyShopApplication;
import com.zalvora.mengtuo.common.ShopHelper;
import com.zalvora.mengtuo.custom.PickCityFloat;
import com.zalvora.mengtuo.custom.entry.BYCustomManager;
import com.zalvora.mengtuo.http.RemoteDataHandler;
import com.zalvora.mengtuo.http.ResponseData;
import com.zalvora.mengtuo.ncinterface.INCOnAddressDialogConfirm;
import com.zalvora.mengtuo.track.Statistics;
import com.zalvora.mengtuo.upgrade.PayPwdSmsFloat;
import com.zalvora.mengtuo.upgrade.PickFloat;
import com.zalvora.mengtuo.upgrade.SetNickFloat;
import com.zalvora.mengtuo.utils.IOSDialog;
import com.zalvora.mengtuo.utils.IOSSingleDialog;
import com.zalvora.mengtuo.utils.SPUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import me.iwf.photopicker.PhotoPicker;

import org.json.JSONObject;

import razerdp.basepopup.BasePopupWindow;

public class SettingActivity extends BaseActivity {

  @BindView(R.id.avator) SimpleDraweeView mAvator;
  @BindView(R.id.nickname) TextView nickname;
  @BindView(R.id.id) TextView ID;
  @BindView(R.id.city) TextView mCity;
  @BindView(R.id.wechat) TextView wechat;
  /**
   * authenticationSetting holds the verification status text, while authenticationView below holds
   * its clickable row, so the field names are crossed relative to their ids.
   */
  @BindView(R.id.authenticationView) TextView authenticationSetting;
  /**
   * Despite its name, this row shows the invite member id followed by a fixed version suffix;
   * loadData fills it.
   */
  @BindView(R.id.versionCode) TextView versionCode;
  /**
   * Mirrors the server's member_ranking flag, and is changed only by loadData or by toggleSwitch
   * after the server accepts.
   */
  @BindView(R.id.rankingSwitch) CheckedTextView rankingSwitch;
  @BindView(R.id.rlPrivacy) View rlPrivacy;
  @BindView(R.id.rlRegistrotocol) View rlRegistrotocol;
  @BindView(R.id.rlAuthentication) View authenticationView;
  @BindView(R.id.tvPayPwd) TextView tvPayPwd;
  @BindView(R.id.tvMobile) TextView tvMobile;

  UMShareAPI mShareAPI;
  /**
   * Side length of the square crop requested from the photo picker, used for both camera and
   * gallery picks.
   */
  final int CROP = 300;
  /**
   * headimg and nicknameString are filled by loadData and sent with the WeChat bind request; an
   * empty avatar or nickname leaves the previous value in place, or null before the first load.
   */
  String headimg;
  String nicknameString;
  public static final int STATUS_ADD = 102;
  /**
   * Decides whether a password change goes straight to the change flow or to phone binding first;
   * it stays false until loadData has answered.
   */
  private Boolean isBindMobile = false;
  /**
   * mobile holds the display value of the "mobile" field and is passed to the unbind screen
   * alongside phone, which comes from member_mobile.
   */
  private String mobile = "", member_mobile = "";

  /**
   * Receives the result of the WeChat OAuth started in wechatLayoutClicked; only a completed
   * WEIXIN authorization leads to a bind request.
   */
  private UMAuthListener umAuthListener = new UMAuthListener() {

    @Override
    public void onComplete(SHARE_MEDIA share_media, int action, Map<String, String> map) {
      // A null result map ends the flow with no message and before any loading indicator is shown.
      if (map == null) {
        return;
      }

      if (share_media != null && share_media == SHARE_MEDIA.WEIXIN) {
        showLoading();
        String access_token = map.get("access_token");
        String openid = map.get("openid");
        String unionid = map.get("unionid");

        // Kept final so the retry closure below can reuse this exact map, sending the same OAuth
        // ids, phone, nickname and avatar again.
        final HashMap<String, String> params = new HashMap<>();
        params.put("client", "app");
        params.put("key", MyShopApplication.getInstance().getLoginKey());
        params.put("openid", openid);
        params.put("phone", phone);
        params.put("unionid", unionid);
        params.put("nickname", nicknameString);
        params.put("headimgurl", headimg);
        params.put("form", "bind");

        RemoteDataHandler.asyncPostDataString("https://api.shop.example/app/v1.7/index.php"
            + "?act=connect&op=app_bind_wx", params, new RemoteDataHandler.Callback() {
          @Override public void dataLoaded(ResponseData data) {
            dismissLoading();
            data.getJson();
            // On success the row is set to the same bound state loadData uses, and disabling it
            // makes the next tap on the layout go to unbinding; other codes besides 21001 only
            // dismiss the loading indicator.
            if (data.getCode() == 200) {
              SettingActivity.this.wechat.setText("已绑定");
              SettingActivity.this.wechat.setActivated(true);
              SettingActivity.this.wechat.setEnabled(false);
              SettingActivity.this.wechat.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.arrow_white, 0);
            } else {
              // Code 21001 is answered with a confirmation that this WeChat is already bound to
              // another account.
              if (data.getCode() == 21001) {
                // resend the same request with "proceed" once the user confirms
                final RemoteDataHandler.Callback callback = this;
                IOSDialog dialog = IOSDialog.showDialog(SettingActivity.this,
                    "该微信已绑定其他账号", "该微信已绑定其他账号，继续绑定将与原账号解绑，是否继续绑定？", "继续绑定", "我在想想", new View.OnClickListener() {
                      @Override public void onClick(View v) {
                        // proceed is written into the shared map, and the retry reuses this
                        // callback, so success updates the row as above and another 21001 shows
                        // the same dialog again.
                        params.put("proceed", "1");
                        RemoteDataHandler.asyncPostDataString("https://api.shop.example/app/v1.7/index.php"
                            + "?act=connect&op=app_bind_wx", params, callback);
                      }
                    }, null);
                dialog.setCancelColor(0xff37a1f2);
                dialog.setOkColor(0xff37a1f2);
                dialog.show();
              }
            }
          }
        });
      }
    }

    @Override
    public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
      // OAuth failure and cancellation only show a toast; the row keeps its unbound state.
      ShopHelper.showMessage(getApplicationContext(), "授权失败");
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media, int i) {
      ShopHelper.showMessage(getApplicationContext(), "取消授权");
    }
  };

  /**
   * ButterKnife.bind must run before loadData or getShenShi, since their callbacks write to the
   * bound views. Because onResume also calls loadData, the first start requests the settings
   * twice.
   */
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.setting_view);
    ButterKnife.bind(this);
    MyExceptionHandler.getInstance().setContext(this);
    setCommonHeader("设置");
    fullScreen(this);

    // Must be set before a WeChat row tap, which uses it to start authorization.
    mShareAPI = UMShareAPI.get(this);
    loadData();
    getShenShi();
  }

  /**
   * Re-fetching here makes changes made on screens opened from this one, such as password, phone
   * binding or verification, appear on return.
   */
  @Override protected void onResume() {
    super.onResume();
    loadData();
  }

  public void btnHelpClick(View view) {
    startActivity(new Intent(this, HelpActivity.class));
  }

  public void btnAboutClick(View view) {
    startActivity(new Intent(this, AboutActivity.class));
  }

  /**
   * Asks for confirmation, then clears the local session; the negative button only closes the
   * dialog.
   */
  @OnClick(R.id.btnLogout) public void btnLogout() {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle("功能选择").setMessage("您确定注销当前帐号吗？");
    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
      @Override public void onClick(DialogInterface dialog, int which) {
        // Resets every session field to its signed-out value: empty strings, level 0, auth status
        // "0" and auth step "1".
        MyShopApplication instance = MyShopApplication.getInstance();
        instance.setLoginKey("");
        instance.setUserlevel(0);
        instance.setMemberID("");
        instance.setMemberAvatar("");
        instance.setUserName("");
        instance.setMobile("");
        instance.setAuthStatus("0");
        instance.setAuthStep("1");
        // The socket is disconnected and then has automatic reconnection turned off, so it does
        // not come back with the cleared key.
        instance.getmSocket().disconnect();
        instance.getmSocket().io().reconnection(false);
        Statistics.Instance.setUser(false, null);

        // The "loginout" broadcast lets registered receivers react to the logout before this
        // screen finishes.
        Intent intent = new Intent("loginout");
        sendBroadcast(intent);
        finish();
        BYCustomManager.getInstance().loginout();
      }
    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
      @Override public void onClick(DialogInterface dialog, int which) {
      }
    }).create().show();
  }

  /**
   * Offers camera or gallery. Both crop to a CROP by CROP square and dismiss the popup after
   * starting the picker; the chosen image returns through onActivityResult.
   */
  @OnClick(R.id.avatorLayout) public void avatorLayoutClicked() {
    final PickFloat pickFloat = new PickFloat(this);
    pickFloat.setCallback(new PickFloat.Callback() {
      @Override public void onItem1() {
        PhotoPicker.builder().setOpenCamera(true).setCrop(true).setCropXY(CROP, CROP).start(SettingActivity.this);
        pickFloat.dismiss();
      }

      @Override public void onItem2() {
        PhotoPicker.builder().setPhotoCount(1).setPreviewEnabled(false).setCrop(true).setCropXY(CROP, CROP).start(SettingActivity.this);
        pickFloat.dismiss();
      }

      @Override public void onCancel() {
        pickFloat.dismiss();
      }
    });
    pickFloat.init();
    pickFloat.showPopupWindow();
  }

  /**
   * A password change needs a bound phone; an early tap before loadData answers goes to binding,
   * because the flag starts false.
   */
  @OnClick(R.id.rlModifyPassword) public void rlModifyPassword() {
    if (isBindMobile) {
      Intent intent = new Intent(this, ModifyPasswordStep1Activity.class);
      intent.putExtra("mobile", MyShopApplication.getInstance().getMobile());
      startActivity(intent);
    } else {
      // Request code 90 has no branch in onActivityResult; the new binding shows through
      // onResume's reload instead.
      startActivityForResult(new Intent(this, BindMobileActivity.class), 90);
    }
  }

  boolean photoPicker = false;

  /**
   * Posts the login key and fills every settings row from the returned JSON; optString and
   * optBoolean turn missing fields into empty or false, which selects the placeholder branches.
   */
  private void loadData() {

    HashMap<String, String> params = new HashMap<>();
    params.put("key", MyShopApplication.getInstance().getLoginKey());

    RemoteDataHandler.asyncPostDataString("https://api.shop.example/app/v1.7/index.php"
        + "?act=purchase&op=getSetUpInfo", params, new RemoteDataHandler.Callback() {
      @Override public void dataLoaded(ResponseData data) {

        // Non-200 responses show the API error. A parse failure is caught and printed, which stops
        // filling at that point and leaves the remaining rows unchanged.
        if (data.getCode() == 200) {

          try {
            JSONObject setUpInfo = new JSONObject(data.getJson());

            // 支付密码
            if (setUpInfo.optBoolean("paypwd_state")) {
              tvPayPwd.setActivated(true);
              tvPayPwd.setText("已设置");
            } else {
              tvPayPwd.setActivated(false);
              tvPayPwd.setText("未设置");
            }

            // 头像
            if (ShopHelper.isEmpty(setUpInfo.optString("member_avatar"))) {
              mAvator.setImageResource(R.drawable.nc_icon_member_login);
            } else {
              mAvator.setImageURI(setUpInfo.optString("member_avatar"));
              headimg = setUpInfo.optString("member_avatar");
            }

            if (ShopHelper.isEmpty(setUpInfo.optString("member_id"))) {
              ID.setText("");
              ID.setActivated(false);
            } else {
              ID.setActivated(true);
              ID.setText(setUpInfo.optString("member_id"));
            }

            if (ShopHelper.isEmpty(setUpInfo.optString("nickname"))) {
              nickname.setText("请设置");
              nickname.setActivated(false);
            } else {
              nickname.setText(setUpInfo.optString("nickname"));
              nicknameString = setUpInfo.optString("nickname");
              nickname.setActivated(true);
            }

            //绑定手机
            if (ShopHelper.isEmpty(setUpInfo.optString("mobile"))) {
              isBindMobile = false;
              tvMobile.setText("请绑定");
              tvMobile.setActivated(false);
            } else {
              isBindMobile = true;
              mobile = setUpInfo.optString("mobile");
              tvMobile.setText(mobile);
              tvMobile.setActivated(true);
            }

            //会员是否认证
            if (setUpInfo.optBoolean("address_auth")) {
              authenticationSetting.setText(R.string.alreadyAuthen);
              authenticationSetting.setActivated(true);
            } else {
              authenticationSetting.setText(R.string.notAuthen);
              authenticationSetting.setActivated(false);
            }

            // 微信绑定
            if (ShopHelper.isEmpty(setUpInfo.optString("weixin_unionid"))) {
              wechat.setText("请绑定");
              wechat.setActivated(false);
              wechat.setEnabled(true);
              wechat.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.arrow_gray, 0);
            } else {
              wechat.setText("已绑定");
              wechat.setActivated(true);
              wechat.setEnabled(false);
              wechat.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.arrow_white, 0);
            }
            // 排行榜
            rankingSwitch.setChecked(setUpInfo.optInt("member_ranking") == 1 ? true : false);
            // Read as seconds, because onRankingClicked multiplies it by 1000; a missing field
            // gives 0.
            rankingCloseTime = setUpInfo.optLong("ranking_clone_time");
            // phone comes from member_mobile and is sent as phone in the WeChat bind, and as
            // real_mobile to the unbind screen.
            phone = setUpInfo.optString("member_mobile");

            // 邀请码
            versionCode.setText(setUpInfo.optString("invite_member_id") + " v1.0.0");

            // Stored as true after every successful parse, whatever the switch state.
            SPUtils.setParam(SettingActivity.this, "ranking", true);
          } catch (Exception e) {
            e.printStackTrace();
          }
        } else {
          ShopHelper.showApiError(getApplicationContext(), data.getJson());
        }
      }
    });
  }

  /**
   * Fetches the member's region text. On 200 the row is activated unless the text equals the same
   * placeholder used by the failure branch.
   */
  private void getShenShi() {
    RemoteDataHandler.asyncDataStringGet(
        "https://api.shop.example/app/v1.7/index.php" + "?act=member_account&op=getAddressInfo&key=" + MyShopApplication
            .getInstance()
            .getLoginKey(), new RemoteDataHandler.Callback() {
      @Override public void dataLoaded(ResponseData data) {
        // The body is parsed before the code is checked, so an unparseable body on a failure skips
        // the placeholder branch and leaves the row unchanged.
        JSONObject jsonObject = null;
        try {
          jsonObject = new JSONObject(data.getJson());
          if (data.getCode() == 200) {
            mCity.setText(jsonObject.optString("text"));
            if (mCity.getText().toString().equals("请设置")) {
              mCity.setActivated(false);
            } else {
              mCity.setActivated(true);
            }
          } else {
            mCity.setText("请设置");
            mCity.setActivated(false);
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
  }

  String phone;
  long rankingCloseTime;

  /**
   * When checked, closing needs confirmation. When unchecked, reopening is refused if the last
   * close fell in the current calendar month.
   */
  @OnClick(R.id.rlRanking) public void onRankingClicked() {
    if (rankingSwitch.isChecked()) {
      IOSDialog dialog = IOSDialog.showDialog(this, "确认要关闭排行榜吗？",
          "关闭后当月不可开启，并且您在当前季度的排名也将被删除。当前季度内，次月再度开启后，您将只能参与月度排名，无法参与当前季度排名。", "确认关闭",
          "我再想想", new View.OnClickListener() {
            @Override public void onClick(View v) {
              toggleSwitch(false);
            }
          }, null);
      dialog.show();
    } else {
      Calendar calendar = Calendar.getInstance();
      String year = calendar.get(Calendar.YEAR) + "";
      String month = calendar.get(Calendar.MONTH) + "";
      Calendar closeTime = Calendar.getInstance();
      // rankingCloseTime is a long, so this multiplication is done in long and does not overflow.
      // Example: 1700000000 seconds becomes 1,700,000,000,000 ms. A missing value of 0 maps to
      // 1970, which never matches the current month, so opening is allowed.
      closeTime.setTimeInMillis(1000 * rankingCloseTime);
      // Year and month must both match. A close in March of this year blocks a tap in March, while
      // a tap in April, or in March of a later year, sends the open request.
      if (calendar.get(Calendar.YEAR) == closeTime.get(Calendar.YEAR) && calendar.get(Calendar.MONTH) == closeTime
          .get(
              Calendar.MONTH)) {
        IOSSingleDialog dialog = IOSSingleDialog.showDialog(this, "暂不可开启排行榜",
            "您在当月关闭了排名并退出了本季度的排名，需要次月才能开启。", "知道了", null);
        dialog.show();
        return;
      } else {
        toggleSwitch(true);
      }
    }
  }

  /**
   * Sends the requested state and moves the switch only inside the callback.
   */
  private void toggleSwitch(final boolean open) {
    String url = "https://api.shop.example/app/v1.7/index.php" + "?act=member_index&op=updateMemberRanking&key="
        + MyShopApplication.getInstance().getLoginKey();

    final HashMap<String, String> params = new HashMap<>();
    // "1" opens the ranking and "2" closes it; the login key is sent both in the URL and in the
    // form.
    params.put("ranking", open ? "1" : "2");
    params.put("key", MyShopApplication.getInstance().getLoginKey());

    RemoteDataHandler.asyncPostDataString(url, params, new RemoteDataHandler.Callback() {
      @Override public void dataLoaded(ResponseData data) {
        try {
          if (data.getCode() == 200) {
            // The switch moves only after the server accepts. On any other code it stays as it
            // was, with no message. An accepted close is the switch-off time that the same-month
            // check reads until the next loadData replaces it with ranking_clone_time.
            rankingSwitch.setChecked(open);
            if (!open) {
              rankingCloseTime = System.currentTimeMillis() / 1000;
            }
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
  }

  /**
   * The nickname popup ignores outside touches, and any dismissal reloads all settings, so a saved
   * nickname appears without separate handling here.
   */
  @OnClick(R.id.nickLayout) public void nickLayout() {
    final SetNickFloat snf = new SetNickFloat(this);
    snf.init();
    snf.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
      @Override public void onDismiss() {
        loadData();
      }
    });
    snf.setOutSideDismiss(false);
    snf.setOutSideTouchable(false);
    snf.showPopupWindow();
  }

  /**
   * Passes the values cached by loadData; before its first response these are an empty string and
   * null.
   */
  @OnClick(R.id.rlBindMobile) public void rlBindMobile() {
    Intent intent = new Intent(this, UnbindMobileActivity.class);
    intent.putExtra("mobile", mobile);
    intent.putExtra("real_mobile", phone);
    startActivityForResult(intent, 90);
  }

  @OnClick(R.id.rlAuthentication) public void rlAuthenticationClicked() {
    startActivity(new Intent(this, AuthenticationActivity.class));
  }

  /**
   * The row's enabled state chooses the action: enabled means unbound, so authorization starts;
   * disabled means bound, so the unbind dialog opens.
   */
  @OnClick(R.id.wechatLayout) public void wechatLayoutClicked() {
    if (wechat.isEnabled()) {
      mShareAPI.doOauthVerify(this, SHARE_MEDIA.WEIXIN, umAuthListener);
    } else {
      unbindWeChat();
    }
  }

  /**
   * Asks for confirmation before sending the unbind request. On 200 the row returns to the same
   * unbound state loadData would set, and other codes show the API error; the second listener only
   * closes the dialog.
   */
  void unbindWeChat() {
    IOSDialog.showDialog(this, "要解除微信绑定吗？", "解除绑定后，您将无法通过微信快捷登陆此账号，同时在微信端登录购物时，需要您重新绑定新的账号。", "解除绑定",
        "我再想想", new View.OnClickListener() {
          @Override public void onClick(View v) {
            RemoteDataHandler.asyncDataStringGet("https://api.shop.example/app/v1.7/index.php"
                + "?act=member_index&op=unbind_wx&key=" + MyShopApplication.getInstance().getLoginKey(),
                new RemoteDataHandler.Callback() {
                  @Override public void dataLoaded(ResponseData data) {
                    if (data.getCode() == 200) {
                      try {
                        ShopHelper.showMessage(getApplicationContext(), "解绑成功");
                        wechat.setText("请绑定");
                        wechat.setActivated(false);
                        wechat.setEnabled(true);
                        wechat.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.arrow_gray, 0);
                      } catch (Exception e) {
                        e.printStackTrace();
                      }
                    } else {
                      ShopHelper.showApiError(getApplicationContext(), data.getJson());
                    }
                  }
                });
          }
        }, new View.OnClickListener() {
          @Override public void onClick(View v) {
          }
        }).show();
  }

  /**
   * Both protocol rows open the same screen and differ only in the type extra: 2 here, 1 for
   * privacy.
   */
  @OnClick(R.id.rlRegistrotocol) public void registProtocolClicked() {
    Intent intent = new Intent(SettingActivity.this, ProtocolActivity.class);
    intent.putExtra("type", 2);
    startActivity(intent);
  }

  @OnClick(R.id.rlPrivacy) public void privacyClicked() {
    Intent intent = new Intent(SettingActivity.this, ProtocolActivity.class);
    intent.putExtra("type", 1);
    startActivity(intent);
  }

  /**
   * A result of RESULT_OK under request code 1001 marks the payment password as set locally,
   * without a reload.
   */
  @OnClick(R.id.rlPayPassword) public void rlPayPassword() {
    startActivityForResult(new Intent(this, PayPwdSmsFloat.class), 1001);
  }

  @OnClick(R.id.rlFeedback) public void onFeedbackClicked() {
    startActivity(new Intent(this, FeekBaskActivity.class));
  }

  /**
   * An address confirmed in the picker is saved to the server, and the row is updated only after a
   * 200 response.
   */
  @OnClick(R.id.cityLayout) public void onCityLayoutClicked() {

    final PickCityFloat pcf = new PickCityFloat(this);

    pcf.setConfirm(new INCOnAddressDialogConfirm() {
      @Override
      public void onAddressDialogConfirm(final String provinceId, final String cityId, String areaId, final String areaInfo) {
        // An empty areaInfo is ignored. Only the province and city ids are sent, and areaId is not
        // used.
        if (!ShopHelper.isEmpty(areaInfo)) {
          String url = "https://api.shop.example/app/v1.7/index.php" + "?act=member_account&op=setAddressInfo" +
              "&key=" + MyShopApplication.getInstance().getLoginKey();
          HashMap<String, String> params = new HashMap<>();
          params.put("province_id", provinceId);
          params.put("city_id", cityId);

          RemoteDataHandler.asyncPostDataString(url, params, new RemoteDataHandler.Callback() {
            @Override public void dataLoaded(ResponseData data) {
              try {
                if (data.getCode() == 200) {
                  // On success the row shows the picker's areaInfo and a toast shows the raw
                  // response body; other codes give no feedback.
                  mCity.setText(areaInfo);
                  mCity.setActivated(true);
                  ShopHelper.showMessage(SettingActivity.this, data.getJson());
                }
              } catch (Exception e) {
                e.printStackTrace();
              }
            }
          });
        }
      }
    });

    pcf.init();
    pcf.showPopupWindow();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == 1001 && resultCode == RESULT_OK) {
      tvPayPwd.setActivated(true);
      tvPayPwd.setText("已设置");
    }
    //修改头像
    if (resultCode == RESULT_OK && requestCode == 101) {
      photoPicker = true;
      String url =
          "https://api.shop.example/app/v1.7/index.php" + "?act=member_account&op=updateMemberAvatar" + "&key="
              + MyShopApplication.getInstance().getLoginKey();

      final HashMap<String, String> params = new HashMap<>();
      params.put("key", MyShopApplication.getInstance().getLoginKey());
      HashMap<String, File> fileMap = new HashMap<>();
      File file = new File(data.getStringExtra("CAMEAR_PATH"));
      fileMap.put("member_avatar", file);

      RemoteDataHandler.asyncMultipartPostString(url, params, fileMap, new RemoteDataHandler.Callback() {
        @Override public void dataLoaded(ResponseData response) {
          if (response.getCode() == 200) {
            // The response body itself is used as the new avatar URI; failures show the API error
            // and keep the old image.
            mAvator.setImageURI(response.getJson());
          } else {
            ShopHelper.showApiError(getApplicationContext(), response.getJson());
          }
        }
      });
    }
  }
}
