/*
 * Runs the last step of password recovery. The user enters a new password twice, and the phone and
 * SMS code received as intent extras from RetrievePasswordActivity are posted with it to the
 * server. A success reply is parsed as a Login and treated as a sign-in: the key, username and
 * member id go into MyShopApplication, user info is loaded, the socket connects, a broadcast is
 * sent and the main screen opens. The submit button is enabled only while both password fields
 * hold text, and length and match are checked only on submit.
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalvora.mengtuo.BaseActivity;
import com.zalvora.mengtuo.MainFragmentManager;
import com.zalvora.mengtuo.R;
import com.zalvora.mengtuo.bean.Login;
import com.zalvora.mengtuo.common.MyExceptionHandler;
import com.zalvora.mengtuo.common.MyShopApplication;
import com.zalvora.mengtuo.common.ShopHelper;
import com.zalvora.mengtuo.http.RemoteDataHandler;
import com.zalvora.mengtuo.http.ResponseData;

import java.util.HashMap;

public class RetrievePasswordCompleteActivity extends BaseActivity {

    @OnClick(R.id.back)
    public void onBackClicked() {
        super.onBackPressed();
    }

    private TextView btnRegSubmit;
    private ImageView iv_usernameno;
    /**
     * Despite the names, etPhone holds the new password and etPhoneAgain its confirmation; both
     * are filled by the generated binding.
     */
    @BindView(R.id.etPhone)
    EditText etPhone;
    @BindView(R.id.etPhoneAgain)
    EditText etPhoneAgain;
    private MyShopApplication myApplication;
    /**
     * code and phone come from the intent extras set by RetrievePasswordActivity and are posted
     * unchanged; a missing extra leaves null.
     */
    private String code;
    private String phone;
    private String codeKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password);
        MyExceptionHandler.getInstance().setContext(this);
        // Must run after setContentView and before the listeners below, because it fills etPhone
        // and etPhoneAgain, which are null until then.
        ButterKnife.bind(this);
        // The cast requires the application object to be a MyShopApplication.
        myApplication = (MyShopApplication) getApplicationContext();
        btnRegSubmit = findViewById(R.id.btnRegSubmit);
        etPhone.addTextChangedListener(passwordWatcher);
        etPhoneAgain.addTextChangedListener(passwordWatcher);
        iv_usernameno = findViewById(R.id.iv_usernameno);
        btnRegSubmit.setEnabled(false);
        phone = getIntent().getStringExtra("phone");
        code = getIntent().getStringExtra("code");
        fullScreen(this);
    }

    /**
     * Checks length first and then match, and each failure shows a message and stops before any
     * request.
     */
    public void btnRegSubmitClick(View view) {
        String password = etPhone.getText().toString();
        // Accepts 6 to 20 characters inclusive, so 5 is rejected and 20 passes; the confirmation
        // needs no separate length check because it must equal this value.
        if (password.length() < 6 || password.length() > 20) {
            ShopHelper.showMessage(this, "请输入6-20位密码");
            return;
        }

        if (!etPhone.getText().toString().equals(etPhoneAgain.getText().toString())) {
            ShopHelper.showByMessage(this, "两次密码输入不一致");
            return;
        }

        // Posted as form fields, with captcha carrying the SMS code from the previous screen.
        HashMap<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("captcha", code);
        map.put("password", password);
        map.put("client", "android");
        RemoteDataHandler.asyncPostDataString("https://www.shop.example/app/v1.7/index.php?act=connect&op=find_password", map, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData responseData) {
                String json = responseData.getJson();
                if (responseData.getCode() == 200) {
                    // The parsed key and user id are used both to store the session in the
                    // application and to load user info.
                    Login login = Login.newInstanceList(json);
                    myApplication.setLoginKey(login.getKey());
                    myApplication.setUserName(login.getUsername());
                    myApplication.setMemberID(login.getUserid());
                    myApplication.loadingUserInfo(login.getKey(), login.getUserid());
                    myApplication.getmSocket().connect();
                    myApplication.updateUser();
                    // Sends a broadcast whose action is the string "2" to any receiver registered
                    // for that action.
                    Intent intent_Main = new Intent("2");
                    sendBroadcast(intent_Main);
                    Intent intent = new Intent(RetrievePasswordCompleteActivity.this, MainFragmentManager.class);
                    // Passes 3 as the index extra to MainFragmentManager.
                    intent.putExtra("index", 3);
                    startActivity(intent);
                    finish();
                } else {
                    ShopHelper.showApiError(RetrievePasswordCompleteActivity.this, json);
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
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Shared by both fields, so it reads both texts on every change instead of the changed text s;
     * for example, filling only the first field leaves the button disabled.
     */
    TextWatcher passwordWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String password1 = etPhone.getText().toString();
            String password2 = etPhoneAgain.getText().toString();
            if (!ShopHelper.isEmpty(password1) && !ShopHelper.isEmpty(password2)) {
                btnRegSubmit.setEnabled(true);
            } else {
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


}
