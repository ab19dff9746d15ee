/*
 * Shows one goods' detail page: it reads the goods id from a view intent's query or from an extra,
 * asks the server for the detail and earnings data, and switches the bottom menus and buttons to
 * match the flags in the response. The menus are normal buy, gift bag and bargain. The detail
 * callback fills goodsBean, storeInfo and specList, and the add-to-cart, buy and chat handlers
 * return early until they are set, so nothing can be ordered before a successful load. A single
 * Handler, mBadgeHandler, carries the cart badge messages and runs the once-per-second pre-sale
 * and bargain countdowns, which onDestroy removes. The cart count is refreshed on resume, on the
 * broadcast action "22" and on the EventBus string "setCartShow", while scrolling fades the top
 * tabs in and out and moves the checked tab.
 */
package com.zalvora.mengtuo.ui.type;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.zalvora.mengtuo.BaseActivity;
import com.zalvora.mengtuo.R;
import com.zalvora.mengtuo.bargain.BargainFloat;
import com.zalvora.mengtuo.bargain.DoneCallback;
import com.zalvora.mengtuo.bean.StoreInfo;
import com.zalvora.mengtuo.bean.goods.info.GoodsInfoBean;
import com.zalvora.mengtuo.common.AnimateFirstDisplayListener;
import com.zalvora.mengtuo.common.Constants;
import com.zalvora.mengtuo.common.DialogHelper;
import com.zalvora.mengtuo.common.Global;
import com.zalvora.mengtuo.common.MyExceptionHandler;
import com.zalvora.mengtuo.common.MyShopApplication;
import com.zalvora.mengtuo.common.ShopHelper;
import com.zalvora.mengtuo.common.SystemHelper;
import com.zalvora.mengtuo.common.T;
import com.zalvora.mengtuo.custom.dialog.IsotoneFloat;
import com.zalvora.mengtuo.goods.GoodsInfoView;
import com.zalvora.mengtuo.http.RemoteDataHandler;
import com.zalvora.mengtuo.http.ResponseData;
import com.zalvora.mengtuo.ui.cart.CartActivity;
import com.zalvora.mengtuo.ui.cart.GitListActivity;
import com.zalvora.mengtuo.utils.TimeUtil;
import com.zalvora.mengtuo.widght.NoNetworkView;
import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.ViewSkeletonScreen;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.readystatesoftware.viewbadger.BadgeView;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsDetailsActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.goodsInfoView)
    GoodsInfoView goodsInfoView;
    @BindView(R.id.radioGroupId)
    RadioGroup radioGroupId;
    /**
     * Checking this tab scrolls to the detail section (btnGoodsDetailClick); the scroll listener
     * checks it once the page passes that section.
     */
    @BindView(R.id.btnGoodsDetail)
    RadioButton btnGoodsDetail;
    /**
     * Checking this tab scrolls back to the top (btnGoodsBodyClick); the scroll listener checks it
     * while the page is above the detail section.
     */
    @BindView(R.id.btnGoodsBody)
    RadioButton btnGoodsBody;
    //铃铛
    @BindView(R.id.imID)
    TextView imID;
    //购物车
    @BindView(R.id.showCartLayoutID)
    TextView showCartLayoutID;
    /**
     * Second cart entry; showCartClicked passes 1 for it and 0 for showCartLayoutID.
     */
    @BindView(R.id.prescriptionShowCartLayoutID)
    TextView prescriptionShowCartLayoutID;
    //加入购物车
    @BindView(R.id.addCartID)
    Button addCartID;
    //立即购买
    @BindView(R.id.buyStepID)
    Button buyStepID;
    /**
     * Bargain menu button that shows the normal or promotion price; its click runs the same
     * handler as buyStepID.
     */
    @BindView(R.id.originPriceToBuy)
    Button originPriceToBuy;
    /**
     * Bargain action button; showBargain and the bargain countdown rewrite its label, with the
     * first four characters at normal size.
     */
    @BindView(R.id.bargainToBuy)
    Button bargainToBuy;
    //购买菜单
    @BindView(R.id.buyMenu)
    View buyMenu;
    /**
     * Hidden by showBargain in both of its branches.
     */
    @BindView(R.id.prescriptionMenu)
    View prescriptionMenu;
    @BindView(R.id.bargainMenu)
    View bargainMenu;
    //礼包菜单
    @BindView(R.id.gitbagMenu)
    View gitbagMenu;
    /**
     * Opens the gift list with buy_after_member_grade.
     */
    @BindView(R.id.gitList)
    TextView gitList;
    @BindView(R.id.gitToCart)
    TextView gitToCart;
    @BindView(R.id.upToVIP)
    TextView upToVIP;
    /**
     * Holds gitList and gitToCart; shown when a gift bag's upgrade_type is not 1, and hidden in
     * favour of upToVIP when it is.
     */
    @BindView(R.id.zixuanLayout)
    View zixuanLayout;
    //无网络提示
    @BindView(R.id.no_network_view)
    NoNetworkView noNetworkView;


    /**
     * The order matters: views must be bound before initBage attaches the badge to
     * showCartLayoutID, and goods_id must be set before the first loads use it. The skeleton
     * covers goodsInfoView until the detail callback hides it.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_details_view);
        ButterKnife.bind(this);
        fullScreen(this);
        initBage();
        EventBus.getDefault().register(this);
        MyExceptionHandler.getInstance().setContext(this);
        // On reconnect, the same three loads as below run again with the goods_id already read.
        noNetworkView.setNetworkCallback(new NoNetworkView.NetworkCallback() {
            @Override
            public void onConnected() {
                loadingGoodsDetailsData();
                getEaringsData();
                goodsInfoView.loadingGoodsDetailsData();
            }

        });
        noNetworkView.setBack(true);
        noNetworkView.refresh();
        // A view intent takes the id from the query, so a data URI ending in ?goods_id=123 gives
        // "123"; if the URI is null, goods_id stays null.
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            Uri uri = getIntent().getData();
            if (uri != null) goods_id = uri.getQueryParameter("goods_id");
        } else {
            goods_id = getIntent().getStringExtra("goods_id");
        }
        // Also published as a global, so other code can read the goods now shown.
        Constants.goodId = goods_id;
        goodsInfoView.setGoodsId(goods_id);
        goodsInfoView.loadingGoodsDetailsData();
        loadingGoodsDetailsData();
        getEaringsData();
        initPopupWindow();
        // The tab switch happens 70 dp before the detail section reaches the top.
        int scrollTopShow = ShopHelper.dp2px(70);
        goodsInfoView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                preScrollTop = scrollY;
                Log.i("transform", oldScrollY + "," + scrollY);
                // When scrolling back up and reaching the very top, the tabs hide and mScrollTop
                // resets to -1, so the next downward scroll records a fresh start point.
                if (scrollY < oldScrollY) {
                    //上滑
                    if (scrollY == 0) {
                        radioGroupId.setAlpha(0);
                        mScrollTop = -1;
                    } else {
                        radioGroupId.setAlpha(1);
                    }
                } else {
                    // The first downward event only records where fading starts. After that, alpha
                    // rises linearly over 50 dp: if dp2px(50) were 150 px and the start was 200,
                    // scrollY 275 gives 0.5, and 350 or more clamps at 1.0.
                    if (mScrollTop < 0) {
                        mScrollTop = scrollY;
                    } else {
                        float alpha = (float) (scrollY - mScrollTop) / (float) ShopHelper.dp2px(50);
                        if (alpha <= 1.0f) {
                            radioGroupId.setAlpha(alpha);
                        } else {
                            radioGroupId.setAlpha(1.0f);
                        }
                    }
                }
                // Read lazily: while getDetailTop still returns 0, it is asked again on each
                // scroll event.
                if (detailTop == 0) {
                    detailTop = goodsInfoView.getDetailTop();
                }
                // Example with detailTop 1000 and scrollTopShow 210 px: below 790 checks the body
                // tab, above 790 checks the detail tab, and exactly 790 changes nothing. The
                // isChecked tests stop repeated setChecked calls.
                if (scrollY < detailTop - scrollTopShow && !btnGoodsBody.isChecked()) {
                    btnGoodsBody.setChecked(true);
                } else if (scrollY > detailTop - scrollTopShow && !btnGoodsDetail.isChecked()) {
                    btnGoodsDetail.setChecked(true);
                }
            }
        });
        imID.setVisibility(View.VISIBLE);
        skeleton = Skeleton.bind(goodsInfoView)
                .color(R.color.app_white)
                .load(R.layout.layout_gugugu)
                .show();
    }

    /**
     * Turns seconds into HH:MM:SS without wrapping the hours, so 3725 gives "01:02:05" and 90000
     * gives "25:00:00". The bargain countdown calls it with the remaining seconds.
     */
    private String getFormatTime(long longTime) {
        long l = longTime % 60;
        long m = (longTime / 60) % 60;
        long h = ((longTime / 60) / 60);
        return String.format("%02d", h) + ":" + String.format("%02d", m) + ":" + String.format("%02d", l);
    }

    @OnClick(R.id.back)
    public void backClicked() {
        onBackPressed();
    }

    /**
     * Shared by three buttons. type 1 puts the popup in add-to-cart mode, against 2 for buying. A
     * goods with no spec names is added straight to the cart with quantity 1; otherwise the user
     * picks a spec in the popup.
     */
    @OnClick({R.id.addCartID, R.id.imDDD, R.id.gitToCart})
    public void addCartClicked() {
        if (goodsBean == null) {
            return;
        }
        if (addCartFloat == null) {
            // goodsBean is non-null here, so initSpec always creates addCartFloat before the
            // setType call below.
            initSpec(goodsBean, specList);
        }
        addCartFloat.setType(1);
        if (isSingleSpec()) {
            ShopHelper.addCart(this, MyShopApplication.getInstance(), goods_id, 1);
        } else {
            addCartFloat.showPopupWindow();
        }
    }

    @OnClick({R.id.buyStepID, R.id.originPriceToBuy, R.id.imDD})
    public void buyStepClicked() {

        if (ShopHelper.isLogin(GoodsDetailsActivity.this, MyShopApplication.getInstance().getLoginKey())) {
        } else {
            ShopHelper.showMessage(GoodsDetailsActivity.this, "请登录");
            return;
        }
        // As for add to cart, nothing can be bought until the detail response has filled goodsBean.
        if (goodsBean == null) {
            return;
        }
        if (addCartFloat == null) {
            initSpec(goodsBean, specList);
        }
        // Buying always goes through the popup, even for a single-spec goods, unlike add to cart.
        addCartFloat.setType(2);
        addCartFloat.showPopupWindow();
    }

    @OnClick({R.id.imID, R.id.imD})
    public void imClicked() {
        if (ShopHelper.isLogin(GoodsDetailsActivity.this, MyShopApplication.getInstance().getLoginKey())) {
            showIm();
        } else {
            T.showShort(GoodsDetailsActivity.this, "请登录");
        }
    }

    @OnClick({R.id.showCartLayoutID, R.id.prescriptionShowCartLayoutID})
    public void showCartClicked(View v) {
        Intent intent = new Intent(this, CartActivity.class);
        // The "data" extra tells CartActivity which cart entry was pressed: 0 for showCartLayoutID
        // and 1 for prescriptionShowCartLayoutID.
        intent.putExtra("data", v.getId() == R.id.showCartLayoutID ? 0 : 1);
        startActivity(intent);
    }

    @OnClick(R.id.gitList)
    public void gitList() {
        Intent intent = new Intent(this, GitListActivity.class);
        // Holds "0" until a gift-bag goods has loaded.
        intent.putExtra("data", buy_after_member_grade);
        startActivity(intent);
    }

    /**
     * 改变商品详情中两个button的选中状态和文字样式
     * Change the checked state and text style of the two goods detail buttons.
     */
    public void changeGoodsBackground(int position) {
        // Selected text is bold with cl_333333 and unselected text is normal with cl_666666;
        // position 2 clears both tabs, and any other value leaves them unchanged.
        switch (position) {
            case 0:
                btnGoodsDetail.setChecked(true);
                btnGoodsBody.setChecked(false);

                btnGoodsDetail.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                btnGoodsDetail.setTextColor(ContextCompat.getColor(this, R.color.cl_333333));
                btnGoodsBody.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                btnGoodsBody.setTextColor(ContextCompat.getColor(this, R.color.cl_666666));
                break;
            case 1:
                btnGoodsDetail.setChecked(false);
                btnGoodsBody.setChecked(true);

                btnGoodsDetail.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                btnGoodsDetail.setTextColor(ContextCompat.getColor(this, R.color.cl_666666));
                btnGoodsBody.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                btnGoodsBody.setTextColor(ContextCompat.getColor(this, R.color.cl_333333));
                break;
            case 2:
                btnGoodsDetail.setChecked(false);
                btnGoodsBody.setChecked(false);

                btnGoodsDetail.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                btnGoodsDetail.setTextColor(ContextCompat.getColor(this, R.color.cl_666666));
                btnGoodsBody.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                btnGoodsBody.setTextColor(ContextCompat.getColor(this, R.color.cl_666666));

                break;
            default:
                break;
        }
    }

    /**
     * Only the detail request uses the new id; goodsInfoView, Constants.goodId and the earnings
     * data are not touched here.
     */
    public void changeGoods(String goodsId) {
        goods_id = goodsId;
        loadingGoodsDetailsData();
    }

    private PopupWindow popupWindow;

    private void initPopupWindow() {
        // Built once in onCreate by DialogHelper.
        popupWindow = DialogHelper.initPopupWindow(this);
    }

    /**
     * 点击商品详情单选按钮方法，滚动到详情位置
     * Click on the goods detail radio button, scroll to the detail part.
     *
     * @param v
     */
    public void btnGoodsDetailClick(View v) {
        // Scrolls goodsInfoView so that the Y offset it reports for the detail section comes to
        // the top.
        goodsInfoView.viewScrollTo(0, goodsInfoView.getDetailTop());
    }

    /**
     * 点击商品按钮单选方法，滚动到顶部
     * Click on the goods radio button, scroll to the top.
     *
     * @param v
     */
    public void btnGoodsBodyClick(View v) {
        goodsInfoView.viewScrollTo(0, 0);
    }

    //设置组件的显示
    //set the views display
    private void setFront(View view, boolean state) {
        // GONE rather than INVISIBLE, so a hidden menu takes no layout space.
        view.setVisibility(state ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {

    }

    private String goodsName;
    private String goodsPrice;
    //商品库存
    //Product inventory
    private String goodsStorage;
    /**
     * "1" means the goods allows adding to the cart; showGoodsInfo sets it and combines it with
     * canBuy.
     */
    private String ifcart = "0";
    private String t_id;
    private String t_name;
    private String is_fcode;
    private String is_virtual;
    /**
     * Filled by initSpec from upper_limit, or from the storage when there is no limit.
     */
    private int goodsLimit = 0;
    /**
     * Kept in step by the popup's changeQuantity callback; the voucher path builds its cart_id
     * from it.
     */
    private int goodsNum = 1;
    private String title = "";
    /**
     * Null until a successful detail parse; the click handlers and initSpec return early while it
     * is null.
     */
    private GoodsInfoBean goodsBean;
    /**
     * The raw spec_list JSON, read by isSingleSpec and passed to initSpec.
     */
    private String specList;
    private String goods_id;
    /**
     * The raw goods_image string; the detail callback also splits the same value on commas into
     * imageList.
     */
    private String goodsimage;
    private StoreInfo storeInfo;
    /**
     * The first entry of imageList, passed to the spec popup.
     */
    private String goodsWapUrl;

    /**
     * 解析请求商品详情中的JSON数据
     * Analytic JSON data from requesting product details.
     */
    public void loadingGoodsDetailsData() {
        // Runs from onCreate, onResume, a network reconnect and changeGoods; every response
        // overwrites the menu, button and goods state from the one before.
        RemoteDataHandler.Callback callback = new RemoteDataHandler.Callback() {

            @Override
            public void dataLoaded(ResponseData responseData) {
                Log.i("transform", "act--->end:" + System.currentTimeMillis());
                // Done for any response, success or not, so the skeleton never stays over the page
                // after a reply.
                viewList.clear();
                GoodsDetailsActivity.this.skeleton.hide();

                final String goodsJson = responseData.getJson();
                /**
                 * 设置对应的商品详情
                 * Set the corresponding item detail.
                 */
                if (responseData.getCode() == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(goodsJson);
                        // getString throws JSONException when goods_info is missing, which ends in
                        // the "empty field" toast. If goods_info is not an object, optJSONObject
                        // returns null, and the next line throws into the generic catch.
                        String goodsinfo = jsonObject.getString("goods_info");
                        JSONObject goodsInfoObject = jsonObject.optJSONObject("goods_info");
                        // A gift-bag goods swaps the buy menu for the gift-bag menu. buyer_grade
                        // is checked with a plain substring test, so level 2 against "1,2" passes.
                        // upgrade_type 1 offers one direct buy button (upToVIP); any other value
                        // offers the gift list with add-to-list (zixuanLayout). A disallowed level
                        // gets the same grey label and disabled button in both layouts.
                        if (goodsInfoObject.optInt("is_upgrade_giftbag") == 1) {
                            setFront(gitbagMenu, true);
                            setFront(buyMenu, false);
                            isGitBag = true;
                            buy_after_member_grade = goodsInfoObject.optString("buy_after_member_grade");
                            String canBuyLevels = goodsInfoObject.optString("buyer_grade");
                            int userLevel = MyShopApplication.getInstance().getUserlevel();
                            if (canBuyLevels.contains(String.valueOf(userLevel))) {
                                if (goodsInfoObject.optInt("upgrade_type") == 1) {
                                    setFront(zixuanLayout, false);
                                    setFront(upToVIP, true);
                                    upToVIP.setText("立即购买");
                                    upToVIP.setEnabled(true);
                                    canBuy = true;
                                } else {
                                    setFront(zixuanLayout, true);
                                    setFront(upToVIP, false);
                                    gitToCart.setEnabled(true);
                                    gitToCart.setText("加入礼包清单");
                                    canBuy = true;
                                }
                            } else {
                                if (goodsInfoObject.optInt("upgrade_type") == 1) {
                                    setFront(zixuanLayout, false);
                                    setFront(upToVIP, true);
                                    upToVIP.setText("当前用户等级不可购买");
                                    upToVIP.setBackgroundResource(R.color.cl_525252);
                                    upToVIP.setTextColor(ContextCompat.getColor(GoodsDetailsActivity.this, R.color.cl_dddddd));
                                    canBuy = false;
                                    upToVIP.setEnabled(false);
                                } else {
                                    setFront(zixuanLayout, true);
                                    setFront(upToVIP, false);
                                    gitToCart.setEnabled(false);
                                    gitToCart.setText("当前用户等级不可购买");
                                    gitToCart.setBackgroundResource(R.color.cl_525252);
                                    gitToCart.setTextColor(ContextCompat.getColor(GoodsDetailsActivity.this, R.color.cl_dddddd));
                                    canBuy = false;
                                }
                            }
                        } else {
                            // Buying is blocked only when all four hold: rebate_scale and
                            // rebate_member_type are set, the user level does not appear in
                            // rebate_member_type, and is_buy_role is 2. Otherwise buying is
                            // allowed, and the buy button gets back the label and colours that a
                            // blocked goods loaded before (changeGoods) may have changed.
                            if (!ShopHelper.isEmpty(goodsInfoObject.optString("rebate_scale")) && !ShopHelper.isEmpty(goodsInfoObject.optString("rebate_member_type")) && !goodsInfoObject.optString("rebate_member_type").contains(String.valueOf(MyShopApplication.getInstance().getUserlevel())) && goodsInfoObject.optInt("is_buy_role") == 2) {
                                buyStepID.setEnabled(false);
                                buyStepID.setText("当前用户等级不可购买");
                                buyStepID.setTextColor(ContextCompat.getColor(GoodsDetailsActivity.this, R.color.cl_dddddd));
                                buyStepID.setBackgroundColor(Color.parseColor("#525252"));
                                // Also keeps add to cart hidden later, because showGoodsInfo only
                                // shows it while canBuy is true.
                                addCartID.setVisibility(View.GONE);
                                canBuy = false;
                            } else {
                                canBuy = true;
                                buyStepID.setText("立即购买");
                                buyStepID.setTextColor(ContextCompat.getColor(GoodsDetailsActivity.this, R.color.app_white));
                                buyStepID.setBackgroundResource(R.color.cl_f03c79);
                            }

                            // Every goods that is not a gift bag gets the normal buy menu,
                            // whatever the rebate result above was.
                            setFront(gitbagMenu, false);
                            setFront(buyMenu, true);
                            isGitBag = false;
                            if (goodsInfoObject.optInt("is_prescription_drug") == 1) {
                                updateMenu(true);
                            } else {
                                updateMenu(false);
                            }
                            // goods_selltime is in seconds, because it is compared with
                            // currentTimeMillis / 1000; when current equals the sale time, the
                            // goods still counts as pre-sale.
                            goods_selltime = goodsInfoObject.optLong("goods_selltime");
                            current = System.currentTimeMillis() / 1000;
                            if (current > goods_selltime) {
                                isotone = false;
                            } else {
                                isotone = true;
                            }

                            // The countdown starts only for pre-sale goods the user may buy.
                            // Example: 3600 seconds left is passed as 3,600,000 ms to
                            // getTimeDistance.
                            if (isotone && canBuy) {
                                String timeDistance = TimeUtil.getTimeDistance((goods_selltime - current) * 1000);
                                String s = "距离发售还有\n" + timeDistance;
                                buyStepID.setText(getSizeSpan(s, timeDistance, 12));
                                // The runnable re-posts itself every second until the sale time
                                // passes, then removes itself and restores the buy label. A reload
                                // replaces the countdown of the load before; onDestroy removes it.
                                mBadgeHandler.removeCallbacks(preSaleCount);
                                // The runnable reads the goods_selltime field on every tick, so a
                                // reload that changes the sale time is picked up.
                                preSaleCount = new Runnable() {
                                    @Override
                                    public void run() {

                                        current = System.currentTimeMillis() / 1000;
                                        if (current > goods_selltime) {
                                            isotone = false;
                                        } else {
                                            isotone = true;
                                        }
                                        if (isotone) {
                                            String timeDistance = TimeUtil.getTimeDistance((goods_selltime - current) * 1000);
                                            String s = "距离发售还有\n" + timeDistance;
                                            buyStepID.setText(getSizeSpan(s, timeDistance, 12));
                                            mBadgeHandler.postDelayed(this, 1000);
                                        } else {
                                            mBadgeHandler.removeCallbacks(this);
                                            buyStepID.setText("立即购买");
                                        }
                                    }
                                };
                                mBadgeHandler.postDelayed(preSaleCount, 1000);
                                // Marks the page as pre-sale and wires goodsInfoView's before-buy
                                // view to beforeBuyClicked, the voucher-code route to ordering.
                                goodsInfoView.setBrforeBuy(true);
                                goodsInfoView.getBeforeBuy().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        beforeBuyClicked();
                                    }

                                });
                            } else {
                                // Reached for goods already on sale and also for pre-sale goods
                                // the user may not buy.
                                goodsInfoView.setBrforeBuy(false);
                            }
                        }
                        // store_info is required: getString throws when it is missing, before any
                        // of the button states below are set.
                        String storeInfoString = jsonObject.getString("store_info");
                        goodsimage = jsonObject.getString("goods_image");
                        // Fetched in the background; the bitmap is kept only so onDestroy can
                        // recycle it.
                        RemoteDataHandler.getBitmap(goodsimage, new RemoteDataHandler.IDone() {
                            @Override
                            public void done(Bitmap bitmap) {

                                GoodsDetailsActivity.this.bitmap = bitmap;
                            }

                        });
                        JSONObject goodsEvaluateInfoObject = jsonObject.optJSONObject("goods_evaluate_info");

                        storeInfo = StoreInfo.newInstanceList(storeInfoString);
                        int is_show_share_button = jsonObject.optInt("is_show_share_button");
                        // fastjson maps the same goods_info text onto the bean; if it gives null,
                        // the load stops here and specs, prices and images keep their old values.
                        goodsBean = JSON.parseObject(goodsinfo, GoodsInfoBean.class);
                        /**
                         * 拼团修改文字，和显示样式
                         */

                        if (goodsBean == null) {
                            return;
                        }
                        // Group-buy goods hide the bell and the cart and relabel both buttons: add
                        // to cart becomes a solo purchase at pintuan_goods_price, and buy becomes
                        // the group price and size, so pintuan_price 9.9 with min 3 reads "¥ 9.9
                        // 3人团".
                        if ("1".equals(goodsBean.getPintuan_promotion())) {
                            //铃铛消失
                            imID.setVisibility(View.GONE);
                            showCartLayoutID.setVisibility(View.GONE);
                            addCartID.setText("¥ " + goodsBean.getPintuan_goods_price() + "  单独购买");
                            buyStepID.setText("¥ " + goodsBean.getPintuan_price() + "  " + goodsBean.getPintuan_min_num() + "人团");
                            addCartID.setBackgroundResource(R.color.cl_f6b5cb);
                            buyStepID.setBackgroundResource(R.color.cl_f03c79);
                        }
                        // Off-shelf ("0") is checked before stock, so an off-shelf goods with
                        // stock left still shows "已下架" and no buy button.
                        if ("0".equals(goodsBean.getGoods_state())) {
                            addCartID.setEnabled(false);
                            addCartID.setText("已下架");
                            addCartID.setBackgroundResource(R.drawable.shape_gray_corner_18);
                            addCartID.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.cl_dddddd));

                            buyStepID.setEnabled(false);
                            buyStepID.setText("已下架");
                            buyStepID.setVisibility(View.GONE);
                        } else if (Integer.parseInt(goodsBean.getGoods_storage()) <= 0) {
                            addCartID.setEnabled(false);
                            addCartID.setText("无货");
                            addCartID.setBackgroundResource(R.drawable.shape_gray_corner_18);
                            addCartID.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.cl_dddddd));
                            buyStepID.setEnabled(false);
                            buyStepID.setText("无货");
                            buyStepID.setVisibility(View.GONE);
                        } else {
                            // Buttons are re-enabled only when the user may buy, so a blocked
                            // goods keeps the disabled state set above.
                            if (canBuy) {
                                addCartID.setEnabled(true);
                                buyStepID.setEnabled(true);
                                buyStepID.setVisibility(View.VISIBLE);
                            }
                        }


                        //设置商品详情
                        //Set product details.
                        showGoodsInfo(goodsBean);
                        //商品图片列表
                        // Product image list
                        String goodsImageList = jsonObject.getString("goods_image");
                        // Example: "a.jpg,b.jpg" gives two entries and goodsWapUrl "a.jpg"; an
                        // empty string still gives one empty entry, so get(0) does not throw.
                        imageList = new ArrayList<>(Arrays.asList(goodsImageList.split(",")));
                        goodsWapUrl = imageList.get(0);
                        // storeInfo also supplies the store id that showIm needs.
                        t_id = storeInfo.getMemberId();
                        t_name = storeInfo.getMemberName();
                        // spec_list is required too, and initSpec passes the new goods into the
                        // shared popup.
                        specList = jsonObject.getString("spec_list");
                        initSpec(goodsBean, specList);
                    } catch (JSONException e) {
                        T.showShort(GoodsDetailsActivity.this, "获得数据有为空字段");
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Non-200 replies leave every field from the last good load in place.
                    ShopHelper.showApiError(GoodsDetailsActivity.this, goodsJson);
                }
            }
        };
        // Only goods_id is URL-encoded; the login key is appended as it stands.
        String url = "https://www.shop.example/app/v1.7/index.php?act=goods&op=goods_detail" + "&" + "goods_id=" + Uri.encode(goods_id) + "&" + "key=" + MyShopApplication.getInstance().getLoginKey();
        // area_id is added only when the application has a non-empty area.
        if (!MyShopApplication.getInstance().getAreaId().equals("")) {
            url += "&area_id=" + MyShopApplication.getInstance().getAreaId();
        }
        Log.i("transform", "act--->start:" + System.currentTimeMillis());
        RemoteDataHandler.asyncDataStringGet(url, callback);
    }

    /**
     * Created lazily by initSpec and reused for every goods shown on this page.
     */
    AddCartFloat addCartFloat;
    /**
     * Keeps goodsNum equal to the quantity the user picked in the popup.
     */
    private AddCartFloat.Callback incOnNumModify;

    /***
     * 初始化规格
     *
     * @param goodsBean
     * @param spec
     */
    private void initSpec(GoodsInfoBean goodsBean, String spec) {
        if (goodsBean == null) {
            return;
        }
        // A new callback is built on every call, but only the first one is handed to the popup;
        // all of them write the same goodsNum field.
        incOnNumModify = new AddCartFloat.Callback() {
            @Override
            public void changeQuantity(int quantity) {
                goodsNum = quantity;
            }
        };
        if ((goodsBean != null && goodsBean.getUpper_limit() != null) && !goodsBean.getUpper_limit().equals("") && !goodsBean.getUpper_limit().equals("0")) {
            goodsLimit = Integer.parseInt(goodsBean.getUpper_limit());
        } else {
            String limit = "0";
            if (goodsBean != null && goodsBean.getGoods_storage() != null && !goodsBean.getGoods_storage().equals("")) {
                limit = goodsBean.getGoods_storage();
            }
            goodsLimit = Integer.parseInt(limit);
        }
        // Created once per activity; each call hands it the goods now on the page.
        if (addCartFloat == null) {
            addCartFloat = new AddCartFloat(this);
            addCartFloat.setCallback(incOnNumModify);
            addCartFloat.setAdjustInputMethod(true, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
        addCartFloat.init(goodsBean, goodsWapUrl);


    }

    /**
     * 设置商品详情
     * set the product details
     *
     * @param goodsInfo
     */
    private void showGoodsInfo(GoodsInfoBean goodsInfo) throws JSONException {
        if (goodsInfo == null) {
            return;
        }
        goodsName = goodsInfo.getGoods_name();
        goodsStorage = goodsInfo.getGoods_storage();
        ifcart = goodsInfo.getCart();
        if (ifcart.equals("1") && canBuy) {
            addCartID.setVisibility(View.VISIBLE);
        } else {
            addCartID.setVisibility(View.GONE);
        }
        if (goodsInfo.getPromotion_price() != null && !goodsInfo.getPromotion_price().equals("") && !goodsInfo.getPromotion_price().equals("null")) {
            goodsPrice = goodsInfo.getPromotion_price();
        } else {
            goodsPrice = goodsInfo.getGoods_price();
        }
        is_fcode = "0";
        is_virtual = goodsInfo.getIs_virtual() != null ? goodsInfo.getIs_virtual() : "0";
    }

    //  展示属性
    private boolean isSingleSpec() {
        if (ShopHelper.isEmpty(specList)) {
            return true;
        }
        try {
            JSONObject wholeObject = new JSONObject(specList);
            JSONArray array = wholeObject.names();
            if (array.length() > 0) return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Puts a line break before the first half-width "(" or, when there is none, before the first
     * full-width "（". So "12.00(含税)" becomes "12.00\n(含税)"; text with neither bracket comes back
     * unchanged.
     */
    private String newLine(String text) {
        StringBuffer sb = new StringBuffer();
        int i1 = text.indexOf("(");
        if (i1 == -1) {
            i1 = text.indexOf("（");
            if (i1 == -1) {
                sb.append(text);
            } else {
                sb.append(text.substring(0, i1));
                sb.append("\n");
                sb.append(text.substring(i1));
            }
        } else {
            sb.append(text.substring(0, i1));
            sb.append("\n");
            sb.append(text.substring(i1));
        }
        return sb.toString();
    }

    /**
     * Nine labels in three tiers of three (member, vip, vp), each tier holding a price, a tax
     * price and earnings; null until the earnings reply arrives.
     */
    String[] earingPrices;

    private void getEaringsData() {
        // The array is replaced only on a 200 reply; optString gives "" for a missing key, so
        // absent values become empty labels rather than errors.
        RemoteDataHandler.Callback callback = new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData responseData) {
                String data = responseData.getJson();
                if (responseData.getCode() == 200) {
                    try {
                        JSONObject object = new JSONObject(data);
                        earingPrices = new String[9];
                        earingPrices[0] = newLine(object.optString("member_price"));
                        earingPrices[1] = newLine(object.optString("member_price_tax_price"));
                        earingPrices[2] = newLine(object.optString("member_earnings"));
                        earingPrices[3] = newLine(object.optString("vip_member_price"));
                        earingPrices[4] = newLine(object.optString("vip_price_tax_price"));
                        earingPrices[5] = newLine(object.optString("vip_earnings"));
                        earingPrices[6] = newLine(object.optString("vp_member_price"));
                        earingPrices[7] = newLine(object.optString("vp_price_tax_price"));
                        earingPrices[8] = newLine(object.optString("vp_earnings"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        String url = "https://www.shop.example/app/v1.7/index.php?act=member_index" + "&op=getMemberGoodsEarnings&key=" + MyShopApplication.getInstance().getLoginKey();
        url += "&goods_id=" + Uri.encode(goods_id);
        RemoteDataHandler.asyncDataStringGet(url, callback);
    }

    private ArrayList<String> imageList;
    /**
     * Cleared on every detail response.
     */
    private ArrayList<ImageView> viewList = new ArrayList<ImageView>();
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Shared image display options and a listener that animates each image the first time it is
     * shown.
     */
    private DisplayImageOptions options = SystemHelper.getDisplayImageOptions();
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

    //购物车更新
    //cart update
    public void setCartNumShow() {
        // Only total_count reaches the badge; the count is sent as a string in a what 1 message to
        // mBadgeHandler, which updates the view on the main thread.
        RemoteDataHandler.Callback callback = new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData responseData) {
                String json = responseData.getJson();
                if (responseData.getCode() == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        int goods_count = jsonObject.optInt("goods_count");
                        int drug_count = jsonObject.optInt("drug_count");
                        int total_count = jsonObject.optInt("total_count");
                        Message message = new Message();
                        message.what = 1;
                        message.obj = total_count + "";
                        mBadgeHandler.sendMessage(message);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        String loginKey = MyShopApplication.getInstance().getLoginKey();
        // The key is sent in a POST body here, unlike the GET requests above.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("key", loginKey);
        String url = "https://www.shop.example/app/v1.7/index.php?act=member_cart&op=cart_count";
        RemoteDataHandler.asyncPostDataString(url, params, callback);
    }

    //返回这个Activity时调用
    @Override
    public void onResume() {
        // The cart count is fetched only for a logged-in user; the detail is reloaded on every
        // resume.
        super.onResume();
        loadingGoodsDetailsData();
        if (!ShopHelper.isEmpty(MyShopApplication.getInstance().getLoginKey())) {
            setCartNumShow();
        }


    }

    @Override
    public void onStart() {
        super.onStart();
        registerBroadcastReceiver();
    }

    public void registerBroadcastReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        // The custom action string "22" is also what mBroadcastReceiver compares against.
        intentFilter.addAction("22");  //Action
        registerReceiver(mBroadcastReceiver, intentFilter);  //注册
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the bargain and pre-sale countdowns so they do not keep posting after the screen is
        // gone.
        mBadgeHandler.removeCallbacks(bargainTimeCount);
        mBadgeHandler.removeCallbacks(preSaleCount);
        EventBus.getDefault().unregister(this);
        unregisterReceiver(mBroadcastReceiver);
        // Frees the image fetched by the detail callback once the screen is gone.
        if (bitmap != null) {
            bitmap.recycle();
        }

    }

    /**
     * 接收广播，更新购物车数量
     * Receive the broadcast and update the cart count.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("22")) {
                // After a logout, the badge falls back to the locally held Global.cartnum; a
                // logged-in user gets a fresh count from the server.
                if (ShopHelper.isEmpty(application.getLoginKey())) {  //退出登录的时候，
                    Message message = new Message();
                    message.what = 1;
                    message.obj = Global.cartnum + "";
                    mBadgeHandler.sendMessage(message);
                } else {
                    setCartNumShow();
                }
            }

        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String str) {
        if (str.equals("setCartShow")) {  //同上

            setCartNumShow();

        }
    }

    /**
     * Builds a goods card of id, name, price and image for ShopHelper.newshowIm. Does nothing until
     * the detail response has loaded storeInfo.
     */
    private void showIm() {
        if (storeInfo == null) {
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", goods_id);
            jsonObject.put("name", goodsName);

            jsonObject.put("sku_price", goodsPrice);
            jsonObject.put("goods_image", goodsimage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The goods card goes with the store id from storeInfo; goods_id, name, price and image
        // come from the last detail load.
        ShopHelper.newshowIm(context, storeInfo.getStoreId(), "", jsonObject, 2);

    }

    //   更新购物车角标数值。
    //   Cart badge update.
    private Handler mBadgeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (badge == null) {
                        return;
                    }
                    String cartNum = (String) msg.obj;
                    if (Integer.valueOf(cartNum) > 99) {
                        badge.show();
                        badge.setText("99+");
                    } else {
                        if (Integer.valueOf(cartNum) <= 0) {
                            badge.hide();
                        } else {
                            badge.show();
                            badge.setText(cartNum);
                        }
                    }
                    break;
            }
        }
    };
    private BadgeView badge;
    /**
     * The last scrollY seen by the scroll listener.
     */
    int preScrollTop;

    /**
     * 初始化Bage
     */
    public void initBage() {
        badge = new BadgeView(this, showCartLayoutID);
        badge.setBackgroundResource(R.drawable.bg_num_red);
        badge.setTextSize(10);
        badge.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards the result to the share SDK so it can finish a share started from this page.
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * isotone is true while the goods is still before its sale time; current and goods_selltime
     * are both in seconds.
     */
    boolean isotone = false;
    long current;
    long goods_selltime;
    /**
     * The pre-sale countdown now posted on mBadgeHandler, or null.
     */
    Runnable preSaleCount;

    /**
     * Exposes the pre-sale flag and the buy permission set by the last detail load.
     */
    public boolean isIsotone() {
        return isotone;
    }

    public boolean isCanBuy() {
        return canBuy;
    }

    /**
     * Starts true, so buttons behave as allowed until a load says otherwise.
     */
    boolean canBuy = true;

    public void updateMenu(boolean isPrescription) {

    }


    /**
     * detailTop 0 means not yet read, and mScrollTop -1 means no fade start has been recorded.
     */
    int detailTop;
    int mScrollTop = -1;
    boolean isPrescription = false;

    @OnClick(R.id.upToVIP)
    public void buy() {
        if (ShopHelper.isLogin(GoodsDetailsActivity.this, MyShopApplication.getInstance().getLoginKey())) {
        } else {
            ShopHelper.showMessage(GoodsDetailsActivity.this, "请登录");
            return;
        }
        Intent intent = new Intent(context, BuyStep1Activity.class);
        intent.putExtra("isPrescription", isPrescription);
        intent.putExtra("ifcart", 0);
        intent.putExtra("is_bag", isGitBag);
        /*商品id*/
        intent.putExtra("goods_id", goods_id);
        intent.putExtra("g_crosstype", goodsBean.getGoods_crosstype());
        intent.putExtra("cart_id", goods_id + "|1");
        context.startActivity(intent);
    }

    /**
     * Bargain seconds left; set by showBargain and counted down by bargainTimeCount.
     */
    long bargainTime = 0;
    /**
     * Each tick takes one second off and redraws the label with the time left. When it reaches 0,
     * it shows the floor price and stops re-posting; from 2 it shows "00:00:01", then the price.
     * The span leaves the first four characters at normal size and sets the rest to 11 dp.
     */
    Runnable bargainTimeCount = new Runnable() {
        @Override
        public void run() {
            bargainTime--;
            if (bargainTime <= 0) {
                //砍价活动结束了
                String s = String.format(getString(R.string.continueBargainToBuy), ShopHelper.getSymbol() + mBargainInfo.optString("goods_floor_price"));
                SpannableString spannableString = new SpannableString(s);
                spannableString.setSpan(new AbsoluteSizeSpan(11, true), 4, s.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                bargainToBuy.setText(spannableString);
            } else {
                String f = getString(R.string.continueBargainToBuyTime);
                String s = String.format(f, getFormatTime(bargainTime));
                SpannableString spannableString = new SpannableString(s);
                spannableString.setSpan(new AbsoluteSizeSpan(11, true), 4, s.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                bargainToBuy.setText(spannableString);
                mBadgeHandler.postDelayed(this, 1000);
            }
        }
    };

    @OnClick(R.id.bargainToBuy)
    public void bargainClicked() {
        String loginKey = MyShopApplication.getInstance().getLoginKey();
        if (ShopHelper.isEmpty(loginKey)) {
            ShopHelper.goLogin(this);
            return;
        }
        if (mBargainInfo != null) {
            if (mBargainInfo.has("bargain_goods_id") && !ShopHelper.isEmpty(mBargainInfo.optString("bargain_goods_id"))) {
                if (!mBargainInfo.has("share_status") || mBargainInfo.optInt("share_status") < 2) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("goods_info", mBargainInfo);
                        BargainFloat bargainFloat = new BargainFloat(this);
                        bargainFloat.setDoneCallback(new DoneCallback() {
                            @Override
                            public void done(JSONObject jsonObject) {
                                // The popup's result replaces the bargain info; only when it
                                // carries real_interval_price is that value copied in and the menu
                                // redrawn.
                                mBargainInfo = jsonObject.optJSONObject("goods_info");
                                if (jsonObject.has("real_interval_price")) {
                                    try {
                                        mBargainInfo.put("real_interval_price", jsonObject.optString("real_interval_price"));
                                        showBargain(mBargainInfo != null, mBargainInfo);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                        bargainFloat.init(jsonObject);
                        bargainFloat.showPopupWindow();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    //砍完价了，去下单了
                    String url = "mengtuoapp://bargain?index=1";
                    ShopHelper.showUrl(this, url);
                }
            } else {
                ShopHelper.makeBargain(mBargainInfo.optString("id"), mBargainInfo.optString("bargain_act_id"), loginKey, new DoneCallback() {
                    @Override
                    public void done(JSONObject jsonObject) {
                        BargainFloat bargainFloat = new BargainFloat(GoodsDetailsActivity.this);
                        bargainFloat.setDoneCallback(new DoneCallback() {
                            @Override
                            public void done(JSONObject jsonObject) {
                                mBargainInfo = jsonObject.optJSONObject("goods_info");
                                if (jsonObject.has("real_interval_price")) {
                                    try {
                                        mBargainInfo.put("real_interval_price", jsonObject.optString("real_interval_price"));
                                        showBargain(mBargainInfo != null, mBargainInfo);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                        bargainFloat.init(jsonObject);
                        bargainFloat.showPopupWindow();
                    }
                });
            }
        }
    }

    /**
     * Set by showBargain and the bargain popups; null whenever no bargain menu is shown.
     */
    private JSONObject mBargainInfo;
    Bitmap bitmap = null;
    String buy_after_member_grade = "0";
    /**
     * Set by each detail load; showBargain ignores bargain data while it is true.
     */
    boolean isGitBag;

    /**
     * The bargain menu is used only when state is true and goods_storage_status is 1. The plain
     * price is the goods' promotion price, or else the bargain goods_price. An existing bargain
     * shows "continue" with the floor price, or a countdown while str_finish_time is later than
     * str_now_time; with no bargain yet, the start label is shown. Example: finish 1000 and now
     * 400 give "00:10:00" and bargainTime 600.
     */
    public void showBargain(boolean state, JSONObject bargainInfo) {
        if (isGitBag) {
            return;
        }
        if (state && bargainInfo != null && bargainInfo.optInt("goods_storage_status") == 1) {
            //进行砍价活动，只显示砍价菜单
            buyMenu.setVisibility(View.GONE);
            bargainMenu.setVisibility(View.VISIBLE);
            prescriptionMenu.setVisibility(View.GONE);
            mBargainInfo = bargainInfo;
            String s = null;
            if (goodsBean != null) {
                s = goodsBean.getPromotion_price();
            }
            String s1 = String.format(getString(R.string.originPriceToBuy), ShopHelper.getSymbol() + (ShopHelper.isEmpty(s) ? bargainInfo.optString("goods_price") : s));
            originPriceToBuy.setText(s1);
            if (bargainInfo.has("bargain_goods_id") && !ShopHelper.isEmpty(bargainInfo.optString("bargain_goods_id"))) {
                /**
                 * 已发起的砍价，继续砍价
                 */
                s1 = String.format(getString(R.string.continueBargainToBuy), ShopHelper.getSymbol() + bargainInfo.optString("goods_floor_price"));
                if (bargainInfo.has("str_finish_time") && bargainInfo.has("str_now_time")) {
                    //剩余时间倒计时
                    long finishTime = bargainInfo.optLong("str_finish_time");
                    long nowTime = bargainInfo.optLong("str_now_time");
                    if (finishTime > nowTime) {
                        String f = getString(R.string.continueBargainToBuyTime);
                        s1 = String.format(f, getFormatTime(finishTime - nowTime));
                        bargainTime = finishTime - nowTime;
                        // First tick after one second; bargainTimeCount then re-posts itself. A
                        // countdown already running is replaced, not doubled.
                        mBadgeHandler.removeCallbacks(bargainTimeCount);
                        mBadgeHandler.postDelayed(bargainTimeCount, 1000);
                    }
                }
            } else {
                s1 = String.format(getString(R.string.bargainToBuy), ShopHelper.getSymbol() + bargainInfo.optString("goods_floor_price"));
            }
            SpannableString spannableString = new SpannableString(s1);
            spannableString.setSpan(new AbsoluteSizeSpan(11, true), 4, s1.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            bargainToBuy.setText(spannableString);
        } else {
            // Any other case restores the normal buy menu and forgets the bargain info.
            buyMenu.setVisibility(View.VISIBLE);
            bargainMenu.setVisibility(View.GONE);
            prescriptionMenu.setVisibility(View.GONE);
            mBargainInfo = null;
        }
    }

    /**
     * Asks for a code in a popup, then checks it with the server. On a 200 reply, it opens the
     * order page with the code as voucher_sn and a cart_id of goods id and chosen quantity, so
     * goods 123 with goodsNum 2 gives "123|2". Group-buy goods also get isGroup "1".
     */
    public void beforeBuyClicked() {
        IsotoneFloat isotoneFloat = new IsotoneFloat(this);
        isotoneFloat.setCallback(new IsotoneFloat.Callback() {
            @Override
            public void done(String code) {
                RemoteDataHandler.Callback callback = new RemoteDataHandler.Callback() {
                    @Override
                    public void dataLoaded(ResponseData responseData) {
                        String data = responseData.getJson();
                        try {
                            if (responseData.getCode() == 200) {
                                Intent intent = new Intent(GoodsDetailsActivity.this.context, BuyStep1Activity.class);
                                intent.putExtra("is_fcode", is_fcode);
                                intent.putExtra("isPrescription", isPrescription);
                                intent.putExtra("ifcart", 0);
                                intent.putExtra("is_bag", isGitBag);
                                if ("1".equals(goodsBean.getPintuan_promotion())) {
                                    intent.putExtra("isGroup", "1");
                                }
                                intent.putExtra("goods_id", goods_id);
                                intent.putExtra("voucher_sn", code);
                                intent.putExtra("g_crosstype", goodsBean.getGoods_crosstype());
                                intent.putExtra("cart_id", goods_id + "|" + goodsNum);
                                GoodsDetailsActivity.this.startActivity(intent);
                            } else {
                                ShopHelper.showApiError(GoodsDetailsActivity.this, data);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
                String loginKey = MyShopApplication.getInstance().getLoginKey();
                String url = "https://www.shop.example/app/v1.7/index.php?act=member_index&op=getVouchererIsExist&key=" + loginKey;
                url += "&" + "code=" + code;
                RemoteDataHandler.asyncDataStringGet(url, callback);
            }
        });
        // init comes before the input settings, which open the keyboard on the code field as soon
        // as the popup shows.
        isotoneFloat.init();
        isotoneFloat.setAutoShowInputMethod(isotoneFloat.getEditText(), true);
        isotoneFloat.setAdjustInputMethod(false);
        isotoneFloat.showPopupWindow();

    }

    /**
     * Bound over goodsInfoView in onCreate and hidden by the first detail response.
     */
    ViewSkeletonScreen skeleton;

}
