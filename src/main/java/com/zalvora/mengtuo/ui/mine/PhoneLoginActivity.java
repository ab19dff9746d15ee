/*
 * Drives sign-in with a phone number and an SMS code. Tapping the code button opens a captcha
 * dialog, and a passed check sends the code request and starts a 60-second countdown on the shared
 * handler, which keeps that button disabled. Text watchers on both fields enable the login button
 * only while each holds text. login posts the number and code, then either opens the invite-code
 * step or hands the reply to ShopHelper.login and closes. An EventBus subscription, registered in
 * onCreate and released in onDestroy, closes the screen when "login_success" is posted; a loginWx
 * path posting openid and unionid and status-bar styling also live here.
 */
package com.zalvora.mengtuo.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalvora.mengtuo.BaseActivity;
import com.zalvora.mengtuo.R;
import com.zalvora.mengtuo.bargain.StepInviteCodeActivity;
import com.zalvora.mengtuo.common.MyExceptionHandler;
import com.zalvora.mengtuo.common.MyShopApplication;
import com.zalvora.mengtuo.common.ShopHelper;
import com.zalvora.mengtuo.custom.dialog.MyDialog;
import com.zalvora.mengtuo.http.RemoteDataHandler;
import com.zalvora.mengtuo.http.ResponseData;
import com.zalvora.mengtuo.implement.SimpleTextWatcher;
import com.zalvora.mengtuo.utils.NetWorkUtils;
import com.zalvora.mengtuo.widght.ClearWriteEditText;
import com.tencent.captchasdk.TCaptchaDialog;
import com.tencent.captchasdk.TCaptchaVerifyListener;
import com.umeng.socialize.UMShareAPI;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends BaseActivity and overrides its fullScreen so this screen draws under a transparent
 * status bar.
 */
public class PhoneLoginActivity extends BaseActivity {

    public static final String TAG = "PhoneLoginActivity";

    /**
     * Cast from the application context in onCreate; passed to ShopHelper.login together with the
     * server reply.
     */
    private MyShopApplication myApplication;
    private ClearWriteEditText etUsername, etPassword;
    /**
     * iv_pass is the get-code button driven by the countdown; btnLogin starts disabled and follows
     * setBtnLoginState.
     */
    private TextView iv_pass,btnLogin;
    private LinearLayout ivThreeLogin,ThreebtnLogin;
    @BindView(R.id.btnPhone)
    TextView btnPhone;
    @BindView(R.id.loginTip)
    TextView loginTip;
    @OnClick({R.id.btnPhone})
    public void onPhoneLogin() {
        Intent intent = new Intent(PhoneLoginActivity.this, LoginActivity.class);
        startActivity(intent);
        finish();
    }
    /**
     * Progress dialog shared by login and loginWx; each call replaces it and its own callback
     * dismisses it.
     */
    private MyDialog dialog;

    /**
     * Obtained in onCreate; onActivityResult forwards results to it.
     */
    private UMShareAPI mShareAPI = null;

    /**
     * Sends the ticket, appid and random string from the captcha dialog, with the typed phone
     * number, as a GET request. It returns true as soon as the request is queued, so the caller
     * starts the countdown without waiting for the reply.
     */
    public boolean getphoneVerification(String ticket, String appid, String randstr ) {
        RemoteDataHandler.asyncDataStringGet("https://www.shop.example/app/v1.7/index.php?act=connect&op=get_sms_captcha&phone=" + etUsername.getText().toString()+"&type=2&appid="+appid+"&ticket="+ticket+"&randstr="+randstr+"&skip_check_member=1" , new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData responseData) {
                String text = responseData.getJson();
                if (responseData.getCode() == 200) {
                    try {
                        // Parses only to confirm the body is JSON; if parsing fails the exception
                        // is printed and no toast appears.
                        new JSONObject(text);
                        ShopHelper.showMessage(PhoneLoginActivity.this, "验证码已发送");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    ShopHelper.showApiError(PhoneLoginActivity.this, text);
                }
            }
        });
        return true;
    }
    /**
     * Created with the activity on the main thread, so the countdown runs on the UI thread and may
     * touch views.
     */
    Handler handler=new Handler();
    boolean isyanyes=false;

    /**
     * Seconds left on the countdown; set back to 60 whenever a countdown ends.
     */
    int time=60;
    /**
     * Each run lowers time by one and reposts itself a second later. Starting from 60, the button
     * shows 59s down to 0s over 59 seconds; the 61st run, about 60 seconds in, finds time at 0,
     * restores the label and re-enables the button.
     */
    Runnable runnable=new Runnable() {
        @Override
        public void run() {
            if(time<=0){
                time=60;
                iv_pass.setEnabled(true);
                iv_pass.setText("获取验证码");
                handler.removeCallbacks(this);
            }else{
                time--;
                iv_pass.setEnabled(false);
                iv_pass.setText(time+"s后重试");
                handler.postDelayed(this,1000);
            }

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_login);
        // Must follow setContentView so the bound views exist.
        ButterKnife.bind(this);
        mShareAPI = UMShareAPI.get(this);
        // Kept for ShopHelper.login calls in the request callbacks.
        myApplication = (MyShopApplication) getApplicationContext();
        MyExceptionHandler.getInstance().setContext(this);

        etUsername = findViewById(R.id.etUsername);
        // Both watchers recompute the login button state after every edit.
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
        btnLogin = findViewById(R.id.btnLogin);
        btnLogin.setEnabled(false);
        iv_pass = findViewById(R.id.iv_pass);
        iv_pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A false result from ShopHelper.showNetworkError ends the click before any
                // captcha is shown.
                if (!ShopHelper.showNetworkError(PhoneLoginActivity.this)) {
                    return;
                }
                if (ShopHelper.isEmpty(etUsername.getText().toString())) {
                    ShopHelper.showMessage(PhoneLoginActivity.this, "请输入手机号");
                    return;
                }
                // Only a captcha result with ret 0 goes on to request the SMS code; any other ret
                // leaves the button as it was.
                TCaptchaDialog mTCaptchaDialog = new TCaptchaDialog(PhoneLoginActivity.this, "YOUR_CAPTCHA_APP_ID",new TCaptchaVerifyListener() {
                    @Override
                    public void onVerifyCallback(JSONObject jsonObject) {
                        int ret = jsonObject.optInt("ret");
                        if(ret == 0){
                            String ticket = jsonObject.optString("ticket");
                            String appid =  jsonObject.optString("appid");
                            String randstr =  jsonObject.optString("randstr");
                            if ( getphoneVerification(ticket,appid,randstr)){
                                // Starts the countdown at once; the button disabled on the first
                                // tick blocks a second request during the 60 seconds.
                                handler.post(runnable);
                            }
                        }
                    }
                },null);
                mTCaptchaDialog.show();


            }
        });
        ThreebtnLogin = findViewById(R.id.ThreebtnLogin);
        ivThreeLogin = findViewById(R.id.otherLogin);

        // Prefills the number from the launching intent. This must stay after btnLogin is found,
        // because the watcher added above calls setBtnLoginState, which would reach a null
        // btnLogin earlier.
        etUsername.setText(getIntent().getStringExtra("userName"));

        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        fullScreen(this);
        initLoginTip();
    }

    public void initLoginTip() {
        // The agreement title is followed by a note that an unregistered number gets an account on
        // first login.
        SpannableString str = new SpannableString("登录即表明您已阅读并同意《示例商城用户服务及隐私协议》\n若您未曾注册账号，登录成功后将自动为您创建账号");
        // Offsets 12 to 27 cover the bracketed agreement title: twelve characters precede the
        // opening bracket at index 12, and the closing bracket sits at 26, so the exclusive end 27
        // includes it. Editing the text means updating both spans.
        str.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ShopHelper.showWeb(PhoneLoginActivity.this,"https://m.shop.example/tmpl/member/ym_doc.html");
            }
        }, 12, 27, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(0xFF331EFF);
        // Colors the same range so the link stands out.
        str.setSpan(colorSpan, 12, 27, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        loginTip.setText(str);
        // Without LinkMovementMethod the ClickableSpan would not receive taps.
        loginTip.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Stops a running countdown so it no longer updates iv_pass after the activity is gone.
        handler.removeCallbacks(runnable);
    }

    /**
     * Receives any String posted on the default EventBus, delivered on the main thread; only
     * "login_success" closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String event) {
        if (event.equals("login_success")) {
            finish();
        }
    }

    /**
     * 返回上一界面
     *
     * @param v
     */
    public void btnBackClick(View v) {
        finish();
    }

    public void btnRegisterClick(View v) {
        // Opens registration and finishes this screen.
        startActivity(new Intent(this, RegisteredtoPhoneActivity.class));
        finish();
    }

    // 登录按钮点击事件
    public void btnLoginClick(View v) {
        String userName = etUsername.getText().toString();
        String password = etPassword.getText().toString();

        // setBtnLoginState only checks for empty text, so input of just spaces enables the button;
        // the trimmed check here catches it and shows a message instead of sending a request.
        if (userName != null && !userName.trim().equals("")) {
            if (password != null && !password.trim().equals("")) {
                login(userName, password);
            } else {
                // The second field holds the SMS code, hence the prompt for a verification code.
                ShopHelper.showMessage(getApplicationContext(),
                        "请输入验证码");
            }
        } else {
            ShopHelper.showMessage(getApplicationContext(),
                    "用户名不能为空");
        }
    }

    /**
     * 判断登录按钮是否可用
     */
    private void setBtnLoginState() {
        String userName = etUsername.getText().toString();
        String password = etPassword.getText().toString();
        // No trimming here, so spaces count as content.
        if (userName.equals("") || password.equals("")) {
            btnLogin.setEnabled(false);
        } else {
            btnLogin.setEnabled(true);
        }
    }


    /*
     * 登录请求
     */
    private void login(final String username, final String password) {
        // When offline only a message is shown; no dialog opens and nothing is sent.
        if (!NetWorkUtils.isNetworkConnected(this)) {
            ShopHelper.showByMessage(this, "网络开小差了，请检查网络");
        } else {
            dialog = MyDialog.showDialog(PhoneLoginActivity.this,
                    1);
            dialog.show();
            /**
             * 加载数据参数设置
             */
            Map<String, String> items = new HashMap<String, String>();

            items.put("usermobile", username);
            // The password argument is the SMS code, sent as mobilecode.
            items.put("mobilecode", password);
            items.put("client", "android");
            RemoteDataHandler.asyncPostDataString(
                    "https://www.shop.example/app/v1.7/index.php?act=login&op=login4sms",
                    items, new RemoteDataHandler.Callback() {
                        @Override
                        public void dataLoaded(ResponseData data) {
                            String response = data.getJson();
                            if (data.getCode() == 200) {
                                try {
                                    JSONObject json = new JSONObject(response);
                                    String step = json.optString("step");
                                    // A reply with step "invite_code" opens the invite-code screen
                                    // with the number and keeps this screen open; any other 200
                                    // reply counts as a finished login.
                                    if (step.equals("invite_code")) {
                                        Intent invite = new Intent(
                                                PhoneLoginActivity.this,
                                                StepInviteCodeActivity.class);
                                        invite.putExtra("username", username);
                                        startActivity(invite);
                                    } else {
                                        ShopHelper.login(PhoneLoginActivity.this,
                                                myApplication, response.toString());
                                        finish();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                    isyanyes=true;
                                    // Clearing the code field also disables the login button
                                    // through the watcher.
                                    etPassword.getText().clear();
                                ShopHelper
                                        .showApiError(PhoneLoginActivity.this,
                                                response);
                            }
                            // Reached on success, on failure and after a caught parse error alike,
                            // so the progress dialog does not stay up after a reply.
                            dialog.dismiss();
                        }

                    });
        }
    }

    /**
     * 忘记密码点击事件
     *
     * @param v
     */
    public void btnFindPasswordClick(View v) {
        // Opens password recovery without finishing, so back returns here.
        Intent intent = new Intent(PhoneLoginActivity.this,
                RetrievePasswordActivity.class);
        startActivity(intent);

    }

    /**
     * The varargs user values are sent as nickname and headimgurl only when exactly two are given:
     * loginWx(c, o, u, "name", "url") sends both, a single value sends neither.
     */
    private void loginWx(String client, final String openid, final String unionid, final String... user) {
        Map<String, String> items = new HashMap<String, String>();
        items.put("client", "android");
        items.put("openid", openid);
        items.put("unionid", unionid);
        if (user != null && user.length == 2) {
            items.put("nickname", user[0]);

            items.put("headimgurl", user[1]);
        }
        dialog = MyDialog.showDialog(this, 1);
        dialog.show();
        RemoteDataHandler.asyncPostDataString("https://www.shop.example/app/v1.7/"
                + "index.php?act=connect&op=wxLoginByUnionid", items, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                String response = data.getJson();

                // Dismissed before branching so it closes for every reply code.
                dialog.dismiss();
                if (data.getCode() == 200) {
                    ShopHelper.login(PhoneLoginActivity.this, myApplication, response);
                    finish();
                } else if (data.getCode() == 21003) {
                    Intent intent = new Intent(PhoneLoginActivity.this, MobileBindFloat.class);
                    intent.putExtra("openid", openid);
                    intent.putExtra("unionid", unionid);
                    if (user != null && user.length == 2) {
                        intent.putExtra("nickname", user[0]);
                        intent.putExtra("headimgurl", user[1]);
                    }
                    startActivityForResult(intent, 1999);
                } else {
                    ShopHelper.showDialog(PhoneLoginActivity.this, response, null);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to UMShareAPI after the base class has handled it.
        mShareAPI.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    protected void fullScreen(Activity activity){
        // Only from 4.4 on; older versions keep the default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//在4.4以上才能使用沉浸式
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//android 5.0 以上状态栏颜色透明
                View decorView = activity.getWindow().getDecorView();//获取DeccorView
                int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN//内容延伸到状态栏下方
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;//表示View 稳定,View.SYSTEM_UI_FLAG_LAYOUT_STABLE：Activity 的宽高自始至终都不发生改变
                decorView.setSystemUiVisibility(option);//非全屏显示，不会隐藏状态栏和导航栏
                Window window = activity.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);//由窗口绘制状态栏背景
                // 设置状态栏透明
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                //5.0之前不能设置字体颜色，只能黑透明背景
                Window window = activity.getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;//加上表示透明状态栏flag
                window.setAttributes(attributes);
            }
            // setSystemUiVisibility replaces the flags set above rather than adding to them, so on
            // 6.0 and later the decor view ends with only these two flags.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//6.0以上状态栏使用深色字体
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                // 设置状态栏透明
                getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
        }
    }
}
