/*
 * Runs the first step of password recovery. The user types a phone number, passes a captcha dialog
 * and asks the server to send an SMS code. Entering that code and submitting checks it with the
 * server and, on success, hands phone and code to RetrievePasswordCompleteActivity. Both requests
 * are asynchronous, and their callbacks decide what happens next: a successful send starts a
 * TimeCount on tv_time sized from the server's reply, and a successful check opens the next screen
 * and finishes this one. The two text watchers keep the submit button enabled only while both
 * fields hold text.
 */
package com.zalvora.mengtuo.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalvora.mengtuo.BaseActivity;
import com.zalvora.mengtuo.R;
import com.zalvora.mengtuo.common.MyExceptionHandler;
import com.zalvora.mengtuo.common.ShopHelper;
import com.zalvora.mengtuo.custom.NCDialog;
import com.zalvora.mengtuo.http.RemoteDataHandler;
import com.zalvora.mengtuo.http.ResponseData;
import com.zalvora.mengtuo.utils.TimeCount;
import com.tencent.captchasdk.TCaptchaDialog;
import com.tencent.captchasdk.TCaptchaVerifyListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so that onClick can serve tv_time, while the back button is
 * wired separately through the generated binding.
 */
public class RetrievePasswordActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Bound to R.id.back by RetrievePasswordActivity_ViewBinding, and behaves the same as the
     * system back key.
     */
    @OnClick(R.id.back)
    public void onBackClicked() {
        super.onBackPressed();
    }

    private TextView btnRegSubmit;
    private EditText etCode;
    private EditText etPhone;
    private ImageView iv_usernameno;
    private TextView tv_time;
    private ImageView iv_passwordno;
    /**
     * Countdown length in milliseconds, kept as a string; it starts at 60000, is overwritten by
     * each successful send reply, and is parsed with Long.parseLong when the timer is built.
     */
    private String smsTime="60000";
    /**
     * A new instance is created after every successful send, so this stays null until the first
     * one, which onDestroy checks for.
     */
    private TimeCount timeCount ;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retrievepassword);
        // Binds only the back-button click; every other view is looked up by hand below, so each
        // of those ids must exist in activity_retrievepassword.
        ButterKnife.bind(this);
        MyExceptionHandler.getInstance().setContext(this);
        btnRegSubmit = findViewById(R.id.btnRegSubmit);

        // The field named etCode is the view with id etPhone and takes the SMS code, while etPhone
        // (id etCode) takes the phone number; the watchers, focus listener and both requests all
        // follow this pairing.
        etCode = findViewById(R.id.etPhone);
        etCode.addTextChangedListener(codeWatcher);
        etCode.setOnFocusChangeListener(focusChangeListener);
        etPhone = findViewById(R.id.etCode);
        etPhone.addTextChangedListener(phoneWatcher);
        etPhone.setOnFocusChangeListener(focusChangeListener);
        iv_usernameno = findViewById(R.id.iv_usernameno);
        tv_time = findViewById(R.id.tv_time);
        tv_time.setOnClickListener(this);
        iv_passwordno = findViewById(R.id.iv_passwordno);
        // Starts disabled because both fields are empty on entry; only the text watchers turn it
        // on.
        btnRegSubmit.setEnabled(false);
        tv_time.setTextColor(context.getResources().getColor(R.color.cl_ff7200));
        tv_time.setText(R.string.get_sms);
        tv_time.setClickable(true);
        fullScreen(this);

    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Only tv_time is registered with this listener, so clicks from any other id do nothing
        // here.
        if (i == R.id.tv_time) {
            // A false result from showNetworkError ends the click with no captcha shown and
            // nothing sent.
            if (!ShopHelper.showNetworkError(this)) return;
            // etPhone (view R.id.etCode) holds the phone number, and both requests send its text as
            // phone.
            String s = etPhone.getText().toString();
            if (ShopHelper.isEmpty(s)) {
                ShopHelper.showMessage(this, "请输入手机号");
                return;
            }

            // The captcha has to be passed before any SMS is requested, and its callback JSON
            // supplies the three values that the send request forwards to the server.
            TCaptchaDialog tCaptchaDialog = new TCaptchaDialog(context, "YOUR_TCAPTCHA_APP_ID", new TCaptchaVerifyListener() {
                @Override
                public void onVerifyCallback(JSONObject jsonObject) {
                    int retCode = jsonObject.optInt("ret");
                    // Any ret other than 0 ends the callback without sending anything.
                    if(retCode==0){
                        String ticket = jsonObject.optString("ticket");
                        String appid = jsonObject.optString("appid");
                        String randstr = jsonObject.optString("randstr");
                        getphoneVerification(ticket,appid,randstr,new Call() {
                            @Override
                            public void done() {
                                // Uses smsTime as already rewritten by the reply: for example,
                                // sms_time 90 gives "90000" and a 90000 ms value, because done
                                // runs only after that rewrite.
                                timeCount = new TimeCount(RetrievePasswordActivity.this, Long.parseLong(smsTime), tv_time);
                                timeCount.start();

                            }
                        });
                    }

                }
            }, null);
            tCaptchaDialog.show();

        }
    }

    private NCDialog ncDialog;

    /**
     * Takes a View so it can serve as a click handler, and it only starts the server check.
     */
    public void btnRegSubmitClick(View view) {
        getphoneVerification2();
    }

    /**
     * Returns true at once, before the reply arrives, so the outcome is reported only through the
     * callback; the phone number is read from etPhone when the request string is built.
     */
    public boolean getphoneVerification(String ticket,String appid,String randstr,final Call call) {
        RemoteDataHandler.asyncDataStringGet("https://www.shop.example/app/v1.7/index.php?act=connect&op=get_sms_captcha&phone=" + etPhone.getText().toString() + "&type=3&appid="+appid+"&ticket="+ticket+"&randstr="+randstr, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData responseData) {
                String json = responseData.getJson();
                // Only code 200 counts as sent; any other code shows the API error from the body
                // and skips the timer.
                if (responseData.getCode() == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        // sms_time arrives in seconds and is turned into milliseconds; a missing
                        // key gives optInt's 0, so smsTime becomes "0".
                        smsTime = jsonObject.optInt("sms_time")*1000+"";
                        ShopHelper.showMessage(RetrievePasswordActivity.this, "验证码已发送");
                        if (call!=null){
                            call.done();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    ShopHelper.showApiError(RetrievePasswordActivity.this, json);
                }

            }
        });
        return true;
    }

    /**
     * One-method callback that getphoneVerification invokes after a successful send; a null Call
     * means the reply is processed with no follow-up.
     */
    public interface  Call{
        public void done();
    }

    /**
     * Does no local checks of its own; reaching it through btnRegSubmitClick requires the button
     * to be enabled, which the watchers allow only with both fields non-empty.
     */
    public void getphoneVerification2() {
        // etCode's text is sent as captcha and etPhone's as phone.
        RemoteDataHandler.asyncDataStringGet("https://www.shop.example/app/v1.7/index.php?act=connect&op=check_sms_captcha&phone=" + etPhone.getText().toString() + "&captcha=" + etCode.getText().toString() + "&type=3", new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData responseData) {
                String json = responseData.getJson();
                if (responseData.getCode() == 200) {
                    // Phone and code are read again from the fields at reply time and passed as
                    // the extras phone and code, which RetrievePasswordCompleteActivity reads in
                    // onCreate.
                    Intent intent = new Intent(RetrievePasswordActivity.this,RetrievePasswordCompleteActivity.class);
                    intent.putExtra("phone",etPhone.getText().toString());
                    intent.putExtra("code",etCode.getText().toString());
                    startActivity(intent);
                    // Finishing removes this screen, so pressing back on the next step does not
                    // return here.
                    finish();

                } else {
                    ShopHelper.showApiError(RetrievePasswordActivity.this, json);
                }

            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_register_mobile, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // Consumes the settings item with no action, while any other item goes to the default
            // handling.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Watches etCode (the SMS-code field): it shows the clear icon iv_usernameno while the field
     * has text and keeps btnRegSubmit in step with both fields.
     */
    TextWatcher codeWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!ShopHelper.isEmpty(s)) {
                if (iv_usernameno != null) {
                    iv_usernameno.setVisibility(View.VISIBLE);
                    // A fresh click listener is set on every change while the text is non-empty;
                    // clearing etCode fires this watcher again with empty text, which hides the
                    // icon.
                    iv_usernameno.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (etCode != null) {
                                etCode.getText().clear();
                            }
                        }
                    });
                }
                // Enables the button only when the other field also has text; for example, typing
                // a code while the phone field is empty leaves it disabled.
                if(!etCode.getText().toString().equals("")&& !etPhone.getText().toString().equals("")){
                    btnRegSubmit.setEnabled(true);
                }

            } else {
                if (iv_usernameno != null) {
                    iv_usernameno.setVisibility(View.GONE);
                }
                // Emptying this field disables submission no matter what the other field holds.
                btnRegSubmit.setEnabled(false);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };



    /**
     * Mirrors codeWatcher for etPhone (the phone field), with iv_passwordno as its clear icon.
     */
    TextWatcher phoneWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!ShopHelper.isEmpty(s)) {
                if (iv_passwordno != null) {
                    iv_passwordno.setVisibility(View.VISIBLE);
                    iv_passwordno.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (etPhone != null) {
                                etPhone.getText().clear();
                            }
                        }
                    });
                }
                if(!etCode.getText().toString().equals("")&& !etPhone.getText().toString().equals("")){
                    btnRegSubmit.setEnabled(true);
                }
            } else {
                if (iv_passwordno != null) {
                    iv_passwordno.setVisibility(View.GONE);
                }
                btnRegSubmit.setEnabled(false);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Hides a clear icon whenever focus enters or leaves either field: the view with id etPhone
     * hides iv_passwordno, and the view with id etCode hides iv_usernameno; an icon shows again on
     * that field's next text change.
     */
    View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            switch (v.getId()) {
                case R.id.etPhone:
                    if (hasFocus) {
                        iv_passwordno.setVisibility(View.GONE);
                    } else {
                        iv_passwordno.setVisibility(View.GONE);
                    }
                    break;
                case R.id.etCode:
                    if (hasFocus) {
                        iv_usernameno.setVisibility(View.GONE);
                    } else {
                        iv_usernameno.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    };
    String smsCode;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // timeCount is null until a send succeeds; when it is present, its onFinish is called
        // directly as the screen is destroyed.
        if(timeCount!=null){
            timeCount.onFinish();
        }
    }
}
