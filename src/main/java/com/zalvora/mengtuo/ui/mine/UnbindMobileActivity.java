/*
 * Screen for the first step of changing the account's phone number: it shows the number from the
 * "mobile" extra, requests an SMS code for the number in the "real_mobile" extra, and posts that
 * code to the server. The submit button stays disabled until the code field holds text. On a 200
 * response to the submit request it opens BindMobileActivity and closes itself, while any other
 * code is passed to ShopHelper.showApiError. Both requests send the login key, the client name and
 * the type value "2".
 */
package com.zalvora.mengtuo.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvora.mengtuo.BaseActivity;
import com.zalvora.mengtuo.R;
import com.zalvora.mengtuo.common.MyExceptionHandler;
import com.zalvora.mengtuo.common.MyShopApplication;
import com.zalvora.mengtuo.common.ShopHelper;
import com.zalvora.mengtuo.http.RemoteDataHandler;
import com.zalvora.mengtuo.http.ResponseData;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UnbindMobileActivity extends BaseActivity {

    MyShopApplication myApplication;
    String mobile;
    String codeKey;
    TextView tvMobile;
    EditText etSmsCaptcha;
    Button btnSubmit;
    Button btnGetSmsCaptcha;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unbind_mobile);
        MyExceptionHandler.getInstance().setContext(this);

        setCommonHeader("更换手机号");

        myApplication = (MyShopApplication) getApplicationContext();

        // The watcher reads etSmsCaptcha and btnSubmit from fields assigned further down; this
        // works because it only fires on later text edits, after onCreate has set both.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any non-empty input enables submit, for example a single digit, and clearing the
                // field disables it again; no length or format check is made here.
                int codeLength = etSmsCaptcha.getText().toString().length();
                if (codeLength > 0) {
                    btnSubmit.setEnabled(true);
                } else {
                    btnSubmit.setEnabled(false);
                }
            }
        };

        // "mobile" is only displayed, while both requests below send "real_mobile", so the number
        // shown and the number sent can differ.
        mobile = getIntent().getStringExtra("mobile");
        tvMobile = findViewById(R.id.tvMobile);
        tvMobile.setText(mobile);
        etSmsCaptcha = findViewById(R.id.etSmsCaptcha);
        etSmsCaptcha.addTextChangedListener(textWatcher);
        btnGetSmsCaptcha = findViewById(R.id.btnGetSmsCaptcha);
        btnGetSmsCaptcha.setActivated(true);
        btnSubmit = findViewById(R.id.btnSubmit);
        // Starts disabled because the watcher does not run until the field first changes.
        btnSubmit.setEnabled(false);
        fullScreen(this);
    }

    public void btnGetSmsCaptchaClick(View view) {
        // Returns without sending anything when showNetworkError returns false.
        if (!ShopHelper.showNetworkError(this)) {
            return;
        }

        final Map<String, String> postData = new HashMap<>();
        postData.put("key", MyShopApplication.getInstance().getLoginKey());
        postData.put("phone", getIntent().getStringExtra("real_mobile"));
        postData.put("client", "android");
        postData.put("type", "2");

        final String url = "https://api.shop.example/app/v1.7/index.php?act=purchase&op=getSmsIphone";
        RemoteDataHandler.asyncPostDataString(url, postData, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                String json = data.getJson();

                if (data.getCode() == 200) {
                    try {
                        JSONObject jsonObj = new JSONObject(json);
                        // optInt yields 0 when sms_time is missing or not a number, and that value
                        // is handed to the countdown unchanged.
                        final int smsTimeSecs = jsonObj.optInt("sms_time");

                        ShopHelper.showMessage( UnbindMobileActivity.this, "验证码发送" +
                                "成功");
                        ShopHelper.btnSmsCaptchaCountDown(UnbindMobileActivity.this, btnGetSmsCaptcha, smsTimeSecs);
                    } catch (JSONException exc) {
                        exc.printStackTrace();
                    }
                } else {
                    ShopHelper.showApiError(UnbindMobileActivity.this, json);
                }
            }

        });
    }

    public void btnSubmitClick(View view) {
        // Unlike the captcha request, this one skips the network check and sends whatever text is
        // in the code field.
        final Map<String, String> postData = new HashMap<>();
        postData.put("key", MyShopApplication.getInstance().getLoginKey());
        postData.put("sms_code", etSmsCaptcha.getText().toString());
        postData.put("phone", getIntent().getStringExtra("real_mobile"));
        postData.put("client", "android");
        postData.put("type","2");

        String url = "https://api.shop.example/app/v1.7/index.php?act=purchase&op=updateIphone";
        RemoteDataHandler.asyncPostDataString(url, postData, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                String json = data.getJson();
                if (data.getCode() == 200) {
                    Intent intent = new Intent(UnbindMobileActivity.this, BindMobileActivity.class);
                    // Calling finish right after removes this screen from the back stack, so
                    // leaving BindMobileActivity does not return here.
                    startActivityForResult(intent, 90);
                    finish();
                } else {
                    ShopHelper.showApiError(UnbindMobileActivity.this, json);
                }
            }

        });
    }

}
