/*
 * Shows one order's details. onCreate binds the views, reads the order_id extra, starts an
 * asynchronous fetch and covers rootView with a skeleton placeholder. The callback in
 * loadOrderDetails fills the header, contact, amount and state fields. It also shows or hides the
 * cancel, delete and buy-again actions from server flags and rebuilds one inflated row per goods
 * item. The fields sn and goodsIds and the chat button's listener are set only inside that
 * callback, so the copy, buy-again and kefu clicks act on whatever the last successful load
 * stored. Cancelling reloads the page through the same method, while deleting finishes the
 * activity.
 */
package com.zalvora.mengtuo.ui.mine;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalvora.mengtuo.BaseActivity;
import com.zalvora.mengtuo.MainFragmentManager;
import com.zalvora.mengtuo.R;
import com.zalvora.mengtuo.common.MyExceptionHandler;
import com.zalvora.mengtuo.common.MyShopApplication;
import com.zalvora.mengtuo.common.ShopHelper;
import com.zalvora.mengtuo.http.RemoteDataHandler;
import com.zalvora.mengtuo.http.ResponseData;
import com.zalvora.mengtuo.ui.type.GoodsDetailsActivity;
import com.zalvora.mengtuo.utils.IOSDialog;
import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.ViewSkeletonScreen;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailsActivity extends BaseActivity {

    /**
     * Order key taken from the launching intent's order_id extra and concatenated into the request
     * for every load.
     */
    private String orderId;

    private TextView textstate_desc, tv_oredname, textreciver_name, textreciver_phone, textreciver_addr, textOrderStoreName, textshipping_fee, textorder_amount, textorder_real_pay_amount,
            textChatMe, textOrderSn, textAddTime, textFuKuanStyle, textOrderOperation;

    private LinearLayout addViewID;
    private LayoutInflater inflater;
    private MyShopApplication myApplication;

    /**
     * Order number from the last successful load, used by the copy button; it stays null until a
     * 200 response has been parsed.
     */
    String sn;

    /**
     * The goods_id of each row in the displayed goods list, in list order; onBuyAgain reads it.
     */
    List<String> goodsIds = new ArrayList<>();
    @BindView(R.id.orderAmount)
    TextView orderAmount;
    @BindView(R.id.kefuName)
    TextView kefuName;
    @BindView(R.id.kefuMobile)
    TextView kefuMobile;
    @BindView(R.id.textOrderDelete)
    TextView textOrderDelete;
    @BindView(R.id.textAgain)
    TextView textAgain;

    /**
     * Copies the order number stored by loadOrderDetails to the clipboard.
     */
    @OnClick(R.id.orderSnCopy)
    public void onCopyClicked() {
        ShopHelper.clipboard(this, sn);
    }

    /**
     * Forwards to the textChatMe view so both entry points run the same listener. loadOrderDetails
     * installs that listener while building the goods rows, so until then this class has set no
     * listener for it to run.
     */
    @OnClick(R.id.kefu)
    public void onkefuClicked() {
        textChatMe.performClick();
    }


    /**
     * The most recent order_info object from the server, reassigned on each successful load.
     */
    JSONObject mOrderInfo;
    @BindView(R.id.textChatMe)
    View kefuLayout;
    @BindView(R.id.rootView)
    View rootView;
    ViewSkeletonScreen skeleton;
    @BindView(R.id.realPayLayout)
    View realPayLayout;
    @BindView(R.id.textstate_desc_reason)
    TextView textstate_desc_reason;

    /**
     * Calls addCart once per entry in goodsIds with quantity 1, so an id listed twice is added
     * twice. It then sends an application-wide broadcast and opens MainFragmentManager. If no
     * goods list has loaded yet, nothing is added.
     */
    @OnClick(R.id.textAgain)
    public void onBuyAgain() {
        for (String g :
                goodsIds) {
            ShopHelper.addCart(this, MyShopApplication.getInstance(), g, 1);
        }
        Intent intent = new Intent(this, MainFragmentManager.class);
        MyShopApplication.getInstance().sendBroadcast(new Intent("3"));
        startActivity(intent);
    }

    @OnClick(R.id.back)
    public void onBackClicked() {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        // Binding must happen before loadOrderDetails writes to bound fields such as kefuName;
        // initView then looks up the views that are not annotated.
        ButterKnife.bind(this);
        MyExceptionHandler.getInstance().setContext(this);

        inflater = LayoutInflater.from(this);
        myApplication = (MyShopApplication) getApplicationContext();
        orderId = getIntent().getStringExtra("order_id");
        initView();
        // The request is asynchronous; its callback later hides the skeleton shown below and fills
        // the views.
        loadOrderDetails();
        fullScreen(this);
        kefuLayout.setVisibility(View.VISIBLE);
        // Overlays rootView with the placeholder layout in the app_white colour until the load
        // callback calls hide.
        skeleton = Skeleton.bind(rootView)
                .color(R.color.app_white).load(R.layout.layout_order_detail_gugugu).show();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        textstate_desc = findViewById(R.id.textstate_desc);
        tv_oredname = findViewById(R.id.tv_oredname);
        textreciver_name = findViewById(R.id.textreciver_name);
        textreciver_phone = findViewById(R.id.textreciver_phone);
        textreciver_addr = findViewById(R.id.textreciver_addr);
        textOrderStoreName = findViewById(R.id.textOrderStoreName);
        textshipping_fee = findViewById(R.id.textshipping_fee);
        textorder_amount = findViewById(R.id.textorder_amount);
        textorder_real_pay_amount = findViewById(R.id.textorder_real_pay_amount);
        textChatMe = findViewById(R.id.textChatMe);
        textOrderSn = findViewById(R.id.textOrderSn);
        textAddTime = findViewById(R.id.textAddTime);
        addViewID = findViewById(R.id.addViewID);
        textFuKuanStyle = findViewById(R.id.textFuKuanStyle);
        textOrderOperation = findViewById(R.id.textOrderOperation);
    }


    /**
     * Requests order_info for orderId using the login key and fills the screen from the callback.
     * The method runs again after a successful cancel, so each step here has to overwrite or
     * rebuild what the previous run set rather than add to it.
     */
    private void loadOrderDetails() {
        RemoteDataHandler.asyncDataStringGet("https://shop.example/app/v1.7/index.php?act=member_order&op=order_info&key=" +
                myApplication.getLoginKey() + "&order_id=" + orderId, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData responseData) {
                final String json = responseData.getJson();
                // The placeholder is hidden before the status check, so it also disappears when
                // the server reports an error.
                skeleton.hide();
                if (responseData.getCode() == 200) {

                    try {
                        JSONObject data = new JSONObject(json);
                        final JSONObject orderObj = data.optJSONObject("order_info");
                        // Falls back to an empty object so the optString calls below yield empty
                        // text instead of failing when docking_info is absent.
                        final JSONObject docking_info = orderObj.optJSONObject("docking_info") == null ? new JSONObject() : orderObj.optJSONObject("docking_info");
                        kefuName.setText(docking_info.optString("docking_name"));
                        // Turns the whole phone string into one clickable span. Tapping it dials
                        // the number through ShopHelper.call, and updateDrawState draws it blue
                        // without an underline.
                        final SpannableString webContent = new SpannableString(docking_info.optString("docking_tel"));
                        webContent.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                ShopHelper.call(OrderDetailsActivity.this, docking_info.optString("docking_tel"));
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                ds.setColor(Color.BLUE);
                                ds.setUnderlineText(false);
                            }
                        }, 0, webContent.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        kefuMobile.setText(webContent);
                        // Without LinkMovementMethod the TextView would not pass touches to the
                        // ClickableSpan, and the number could not be tapped.
                        kefuMobile.setMovementMethod(LinkMovementMethod.getInstance());

                        mOrderInfo = orderObj;
                        orderAmount.setText(ShopHelper.getSymbol() + orderObj.optString("order_amount"));
                        String payment_name = orderObj.optString("payment_name");
                        textstate_desc.setText(orderObj.optString("state_desc"));
                        textreciver_name.setText(orderObj.optString("reciver_name"));
                        textreciver_phone.setText(orderObj.optString("reciver_phone"));
                        textreciver_addr.setText(orderObj.optString("reciver_addr"));
                        textOrderStoreName.setText(orderObj.optString("store_name"));
                        textshipping_fee.setText(ShopHelper.getSymbol() + orderObj.optString("shipping_fee"));
                        textorder_amount.setText(ShopHelper.getSymbol() + orderObj.optString("goods_amount"));
                        textstate_desc_reason.setText(orderObj.optString("state_msg"));

                        // Hides the real-pay line when the field is empty. Otherwise the value is
                        // parsed as a double and shown with two decimals, so 12.5 becomes the
                        // currency symbol followed by 12.50. String.format uses the default
                        // locale, which decides the decimal separator.
                        if (ShopHelper.isEmpty(orderObj.optString("real_pay_amount"))) {
                            textorder_real_pay_amount.setVisibility(View.GONE);
                        } else {
                            textorder_real_pay_amount.setVisibility(View.VISIBLE);
                            double real_pay_amount = orderObj.optDouble("real_pay_amount");
                            textorder_real_pay_amount.setText(ShopHelper.getSymbol() + String.format("%.2f", real_pay_amount));
                        }
                        textFuKuanStyle.setText("支付方式：" + payment_name);
                        textAddTime.setText("下单时间：" + orderObj.optString("add_time"));
                        textOrderSn.setText("订单编号：" + orderObj.optString("order_sn"));
                        sn = orderObj.optString("order_sn");
                        // Each action view is visible only when its server flag is true.
                        // optBoolean reads a missing flag as false, so that action is hidden.
                        textOrderOperation.setVisibility(orderObj.optBoolean("if_buyer_cancel") ? View.VISIBLE : View.GONE);
                        textAgain.setVisibility(orderObj.optBoolean("if_buy_again") ? View.VISIBLE : View.GONE);
                        textOrderDelete.setVisibility(orderObj.optBoolean("if_delete") ? View.VISIBLE : View.GONE);
                        // The dialog's positive button posts the order id to the order_cancel
                        // operation through loadingSaveOrderData. When its callback reports done,
                        // the details are reloaded so the state text and buttons reflect the new
                        // status. The negative button's listener does nothing.
                        textOrderOperation.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                IOSDialog.showDialog(OrderDetailsActivity.this,
                                        "确定删除订单吗", "删除订单后将无法恢复，请确定", "确定", "取消", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                loadingSaveOrderData("https://shop.example/app/v1.7/index.php?act=member_order&op=order_cancel",
                                                        orderObj.optString("order_id"), new ShopHelper.Callback() {
                                                            @Override
                                                            public void done() {
                                                                loadOrderDetails();
                                                            }
                                                        });
                                            }
                                        },
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                            }
                                        }
                                ).show();

                            }
                        });
                        // Uses the same confirmation, but posts to order_delete and, when done,
                        // finishes the activity instead of reloading.
                        textOrderDelete.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                IOSDialog.showDialog(OrderDetailsActivity.this,
                                        "确定删除订单吗", "删除订单后将无法恢复，请确定", "确定", "取消", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                loadingSaveOrderData("https://shop.example/app/v1.7/index.php?act=member_order&op=order_delete",
                                                        orderObj.optString("order_id"), new ShopHelper.Callback() {
                                                            @Override
                                                            public void done() {
                                                                finish();
                                                            }
                                                        });
                                            }
                                        },
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                            }
                                        }
                                ).show();

                            }
                        });

                        JSONArray arrayGoodsList = orderObj.optJSONArray("goods_list");
                        // Existing rows are removed first so that a reload replaces the goods
                        // views instead of appending to them.
                        addViewID.removeAllViews();
                        if (arrayGoodsList != null) {
                            if (arrayGoodsList.length() > 0) {
                                // goodsIds is reset only when the new list has items; an absent or
                                // empty list leaves the previous ids in place.
                                goodsIds.clear();
                                for (int i = 0; i < arrayGoodsList.length(); i++) {
                                    final JSONObject goodsItem = arrayGoodsList.optJSONObject(i);
                                    final JSONObject goodsObj = arrayGoodsList == null ? null : arrayGoodsList.optJSONObject(i);
                                    // Inflated without a parent and then appended to addViewID,
                                    // giving one row per goods item in server order.
                                    View goodsView = inflater.inflate(R.layout.listivew_order_detail_goods_item, null);
                                    addViewID.addView(goodsView);
                                    goodsIds.add(goodsItem.optString("goods_id"));

                                    LinearLayout llGoods = goodsView.findViewById(R.id.ll_goods);
                                    ImageView imageGoodsPic = goodsView.findViewById(R.id.imageGoodsPic);
                                    TextView textGoodsName = goodsView.findViewById(R.id.textGoodsName);
                                    TextView textGoodsPrice = goodsView.findViewById(R.id.textGoodsPrice);
                                    TextView textGoodsNUM = goodsView.findViewById(R.id.textGoodsNUM);
                                    TextView textGoodsSPec = goodsView.findViewById(R.id.textGoodsSPec);
                                    TextView goodsLable = goodsView.findViewById(R.id.goodsLable);
                                    TextView btnTuiMoney = goodsView.findViewById(R.id.btnTuiMoney);
                                    TextView btnTuiGoods = goodsView.findViewById(R.id.btnTuiGoods);

                                    // The promotion label is shown only when the string is
                                    // non-empty.
                                    String goods_promo_lab = goodsObj.optString("goods_promo_lab");
                                    if (ShopHelper.isEmpty(goods_promo_lab)) {
                                        goodsLable.setVisibility(View.GONE);
                                    } else {
                                        goodsLable.setVisibility(View.VISIBLE);
                                        goodsLable.setText(goods_promo_lab);
                                    }

                                    textGoodsName.setText(goodsItem.optString("goods_name"));
                                    textGoodsPrice.setText(ShopHelper.getSymbol() + goodsItem.optString("goods_price"));
                                    textGoodsNUM.setText("×" + goodsItem.optString("goods_num"));
                                    ShopHelper.loadImage(imageGoodsPic, goodsItem.optString("image_url"));
                                    // Tapping the row opens GoodsDetailsActivity with that item's
                                    // goods_id.
                                    llGoods.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(OrderDetailsActivity.this, GoodsDetailsActivity.class);
                                            intent.putExtra("goods_id", goodsItem.optString("goods_id"));
                                            startActivity(intent);
                                        }
                                    });
                                    // textChatMe holds a single click listener, so each iteration
                                    // replaces the previous one and the chat button ends up tied
                                    // to the last goods item. The listener packs that item's id,
                                    // name, price and image, with the order's store_id, into the
                                    // call to ShopHelper.newshowIm.
                                    textChatMe.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            JSONObject jsonData = new JSONObject();
                                            try {
                                                jsonData.put("id", goodsItem.optString("goods_id"));
                                                jsonData.put("name", goodsItem.optString("goods_name"));
                                                jsonData.put("sku_price", goodsItem.optString("goods_price"));
                                                jsonData.put("goods_image", goodsItem.optString("image_url"));
                                            } catch (JSONException e1) {
                                                e1.printStackTrace();
                                            }
                                            ShopHelper.newshowIm(context, orderObj.optString("store_id"), "", jsonData, 2);
                                        }
                                    });

                                }
                            }
                        }

                    } catch (JSONException e) {
                        // A malformed body is only logged. The placeholder is already hidden, and
                        // the views keep whatever they showed before.
                        e.printStackTrace();
                    }

                } else {
                    // For non-200 responses the raw body goes to ShopHelper.showApiError, and no
                    // field on the screen is changed.
                    ShopHelper.showApiError(OrderDetailsActivity.this, json);
                }
            }
        });
    }
}
