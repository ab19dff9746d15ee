/*
 * An activity that sets the pay password through two server calls made with RemoteDataHandler's
 * login post. sendCode asks the server to send an SMS code and starts a countdown on the get-code
 * button. submit checks the fields locally, then posts the code and the password. A response code
 * of 200 is the only success; any other code is shown through ShopHelper.showApiError.
 */
package com.zalvora.mengtuo.upgrade;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvora.mengtuo.BaseActivity;
import com.zalvora.mengtuo.R;
import com.zalvora.mengtuo.common.ShopHelper;
import com.zalvora.mengtuo.http.RemoteDataHandler;
import com.zalvora.mengtuo.http.ResponseData;
import com.zalvora.mengtuo.utils.TimeCount;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Sets the pay password, checked by an SMS code sent to the member's phone; answers RESULT_OK once
 * it is set.
 */
public class PayPwdSmsFloat extends BaseActivity {

    /**
     * Base of both requests; the operation name is appended to it.
     */
    private static final String URL = "https://www.shop.example/app/v1.7/index.php?act=member_account&op=";

    private EditText etSmsCode;
    private EditText etPayPwd;
    private EditText etPayPwdAgain;
    private TextView btnGetCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_pwd_sms);
        // application comes from BaseActivity; its mobile number is shown so the member sees where
        // the code goes.
        fullScreen(this);
        setCommonHeader("设置支付密码");
        ((TextView) findViewById(R.id.tvMobile)).setText(application.getMobile());
        etSmsCode = findViewById(R.id.etSmsCode);
        etPayPwd = findViewById(R.id.etPayPwd);
        etPayPwdAgain = findViewById(R.id.etPayPwdAgain);
        btnGetCode = findViewById(R.id.btnGetCode);
        btnGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCode();
            }
        });
        findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void sendCode() {
        // Sends no parameters; the server works out the target phone itself.
        RemoteDataHandler.asyncLoginPostDataString(URL + "send_paypwd_sms", new HashMap<String, String>(), application, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() == 200) {
                    ShopHelper.showMessage(PayPwdSmsFloat.this, "验证码已发送");
                    try {
                        // sms_time is the wait in seconds, 60 when absent. For example, 90 gives a
                        // 90000 ms countdown. If the JSON fails to parse, the success message has
                        // already shown but no countdown starts, and the button stays usable.
                        long seconds = new JSONObject(data.getJson()).optLong("sms_time", 60);
                        new TimeCount(PayPwdSmsFloat.this, seconds * 1000, btnGetCode).start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ShopHelper.showApiError(PayPwdSmsFloat.this, data.getJson());
                }
            }
        });
    }

    private void submit() {
        // The code is trimmed but the password is not, so a password with spaces fails the digit
        // check.
        String code = etSmsCode.getText().toString().trim();
        String pwd = etPayPwd.getText().toString();
        // The checks run in order, and the first one that fails shows its message and stops;
        // nothing is sent until all three pass.
        if (code.isEmpty()) {
            ShopHelper.showMessage(this, "请输入验证码");
            return;
        }
        // The whole string must be exactly six digits; for example, "12345" and "12345a" are both
        // rejected.
        if (!pwd.matches("\\d{6}")) {
            ShopHelper.showMessage(this, "请输入6位数字支付密码");
            return;
        }
        // The confirmation is compared exactly, untrimmed.
        if (!pwd.equals(etPayPwdAgain.getText().toString())) {
            ShopHelper.showMessage(this, "两次密码输入不一致");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("sms_code", code);
        params.put("paypwd", pwd);
        RemoteDataHandler.asyncLoginPostDataString(URL + "set_paypwd", params, application, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() == 200) {
                    // The result is set before finish so the caller receives RESULT_OK; on failure
                    // the screen stays open with the fields as typed.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    ShopHelper.showApiError(PayPwdSmsFloat.this, data.getJson());
                }
            }
        });
    }
}
