/*
 * Shows the result page after a payment and runs several follow-ups. onCreate fills the labels
 * from the OrderNumber, PaymentMethod and PaymentAmount extras and starts an order-statistics
 * request. It also posts runnable, which two seconds later asks the server for a special page and
 * opens that page in place of this screen. When the upgrade extra is true, it checks the
 * payment-password state and schedules an UpgradeFloat popup chosen by the type extra. Clicks lead
 * to the main screen, the deposit screen or a web page, and every click finishes the activity.
 * orderId carries a value from the statistics callback to the web-page click.
 */
package com.zalvora.mengtuo.ui.type;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalvora.mengtuo.BaseActivity;
import com.zalvora.mengtuo.MainFragmentManager;
import com.zalvora.mengtuo.R;
import com.zalvora.mengtuo.common.MyShopApplication;
import com.zalvora.mengtuo.common.ShopHelper;
import com.zalvora.mengtuo.http.RemoteDataHandler;
import com.zalvora.mengtuo.http.ResponseData;
import com.zalvora.mengtuo.track.Statistics;
import com.zalvora.mengtuo.ui.mine.PredepositActivity;
import com.zalvora.mengtuo.upgrade.PayPwdInputFloat;
import com.zalvora.mengtuo.upgrade.UpgradeFloat;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RechargeSuccessfullActivity extends BaseActivity implements View.OnClickListener{
    Handler handler = new Handler();
    /**
     * These are looked up by findViewById in initView rather than bound by ButterKnife, so they
     * stay null until initView runs.
     */
    TextView tvOrderNumber, tvPaymentMethod, tvPaymentAmount;
    @BindView(R.id.payTitle)
    TextView payTitle;
    @BindView(R.id.payTitle2)
    TextView payTitle2;
    @BindView(R.id.tv_check_order)
    TextView tv_check_order;
    @BindView(R.id.divider)
    View divider;
    @BindView(R.id.resultTip)
    TextView resultTip;

    /**
     * Bound through the binding class with a debouncing listener. The popup gets its callback, tip
     * text and a null tip listener before init() and showPopupWindow() are called. On done it only
     * shows a toast; the entered pwd is not used here.
     */
    @OnClick(R.id.setPayPwd)
    public void setPayPwd(){
        PayPwdInputFloat ppif = new PayPwdInputFloat(this, 0);
        ppif.setCallback(new PayPwdInputFloat.Callback() {
            @Override
            public void done(String pwd) {
                ShopHelper.showByMessage(getApplicationContext(), "设置成功");
            }
        });
        ppif.setTipInfo("设置支付密码用于保护您的余额安全！");
        ppif.setTipListener(null);
        ppif.init();
        ppif.showPopupWindow();
    }

    /**
     * Runs two seconds after onCreate. When the reply has code 200 and special_id is neither empty
     * nor "0", the special page is shown and this activity finishes; otherwise the screen stays. A
     * body that is not a JSON object is printed and ignored.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            RemoteDataHandler.asyncDataStringGet("https://www.shop.example/app/v1.7/index.php?act=special&op=orderEndToSpecial", new RemoteDataHandler.Callback() {
                @Override
                public void dataLoaded(ResponseData data) {
                    if(data.getCode() == 200){
                        try {
                            JSONObject obj = new JSONObject(data.getJson());
                            String spId = obj.optString("special_id");
                            if(!ShopHelper.isEmpty(spId) && !spId.equals("0")){
                                ShopHelper.showSpecial(RechargeSuccessfullActivity.this, spId);
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    };

    @BindView(R.id.upgradeLayout)
    View upgradeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_successfull);
        ButterKnife.bind(this);
        initView();
        // onStop removes only this pending post, not a request that has already been sent.
        handler.postDelayed(runnable, 2000);

        fullScreen(this);

        // initView has already set resultTip from the payment method. Both branches below set it
        // again, so the upgrade extra decides its final visibility.
        boolean upgrade = getIntent().getBooleanExtra("upgrade", false);
        if(upgrade){
            // The server's answer decides whether upgradeLayout stays visible.
            loadPaypwdInfo();

            resultTip.setVisibility(View.GONE);
            int type = getIntent().getIntExtra("type", -1);
            // Types 1 and 2 show UpgradeFloat with true and type 3 with false. Any other value,
            // including the default -1, shows no popup.
            if(type == 1 || type == 2){
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new UpgradeFloat(getApplicationContext(), true).showPopupWindow();
                            }
                        });
                    }
                }, 1000);
            }else if(type == 3){
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new UpgradeFloat(getApplicationContext(), false).showPopupWindow();
                            }
                        });
                    }
                }, 1000);
            }
        }else{
            // Without the upgrade flag, upgradeLayout is hidden here and nothing reshows it,
            // because loadPaypwdInfo is not called.
            upgradeLayout.setVisibility(View.GONE);
            resultTip.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Posts the login key to get_paypwd_info. A JSON state of true hides upgradeLayout; any other
     * value, including a missing key, shows it. A non-200 code passes the body to showApiError
     * instead.
     */
    void loadPaypwdInfo(){
        HashMap<String, String> map = new HashMap<>();
        map.put("key", MyShopApplication.getInstance().getLoginKey());

        RemoteDataHandler.asyncPostDataString("https://www.shop.example/app/v1.7/index.php?act=member_account&op=get_paypwd_info", map, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                String json = data.getJson();
                if(data.getCode() == 200){
                    try {
                        JSONObject object = new JSONObject(json);
                        if(object.optBoolean("state")){
                            upgradeLayout.setVisibility(View.GONE);
                        }else{
                            upgradeLayout.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else{
                    ShopHelper.showApiError(getApplicationContext(), json);
                }
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Removes only the delayed special-page check. The upgrade popup runnables posted in
        // onCreate stay queued.
        handler.removeCallbacks(runnable);
    }

    private void initView() {
        // ButterKnife.bind has already run in onCreate, so the bound fields used below are set by
        // the time these lookups happen.
        tvOrderNumber = findViewById(R.id.tv_order_number);//订单号
        tvPaymentMethod = findViewById(R.id.tv_payment_method);//支付方式
        tvPaymentAmount = findViewById(R.id.tv_payment_amount);//支付金额
        findViewById(R.id.tv_check_order).setOnClickListener(this);//查看订单
        findViewById(R.id.tv_return_home).setOnClickListener(this);//返回首页
        findViewById(R.id.iv_shut_down).setOnClickListener(this);//右上角关闭
        findViewById(R.id.tv_carry_out).setOnClickListener(this);

        String mOrderNumber = getIntent().getStringExtra("OrderNumber");//获取订单号
        String mPaymentMethod = getIntent().getStringExtra("PaymentMethod");
        String mPaymentAmount = getIntent().getStringExtra("PaymentAmount");

        getIntent().getBooleanExtra("isPrescription", false);
        getIntent().getStringExtra("mIsRecipe");

        // Both titles get the same text, whatever the payment method.
        payTitle.setText("支付成功");
        payTitle2.setText("支付成功");
        tvOrderNumber.setVisibility(View.VISIBLE);
        tvPaymentMethod.setVisibility(View.VISIBLE);
        tvPaymentAmount.setVisibility(View.VISIBLE);
            tvOrderNumber.setText("支付单号：" + mOrderNumber);
            tvPaymentMethod.setText("支付方式："+mPaymentMethod);

            // amount is the tail of amountText and is passed to transString with the highlight colour.
            // For example, amount "30.00" gives the label 支付金额： followed by the symbol and 30.00,
            // and amount is the symbol plus 30.00.
            String amountText = "支付金额：" + ShopHelper.getSymbol() + mPaymentAmount;
            String amount = ShopHelper.getSymbol() + mPaymentAmount;
            tvPaymentAmount.setText(ShopHelper.transString(amountText, amount, ContextCompat.getColor(this, R.color.baiyanghong)));
            tvPaymentAmount.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        divider.setVisibility(View.VISIBLE);
        // Only the offline payment method, matched by exact string, shows resultTip at this point.
        if(mPaymentMethod.equals("线下支付")){
            resultTip.setVisibility(View.VISIBLE);
        }else{
            resultTip.setVisibility(View.GONE);
        }

        //订单统计
        RemoteDataHandler.asyncDataStringGet("https://www.shop.example/mobile/index.php?act=member_order&op=get_gio_info&pay_sn=" + mOrderNumber + "&key=" + MyShopApplication.getInstance().getLoginKey()
                + "&payment=payment_success", new RemoteDataHandler.Callback() {
            // Expects a JSON array of orders. Each order overwrites orderId, so after the loop it
            // holds the last order's id. Each order with goods sends three order-level events plus
            // two events per goods item; for example, two orders with 3 and 1 items send 3+6 and
            // 3+2, 14 events in all. Any exception, such as getJSONArray finding no order_goods,
            // stops the loop and is printed, and later orders go untracked.
            @Override
            public void dataLoaded(ResponseData data) {
                try {
                    String json = data.getJson();
                    if (data.getCode() == 200) {
                        JSONArray jsonArray = new JSONArray(json);
                        if (jsonArray.length() > 0) {
                            for (int i = 0, size = jsonArray.length(); i < size; i++) {
                                JSONObject object = jsonArray.optJSONObject(i);
                                JSONArray goodsArray = object.getJSONArray("order_goods");
                                orderId = object.optString("order_id");

                                if (goodsArray != null && goodsArray.length() > 0) {
                                    // This event carries the shipping fee only. The two amount
                                    // events below pass order_amount and discount as their value.
                                    Statistics.Instance.track("orderSuccess", Statistics.Instance.params()
                                            .add("orderID_var", object.optString("order_sn"))
                                            .add("paymentChannel_var", mPaymentMethod)
                                            .add("shipTo_var", object.optString("city_name"))
                                            .add("shipmentFee_var", object.optDouble("shipping_fee")));

                                    Statistics.Instance.track("orderSuccessByAmount", object.optDouble("order_amount"), Statistics.Instance.params()
                                            .add("orderID_var", object.optString("order_sn"))
                                            .add("paymentChannel_var", mPaymentMethod)
                                            .add("shipTo_var", object.optString("city_name"))
                                            .add("ifContainRecProd_var", object.optString("ifContainRecProd_var"))
                                            .add("shipmentFee_var", object.optDouble("shipping_fee")));

                                    Statistics.Instance.track("orderSuccessByDiscAmount", object.optDouble("discount"), Statistics.Instance.params()
                                            .add("orderID_var", object.optString("order_sn"))
                                            .add("paymentChannel_var", mPaymentMethod)
                                            .add("shipTo_var", object.optString("city_name"))
                                            .add("ifContainRecProd_var", object.optString("ifContainRecProd_var"))
                                    );

                                    // goods_id fills both prodID_var and prodSKU_var. shipTo_var
                                    // here is read from the goods entry, not from the order.
                                    for (int ii = 0, len = goodsArray.length(); ii < len; ii++) {
                                        JSONObject goodsObj = goodsArray.optJSONObject(ii);
                                        Statistics.Instance.track("orderSuccessByProd", Statistics.Instance.params()
                                                .add("orderID_var", object.optString("order_sn"))
                                                .add("prodID_var", goodsObj.optString("goods_id"))
                                                .add("prodName_var", goodsObj.optString("goods_name"))
                                                .add("prodCategory_var", goodsObj.optString("gc_id"))
                                                .add("prodSKU_var", goodsObj.optString("goods_id"))
                                                .add("isRecProd_var", goodsObj.optString("isRecProd_var"))
                                                .add("shipTo_var", goodsObj.optString("city_name"))
                                                .add("storeID_var", goodsObj.optString("store_id"))
                                                .add("prodCommentLevel_var", goodsObj.optString("evaluation_good_star")));

                                        Statistics.Instance.track("orderSuccessByProdAmount", goodsObj.optDouble("goods_price"), Statistics.Instance.params()
                                                .add("orderID_var", object.optString("order_sn"))
                                                .add("prodID_var", goodsObj.optString("goods_id"))
                                                .add("prodName_var", goodsObj.optString("goods_name"))
                                                .add("prodCategory_var", goodsObj.optString("gc_id"))
                                                .add("prodSKU_var", goodsObj.optString("goods_id"))
                                                .add("isRecProd_var", goodsObj.optString("isRecProd_var"))
                                                .add("shipTo_var", goodsObj.optString("city_name"))
                                                .add("storeID_var", goodsObj.optString("store_id"))
                                                .add("prodCommentLevel_var", goodsObj.optString("evaluation_good_star")));

                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Stays empty until the statistics callback assigns it, so a pvDescArrow click before then
     * builds the URL with an empty order_id.
     */
    String orderId = "";

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_shut_down:
                //关闭
                Intent closeIntent = new Intent(context, MainFragmentManager.class);
                // Close and carry-out behave the same way: broadcast action "1" and open
                // MainFragmentManager. Return-home uses action "9" instead.
                application.sendBroadcast(new Intent("1"));
                startActivity(closeIntent);
                break;
            case R.id.tv_carry_out:
                Intent carryOutIntent = new Intent(context, MainFragmentManager.class);
                application.sendBroadcast(new Intent("1"));
                startActivity(carryOutIntent);
                break;
            case R.id.pvDescArrow:
                // orderId comes from the statistics reply and the login key from the application;
                // both are concatenated into the query string.
                String fullUrl = "https://m.shop.example/tmpl/member/physician_prescribing.html?order_id=" + orderId + "&key=" + MyShopApplication.getInstance().getLoginKey();
                ShopHelper.showWeb(RechargeSuccessfullActivity.this, fullUrl);
                break;
            case R.id.tv_check_order:
                //查看订单
                startActivity(new Intent(this, PredepositActivity.class));
                break;
            case R.id.tv_return_home:
                //返回首页
                Intent homeIntent = new Intent(context, MainFragmentManager.class);
                application.sendBroadcast(new Intent("9"));
                startActivity(homeIntent);
                break;
            default:
                break;
        }

        // Runs for every click, including ids with no case.
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
