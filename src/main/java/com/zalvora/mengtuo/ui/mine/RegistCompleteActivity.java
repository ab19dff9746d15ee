/*
 * After registration, logs in again with the phone and password passed by the launching intent,
 * from either of two buttons. On success, both paths store the session in the application
 * singleton, connect its socket, refresh the user and broadcast action "2". The authen path then
 * opens the qualification screen, the login path opens the main screen with index 3, and both
 * finish this activity.
 */
package com.zalvora.mengtuo.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalvora.mengtuo.BaseActivity;
import com.zalvora.mengtuo.MainFragmentManager;
import com.zalvora.mengtuo.R;
import com.zalvora.mengtuo.bean.Login;
import com.zalvora.mengtuo.common.MyShopApplication;
import com.zalvora.mengtuo.common.ShopHelper;
import com.zalvora.mengtuo.http.RemoteDataHandler;
import com.zalvora.mengtuo.http.ResponseData;

/**
 * 注册成功
 */
public class RegistCompleteActivity extends BaseActivity {

    /**
     * Both values come from intent extras and are null if the launcher did not set them.
     */
    String phone,password;

    @BindView(R.id.authen)
    TextView authen;
    @BindView(R.id.login)
    TextView login;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist_complete);
        ButterKnife.bind(this);
        fullScreen(this);
        phone=getIntent().getStringExtra("phone");
        password=getIntent().getStringExtra("password");
    }

    @OnClick(R.id.authen)
    public void goAuthen(){
        // Only dataLoaded is overridden, so this code acts on the login response alone.
        ShopHelper.login(phone, password, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                Login login = Login.newInstanceList(data.getJson());
                // The key, name and member id are stored before the user info is loaded and the
                // socket connects.
                MyShopApplication.getInstance().setLoginKey(login.getKey());
                MyShopApplication.getInstance().setUserName(login.getUsername());
                MyShopApplication.getInstance().setMemberID(login.getUserid());
                MyShopApplication.getInstance().loadingUserInfo(login.getKey(), login.getUserid());
                MyShopApplication.getInstance().getmSocket().connect();
                MyShopApplication.getInstance().updateUser();
                // Receivers registered for action "2" learn that a login has happened.
                Intent intent = new Intent("2");
                sendBroadcast(intent);
                ShopHelper.gotoQualification(RegistCompleteActivity.this);
                // Finishing means the back button does not return to this screen.
                finish();
            }
        });
    }

    /**
     * The login steps are the same as in goAuthen; only the screen opened afterwards differs.
     */
    @OnClick(R.id.login)public void goLogin(){
        ShopHelper.login(phone, password, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                Login login = Login.newInstanceList(data.getJson());
                MyShopApplication.getInstance().setLoginKey(login.getKey());
                MyShopApplication.getInstance().setUserName(login.getUsername());
                MyShopApplication.getInstance().setMemberID(login.getUserid());
                MyShopApplication.getInstance().loadingUserInfo(login.getKey(), login.getUserid());
                MyShopApplication.getInstance().getmSocket().connect();
                MyShopApplication.getInstance().updateUser();
                Intent intent = new Intent("2");
                sendBroadcast(intent);
                Intent intent2=new Intent(RegistCompleteActivity.this, MainFragmentManager.class);
                // The main screen receives index 3 as its "index" extra.
                intent2.putExtra("index",3);
                startActivity(intent2);
                finish();
            }
        });
    }
}
