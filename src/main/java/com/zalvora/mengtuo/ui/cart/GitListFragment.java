/*
 * Shows the member upgrade gift-bag cart and lets the user adjust it before checkout. loadCartData
 * fetches the cart with is_upgrade_giftbag set and rebuilds the screen: one block per store from
 * getCartListItemView, one row per item, plus a block of invalid items from getll_lnvalidItemView.
 * Each loaded item is kept in cartGoods, keyed by cart id, together with its check button; the
 * button's selected flag is the only record of whether the item is chosen. Every click that
 * changes a selection ends in setCartTotal, which writes the grand total into tvSum, and tvSum's
 * text listener then compares that total with the upgrade amounts to enable or disable checkout.
 * setArguments has to run before onCreateView, because buy_after_member_grade picks both the title
 * and a request parameter.
 */
package com.zalvora.mengtuo.ui.cart;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.zalvora.mengtuo.R;
import com.zalvora.mengtuo.base.BaseFragment;
import com.zalvora.mengtuo.bean.CarGoodsBean;
import com.zalvora.mengtuo.bean.CartListBean;
import com.zalvora.mengtuo.bean.Promotion_infoBean;
import com.zalvora.mengtuo.common.Global;
import com.zalvora.mengtuo.common.JsonUtil;
import com.zalvora.mengtuo.common.MyExceptionHandler;
import com.zalvora.mengtuo.common.MyShopApplication;
import com.zalvora.mengtuo.common.ShopHelper;
import com.zalvora.mengtuo.common.StringUtils;
import com.zalvora.mengtuo.custom.NCDialog;
import com.zalvora.mengtuo.http.RemoteDataHandler;
import com.zalvora.mengtuo.http.ResponseData;
import com.zalvora.mengtuo.ncinterface.INCOnDialogConfirm;
import com.zalvora.mengtuo.ui.type.BuyStep1Activity;
import com.zalvora.mengtuo.utils.MessagePerformDialog;
import com.zalvora.mengtuo.widght.SwipeLinearLayout;
import com.base.zalvora.widget.TypefaceTextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnSwipeListener so that every item row's SwipeLinearLayout reports to
 * onDirectionJudged, which then moves the other rows.
 */
public class GitListFragment extends BaseFragment implements SwipeLinearLayout.OnSwipeListener{


    /**
     * Comes from the "data" argument in setArguments. The value "2" selects the "VP" title and
     * labels, and any non-empty value is also sent with the cart request.
     */
    String buy_after_member_grade;

    /**
     * A new dialog is built for each delete request, so this field only ever holds the most recent
     * one.
     */
    private NCDialog delNCDialog;
    private ImageButton btnSelectAll;
    private LinearLayout ll_money;
    private TextView btnSubmit;
    /**
     * Maps cart_id to that item's price, count and check button. It is cleared and refilled on
     * each successful load, and it is the source for all totals, the selected units and the submit
     * list. Its entries hold view references, so they are valid only until the next rebuild.
     */
    private HashMap<String, CartGoodsItem> cartGoods = new HashMap<>();
    private HashMap<String, CartGoodsItem> cartcrossGoods = new HashMap<>();
    private HashMap<String, CartGoodsItem> cartcrossHuangdaoGoods = new HashMap<>();

    private HashMap<String, CartGoodsItem> cartnocrossGoods = new HashMap<>();
    /**
     * 已选商品的跨境类型集合
     */
    private Set<String> crossSets = new HashSet<>();
    /**
     * Holds one btnSelectStore per store block, added at the end of getCartListItemView and
     * cleared at the start of loadCartData. updateSelectAll reads it to decide the global
     * select-all state.
     */
    private ArrayList<ImageButton> btnStoreSelectList;
    /**
     * Overwritten for each store block inside getCartListItemView. The divider checks in that loop
     * read it, so it must hold the current store's goods groups while that loop runs.
     */
    private JSONArray goodsArray;
    /**
     * Comma-joined cart ids of the invalid items, each id followed by a comma, for example "5,9,".
     * It is reset on each successful load and passed to delallCartGoods, which splits it on
     * commas.
     */
    private String shixioacartId = "";


    @BindView(R.id.tvCommonTitle)
    TextView tvCommonTitle;
    @BindView(R.id.blank)
    View mBlank;
    @BindView(R.id.tvSum)
    TypefaceTextView tvSum;

    private SmartRefreshLayout mPullRefreshScrollView;

    @BindView(R.id.back)
    ImageView mBack;
    @BindView(R.id.llCartList)
    LinearLayout llCartList;
    @BindView(R.id.emptyList)
    View emptyList;
    @BindView(R.id.bottomInfoView)
    TextView bottomInfoView;
    @BindView(R.id.infoView)
    TextView infoView;


    /**
     * Total count of selected units, for example 2 + 3 = 5. It is recomputed from scratch by both
     * isUseTwoCannel and setCartTotal.
     */
    private int selectedUnits;
    Unbinder unbinder;
    /**
     * Maps "storeId-businessId" to the selected subtotal of that store. Only the select-all click
     * fills it, and that click rebuilds it from empty.
     */
    Map<String, Double> storeBusinessMap = new HashMap<>();

    /**
     * Drops every pending countdown tick posted on mHandler before unbinding, because those ticks
     * write into bottomInfoView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        unbinder.unbind();
    }

    /**
     * Hands the back press to the host activity.
     */
    @OnClick(R.id.back)
    public void onBackClicked() {
        FragmentActivity activity = getActivity();
        activity.onBackPressed();
    }

    /**
     * ttl is the countdown length from upgrade_msg, counted down one unit per second by the ticks
     * posted from the tvSum listener. The two amounts also come from upgrade_msg, and their
     * difference is the amount that selected items must reach.
     */
    long ttl;
    double upgrade_need_amount, upgrade_total_amount;


    /**
     * Colors the first occurrence of centertxt inside fulltxt. centertxt must occur in fulltxt,
     * because the span starts at its index.
     */
    private SpannableString getRedString(String fulltxt, String centertxt) {
        SpannableString redString = new SpannableString(fulltxt);
        int start = fulltxt.indexOf(centertxt);
        int end = start + centertxt.length();
        redString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.baiyanghong)), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return redString;
    }

    /**
     * Formats seconds as hours:minutes:seconds, each part padded to at least two digits. Example:
     * 3725 gives minutes 62, so "01:02:05". Hours are not wrapped, so 360000 gives "100:00:00".
     */
    private String getTimeString(long time) {
        StringBuffer sb = new StringBuffer();
        int minutes = (int)time / 60;
        sb.append(String.format("%02d", minutes / 60));
        sb.append(":");
        sb.append(String.format("%02d", minutes % 60));
        sb.append(":");
        sb.append(String.format("%02d", (int)(time % 60)));

        return sb.toString();
    }
    /**
     * Remaining seconds of the running countdown; each tick shows it and then decrements it.
     * resume is true between onResume and onPause.
     */
    long time = 0;
    boolean resume = false;
    /**
     * Binds the views, installs the refresh, total, select-all and submit handlers, and then loads
     * the cart. The handlers must be in place before the load, because the load ends by setting
     * tvSum.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_git_list, container, false);
        unbinder = ButterKnife.bind(this, view);
        MyExceptionHandler.getInstance().setContext(getActivity());
        btnStoreSelectList = new ArrayList<ImageButton>();
        //增加下拉刷新
        mPullRefreshScrollView = view.findViewById(R.id.pull_refresh_scrollview);
        // Pull-to-refresh reloads only when a login key exists. Otherwise it ends the refresh at
        // once so the indicator does not stay spinning.
        mPullRefreshScrollView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                if (!StringUtils.isEmpty(application.getLoginKey())) {
                    loadCartData();
                } else {
                    mPullRefreshScrollView.finishRefresh();
                }

            }
        });

        // A grade of exactly "2" gets the "VP" title; an empty or any other grade gets the "VIP"
        // title.
        if (!ShopHelper.isEmpty(buy_after_member_grade) && buy_after_member_grade.equals("2")) {
            tvCommonTitle.setText("VP会员    礼包清单");
        } else {
            tvCommonTitle.setText("VIP会员    礼包清单");
        }


        ll_money = view.findViewById(R.id.ll_money);
        // This listener gates checkout, and it runs on every tvSum change: from setCartTotal, from
        // the loaded sum_app and from the store button's zero reset. It strips the currency symbol
        // and parses the rest as the selected total. Text that does not start with the symbol, or
        // has nothing after it, is ignored.
        tvSum.setOnTextChangedListener(new TypefaceTextView.OnTextChangedListener() {
            @Override
            public void onTextChanged(String s) {
                String symbol = ShopHelper.getSymbol();
                if (s.length() > 0 && s.startsWith(symbol)) {
                    String price = s.substring(symbol.length());
                    if (!ShopHelper.isEmpty(price)) {
                        double sumPrice = Double.parseDouble(price);

                        // Checkout stays blocked while the selected sum is below need minus
                        // already paid, and only while the cart list is showing. Example: need
                        // 1000, paid 300 and a sum of 500 gives 500 < 700, so the button is
                        // blocked.
                        if (sumPrice < upgrade_need_amount - upgrade_total_amount && emptyList.getVisibility() == View.GONE) {

                            // The countdown starts only when the server sent a positive ttl. Each
                            // qualifying text change drops the countdown already posted and starts
                            // one again from ttl.
                            if (ttl > 0) {
                                time = ttl;
                                bottomInfoView.setVisibility(View.VISIBLE);
                                mHandler.removeCallbacksAndMessages(null);
                                // The tick redraws the message with the paid amount in red and the
                                // remaining time. It then reposts itself one second later until
                                // time reaches 0, and at that point it hides the message.
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {

                                        String upgrade_total_amount_item = String.valueOf(upgrade_total_amount);
                                        String sOut = "已提交购买礼包金额 " + upgrade_total_amount_item + " 元 \n请于 " + getTimeString(time) + " 提交剩余升级所需金额的商品，超时失效";
                                        bottomInfoView.setText(getRedString(sOut, upgrade_total_amount_item));
                                        time--;
                                        if (time > 0)
                                            mHandler.postDelayed(this, 1000);
                                        else {
                                            mHandler.removeCallbacks(this);
                                            bottomInfoView.setVisibility(View.GONE);
                                        }

                                    }
                                });
                            }
                            // Shows the missing amount with two decimals. For the numbers above,
                            // 1000 - 300 - 500 gives "差200.00元升级". The button is also disabled and
                            // grayed.
                            btnSubmit.setText("差" + String.format("%.2f",  upgrade_need_amount-upgrade_total_amount -sumPrice)+ "元升级");
                            btnSubmit.setBackgroundResource(R.drawable.yimei_button_bg);
                            btnSubmit.setTextColor(ContextCompat.getColor(getContext(),R.color.cl_888888));
                            btnSubmit.setEnabled(false);


                        } else {
                            // Once the sum reaches the threshold, the countdown message is hidden
                            // and the button is enabled in the active color. A tick already posted
                            // keeps running, but it only rewrites the now hidden text.
                            bottomInfoView.setVisibility(View.GONE);

                            btnSubmit.setText("结算升级");
                            btnSubmit.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.baiyanghong));
                            btnSubmit.setTextColor(ContextCompat.getColor(getContext(),R.color.app_white));
                            btnSubmit.setEnabled(true);



                        }
                    }
                }


            }
        });

        btnSelectAll = view.findViewById(R.id.btnSelectAll);
        // Starts selected because every item row and store button also starts selected.
        btnSelectAll.setSelected(true);
        btnSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the global selection, then pushes the new state to every item's check
                // button, both buttons of every store, and all the totals.
                boolean isSelect = false;

                if (btnSelectAll.isSelected()) {
                    btnSelectAll.setSelected(false);
                    isSelect = false;
                } else {
                    btnSelectAll.setSelected(true);
                    isSelect = true;
                }
                // Rebuilds the per-store subtotals from scratch on each click, summing price times
                // count of every item grouped by "storeId-businessId".
                storeBusinessMap.clear();
                for (Map.Entry<String, CartGoodsItem> item : cartGoods.entrySet()) {
                    CartGoodsItem cartGoodsItem = item.getValue();
                    cartGoodsItem.getCheckBtn().setSelected(isSelect);
                    if (isSelect) {
                        //选中计算商家金额
                        String storeBusiness = cartGoodsItem.getStore_id() + "-" + cartGoodsItem.getStore_business_id();
                        // Adds this item's price times count to its store's running sum. Example:
                        // 10.00 × 2 followed by 5.50 × 1 leaves 25.50 for that key.
                        if (storeBusinessMap.containsKey(storeBusiness)) {
                            Double store_all_price = storeBusinessMap.get(storeBusiness);
                            Double goods_price = Double.parseDouble(cartGoodsItem.getGoodsPrice());
                            int goods_count = Integer.parseInt(cartGoodsItem.getGoodsNum());


                            store_all_price = store_all_price + goods_price * goods_count;

                            storeBusinessMap.remove(storeBusiness);
                            storeBusinessMap.put(storeBusiness, store_all_price);
                        } else {
                            storeBusinessMap.put(storeBusiness, Double.parseDouble(cartGoodsItem.getGoodsPrice()) * Integer.parseInt(cartGoodsItem.getGoodsNum()));
                        }

                    }

                    if (!isSelect) { //取消全选时重置所有商家的合计金额

                        // The tag lookup matches the "stroeTotal" + storeId + "-" + businessId tag
                        // set in getCartListItemView. A store without a matching label is skipped.
                        TextView storeTotlaPriceView = llCartList.findViewWithTag("stroeTotal" + cartGoodsItem.getStore_id() + "-" + cartGoodsItem.getStore_business_id());
                        if (storeTotlaPriceView != null) {
                            storeTotlaPriceView.setText(ShopHelper.getSymbol() + "0.00");

                        }
                    }

                }
                // 获取商家购买金额,重新设置一下
                if (isSelect) {
                    // Writes each rebuilt subtotal into its store label with two decimals, using
                    // the same tag scheme.
                    for (Map.Entry<String, Double> entry : storeBusinessMap.entrySet()) {
                        String key = entry.getKey();
                        Double value = entry.getValue();

                        TextView storeTotlaPriceView = llCartList.findViewWithTag("stroeTotal" + key);
                        if (storeTotlaPriceView != null) {
                            storeTotlaPriceView.setText(ShopHelper.getSymbol() + String.format("%.2f", value));
                        }
                    }
                }

                for (ImageButton ib : btnStoreSelectList) {
                    ib.setSelected(isSelect);
                }

                for (ImageButton imageButton : storeSelectedAllArray) {
                    imageButton.setSelected(isSelect);
                }


                // Recomputes the selected types and units, then the grand total. Setting the total
                // fires the tvSum listener, which updates the submit button.
                isUseTwoCannel();
                setCartTotal("");
            }
        });

        btnSubmit = view.findViewById(R.id.btnSubmit);
        // Submit needs a login. It joins the selected items as "cartId|count" pairs separated by
        // commas and sends them for checking.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ShopHelper.isLogin(context, application.getLoginKey())) {
                    String cartStrList = "";

                    // Example: cart 12 with count 2 and cart 15 with count 1 give "12|2,15|1," and
                    // the trailing comma is cut off below. The pair order follows HashMap
                    // iteration, not screen order.
                    for (Iterator<Map.Entry<String, CartGoodsItem>> it = cartGoods.entrySet().iterator(); it.hasNext(); ) {
                        Map.Entry<String, CartGoodsItem> item = it.next();
                        String key = item.getKey();
                        CartGoodsItem value = item.getValue();
                        if (value.checkBtn.isSelected()) {
                            cartStrList += key + "|";
                            cartStrList += value.goodsNum + ",";
                        }
                    }

                    if (cartStrList.length() > 0) {
                        final HashMap<String, String> params = new HashMap<>();
                        params.put("key", application.getLoginKey());
                        final String cID = cartStrList.substring(0, cartStrList.length() - 1);
                        params.put("cart_id", cID);
                        String url = "https://www.mall.example/mapi/checkCart";
                            // Posts the joined ids to the check endpoint. Only a reply is acted
                            // on, and a reply that is not valid JSON is only logged.
                            RemoteDataHandler.asyncPostDataString(url, params, new RemoteDataHandler.Callback() {
                                @Override
                                public void dataLoaded(ResponseData data) {
                                    // Guards against a reply that arrives after the fragment has
                                    // left its activity.
                                    if (getActivity() == null) return;
                                    try {
                                        JSONObject jsonObject = new JSONObject(data.getJson());
                                        // Status 0 shows the CheckFloat popup with the reply's
                                        // data array. Any other status opens BuyStep1Activity with
                                        // the same joined ids and the cross-type fields from the
                                        // reply.
                                        if (jsonObject.optInt("status") == 0) {//status为0时弹出浮层
                                            CheckFloat checkFloat = new CheckFloat(getActivity());
                                            checkFloat.setIs_bag(true);
                                            checkFloat.init(jsonObject.optJSONArray("data"));
                                            checkFloat.showPopupWindow();

                                        } else {//跳结算页
                                            Intent intent = new Intent(getActivity(), BuyStep1Activity.class);
                                            intent.putExtra("ifcart", 1);
                                            intent.putExtra("is_bag", true);
                                            intent.putExtra("isPrescription", false);
                                            intent.putExtra("g_crosstype", jsonObject.optString("g_crosstype"));
                                            intent.putExtra("is_huangdao", jsonObject.optString("is_huangdao"));
                                            crossSets.clear();
                                            intent.putExtra("cart_id", cID);
                                            startActivity(intent);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                    } else {
                        ShopHelper.showMessage(getActivity(), "请选择想要购买的商品");
                    }
                }


            }
        });


        loadCartData();

        return view;
    }

    /**
     * Applies title styling, shows the list and recomputes the grand total from whatever cartGoods
     * holds when loadCartData reaches this call.
     */
    private void updateData() {
        tvCommonTitle.setSelected(true);
        tvCommonTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        llCartList.setVisibility(View.VISIBLE);
        setCartTotal("");
    }


    /**
     * Reads "data" from the bundle into buy_after_member_grade. A null bundle would fail on
     * getString, so callers must pass one.
     */
    @Override
    public void setArguments(Bundle bundle) {
        super.setArguments(bundle);
        buy_after_member_grade = bundle.getString("data");
    }


    /**
     * Select-all is on only when every store button is selected. An empty store list counts as all
     * selected.
     */
    private void updateSelectAll() {
        int totalNonSelect = 0;
        for (ImageButton b : btnStoreSelectList) {
            if (!b.isSelected()) {
                totalNonSelect += 1;
            }
        }
        if (totalNonSelect > 0) {
            btnSelectAll.setSelected(false);
        } else {
            btnSelectAll.setSelected(true);
        }
    }

    /**
     * Clears the three cross maps and reloads on every resume, so cart changes made on other
     * screens show when this one returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        cartcrossGoods.clear();
        cartcrossHuangdaoGoods.clear();
        cartnocrossGoods.clear();
        resume = true;
        loadCartData();
    }

    @Override
    public void onPause() {
        super.onPause();
        resume = false;
    }


    /**
     * Posts the cart request; the reply rebuilds all rows, cartGoods and the upgrade fields. The
     * two store button lists are cleared at once, but cartGoods and the views are cleared only on
     * a successful reply. Because of this, a failed reply leaves rows whose store buttons are no
     * longer listed.
     */
    public void loadCartData() {
        storeSelectedAllArray.clear();
        btnStoreSelectList.clear();
        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("key", MyShopApplication.getInstance().getLoginKey());
        params.put("is_upgrade_giftbag", "1");
        if (!ShopHelper.isEmpty(buy_after_member_grade)) {
            params.put("buy_after_member_grade", buy_after_member_grade);
        }
        params.put("client", "app");

        String url = "https://www.mall.example/app/v1.7/index.php?act=member_cart&op=cart_list";
        RemoteDataHandler.asyncLoginPostDataString(url, params, application, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (getActivity() == null) return;
                // The refresh indicator is stopped for every reply, success or error.
                mPullRefreshScrollView.finishRefresh();

                String json = data.getJson();

                if (data.getCode() == 200) {
                    try {
                        if (llCartList != null) {
                            llCartList.removeAllViews();
                        }

                        cartGoods.clear();
                        shixioacartId = "";
                        // Old swipe rows are dropped with their views, so onDirectionJudged only
                        // reaches rows of the current build.
                        swipeLinearLayouts.clear();
                        JSONObject jsonObject = new JSONObject(json);

                        // The reply is expected to carry an upgrade_msg object, because its fields
                        // are read directly below.
                        JSONObject upgrade_msg = jsonObject.optJSONObject("upgrade_msg");

                        infoView.setText(upgrade_msg.optString("upgrade_msg"));

                        ttl = upgrade_msg.optLong("ttl");

                        // optDouble yields NaN for a missing or non-numeric field, and that case
                        // is mapped to 0 so the comparison in the tvSum listener stays numeric.
                        upgrade_need_amount = Double.isNaN(upgrade_msg.optDouble("upgrade_need_amount")) ? 0 : upgrade_msg.optDouble("upgrade_need_amount");
                        upgrade_total_amount = Double.isNaN(upgrade_msg.optDouble("upgrade_total_amount")) ? 0 : upgrade_msg.optDouble("upgrade_total_amount");

                        // getString throws for a missing key. The catch below then skips building
                        // the lists and setting tvSum for this reply.
                        String cartList = jsonObject.getString("cart_list");
                        String lose_list = jsonObject.getString("lose_list");



                        // A null, empty or "[]" cart list shows the empty view and hides the money
                        // bar. This matters because the tvSum listener only starts the countdown
                        // while the empty view is hidden.
                        if (cartList != null && !cartList.equals("") && !cartList.equals("[]")) {

                            JSONArray ja = new JSONArray(cartList);

                            for (int i = 0; i < ja.length(); i++) {
                                JSONObject object = (JSONObject) ja.opt(i);

                                View view = getCartListItemView(object);
                                llCartList.addView(view);

                            }
                            ll_money.setVisibility(View.VISIBLE);
                            emptyList.setVisibility(View.GONE);
                            infoView.setVisibility(View.VISIBLE);


                        } else {
                            ll_money.setVisibility(View.GONE);
                            emptyList.setVisibility(View.VISIBLE);
                            infoView.setVisibility(View.GONE);
                        }


                        // Invalid items go into one car_shixiao block appended after the stores.
                        // Building each row also adds its id to shixioacartId.
                        if (lose_list != null && !lose_list.equals("") && !lose_list.equals("[]")) {

                            JSONArray lose_listJA = new JSONArray(lose_list);
                            View chaoshi = getActivity().getLayoutInflater().inflate(R.layout.car_shixiao, null);
                            LinearLayout ll_shixiao = chaoshi.findViewById(R.id.ll_shixiao);
                            TextView tv_delete_lnvalid = chaoshi.findViewById(R.id.tv_delete_lnvalid);
                            for (int i = 0; i < lose_listJA.length(); i++) {
                                JSONObject object = (JSONObject) lose_listJA.get(i);
                                View view = getll_lnvalidItemView(object);
                                ll_shixiao.addView(view);
                            }
                            llCartList.addView(chaoshi);


                            tv_delete_lnvalid.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    // Deletes all invalid items at once with a count of 0, so the
                                    // guest-cart branch does not change Global.cartnum.
                                    delallCartGoods(shixioacartId, 0);
                                }
                            });
                        }

                        // Shows the server's sum_app. This fires the tvSum listener, so the submit
                        // state reflects the server total until the next local recount.
                        tvSum.setText(ShopHelper.getSymbol() + jsonObject.getString("sum_app"));


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                } else {
                    ShopHelper.showApiError(getActivity(), json);
                }

            }
        });
        updateData();
    }


    /**
     * Builds a display-only row for an invalid item. Its check button starts unselected and the
     * item is never added to cartGoods, so it never counts toward totals or submit. cart_id is
     * read first and appended before the other required getString calls, so its id is recorded
     * even if a later key is missing.
     */
    private View getll_lnvalidItemView(JSONObject object) {
        String cartId = "";
        String goodsId = "";
        String goodsPrice = "";
        String goodsNumStr = "";
        String goodsTotal = "";
        String goodsName = "";
        String goodsSpec = "";
        String goodsImageUrl = "";
        String crossType = "";
        boolean isSelf = true;
        int storeStorage = 0;
        String strStockNotice = "";

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View goodsView = null;
        try {
            cartId = object.getString("cart_id");
            shixioacartId = shixioacartId + cartId + ",";
            goodsId = object.getString("goods_id");
            goodsPrice = object.getString("goods_price");
            goodsNumStr = object.getString("goods_num");
            goodsTotal = object.getString("goods_total");
            goodsName = object.optString("goods_name");
            goodsSpec = object.optString("goods_spec");
            goodsImageUrl = object.optString("goods_image_url");
            crossType = object.optString("goods_crosstype");
            isSelf = object.optString("is_own_shop").equals("true") ? true : false;
            storeStorage = object.optInt("goods_storage");
            String tax_price = object.optString("tax_price");
            strStockNotice = object.optString("goods_storage_alarm");
            // "库存不足" shows when the "state" key is true, and "商品已下架"
            // shows when "storage_state" is true and "state" is not.
            boolean state = object.optBoolean("state");
            boolean storage_state = object.optBoolean("storage_state");
            String promotion_info = object.optString("promotion_info");

            CarGoodsBean carGoodsBean = new CarGoodsBean();

            Promotion_infoBean promotion_infoBean = new Promotion_infoBean();
            // An empty or "[]" promotion_info gets a blank bean; anything else is parsed by
            // JsonUtil.
            if (promotion_info.equals("")||promotion_info.equals("[]")) {
                carGoodsBean.setPromotion_info(promotion_infoBean);
            } else {
                promotion_infoBean = JsonUtil.getBean(promotion_info, Promotion_infoBean.class);
                carGoodsBean.setPromotion_info(promotion_infoBean);

            }


            goodsView = inflater.inflate(R.layout.cargoodslist_item, null);

            final ImageButton btnSelectStore = goodsView.findViewById(R.id.btnSelect);
            btnSelectStore.setSelected(false);

            ImageView ivGoodsImage = goodsView.findViewById(R.id.ivGoodsImage);
            TextView tvGoodsName = goodsView.findViewById(R.id.tvGoodsName);
            TextView tvGoodsType = goodsView.findViewById(R.id.tvGoodstype);
            TextView tv_lucun = goodsView.findViewById(R.id.tv_lucun);

            if (state == true) {
                tv_lucun.setText("库存不足");

            } else if (storage_state) {
                tv_lucun.setText("商品已下架");

            }

            TextView tv_price_shui = goodsView.findViewById(R.id.tv_price_shui);
            TextView tvGoodsSpec = goodsView.findViewById(R.id.tvGoodsSpec);
            ShopHelper.loadImage(ivGoodsImage, goodsImageUrl);
            tvGoodsName.setText(goodsName);
            // The tax line is filled only for cross type "1"; the view's visibility is set to GONE
            // in both branches.
            if (crossType.equals("1") && (tax_price != null)) {
                tv_price_shui.setVisibility(View.GONE);
                tv_price_shui.setText("+税 ¥" + tax_price);
            } else {
                tv_price_shui.setVisibility(View.GONE);
            }
            tvGoodsType.setText(goodsSpec);
            tvGoodsSpec.setText(ShopHelper.getSymbol() + goodsPrice);
            TextView tvAppCommonCount = goodsView.findViewById(R.id.tvAppCommonCount);

            tvAppCommonCount.setText(goodsNumStr);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return goodsView;
    }


    /**
     * Builds one store block with its item rows and wires the store-level and item-level handlers.
     * storeCardId collects this store's cart ids, and every handler in the block uses it to find
     * the store's entries in cartGoods. Both store buttons and every item start selected, and the
     * store label starts at the full sum of the store's items.
     */
    private View getCartListItemView(final JSONObject mstoreDataJAobj) {
        String storeName;
        String storeId;
        final String storeBusinessId;
        JSONArray voucherArray;

        int isShowVoucher;
        View storeListItemView = View.inflate(getContext(), R.layout.git_list_item, null);
        storeName = mstoreDataJAobj.optString("store_name");
        storeId = mstoreDataJAobj.optString("store_id");
        storeBusinessId = mstoreDataJAobj.optString("store_business_id");

        TextView tvStoreName = storeListItemView.findViewById(R.id.tvStoreName);
        final LinearLayout ll_StoreName = storeListItemView.findViewById(R.id.ll_StoreName);
        tvStoreName.setText(storeName);
        final ArrayList<String> storeCardId = new ArrayList<String>();


        voucherArray = mstoreDataJAobj.optJSONArray("voucher");
        isShowVoucher = mstoreDataJAobj.optInt("is_show_voucher");

        final ImageButton btnSelectStore = storeListItemView.findViewById(R.id.btnSelectStore);

        ImageView iv_car_shopimage = storeListItemView.findViewById(R.id.iv_car_shopimage);
        ImageView iv_car_shopimage_type = storeListItemView.findViewById(R.id.iv_car_shopimage_type);
        // The store icons depend on a login key. Cross type "1" also shows the second badge.
        if (!ShopHelper.isEmpty(MyShopApplication.getInstance().getLoginKey())) {
            if (mstoreDataJAobj.optString("crosstype").equals("1")) {
                iv_car_shopimage.setImageResource(R.mipmap.icon_store);
                iv_car_shopimage_type.setImageResource(R.mipmap.icon_quanqiu);
                iv_car_shopimage_type.setVisibility(View.VISIBLE);

            } else {
                iv_car_shopimage_type.setVisibility(View.GONE);
                iv_car_shopimage.setImageResource(R.mipmap.icon_store);

            }
        } else {
            iv_car_shopimage_type.setVisibility(View.GONE);
        }


        final ImageButton storeSelectAll = storeListItemView.findViewById(R.id.storeSelectAll);
        // Registered so that the global select-all can set this button too.
        storeSelectedAllArray.add(storeSelectAll);


        final TextView stroeTotal = storeListItemView.findViewById(R.id.storeSum);
        // Example tag: store 7 with business 3 gives "stroeTotal7-3". The select-all handler and
        // setCartTotal build the same string to find this label.
        stroeTotal.setTag("stroeTotal" + storeId + "-" + storeBusinessId);

        // Anonymous listeners can only capture final locals, so the running totals live in mutable
        // BYDouble holders. storeTotlaPrice is the selected subtotal, and storeAllTotlaPrice is
        // the sum over every item of this store as loaded.
        final BYDouble storeTotlaPrice = new BYDouble();
        final BYDouble storeAllTotlaPrice = new BYDouble();


        // Toggles both store buttons together and sets every item of this store to match. The
        // subtotal is rebuilt from cartGoods, whose prices and counts follow quantity edits; a
        // deselect leaves it at 0.
        storeSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isSelect = false;
                if (storeSelectAll.isSelected()) {
                    storeSelectAll.setSelected(false);
                    btnSelectStore.setSelected(false);
                    isSelect = false;
                    storeTotlaPrice.setValue(0);
                } else {
                    storeSelectAll.setSelected(true);
                    btnSelectStore.setSelected(true);
                    isSelect = true;
                    storeTotlaPrice.setValue(0);
                }
                for (String aCardId : storeCardId) {
                    // Each id in storeCardId is put into cartGoods in the same loop iteration that
                    // adds it, so the lookup finds an entry after a normal build.
                    cartGoods.get(aCardId).checkBtn.setSelected(isSelect);
                    if (isSelect) storeTotlaPrice.setValue(storeTotlaPrice.getValue() + Double.parseDouble(cartGoods.get(aCardId).getGoodsPrice()) * Integer.parseInt(cartGoods.get(aCardId).getGoodsNum()));
                }
                isUseTwoCannel();
                setCartTotal("");


                stroeTotal.setText(ShopHelper.getSymbol() + String.format("%.2f", storeTotlaPrice.getValue()));

            }
        });

        LinearLayout llCartGoodsList = storeListItemView.findViewById(R.id.llCartGoodsList);


        final String goodsJSONArray = mstoreDataJAobj.optString("goods");


        StringBuffer goods_list = new StringBuffer();


        try {
            // "goods" is an array of groups, and each group's items sit under "list". A group
            // without a list is skipped, but it still gets a divider below.
            goodsArray = new JSONArray(goodsJSONArray);
            for (int j = 0; j < goodsArray.length(); j++) {
                final JSONObject itemJson = (JSONObject) goodsArray.get(j);

                JSONArray mGoodsDataJA = itemJson.optJSONArray("list");

                if (mGoodsDataJA == null)
                    continue;

                for (int i = 0; i < mGoodsDataJA.length(); i++) {
                    JSONObject object = mGoodsDataJA.optJSONObject(i);


                    final String isChangePromoS = object.optInt("is_show_change_promo") + "";
                    final String cartId = object.optString("cart_id");
                    storeCardId.add(cartId);
                    final String goodsId = object.optString("goods_id");
                    goods_list.append(goodsId + ",");
                    final String goodsPrice = object.optString("goods_price");
                    final String goodsNumStr = object.optString("goods_num");
                    final String promo_type = object.optString("promo_type");
                    final PromType promType = new PromType();
                    final String goodsTotal = object.optString("goods_total");
                    final String goodsName = object.optString("goods_name");
                    final String goodsSpec = object.optString("goods_spec");
                    final String goodsImageUrl = object.optString("goods_image_url");
                    final String crossType = object.optString("goods_crosstype");
                    final String is_huangdao = object.optString("is_huangdao");
                    String is_self = object.optString("is_own_shop");
                    boolean isSelf = is_self.equals("true") ? true : false;
                    int storeStorage = object.optInt("goods_storage");
                    String tax_price = object.optString("tax_price");
                    final String strStockNotice = object.optString("goods_storage_alarm");
                    final String promotion_info = object.optString("promotion_info");
                    // Both holders accumulate price times count at build time, since every item
                    // starts selected. Example: 10.00 × 2 and 5.00 × 1 give 25.00 in each holder.
                    double totalCross = storeTotlaPrice.getValue();

                    totalCross += Double.parseDouble(goodsPrice) * Integer.parseInt(goodsNumStr);
                    storeTotlaPrice.setValue(totalCross);
                    double totalCrossAll = storeAllTotlaPrice.getValue();
                    totalCrossAll += Double.parseDouble(goodsPrice) * Integer.parseInt(goodsNumStr);
                    storeAllTotlaPrice.setValue(totalCrossAll);


                    Promotion_infoBean promotion_infoBean = new Promotion_infoBean();
                    if (promotion_info.equals("")||promotion_info.equals("[]")) {

                        // promType carries the promotion type into the quantity handlers: empty
                        // when there is no promotion, else the parsed bean's type.
                        promType.setValue("");

                    } else {

                        promotion_infoBean = JsonUtil.getBean(promotion_info, Promotion_infoBean.class);
                        promType.setValue(promotion_infoBean.getType());

                    }

                    View goodsView = View.inflate(getContext(), R.layout.git_list_goods_item, null);
                    final SwipeLinearLayout sll = goodsView.findViewById(R.id.sll);
                    LinearLayout ll_carlist = goodsView.findViewById(R.id.ll_carlist);
                    TextView tv_delete = goodsView.findViewById(R.id.tv_delete);
                    // Every row reports swipes to this fragment and is listed for
                    // onDirectionJudged. scrollTo(0, 0) starts it unshifted.
                    sll.setOnSwipeListener(GitListFragment.this);
                    swipeLinearLayouts.add(sll);
                    sll.scrollTo(0, 0);

                    TextView gitBagView = goodsView.findViewById(R.id.gitBagView);
                    // The label's activation and text depend on the item's own grade and
                    // upgrade_type, not on the fragment argument.
                    if(object.optInt("buy_after_member_grade")==2){
                        gitBagView.setActivated(false);
                        if(object.optInt("upgrade_type")==1){
                            gitBagView.setText("VP精选礼包");
                        }else{
                            gitBagView.setText("VP自选礼包");
                        }
                    }else{
                        gitBagView.setActivated(true);
                        if(object.optInt("upgrade_type")==1){
                            gitBagView.setText("VIP精选礼包");
                        }else{
                            gitBagView.setText("VIP自选礼包");
                        }
                    }

                    final ImageButton btnSelectGoods = goodsView.findViewById(R.id.btnSelect);
                    // Starts selected to match the store buttons and select-all.
                    btnSelectGoods.setSelected(true);
                    btnSelectGoods.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //原价


                            CartGoodsItem cartGoodsItem = cartGoods.get(cartId);
                            if (cartGoodsItem.checkBtn.isSelected()) {
                                cartGoodsItem.checkBtn.setSelected(false);
                                double totalCrossAll = storeTotlaPrice.getValue();
                                totalCrossAll -= Double.parseDouble(cartGoodsItem.getGoodsPrice()) * Integer.parseInt(goodsNumStr);
                                storeTotlaPrice.setValue(totalCrossAll);

                            } else {
                                cartGoodsItem.checkBtn.setSelected(true);
                                double totalCrossAll = storeTotlaPrice.getValue();
                                totalCrossAll += Double.parseDouble(cartGoodsItem.getGoodsPrice()) * Integer.parseInt(goodsNumStr);
                                storeTotlaPrice.setValue(totalCrossAll);

                            }

                            int goods_count_all = storeCardId.size();
                            int goods_count_select = 0;
                            Double goods_price_all = 0.0;
                            for (String aCardId : storeCardId) {
                                CartGoodsItem cartGoods_all = cartGoods.get(aCardId);
                                if (cartGoods_all.getCheckBtn().isSelected()) {
                                    goods_count_select++;
                                    goods_price_all = goods_price_all + Double.parseDouble(cartGoods_all.getGoodsPrice()) * Integer.parseInt(cartGoods_all.getGoodsNum());
                                }
                            }
                            // The store buttons turn on only when every item of the store is
                            // selected. For example, 3 of 3 selected turns them on, and 2 of 3
                            // turns them off.
                            if (goods_count_all == goods_count_select) {
                                btnSelectStore.setSelected(true);
                                storeSelectAll.setSelected(true);
                            } else {
                                btnSelectStore.setSelected(false);
                                storeSelectAll.setSelected(false);
                            }
                            stroeTotal.setText(ShopHelper.getSymbol() + String.format("%.2f", goods_price_all));
                            isUseTwoCannel();
                            setCartTotal("");


                        }
                    });


                    ImageView ivGoodsImage = goodsView.findViewById(R.id.ivGoodsImage);
                    ivGoodsImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ShopHelper.showGoods(getActivity(), goodsId);
                        }
                    });


                    TextView tvGoodsName = goodsView.findViewById(R.id.tvGoodsName);
                    tvGoodsName.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ShopHelper.showGoods(getActivity(), goodsId);
                        }
                    });


                    final TextView tv_price_shui = goodsView.findViewById(R.id.tv_price_shui);
                    final TextView tvGoodsSpec = goodsView.findViewById(R.id.tvGoodsSpec);
                    TextView tvUseImage = goodsView.findViewById(R.id.tvLine);

                    ShopHelper.loadImage(ivGoodsImage, goodsImageUrl);
                    tvGoodsName.setText(goodsName);
                    if (crossType.equals("1") && (tax_price != null)) {
                        tv_price_shui.setVisibility(View.GONE);
                        tv_price_shui.setText("+税 ¥" + tax_price);
                    } else {
                        tv_price_shui.setVisibility(View.GONE);
                    }
                    tvGoodsSpec.setText(ShopHelper.getSymbol() + goodsPrice);
                    //最后一组商品不显示分割线
                    if (goodsArray.length() - 1 <= j) {
                        tvUseImage.setVisibility(View.GONE);
                    }


                    final TextView tvAppCommonCount = goodsView.findViewById(R.id.tvAppCommonCount);
                    final TextView btnAppCommonMinus = goodsView.findViewById(R.id.btnAppCommonMinus);
                    // A count below 2 disables minus, because changeCartGoodsQuantity does not
                    // send a request for a count that would drop to 0.
                    if (Integer.parseInt(goodsNumStr) < 2) {//1:禁用减号
                        btnAppCommonMinus.setEnabled(false);
                    } else {
                        btnAppCommonMinus.setEnabled(true);

                    }
                    final TextView btnAppCommonAdd = goodsView.findViewById(R.id.btnAppCommonAdd);

                    tvAppCommonCount.setText(goodsNumStr);

                    btnAppCommonMinus.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (ShopHelper.isLogin(context, application.getLoginKey())) {
                                // The check runs on the count before the change. At 2 the request
                                // sends 1 and minus is disabled, since 1 is the floor.
                                if (Integer.parseInt(tvAppCommonCount.getText().toString()) <= 2) {
                                    btnAppCommonMinus.setEnabled(false);
                                } else {
                                    btnAppCommonMinus.setEnabled(true);
                                }
                                // The quantity change also receives the store ids, so that after
                                // success only this store's label is recomputed.
                                changeCartGoodsQuantity(cartId, storeId, storeBusinessId, tvAppCommonCount, tvGoodsSpec, "minus", promType.getValue());
                            }
                        }
                    });
                    btnAppCommonAdd.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (ShopHelper.isLogin(context, application.getLoginKey())) {
                                // Any add re-enables minus, because the count will then be at
                                // least 2.
                                btnAppCommonMinus.setEnabled(true);
                                changeCartGoodsQuantity(cartId, storeId, storeBusinessId, tvAppCommonCount, tvGoodsSpec, "add", promType.getValue());
                            }
                        }
                    });

                    // Tapping the row body or the delete action calls scrollAuto(1) on this row;
                    // delete also starts the confirm flow.
                    ll_carlist.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            sll.scrollAuto(1);
                        }
                    });

                    tv_delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            delCartGoods(cartId, tvAppCommonCount);
                            sll.scrollAuto(1);
                        }
                    });


                    llCartGoodsList.addView(goodsView);

                    // The store ids are set after construction, because setCartTotal and the
                    // select-all handler match on them.
                    CartGoodsItem cartGoodsItem = new CartGoodsItem(goodsPrice, goodsNumStr, goodsTotal, crossType, btnSelectGoods, is_huangdao, goodsId);
                    cartGoodsItem.setStore_id(storeId);
                    cartGoodsItem.setStore_business_id(storeBusinessId);
                    cartGoods.put(cartId, cartGoodsItem);
                }

                //商品组之间的分隔，最后一组用细线
                View lineView = new View(getActivity());
                lineView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.app_bg_color));
                int lineHeight;
                if (j == goodsArray.length() - 1) {
                    lineHeight = ShopHelper.dp2px(0.5F);
                } else {
                    lineHeight = ShopHelper.dp2px(13.0F);
                }
                lineView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, lineHeight));
                llCartGoodsList.addView(lineView);

            }

            isUseTwoCannel();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Listed only after the items are built, so updateSelectAll sees one button per built
        // store.
        btnStoreSelectList.add(btnSelectStore);


        btnSelectStore.setSelected(true);
        storeSelectAll.setSelected(true);


        // The label starts at the build-time sum, which equals the selected subtotal because every
        // item starts selected.
        String storeTotalPr = ShopHelper.getSymbol() + String.format("%.2f", storeTotlaPrice.getValue());
        stroeTotal.setText(storeTotalPr);


        // Does the same toggle and recount as storeSelectAll. When no store stays selected, it
        // also clears select-all and zeroes tvSum before setCartTotal writes the real total.
        btnSelectStore.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                boolean isSelect = false;
                if (btnSelectStore.isSelected()) {
                    btnSelectStore.setSelected(false);
                    storeSelectAll.setSelected(false);
                    storeTotlaPrice.setValue(0);

                    isSelect = false;
                } else {
                    btnSelectStore.setSelected(true);
                    storeSelectAll.setSelected(true);
                    storeTotlaPrice.setValue(0);

                    isSelect = true;
                }
                for (String aCardId : storeCardId) {
                    cartGoods.get(aCardId).checkBtn.setSelected(isSelect);
                    if (isSelect) storeTotlaPrice.setValue(storeTotlaPrice.getValue() + Double.parseDouble(cartGoods.get(aCardId).getGoodsPrice()) * Integer.parseInt(cartGoods.get(aCardId).getGoodsNum()));
                }


                int totalSelect = 0;
                for (ImageButton b : btnStoreSelectList) {
                    if (b.isSelected()) {
                        totalSelect += 1;
                    }
                }
                if (totalSelect == 0) {
                    btnSelectAll.setSelected(false);
                    tvSum.setText(ShopHelper.getSymbol() + "0.00");
                }
                isUseTwoCannel();
                setCartTotal("");
                stroeTotal.setText(ShopHelper.getSymbol() + String.format("%.2f", storeTotlaPrice.getValue()));

            }

        });
        return storeListItemView;
    }


    /**
     * Holds one storeSelectAll button per store block; it is cleared in loadCartData and set by
     * the global select-all.
     */
    List<ImageButton> storeSelectedAllArray = new ArrayList<>();

    /**
     * Collects the cross types of the selected items: "0" is kept, and other types become "99"
     * when is_huangdao is "1", else stay as they are. It also counts the selected units into
     * selectedUnits. Example: 2 + 3 selected units give 5.
     */
    public void isUseTwoCannel() {
        // Recounts from empty on each call so that deselected items drop out.
        crossSets.clear();
        selectedUnits = 0;
        for (Map.Entry<String, CartGoodsItem> item : cartGoods.entrySet()) {
            CartGoodsItem goodsItem = item.getValue();
            if (goodsItem.getCheckBtn().isSelected()) {
                if (goodsItem.crossType.equals("0")) {
                    crossSets.add(goodsItem.crossType);
                } else {
                    if (goodsItem.is_huangdao.equals("1"))
                        crossSets.add("99");

                    else
                        crossSets.add(goodsItem.crossType);
                }

                selectedUnits += Integer.valueOf(goodsItem.getGoodsNum());
            }
        }

        if (crossSets.size() > 1) {
            btnSubmit.setVisibility(View.VISIBLE);

        } else {
            btnSubmit.setVisibility(View.VISIBLE);

        }
    }

    /**
     * 删除购物车商品
     */
    private void delCartGoods(final String cartId, final TextView tvGoodsNum) {
        delNCDialog = new NCDialog(getActivity());
        delNCDialog.setText1("确认删除?");
        delNCDialog.setOnDialogConfirm(new INCOnDialogConfirm() {
            @Override
            public void onDialogConfirm() {
                // Without a login key, the cart lives in Global.cartListBeanArrayList. The goods
                // group containing the cart id is removed, Global.cartnum drops by the count shown
                // in the row, and broadcast "22" is sent. The list then reloads.
                if (StringUtils.isEmpty(application.getLoginKey())) {
                    for (int i = 0; i < Global.cartListBeanArrayList.size(); i++) {
                        CartListBean bean = Global.cartListBeanArrayList.get(i);

                        for (int j = 0; j < bean.getGoods().size(); j++) {

                            CartListBean.GoodsBeanList goodsBeanList = bean.getGoods().get(j);
                            int size = goodsBeanList.getList().size();
                            for (int k = 0; k < size; k++) {

                                CartListBean.GoodsBean goodsBean = goodsBeanList.getList().get(k);
                                if (goodsBean.getCart_id().equals(cartId)) {
                                    Global.cartnum -= Integer.valueOf(tvGoodsNum.getText().toString());
                                    bean.getGoods().remove(goodsBeanList);
                                    // Steps j back because removing the group shifts the next
                                    // group into index j. The inner loop keeps the size it read
                                    // before the removal.
                                    j--;
                                    Intent intent = new Intent("22");
                                    context.sendBroadcast(intent);
                                }
                            }

                        }

                        // A store left with no groups is removed, and break stops the scan after
                        // the first store removed this way.
                        if (bean.getGoods().size() == 0)

                        {
                            Global.cartListBeanArrayList.remove(bean);
                            break;


                        }


                    }
                    loadCartData();


                    return;
                }
                // With a login key, the server deletes by cart id. On a 200 reply the list
                // reloads, broadcast "22" is sent and a message is shown. The loading view is
                // dismissed before the activity check.
                final HashMap<String, String> params = new HashMap<String, String>();
                params.put("key", application.getLoginKey());
                params.put("cart_id", cartId);

                showLoading();
                String url = "https://www.mall.example/app/v1.7/index.php?act=member_cart&op=cart_del";
                RemoteDataHandler.asyncLoginPostDataString(url, params, application, new RemoteDataHandler.Callback() {
                    @Override
                    public void dataLoaded(ResponseData data) {
                        dismissLoading();
                        if (getActivity() == null) return;
                        String json = data.getJson();
                        if (data.getCode() == 200) {
                            loadCartData();
                            Intent intent = new Intent("22");
                            getActivity().sendBroadcast(intent);
                            ShopHelper.showMessage(getActivity(), "删除成功");
                        } else
                            ShopHelper.showApiError(getActivity(), json);

                    }
                });
            }
        });
        delNCDialog.showPopupWindow();
    }

    /**
     * Deletes several cart ids given as a comma list. split drops the trailing empty piece, so
     * "5,9," gives ["5","9"]. In the guest branch, goodsCount is subtracted and "22" is broadcast
     * once per store visited. With a login key, the whole list goes to the batch delete endpoint
     * in one request.
     */
    private void delallCartGoods(final String cartId, final int goodsCount) {
        delNCDialog = new NCDialog(getActivity());
        delNCDialog.setText1("确认删除?");
        delNCDialog.setOnDialogConfirm(new INCOnDialogConfirm() {
            @Override
            public void onDialogConfirm() {
                if (StringUtils.isEmpty(application.getLoginKey())) {
                    String[] shixiao = cartId.split(",");
                    for (int i = 0; i < Global.cartListBeanArrayList.size(); i++) {
                        CartListBean bean = Global.cartListBeanArrayList.get(i);

                        for (int j = 0; j < bean.getGoods().size(); j++) {

                            CartListBean.GoodsBeanList goodsBeanList = bean.getGoods().get(j);
                            int size = goodsBeanList.getList().size();
                            for (int k = 0; k < size; k++) {

                                CartListBean.GoodsBean goodsBean = goodsBeanList.getList().get(k);

                                // Compares each item with every id in the list, so a group that
                                // holds any listed id is removed.
                                for (int l = 0; l < shixiao.length; l++) {

                                    if (goodsBean.getCart_id().equals(shixiao[l].toString())) {
                                        bean.getGoods().remove(goodsBeanList);
                                        j--;
                                    }
                                }


                            }

                        }

                        Global.cartnum -= goodsCount;
                        Intent intent = new Intent("22");
                        context.sendBroadcast(intent);
                        if (bean.getGoods().size() == 0) {
                            Global.cartListBeanArrayList.remove(bean);
                            break;
                        }


                    }
                    loadCartData();


                    return;
                }
                final HashMap<String, String> params = new HashMap<String, String>();
                params.put("key", application.getLoginKey());
                params.put("cart_id", cartId);

                String url = "https://www.mall.example/app/v1.7/index.php?act=member_cart&op=cart_del_batch";
                RemoteDataHandler.asyncLoginPostDataString(url, params, application, new RemoteDataHandler.Callback() {
                    @Override
                    public void dataLoaded(ResponseData data) {
                        if (getActivity() == null) return;
                        String json = data.getJson();
                        if (data.getCode() == 200) {
                            loadCartData();
                            Intent intent = new Intent("22");
                            getActivity().sendBroadcast(intent);
                        } else
                            ShopHelper.showApiError(getActivity(), json);

                    }
                });
            }
        });
        delNCDialog.showPopupWindow();
    }


    /**
     * Reads the current count from the row's TextView and adds or subtracts 1. A result of 0 or
     * less returns without a request; for example, a count of 1 with minus does nothing. The
     * reply's price, quantity and total then update the cartGoods entry, the row and the totals.
     */
    private void changeCartGoodsQuantity(final String cartId, final String store_id, final String store_business_id, final TextView tvGoodsNum, final TextView tvGoodsPrice, final String type, String promotion_types) {
        int count = Integer.valueOf(tvGoodsNum.getText().toString());
        if (type.equals("add")) {
            count += 1;
        } else {
            count -= 1;
        }
        if (count <= 0)
            return;
        showLoading();

        final String quantity = String.valueOf(count);
        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("key", application.getLoginKey());
        params.put("cart_id", cartId);
        params.put("quantity", quantity);
        params.put("client", "app");
        params.put("promo_type", promotion_types);

        String url = "https://www.mall.example/app/v1.7/index.php?act=member_cart&op=cart_edit_quantity";
        RemoteDataHandler.asyncPostDataString(url, params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (getActivity() == null) return;
                String json = data.getJson();
                if (data.getCode() == 200) {
                    try {
                        final JSONObject obj = new JSONObject(json);
                        String msg = obj.optString("msg");
                        // An empty msg means the server applied the change. A non-empty msg opens
                        // a dialog with a cancel action and a confirm action.
                        if (ShopHelper.isEmpty(msg)) {
                            String goods_price = obj.optString("goods_price");
                            String newQuantity = obj.optString("quantity");
                            String total_price = obj.optString("total_price");
                            CartGoodsItem cartGoodsItem = cartGoods.get(cartId);
                            cartGoodsItem.setGoodsNum(newQuantity);
                            cartGoodsItem.setGoodsPrice(goods_price);
                            cartGoodsItem.setGoodsTotal(total_price);
                            tvGoodsPrice.setText(ShopHelper.getSymbol() + String.format("%.2f", Double.parseDouble(goods_price)));
                            tvGoodsNum.setText(newQuantity);

                            // Recomputes this store's label and the grand total. Broadcast "22"
                            // then tells other screens that the cart changed.
                            setCartTotal(store_id, store_business_id);
                            Intent intent = new Intent("22");
                            getActivity().sendBroadcast(intent);
                        } else {
                            MessagePerformDialog.showDialog(getActivity(), msg, "取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Cancel sends back the count from before the click, without
                                    // waiting for or reading the reply.
                                    params.put("quantity", cartGoods.get(cartId).getGoodsNum());
                                    String url = "https://www.mall.example/app/v1.7/index.php?act=member_cart&op=cart_edit_quantity";
                                    RemoteDataHandler.asyncPostDataString(url, params, new RemoteDataHandler.Callback() {
                                        @Override
                                        public void dataLoaded(ResponseData data) {

                                        }
                                    });
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Confirm applies the reply that was already received, the
                                    // same way as the empty-msg path.
                                    String goods_price = obj.optString("goods_price");
                                    String newQuantity = obj.optString("quantity");
                                    String total_price = obj.optString("total_price");
                                    CartGoodsItem cartGoodsItem = cartGoods.get(cartId);
                                    cartGoodsItem.setGoodsNum(newQuantity);
                                    cartGoodsItem.setGoodsPrice(goods_price);
                                    cartGoodsItem.setGoodsTotal(total_price);
                                    tvGoodsPrice.setText(ShopHelper.getSymbol() + String.format("%.2f", Double.parseDouble(goods_price)));
                                    tvGoodsNum.setText(newQuantity);

                                    setCartTotal(store_id, store_business_id);
                                    Intent intent = new Intent("22");
                                    getActivity().sendBroadcast(intent);
                                }
                            }).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else
                    ShopHelper.showApiError(getActivity(), json);

                dismissLoading();
            }
        });
    }

    /**
     * Recomputes the grand total over every selected item in cartGoods, for example 10.00 × 2 +
     * 5.50 × 1 = 25.50, and writes it to tvSum. The string argument is not read. The select-all
     * state is refreshed first.
     */
    private void setCartTotal(String string) {
        updateSelectAll();
        selectedUnits = 0;
        double crossTotal = 0;
        for (Map.Entry<String, CartGoodsItem> item : cartGoods.entrySet()) {
            CartGoodsItem goodsItem = item.getValue();
            if (goodsItem.getCheckBtn().isSelected()) {
                crossTotal += Double.valueOf(goodsItem.getGoodsPrice()) * Integer.valueOf(goodsItem.getGoodsNum());
                selectedUnits += Integer.valueOf(goodsItem.getGoodsNum());
            }
        }
        tvSum.setText(ShopHelper.getSymbol() + ShopHelper.getPriceString(crossTotal));

    }

    /**
     * 单个商家总金额
     *
     * @param sellerId
     */
    private void setCartTotal(String sellerId, String store_business_id) {
        updateSelectAll();
        selectedUnits = 0;
        double store_check_total_price = 0;

        double crossTotal = 0;
        for (Map.Entry<String, CartGoodsItem> item : cartGoods.entrySet()) {
            CartGoodsItem goodsItem = item.getValue();
            if (goodsItem.getCheckBtn().isSelected()) {    //选中商品
                // Adds to this store's sum only when both the store id and the business id match.
                // The grand total still covers every selected item.
                if (goodsItem.getStore_id().equals(sellerId) && goodsItem.getStore_business_id().equals(store_business_id)) {     //  选中商品 且为同一商家
                    store_check_total_price += Double.valueOf(goodsItem.getGoodsPrice()) * Integer.valueOf(goodsItem.getGoodsNum());
                }
                crossTotal += Double.valueOf(goodsItem.getGoodsPrice()) * Integer.valueOf(goodsItem.getGoodsNum());
                selectedUnits += Integer.valueOf(goodsItem.getGoodsNum());
            }
        }
        // The lookup uses the same "stroeTotal" + storeId + "-" + businessId tag as the store
        // blocks. A missing label is skipped.
        TextView storeTotlaPriceView = llCartList.findViewWithTag("stroeTotal" + sellerId + "-" + store_business_id);
        if (storeTotlaPriceView != null) {
            storeTotlaPriceView.setText(ShopHelper.getSymbol() + String.format("%.2f", store_check_total_price));
        }

        tvSum.setText(ShopHelper.getSymbol() + ShopHelper.getPriceString(crossTotal));
    }


    /**
     * A mutable double holder. The anonymous listeners in getCartListItemView can only capture
     * final locals, so they share their running totals through these objects.
     */
    class BYDouble {

        double value;

        public double getValue() {
            return value;
        }

        public void setValue(double value) {
            this.value = value;
        }

    }

    /**
     * Per-item state for one cart id. Price and count are kept as strings and parsed each time a
     * total is computed, so they must hold numeric text. The check button's selected flag is the
     * item's selection.
     */
    class CartGoodsItem {
        private String goodsPrice;
        private String goodsNum;
        private String goodsTotal;
        private String crossType;
        private ImageButton checkBtn;
        private String is_huangdao;
        private String store_id;
        private String store_business_id;

        public String getStore_id() {
            return store_id;
        }

        public void setStore_id(String store_id) {
            this.store_id = store_id;
        }

        public String getStore_business_id() {
            return store_business_id;
        }

        public void setStore_business_id(String store_business_id) {
            this.store_business_id = store_business_id;
        }

        String goodsId;

        public String getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public String getIs_huangdao() {
            return is_huangdao;
        }

        public void setIs_huangdao(String is_huangdao) {
            this.is_huangdao = is_huangdao;
        }

        /**
         * The store ids are not constructor arguments; getCartListItemView sets them right after
         * construction.
         */
        public CartGoodsItem(String goodsPrice, String goodsNum, String goodsTotal, String crossType, ImageButton checkBtn, String is_huangdao, String goodsId) {
            this.goodsPrice = goodsPrice;
            this.goodsNum = goodsNum;
            this.goodsTotal = goodsTotal;
            this.crossType = crossType;
            this.checkBtn = checkBtn;
            this.is_huangdao = is_huangdao;
            this.goodsId = goodsId;
        }

        public String getGoodsPrice() {
            return goodsPrice;
        }

        public void setGoodsPrice(String goodsPrice) {
            this.goodsPrice = goodsPrice;
        }

        public String getGoodsNum() {
            return goodsNum;
        }

        public void setGoodsNum(String goodsNum) {
            this.goodsNum = goodsNum;
        }

        public String getGoodsTotal() {
            return goodsTotal;
        }

        public void setGoodsTotal(String goodsTotal) {
            this.goodsTotal = goodsTotal;
        }

        public String getCrossType() {
            return crossType;
        }

        public void setCrossType(String crossType) {
            this.crossType = crossType;
        }

        public ImageButton getCheckBtn() {
            return checkBtn;
        }

        public void setCheckBtn(ImageButton checkBtn) {
            this.checkBtn = checkBtn;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }


    /**
     * EventBus delivers this on the main thread; only the string "sync" triggers a reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String string) {
        if (string.equals("sync")) {
            loadCartData();
            Log.i("transform", "sync");
        }
    }


    /**
     * Holds one SwipeLinearLayout per item row of the current build; loadCartData clears it before
     * rebuilding.
     */
    List<SwipeLinearLayout> swipeLinearLayouts = new ArrayList<>();

    /**
     * Calls scrollAuto(1) on every listed row for a vertical gesture. For a horizontal gesture it
     * does the same for every row except the one that reported, leaving that row free to move.
     * Null entries are skipped in both cases.
     */
    @Override
    public void onDirectionJudged(SwipeLinearLayout swipeLinearLayout, boolean horizontalDirection) {

        if (!horizontalDirection) {//判断垂直滚动
            for (SwipeLinearLayout swipeLinearLayout1 : swipeLinearLayouts) {
                if (swipeLinearLayout1 == null)
                    continue;
                swipeLinearLayout1.scrollAuto(1);
            }


        } else {
            for (SwipeLinearLayout swipeLinearLayout1 : swipeLinearLayouts) {
                if (swipeLinearLayout1 == null)
                    continue;//当所选子项为null时，跳过执行下面代码
                if (swipeLinearLayout1.equals(swipeLinearLayout)) {//判断所选SwipeLinearLayout是否滚动
                    continue;//当相等时，即不用动自己
                }
                swipeLinearLayout1.scrollAuto(1);
            }

        }


    }


    /**
     * 返回一个size类型的字符串
     *
     * @param content  综合字符串
     * @param specfied 需要设定size的内容
     * @param size     大小
     */
    private SpannableString getSizeString(String content, String specfied, float size) {

        //创建一个 SpannableString对象
        SpannableString sp = new SpannableString(content);

        //设置字体大小（true表示大小单位为dip）
        int start = content.indexOf(specfied);
        // Sizes only the first occurrence of specfied, which must occur in content because the
        // span starts at its index.
        sp.setSpan(new AbsoluteSizeSpan((int) size, true),
                start, start + specfied.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        return sp;
    }

    /**
     * Puts the resource id into an img tag's src as decimal text, with txt after it. Html.fromHtml
     * passes that src to the ImageGetter, which parses it back to an int and loads the drawable.
     * The drawable's bounds are set to its intrinsic size so that it shows at its own dimensions.
     */
    public void getdrawable(final int source, String txt, TextView textView) {

        textView.setText(Html.fromHtml("<img src='" + source + "'/> " + txt,
                new Html.ImageGetter() {

                    @Override
                    public Drawable getDrawable(String source) {
                        Drawable d = context.getResources().getDrawable(Integer.parseInt(source));
                        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                        return d;
                    }

                }, null));
    }


}
