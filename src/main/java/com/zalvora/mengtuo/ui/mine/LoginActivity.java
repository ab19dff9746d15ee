/*
 * Drives the password login screen: text watchers keep the login button enabled only while
 * username and password are both non-empty, btnLoginClick checks the input, and login posts the
 * credentials and, on code 200, hands the reply to ShopHelper.login and closes. A failed login
 * sets isyanyes, which makes the next password focus or login tap show a captcha, and only a
 * captcha result with ret 0 clears it. A separate auth listener fetches a WeChat profile on a
 * worker thread and passes it to loginWx, which logs in, opens a binding screen for code 21003, or
 * shows the server's message. The screen also closes when a "login_success" string arrives on the
 * EventBus.
 */
package com.zalvora.mengtuo.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalvora.mengtuo.BaseActivity;
import com.zalvora.mengtuo.R;
import com.zalvora.mengtuo.common.MyExceptionHandler;
import com.zalvora.mengtuo.common.MyShopApplication;
import com.zalvora.mengtuo.common.ShopHelper;
import com.zalvora.mengtuo.custom.dialog.MyDialog;
import com.zalvora.mengtuo.http.HttpHelper;
import com.zalvora.mengtuo.http.RemoteDataHandler;
import com.zalvora.mengtuo.http.ResponseData;
import com.zalvora.mengtuo.implement.SimpleTextWatcher;
import com.zalvora.mengtuo.utils.NetWorkUtils;
import com.zalvora.mengtuo.utils.SPUtils;
import com.zalvora.mengtuo.widght.ClearWriteEditText;
import com.tencent.captchasdk.TCaptchaDialog;
import com.tencent.captchasdk.TCaptchaVerifyListener;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

    public static final String TAG="LoginActivity";
    private UMShareAPI mShareAPI = null;
    private ClearWriteEditText etUsername;
    private ClearWriteEditText etPassword;
    private MyDialog dialog;
    private MyShopApplication myApplication;

    private ImageView iv_pass;//小眼睛
    /**
     * True while the password is masked; the eye icon handler flips it each time it switches the
     * text between masked and plain.
     */
    boolean passisChecked = true;
    private RelativeLayout rl_yanzheng;
    private ClearWriteEditText etyanzheng;
    private ImageView ivCode;
    private String codeKey;
    /**
     * Set after any non-200 login reply and cleared only by a captcha result with ret 0; while
     * true, focusing the password field shows the captcha and btnLoginClick sends no request.
     */
    boolean isyanyes = false;


    @BindView(R.id.btnLogin)
    TextView btnLogin;
    @BindView(R.id.btnPhone)
    TextView btnPhone;

    /**
     * The check box is toggled here by hand and its new state saved under login_auto_login, which
     * onCreate reads back to restore it on the next visit.
     */
    @OnClick(R.id.autoLogin)
    public void autoLoginClicked() {
       autoLogin.setChecked(!autoLogin.isChecked());
        if (autoLogin.isChecked()) {
            SPUtils.setParam(this,"login_auto_login", true);
        }else {
            SPUtils.setParam(this,"login_auto_login", false);
        }

    }
  /**
   * Opens PhoneLoginActivity and finishes this screen, so pressing back there does not return
   * here.
   */
  @OnClick(R.id.codeLogin)
  public void onPhoneLogin(){
      startActivity(new Intent(LoginActivity.this,PhoneLoginActivity.class));
      finish();
  }
    @BindView(R.id.autoLogin)
    CheckedTextView autoLogin;
    private LinearLayout ThreebtnLogin;
    private LinearLayout ivThreeLogin;
    TextView btnWeiXin;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_view);
        ButterKnife.bind(this);

        mShareAPI = UMShareAPI.get(this);

        // Restores the saved auto-login choice, unchecked when nothing has been stored yet.
        autoLogin.setChecked((Boolean) SPUtils.getParam(this,"login_auto_login", false));
        myApplication = (MyShopApplication) getApplicationContext();
        MyExceptionHandler.getInstance().setContext(this);

        etUsername = findViewById(R.id.etUsername);
        // Each of the three watchers re-runs setBtnLoginState after every edit, so the button
        // follows the current field contents.
        etUsername.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                setBtnLoginState();
            }
        });

        etPassword = findViewById(R.id.etPassword);
        etPassword.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                setBtnLoginState();
            }
        });
        // Captcha gate: only when the field gains focus while isyanyes is set is a TCaptchaDialog
        // built and shown; btnLoginClick also calls this listener directly with hasFocus true to
        // force the same dialog.
        etPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    if(isyanyes){
                        // 登录失败后需先通过验证码
                        TCaptchaDialog tCaptchaDialog = new TCaptchaDialog(LoginActivity.this.context, "YOUR_CAPTCHA_APP_ID", new TCaptchaVerifyListener() {
                            // Any ret other than 0 leaves isyanyes true, so the next focus or
                            // login tap shows the captcha again.
                            @Override
                            public void onVerifyCallback(JSONObject jsonResult) {
                                //验证码回调结果，验证结果以此回调为准
                                if (jsonResult.optInt("ret") == 0){
                                    //验证成功
                                    isyanyes=false;
                                }
                            }
                        }, null);
                        tCaptchaDialog.show();
                    }

                }
            }
        });
        //默认登录不可点击
        btnLogin.setEnabled(false);

        iv_pass =  findViewById(R.id.iv_pass);
        // Clicks do nothing while the password is empty; otherwise they alternate between plain
        // and masked text, swap the eye icon and keep the cursor at the end of the text.
        iv_pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 图标点击事件
                if (!("").equals(etPassword.getText().toString()) && passisChecked) {//显示密码
                    etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    passisChecked = false;
                    etPassword.setSelection(etPassword.length());
                    iv_pass.setBackgroundResource(R.mipmap.pass_y);
                } else if(!("").equals(etPassword.getText().toString())){//隐藏密码
                    etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    iv_pass.setBackgroundResource(R.mipmap.pass_n);
                    passisChecked = true;
                    etPassword.setSelection(etPassword.length());
                }
            }
        });

        rl_yanzheng = findViewById(R.id.rl_yanzheng);
        etyanzheng = findViewById(R.id.etyanzheng);
        // The verification field also re-evaluates the button, though setBtnLoginState only
        // inspects username and password.
        etyanzheng.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                setBtnLoginState();
            }
        });


        // Prefills the username from the userName extra; setText fires the username watcher, so
        // the button state is updated at once.
        Intent intent = getIntent();
        String userName = intent.getStringExtra("userName");

        etUsername.setText(userName);

        //注册EventBus
        EventBus.getDefault().register(this);
        //app全屏
        fullScreen(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistering pairs with the register call in onCreate; without it the bus would keep a
        // reference to the destroyed activity and keep delivering events to it.
        super.onDestroy();
        //注销EventBus
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives every String posted on the default bus on the main thread; only "login_success"
     * closes the screen, so a success reported elsewhere also dismisses this one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String string){
        if(string.equals("login_success")){
            finish();
        }
    }

    public void btnBackClick(View view){
        finish();
    }
    public void btnRegisterClick(View view) {
        //这是手机注册
        startActivity(new Intent(LoginActivity.this, RegisteredtoPhoneActivity.class));
        finish();
    }

    /**
     * 普通用户登录
     */
    public void btnLoginClick(View view) {
        // If ShopHelper.showNetworkError returns false, the click ends before any field is read.
        if (!ShopHelper.showNetworkError(LoginActivity.this)) return;

        String username = etUsername.getText().toString();
        String password = etPassword.getText().toString();

        // The trim check rejects input made only of spaces, which setBtnLoginState still treats as
        // filled.
        if (username == null || username.trim().equals("")) {
            ShopHelper.showMessage(getApplicationContext(), "用户名不能为空");
            return;
        }

        if (password == null || password.trim().equals("")) {
            ShopHelper.showMessage(getApplicationContext(), "密码不能为空");
            return;
        }

        // After a failed attempt the tap shows the captcha instead of sending; the user must pass
        // it and tap again.
        if (isyanyes) {
            // 登录失败后需先通过验证码
            etPassword.getOnFocusChangeListener().onFocusChange(etPassword, true);
            return;
        }

        //请求登录请求
        login(username, password);
    }

    /**
     * 设置登录按钮状态
     */
    private void setBtnLoginState(){
        // Compares raw contents without trimming, so a single space enables the button and
        // btnLoginClick then rejects it.
        if (etUsername.getText().toString().equals("") || etPassword.getText().toString().equals("")){
            btnLogin.setEnabled(false);
        }else {
            btnLogin.setEnabled(true);
        }
    }

    /**
     * 登录
     *
     * @param account  账号
     * @param password 密码
     */
    private void login(String account, String password) {

        // A second connectivity check, separate from the one in btnLoginClick, with its own
        // message.
        if (!NetWorkUtils.isNetworkConnected(LoginActivity.this)) {
            ShopHelper.showByMessage(LoginActivity.this, "网络开小差了，请检查网络");
            return;
        }

        // 加载进度条
        dialog = MyDialog.showDialog(this, 1);
        dialog.show();

        // The form carries username, password and the fixed client value android.
        Map<String, String> params = new HashMap<String, String>();
        params.put("username", account);
        params.put("password", password);
        params.put("client", "android");

        // 发送请求
        RemoteDataHandler.asyncPostDataString("https://www.mall.example/app/v1.7/index.php?act=login", params, new RemoteDataHandler.Callback() {

            @Override
            public void dataLoaded(ResponseData data) {
                String jsonString = data.getJson();
                // Only code 200 counts as success; ShopHelper.login receives the raw JSON and the
                // activity closes.
                if (data.getCode() == 200) {//是否成功登陆
                    rl_yanzheng.setVisibility(View.GONE);
                    //登录成功
                    ShopHelper.login(LoginActivity.this, myApplication, jsonString);
                    finish();
                } else {

                        // Any other code arms the captcha gate, empties the password (which
                        // through its watcher also disables the login button) and drops focus, so
                        // touching the field again brings up the captcha.
                        isyanyes=true;
                        etPassword.getText().clear();
                        etPassword.clearFocus();


                    ShopHelper.showApiError(LoginActivity.this, jsonString);
                }
                // Dismissed on both branches, after each branch's own work.
                dialog.dismiss();
            }
        });

    }

    /**
     * 微信login数据
     */
    private void loginWx(final String accessToken, final String openid, final String unionid,
                         final String... params) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("client", "android");
        map.put("openid", openid);
        map.put("unionid", unionid);


        // Nickname and avatar are sent only when exactly two extra values are given, nickname
        // first and headimgurl second; the call made after an errcode reply passes none.
        if (params != null && params.length == 2) {
            map.put("nickname", params[0]);
            map.put("headimgurl", params[1]);
        }

        dialog = MyDialog.showDialog(this, 1);
        dialog.show();
        RemoteDataHandler.asyncPostDataString("https://www.mall.example/app/v1.7/index.php?act=connect&op=wxLoginByUnionid", map, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                String jsonString = data.getJson();
                // Unlike login, the progress dialog is closed before the reply code is examined.
                dialog.dismiss();
                if (data.getCode() == 200) {

                    rl_yanzheng.setVisibility(View.GONE);
                    ShopHelper.login(LoginActivity.this, myApplication, jsonString);
                    finish();
                } else if (data.getCode() == 21003) {
                    Intent intent=new Intent(LoginActivity.this, MobileBindFloat.class);
                    intent.putExtra("openid", openid);
                    intent.putExtra("unionid", unionid);
                    if (params != null && params.length == 2) {
                        intent.putExtra("nickname", params[0]);
                        intent.putExtra("headimgurl", params[1]);
                    }
                    startActivityForResult(intent, 1999);
                } else {
                    ShopHelper.showDialog(LoginActivity.this, jsonString, null);
                }
            }
        });

    }



    /**
     * 忘记密码
     */
    public void btnFindPasswordClick(View view) {
        startActivity(new Intent(LoginActivity.this, RetrievePasswordActivity.class));
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, including request 1999 from loginWx, is also forwarded to UMShareAPI.
        mShareAPI.onActivityResult(requestCode, resultCode, data);
    }

    //微信登陆
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // Only WeChat results with a non-null map go further; other platforms are ignored.
            if(data != null) {
                if (platform == SHARE_MEDIA.WEIXIN) {
                    final String access_token = data.get("access_token");
                    final String openid = data.get("openid");
                    final String unionid = data.get("unionid");
                    // Builds the WeChat userinfo URL from the token and openid returned by
                    // authorization.
                    final String url = "https://api.weixin.qq.com/sns/userinfo?access_token="
                            + access_token + "&openid=" + openid;

                    // The HTTP call runs on threadPool and the parsed result is posted back
                    // through handler, so loginWx and its dialog run on handler's thread.
                    threadPool.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                final String json = HttpHelper.get(url);
                                Log.i("transform", json);
                                // The response text is turned back into its ISO-8859-1 bytes and
                                // decoded as UTF-8 before parsing.
                                final JSONObject obj = new JSONObject(new String(json.getBytes("ISO-8859-1"), "UTF-8"));
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // An errcode field means the profile request failed; login
                                        // still goes ahead with the ids alone, without nickname or
                                        // avatar.
                                        if (obj.has("errcode"))
                                            loginWx(access_token, openid, unionid); // 昵称失败
                                        else {
                                            String nickname = obj.optString("nickname");
                                            String headimgurl = obj.optString("headimgurl");

                                            loginWx(access_token, openid, unionid, nickname, headimgurl);
                                        }
                                    }
                                });
                            } catch (Exception e) {
                                // Network or parse failures are only printed, so no login request
                                // is sent and the user gets no message.
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            ShopHelper.showMessage(getApplicationContext(), "授权失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            ShopHelper.showMessage(getApplicationContext(), "取消授权");
        }
    };

}
