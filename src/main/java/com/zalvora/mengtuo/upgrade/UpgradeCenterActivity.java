/*
 * Screen showing the member's current tier (userlevel 0 normal, 1 VIP, 2 VP) and the ways to
 * upgrade. onCreate reads the "data" extra as the yimei value. init() then styles the header and
 * panels from the cached user level and sets the first visibility of the two "go" buttons. Two
 * requests follow. loadData stores rights images, jump targets and recharge amounts, and can only
 * hide buttons init() left visible. getYimeiRule fills in and colors the level thresholds. Click
 * handlers read fields that loadData fills, so before its response they see 0 or null.
 */
package com.zalvora.mengtuo.upgrade;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalvora.mengtuo.BaseActivity;
import com.zalvora.mengtuo.R;
import com.zalvora.mengtuo.common.MyShopApplication;
import com.zalvora.mengtuo.common.ShopHelper;
import com.zalvora.mengtuo.http.RemoteDataHandler;
import com.zalvora.mengtuo.http.ResponseData;
import com.zalvora.mengtuo.ui.mine.RechargeOnlineActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 升级中心
 */

public class UpgradeCenterActivity extends BaseActivity {

    @BindView(R.id.topLayout)
    View topLayout;

    @BindView(R.id.name)
    TextView name;

    @BindView(R.id.role)
    TextView role;

    @BindView(R.id.avator)
    SimpleDraweeView avator;

    @BindView(R.id.progressView)
    ImageView progressView;

    @BindView(R.id.vpLayout)
    View vpLayout;

    @BindView(R.id.vipLayout)
    View vipLayout;

    @BindView(R.id.gitVipUpgrade)
    TextView gitVipUpgrade;

    @BindView(R.id.gitVpUpgrade)
    TextView gitVpUpgrade;

    @BindView(R.id.rechargeVpUpgrade)
    TextView rechargeVpUpgrade;

    @BindView(R.id.rechargeVipUpgrade)
    TextView rechargeVipUpgrade;

    @BindView(R.id.yimei)
    TextView yimei;

    @BindView(R.id.level2)
    TextView level2;

    @BindView(R.id.level3)
    TextView level3;

    /**
     * 1 opens a special page and 2 opens a goods page with the matching value; any other type,
     * including the default 0 before loadData succeeds, makes the button do nothing.
     */
    int vip_jump_type;
    String vip_jump_value;

    int vp_jump_type;
    String vp_jump_value;

    /**
     * Amounts forwarded to RechargeOnlineActivity as the "data" extra; they stay 0.0 until
     * loadData succeeds, and optDouble yields NaN if the server omits the key.
     */
    double recharge_upgeade_vp_need_value;
    double vip_recharge_vp_need_value;

    /**
     * Comes from the launching intent; it is shown in the yimei label and forwarded to
     * EasyBeautyRecordFloat unchanged.
     */
    String yimeiValue;

    /**
     * Set by loadData and read at tap time, so a rights float opened before the response arrives
     * gets null.
     */
    String vipRightsImageUrl;
    String vpRightsImageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrade_center);
        ButterKnife.bind(this);

        // Read before init() because init() writes it into the yimei label.
        yimeiValue = getIntent().getStringExtra("data");

        // init() must precede loadData: the loadData callback tests the visibility init() assigned
        // to the go buttons.
        init();
        fullScreen(this);
        loadData();
        getYimeiRule();
    }

    @OnClick(R.id.back)
    public void backClicked() {
        onBackPressed();
    }

    @OnClick(R.id.vpRights)
    public void vpRights() {
        // A new float is built on every tap, so it always shows the latest URL stored by loadData.
        UpgradeRightFloat rightsFloat = new UpgradeRightFloat(this);
        rightsFloat.init(vpRightsImageUrl);
        rightsFloat.showPopupWindow();
    }

    @OnClick(R.id.vipRights)
    public void vipRights() {
        UpgradeRightFloat rightsFloat = new UpgradeRightFloat(this);
        rightsFloat.init(vipRightsImageUrl);
        rightsFloat.showPopupWindow();
    }

    @OnClick(R.id.rechargeVpUpgrade)
    public void rechargeVpUpgradeClicked() {
        Intent it = new Intent(this, RechargeOnlineActivity.class);

        // The level picks the recharge mode. Level 0 sends type 1 with
        // recharge_upgeade_vp_need_value, and level 1 sends type 2 with
        // vip_recharge_vp_need_value. Any other level starts the activity with no extras; for
        // level 2, loadData hides this button.
        int userlevel = MyShopApplication.getInstance().getUserlevel();

        if (userlevel == 0) {
            it.putExtra("type", 1);
            it.putExtra("data", recharge_upgeade_vp_need_value);
        } else if (userlevel == 1) {
            it.putExtra("type", 2);
            it.putExtra("data", vip_recharge_vp_need_value);
        }

        startActivity(it);
    }

    @OnClick(R.id.yimei)
    public void yimeiClicked() {
        // The yimei value is passed on exactly as received, possibly null.
        Intent it = new Intent(this, EasyBeautyRecordFloat.class);
        it.putExtra("data", yimeiValue);
        startActivity(it);
    }

    @OnClick(R.id.rechargeVipUpgrade)
    public void rechargeVipUpgradeClicked() {
        // Always type 3, whatever the level, with the VIP recharge amount.
        Intent it = new Intent(this, RechargeOnlineActivity.class);
        it.putExtra("data", vip_recharge_vp_need_value);
        it.putExtra("type", 3);
        startActivity(it);
    }

    @OnClick(R.id.gitVpUpgrade)
    public void gitVpUpgradeClicked() {
        if (vp_jump_type == 1) {
            ShopHelper.showSpecial(this, vp_jump_value);
        } else if (vp_jump_type == 2) {
            ShopHelper.showGoods(this, vp_jump_value);
        }
    }

    @OnClick(R.id.gitVipUpgrade)
    public void gitVipUpgradeClicked() {
        if (vip_jump_type == 1) {
            ShopHelper.showSpecial(this, vip_jump_value);
        } else if (vip_jump_type == 2) {
            ShopHelper.showGoods(this, vip_jump_value);
        }
    }

    /**
     * Reads the upgrade-center settings; results land in fields and visibility only, with nothing
     * shown directly.
     */
    public void loadData() {
        String urlPath = "https://www.mall.example/app/v1.7/index.php?act=yimei_upgrade&op=upgrade_center&key=" + MyShopApplication.getInstance().getLoginKey();
        RemoteDataHandler.asyncDataStringGet(urlPath, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() == 200) {
                    try {
                        JSONObject json = new JSONObject(data.getJson());
                        vipRightsImageUrl = json.optString("vip_right_img");
                        vpRightsImageUrl = json.optString("vp_right_img");

                        int is_recharge_upgrade_vp = json.optInt("is_recharge_upgrade_vp"); //普通会员是否开启进货升级VP

                        int is_vip_recharge_vp = json.optInt("is_vip_recharge_vp");         //VIP会员是否开启进货升级VP

                        // Example: a VIP (level 1) with is_vip_recharge_vp 0 gets the recharge
                        // button hidden, a normal member with is_recharge_upgrade_vp 1 gets it
                        // shown, and level 2 always hides it.
                        int userlevel = MyShopApplication.getInstance().getUserlevel();
                        if (userlevel == 1) {
                            if (is_vip_recharge_vp == 1) {
                                rechargeVpUpgrade.setVisibility(View.VISIBLE);  //VIP会员有权限的场合显示
                            } else {
                                rechargeVpUpgrade.setVisibility(View.GONE);     //VIP会员无权限的场合隐藏
                            }
                        } else if (userlevel == 0) {
                            if (is_recharge_upgrade_vp == 1) {
                                rechargeVpUpgrade.setVisibility(View.VISIBLE); //普通会员有权限的场合显示
                            } else {
                                rechargeVpUpgrade.setVisibility(View.GONE); //普通会员无权限的场合隐藏
                            }
                        } else {
                            rechargeVpUpgrade.setVisibility(View.GONE);//VP会员的场合隐藏
                        }


                        vip_jump_type = json.optInt("vip_jump_type");
                        vip_jump_value = json.optString("vip_jump_value");

                        vp_jump_type = json.optInt("vp_jump_type");
                        vp_jump_value = json.optString("vp_jump_value");

                        recharge_upgeade_vp_need_value = json.optDouble("recharge_upgeade_vp_need_value");
                        vip_recharge_vp_need_value = json.optDouble("vip_recharge_vp_need_value");


                        // This only hides and never reveals, so a button init() already hid stays
                        // hidden even when the flag is 1. optInt returns 0 for a missing key, so a
                        // missing flag also hides the button.
                        if (gitVipUpgrade.getVisibility() == View.VISIBLE) {
                            int is_vip_jump = json.optInt("is_vip_jump");
                            if (is_vip_jump != 1) {
                                // 去进货--隐藏
                                gitVipUpgrade.setVisibility(View.GONE);
                            }

                        }

                        if (gitVpUpgrade.getVisibility() == View.VISIBLE) {
                            int is_vp_jump = json.optInt("is_vp_jump");
                            if (is_vp_jump != 1) {
                                // 去进货--隐藏
                                gitVpUpgrade.setVisibility(View.GONE);
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // The application context is used here, while getYimeiRule drops non-200
                    // responses silently.
                    ShopHelper.showApiError(getApplicationContext(), data.getJson());
                }
            }
        });
    }

    /**
     * Sends the login key both in the query string and as a POST field, then shows the two
     * threshold values.
     */
    private void getYimeiRule() {
        String urlPath = "https://www.mall.example/app/v1.7/index.php?act=yimei_upgrade&op=get_rule&key=" + MyShopApplication.getInstance().getLoginKey();

        HashMap<String, String> params = new HashMap<>();
        params.put("key", MyShopApplication.getInstance().getLoginKey());

        RemoteDataHandler.asyncPostDataString(urlPath, params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() == 200) {
                    try {
                        JSONObject json = new JSONObject(data.getJson());
                        String member_upgrade_vip_need_value = json.optString("member_upgrade_vip_need_value");
                        String vip_upgrade_vp_need_value = json.optString("vip_upgrade_vp_need_value");

                        // Thresholds are shown as raw strings; optString gives "" when a key is
                        // missing, which blanks the label.
                        level2.setText(member_upgrade_vip_need_value);
                        level3.setText(vip_upgrade_vp_need_value);

                        int userlevel = MyShopApplication.getInstance().getUserlevel();
                        // Colors follow the cached level; a level outside 0–2 keeps the layout's
                        // colors.
                        if (userlevel == 0) {
                            level2.setTextColor(Color.parseColor("#F2CFB1"));
                            level3.setTextColor(Color.parseColor("#F2CFB1"));
                        } else if (userlevel == 1) {
                            level2.setTextColor(Color.parseColor("#FFFFFF"));
                            level3.setTextColor(Color.parseColor("#B4B6CB"));
                        } else if (userlevel == 2) {
                            level2.setTextColor(Color.parseColor("#E4CC9A"));
                            level3.setTextColor(Color.parseColor("#E4CC9A"));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Styles the screen from the user level cached in MyShopApplication; no network data is used
     * here.
     */
    public void init() {
        int userlevel = MyShopApplication.getInstance().getUserlevel();

        avator.setImageURI(MyShopApplication.getInstance().getAvator());
        name.setText(MyShopApplication.getInstance().getNick());
        // When ShopHelper.isEmpty reports the value empty, only the label text is shown.
        yimei.setText("易美值：" + (ShopHelper.isEmpty(yimeiValue)?"":yimeiValue) + "");

        // A level outside 0–2 matches no branch, leaving the layout's backgrounds, texts and
        // button visibility in place.
        if (userlevel == 0) { //普通会员
            topLayout.setBackgroundResource(R.mipmap.upgrade_center_bg_normal);
            name.setTextColor(ContextCompat.getColor(this, R.color.cl_333333));
            role.setTextColor(ContextCompat.getColor(this, R.color.cl_613F1D));
            role.setText("普通会员");

            progressView.setImageResource(R.mipmap.upgrade_center_prog_normal);
            vpLayout.setBackgroundResource(R.mipmap.upgrade_center_vp_bg);
            vipLayout.setBackgroundResource(R.mipmap.upgrade_center_vip_bg);

            gitVipUpgrade.setVisibility(View.VISIBLE);
            gitVpUpgrade.setVisibility(View.VISIBLE);

        } else if (userlevel == 1) { //VIP
            topLayout.setBackgroundResource(R.mipmap.upgrade_center_bg_vip);
            name.setTextColor(ContextCompat.getColor(this, R.color.app_white));
            role.setTextColor(ContextCompat.getColor(this, R.color.app_white));
            role.setText("VIP 会员");
            progressView.setImageResource(R.mipmap.upgrade_center_prog_vip);

            vpLayout.setBackgroundResource(R.mipmap.upgrade_center_vp_bg);
            vipLayout.setBackgroundResource(R.mipmap.upgrade_center_vip_already_bg);

            gitVipUpgrade.setVisibility(View.GONE);
            gitVpUpgrade.setVisibility(View.VISIBLE);
        } else if (userlevel == 2) {//VP
            topLayout.setBackgroundResource(R.mipmap.upgrade_center_bg_vp);
            name.setTextColor(ContextCompat.getColor(this, R.color.app_white));
            role.setTextColor(ContextCompat.getColor(this, R.color.cl_E3CC99));
            role.setText("VP 会员");
            progressView.setImageResource(R.mipmap.upgrade_center_prog_vp);

            vpLayout.setBackgroundResource(R.mipmap.upgrade_center_vp_already_bg);
            vipLayout.setBackgroundResource(R.mipmap.upgrade_center_vip_bg);

            gitVipUpgrade.setVisibility(View.GONE);
            gitVpUpgrade.setVisibility(View.GONE);
        }
    }
}
