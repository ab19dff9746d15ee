/*
 * Shows the payment-confirmation screen and routes the user onward. onCreate binds views, wires
 * the two buttons and posts runnable on handler to run one second later. onStop removes that post,
 * so the upgrade popup appears only if the screen is still started when the second is up. The
 * popup depends on the is_upgrade extra and the application's user level. Each click sends a
 * broadcast, opens MainFragmentManager and finishes the activity, and the check-order button also
 * opens the order list when the login check passes.
 */
package com.zalvora.mengtuo.ui.type;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalvora.mengtuo.BaseActivity;
import com.zalvora.mengtuo.MainFragmentManager;
import com.zalvora.mengtuo.R;
import com.zalvora.mengtuo.common.MyShopApplication;
import com.zalvora.mengtuo.common.ShopHelper;
import com.zalvora.mengtuo.ui.mine.OrderListActivity;
import com.zalvora.mengtuo.upgrade.UpgradeFloat;

public class PaymentSuccessfulActivity extends BaseActivity implements View.OnClickListener{
    Handler handler = new Handler();
    @BindView(R.id.tv_check_order)
    TextView tv_check_order;
    /**
     * Runs on the main thread through handler. Nothing happens unless is_upgrade is true. Then
     * level 0 shows UpgradeFloat with false, level 1 with true, and any other level shows nothing.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            boolean isUpgrade = getIntent().getBooleanExtra("is_upgrade",false);
            if(isUpgrade) {
                int levelId = MyShopApplication.getInstance().getUserlevel();//区分客户等级
                if(levelId==0){
                    new UpgradeFloat(getApplicationContext(), false).showPopupWindow();
                }
                if(levelId==1){
                    new UpgradeFloat(getApplicationContext(), true).showPopupWindow();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_successful);
        ButterKnife.bind(this);
        setCommonHeader("确认订单");
        initView();

        // onStop cancels this post if the activity stops before the delay ends.
        handler.postDelayed(runnable, 1000);

        fullScreen(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

        handler.removeCallbacks(runnable);
    }

    private void initView() {
        findViewById(R.id.tv_check_order).setOnClickListener(this);//查看订单
        findViewById(R.id.tv_return_home).setOnClickListener(this);//返回首页
    }

    String orderId = "";

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_check_order:
                Intent mainIntent = new Intent(context, MainFragmentManager.class);
                application.sendBroadcast(new Intent("1"));
                startActivity(mainIntent);

                // MainFragmentManager is started first and OrderListActivity after it, so the
                // order list ends up on top. If toOrder's login check fails, it starts nothing and
                // the main screen is left showing.
                toOrder();

                break;
            case R.id.tv_return_home:
                Intent homeIntent = new Intent(context, MainFragmentManager.class);
                application.sendBroadcast(new Intent("9"));
                startActivity(homeIntent);
                break;
            default:
                break;
        }

        // Reached for every id, including ones with no case, so any click closes this screen.
        finish();
    }

    private void toOrder() {
        String key = application.getLoginKey();
        // ShopHelper.isLogin decides using the stored login key; when it returns false, no order
        // screen is opened.
        if(ShopHelper.isLogin(context, key)){//订单列表
            Intent intent = new Intent(context, OrderListActivity.class);
            intent.putExtra("state_type", "");
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
