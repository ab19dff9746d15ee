/*
 * Shows a full-screen panel where the user picks a goods spec and a quantity, then adds the goods
 * to the cart, to a gift-bag list or a requirement list, or starts a purchase. The constructor
 * finds the views and sets the click handlers, and its text and button modes come from the
 * GoodsInfoBean it receives. setGoodsInfo must run before any button is tapped, because goodsId,
 * goodsLimit, isVirtual and isFcode are only set there. setSpecInfo builds the spec chips, and
 * each click turns the set of picked item ids into a new goodsId through the spec_list JSON. A
 * cart add without a login key changes the shared Global.cartnum, Global.cartlist and
 * Global.cartListBeanArrayList, and with a login key it posts to the server. Purchases open
 * BuyStep1Activity, or VBuyStep1Activity for virtual goods.
 */
package com.zalvora.mengtuo.custom;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalvora.mengtuo.MainFragmentManager;
import com.zalvora.mengtuo.R;
import com.zalvora.mengtuo.bean.CartListBean;
import com.zalvora.mengtuo.bean.Spec;
import com.zalvora.mengtuo.bean.goods.info.GoodsInfoBean;
import com.zalvora.mengtuo.common.Constants;
import com.zalvora.mengtuo.common.Global;
import com.zalvora.mengtuo.common.MyShopApplication;
import com.zalvora.mengtuo.common.ShopHelper;
import com.zalvora.mengtuo.common.StringUtils;
import com.zalvora.mengtuo.common.T;
import com.zalvora.mengtuo.http.RemoteDataHandler;
import com.zalvora.mengtuo.http.ResponseData;
import com.zalvora.mengtuo.ncinterface.INCOnNumModify;
import com.zalvora.mengtuo.ncinterface.INCOnStringModify;
import com.zalvora.mengtuo.ui.type.BuyStep1Activity;
import com.zalvora.mengtuo.ui.type.VBuyStep1Activity;
import com.base.zalvora.widget.BYQuantityView;
import com.base.zalvora.widget.BaseFullScreenFloat;
import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NCGoodsSpecPopupWindow extends BaseFullScreenFloat {
    /**
     * Set first by setGoodsInfo and replaced by each spec click with the id found in spec_list;
     * every cart, purchase and tracking call sends the current value.
     */
    private String goodsId;
    private String ifCart;
    private String goodsImage;
    /**
     * goodsNum is the starting quantity given to quantityView, and goodsLimit is the parsed stock.
     * Before setGoodsInfo, goodsLimit is 0, so the stock checks refuse any quantity above zero.
     */
    private int goodsNum;
    private int goodsLimit;
    /**
     * Both stay null until setGoodsInfo; isVirtual equal to "1" sends purchases to
     * VBuyStep1Activity, and buy() calls equals on it, so it must be set first.
     */
    private String isFcode;
    private String isVirtual;

    private String storeId;
    private INCOnNumModify incOnNumModify;
    private String storeName;
    private Context context;
    private View popupView;
    private INCOnStringModify incOnStringModify;
    private String storeMemberId;
    private String storeMemberName;
    ScrollView scroll_view;
    private ImageView ivGoodsImage;
    private TextView tvGoodsName, buyNumber;
    private Button closeButn;
    private TextView tbGoodsId;
    private TextView tvGoodsPrice;
    private TextView tvGoodsStorng;
    private LinearLayout llGoodsSpec;
    private Button addCartID, buyStepID;
    private TextView showCartLayoutID;
    /**
     * The picked item ids sorted ascending; joined with "|", they form the key looked up in
     * spec_list.
     */
    private int[] specListSort;
    private String placeID;
    private String weightID;
    /**
     * Maps each spec item id, across all groups, to its chip TextView, so a click can redraw every
     * chip's activated state. An item id shared by two groups keeps only the later view.
     */
    private HashMap<String, View> viewsSpec = new HashMap<>();
    /**
     * Maps a spec group key to the item id picked in that group; put replaces the old pick, so
     * each group holds one entry.
     */
    private HashMap<String, Integer> pickedIds = new HashMap<>();
    /**
     * Starts true and turns false when a clicked combination has no entry in spec_list; buy and
     * the cart paths then show the incomplete-spec message.
     */
    private boolean isSelected = true;
    private TextView imID;
    private Gson gson = new Gson();
    GoodsInfoBean goodsInfoBean;
    private MyShopApplication myApplication;
    BYQuantityView quantityView;
    /**
     * The group-buy values are read once in the constructor; mPintuan_promotion equal to "1"
     * switches addCartID and buyStepID to group-buy mode.
     */
    private String crosstype, mPintuan_goods_price, mPintuan_price, mPintuan_min_num, mPintuan_promotion;

    /**
     * Keeps the store data and callbacks, binds the views, and sets the click handlers. The
     * GoodsInfoBean passed here decides the purchase-limit text, the gift-bag button label and
     * group-buy mode. Goods id, stock and virtual flag still come from setGoodsInfo later.
     */
    public NCGoodsSpecPopupWindow(final Context context, INCOnNumModify incOnNumModify, INCOnStringModify incOnStringModify,
                                  String storeMemberId, String storeMemberName, String storeId, String storeName, GoodsInfoBean goodsInfoBean) {
        super(context);
        this.goodsInfoBean = goodsInfoBean;
        this.context = context;
        this.incOnNumModify = incOnNumModify;
        this.incOnStringModify = incOnStringModify;
        this.storeMemberId = storeMemberId;
        this.storeMemberName = storeMemberName;
        this.storeId = storeId;
        this.storeName = storeName;

        // These copies are not refreshed when setGoodsInfo later receives another bean.
        this.crosstype = goodsInfoBean.getGoods_crosstype();//g_crosstype	购买商品类型
        mPintuan_goods_price = goodsInfoBean.getPintuan_goods_price();//单独购买价格
        mPintuan_price = goodsInfoBean.getPintuan_price();//拼团价格
        mPintuan_min_num = goodsInfoBean.getPintuan_min_num();//拼团 购买数量
        mPintuan_promotion = goodsInfoBean.getPintuan_promotion();//是否拼团参数

        myApplication = (MyShopApplication) context.getApplicationContext();
        popupView = getContentView();
        addToGitList = popupView.findViewById(R.id.addToGitList);
        menuLayout = popupView.findViewById(R.id.menuLayout);
        addToGitList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addToGitList();
            }
        });
        // The divider v_line2 is always hidden in this panel.
        popupView.findViewById(R.id.v_line2).setVisibility(View.GONE);
        popupView.findViewById(R.id.flBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePopupWindow();
            }
        });
        closeButn = popupView.findViewById(R.id.colse_butn);
        closeButn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePopupWindow();
            }
        });
        scroll_view = popupView.findViewById(R.id.scroll_view);
        ivGoodsImage = popupView.findViewById(R.id.ivGoodsImage);
        tvGoodsName = popupView.findViewById(R.id.tvGoodsName);
        buyNumber = popupView.findViewById(R.id.buyNumber);
        quantityView = popupView.findViewById(R.id.llll);
        // An empty restricted number gives an empty suffix; for example "3" gives "(限购3件)", and
        // content becomes "购买数量 (限购3件)".
        String buyNumber_string = ShopHelper.isEmpty(goodsInfoBean.getRestricted_number()) ? "" : "(限购" + goodsInfoBean.getRestricted_number() + "件)";

        String content = "购买数量 " + buyNumber_string;
        // Only gift-bag goods show the limit and cap quantityView; Integer.parseInt throws
        // NumberFormatException if the restricted number is not numeric.
        if (goodsInfoBean.getIs_upgrade_giftbag() == 1) {
            if (ShopHelper.isEmpty(buyNumber_string)) {
                buyNumber.setText("购买数量");
            } else {
                buyNumber.setText(getNumberSpan(content, buyNumber_string));
                quantityView.setLimit(Integer.parseInt(goodsInfoBean.getRestricted_number()));
            }

            // Upgrade type 1 shows the buy-now label for both member grades, and addToGitList()
            // buys directly in that case. Any other type shows the add-to-gift-list label and adds
            // to the cart instead.
            if (goodsInfoBean.getUpgrade_type() == 1) {
                if (goodsInfoBean.getBuy_after_member_grade() == 2) {
                    addToGitList.setText("立即购买");
                } else {
                    addToGitList.setText("立即购买");
                }
            } else {
                addToGitList.setText("加入礼包清单");
            }
        } else {
            buyNumber.setText("购买数量");
        }
        tbGoodsId = popupView.findViewById(R.id.tbGoodsId);
        tvGoodsPrice = popupView.findViewById(R.id.tvGoodsPrice);
        tvGoodsStorng = popupView.findViewById(R.id.tvGoodsStrong);
        addLayout = popupView.findViewById(R.id.addLayout);
        gitBagView = popupView.findViewById(R.id.gitBagView);
        llGoodsSpec = popupView.findViewById(R.id.llGoodsSpec);

        imID = popupView.findViewById(R.id.imID);
        imID.setVisibility(View.GONE);
        showCartLayoutID = popupView.findViewById(R.id.showCartLayoutID);
        showCartLayoutID.setVisibility(View.GONE);
        // Sends a broadcast with action "3" through the application before it starts
        // MainFragmentManager. The view stays hidden unless something else in the app shows it.
        showCartLayoutID.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent cartIntent = new Intent(context, MainFragmentManager.class);
                myApplication.sendBroadcast(new Intent("3"));
                context.startActivity(cartIntent);
            }
        });

        buyStepID = popupView.findViewById(R.id.buyStepID);
        buyStepID.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A quantity above the stock in goodsLimit shows the shortage message and keeps
                // the panel open. Otherwise buy() runs, and the panel closes whether or not buy()
                // started an activity.
                if (quantityView.getQuantity() > goodsLimit) {
                    T.showShort(context, "库存不足，请重新选择");
                } else {
                    buy();
                    closePopupWindow();
                }
            }
        });
        addCartID = popupView.findViewById(R.id.addCartID);
        addCartID.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In group-buy mode this button means buying alone, so it starts a purchase rather
                // than a cart add. Unlike buy(), it sends no isPrescription or isGroup extra. It
                // also gives VBuyStep1Activity goodscount as an int, where buy() passes a string.
                if ("1".equals(mPintuan_promotion)) {
                    if (quantityView.getQuantity() > goodsLimit) {
                        T.showShort(context, "库存不足，请重新选择");
                        return;
                    }

                    if (ShopHelper.isLogin(context, myApplication.getLoginKey())) {
                        if (isSelected) {
                            if (isVirtual.equals("1")) {
                                Intent intent = new Intent(context, VBuyStep1Activity.class);
                                intent.putExtra("is_fcode", isFcode);
                                intent.putExtra("ifcart", 0);
                                intent.putExtra("goodscount", quantityView.getQuantity());
                                intent.putExtra("cart_id", goodsId);
                                intent.putExtra("goods_id", goodsId);
                                intent.putExtra("g_crosstype", crosstype);//g_crosstype	购买商品类型
                                context.startActivity(intent);
                            } else {
                                Intent intent = new Intent(context, BuyStep1Activity.class);
                                intent.putExtra("is_fcode", isFcode);
                                intent.putExtra("ifcart", 0);
                                intent.putExtra("is_bag", goodsInfoBean.getIs_upgrade_giftbag() == 1);
                                intent.putExtra("goods_id", goodsId);
                                intent.putExtra("g_crosstype", crosstype);//g_crosstype	购买商品类型
                                intent.putExtra("cart_id", goodsId + "|" + quantityView.getQuantity());
                                context.startActivity(intent);
                            }
                        } else {
                            ShopHelper.showMessage(context, "请选择完整的规格");
                        }
                    }
                    // The panel closes even when the login check fails or the spec is incomplete.
                    closePopupWindow();
                } else {
                    // Outside group-buy mode the spec must be complete. Without a login key, the
                    // local cart is changed inline here. This inline branch never shows the
                    // gift-bag message that addCart can show.
                    if (isSelected) {
                        if (StringUtils.isEmpty(myApplication.getLoginKey())) {//未登录时

                            if (isPrescription) {
                                ShopHelper.showMessage(context, "加入需求清单成功");
                            } else {
                                ShopHelper.showMessage(context, "添加进货单成功");
                            }
                            // Global.cartnum is a counter shared across the app, raised by the
                            // chosen quantity, for example 4 + 2 gives 6.
                            Global.cartnum = Global.cartnum +  quantityView.getQuantity();
                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = (Global.cartnum) + "";
                            closePopupWindow();
                            // The broadcast with action "22" goes out after the panel is
                            // dismissed.
                            final Intent intent = new Intent("22");
                            context.sendBroadcast(intent);
                            // Appends "id,quantity|" to Global.cartlist; for example an empty
                            // list, goods "105" and quantity 2 give "105,2|". The substring covers
                            // the whole buffer, so it copies it unchanged.
                            StringBuffer buffer = new StringBuffer(Global.cartlist);
                            buffer.append(goodsId + "," + quantityView.getQuantity() + "|");
                            Global.cartlist = buffer.substring(0, buffer.length());

                            //将goods信息封装成GoodsBean
                            CartListBean.GoodsBean goodsBean = new CartListBean.GoodsBean();
                            goodsBean.setGoods_image_url(goodsImage);
                            goodsBean.setGoods_id(goodsId);
                            // Drops the first character of the price text, which setGoodsInfo
                            // fills as ShopHelper.getSymbol() plus the price, for example "¥12.50"
                            // gives "12.50".
                            goodsBean.setGoods_price(tvGoodsPrice.getText().toString().substring(1, tvGoodsPrice.getText().toString().length()));
                            goodsBean.setGoods_num("" + quantityView.getQuantity());
                            goodsBean.setGoods_name(tvGoodsName.getText().toString());
                            goodsBean.setStore_name(storeName);
                            goodsBean.setStore_id(storeId);
                            // This is string concatenation, not addition: goods id "105" gives
                            // cart id "1051".
                            goodsBean.setCart_id(goodsId + 1);
                            // The total is the same unit-price text as goods_price; it is not
                            // multiplied by the quantity.
                            goodsBean.setGoods_total(tvGoodsPrice.getText().toString().substring(1, tvGoodsPrice.getText().toString().length()));
                            goodsBean.setGoods_spec("");

                            // Scans every store, goods group and line for the same goods id and
                            // adds the new quantity to a match, for example "2" plus "3" stores
                            // "5". The break only leaves the innermost loop, so matches in other
                            // groups are also increased. Integer.valueOf throws on non-numeric
                            // counts.
                            boolean tag = false; //商品是否已在cartListBeanArrayList中的标志
                            for (int i = 0; i < Global.cartListBeanArrayList.size(); i++) {
                                CartListBean cartListBean = Global.cartListBeanArrayList.get(i);
                                for (int j = 0; j < cartListBean.getGoods().size(); j++) {
                                    CartListBean.GoodsBeanList goodsBeanList = cartListBean.getGoods().get(j);
                                    int listsize = goodsBeanList.getList().size();
                                    for (int l = 0; l < listsize; l++) {
                                        CartListBean.GoodsBean goodsbean = goodsBeanList.getList().get(l);
                                        if (goodsId.equals(goodsbean.getGoods_id())) {
                                            int num = Integer.valueOf(goodsbean.getGoods_num()) + Integer.valueOf(goodsBean.getGoods_num());
                                            goodsbean.setGoods_num(num + "");

                                            tag = true;
                                            break;
                                        }
                                    }
                                }
                            }
                            // No line matched, so the new line is wrapped in its own
                            // GoodsBeanList. It goes under the existing entry whose store id
                            // equals storeId, or under a new CartListBean for this store. Every
                            // stored entry needs a non-null store id for the equals call.
                            if (!tag) {//此时cartListBeanArrayList中肯定不存在商品
                                //存在虚拟的GoodBeanList对象存贮要添加的goodsBean
                                List<CartListBean.GoodsBeanList> goodsBeanListArrayList;
                                CartListBean.GoodsBeanList goodsBeanList = new CartListBean.GoodsBeanList();
                                List<CartListBean.GoodsBean> list = new ArrayList<>();
                                list.add(goodsBean);
                                goodsBeanList.setList(list);

                                boolean tag_store = false;
                                for (int i = 0; i < Global.cartListBeanArrayList.size(); i++) {
                                    CartListBean cartListBean = Global.cartListBeanArrayList.get(i);
                                    if (cartListBean.getStore_id().equals(storeId)) {
                                        goodsBeanListArrayList = new ArrayList<>();
                                        goodsBeanListArrayList.add(goodsBeanList);
                                        Global.cartListBeanArrayList.get(i).getGoods().addAll(goodsBeanListArrayList);
                                        tag_store = true;
                                        break;
                                    }
                                }
                                if (!tag_store) {
                                    CartListBean cartListBean = new CartListBean();
                                    cartListBean.setStore_id(storeId);
                                    cartListBean.setStore_name(storeName);
                                    CartListBean.GoodsBeanList goodsBeanList1 = new CartListBean.GoodsBeanList();
                                    goodsBeanList1.setList(list);
                                    List<CartListBean.GoodsBeanList> listList = new ArrayList<>();
                                    listList.add(goodsBeanList1);
                                    cartListBean.setGoods(listList);
                                    Global.cartListBeanArrayList.add(cartListBean);
                                }
                            }

                            // Tracks the add with the goods id and the quantity as text, as the
                            // logged-in path in addCart does after a successful post.
                            ShopHelper.addCartTrack(goodsId, quantityView.getQuantityString());
                        } else {
                            // addCart checks the login key again, through
                            // MyShopApplication.getInstance(), and takes its server branch.
                            addCart(context, myApplication, goodsId, quantityView.getQuantityString(), goodsInfoBean.getPromo_flag());//加入进货单
                        }
                    } else {
                        ShopHelper.showMessage(context, "请选择完整的规格");
                    }
                }
            }
        });
        // Group-buy mode shows both prices on the buttons and hides the cart shortcuts.
        // setGoodsInfo sets both button texts again, so calling it after construction replaces
        // these labels but keeps the colors.
        if ("1".equals(mPintuan_promotion)) {
            imID.setVisibility(View.GONE);
            showCartLayoutID.setVisibility(View.GONE);
            addCartID.setText("¥ " + mPintuan_goods_price + "  单独购买");
            buyStepID.setText("¥ " + mPintuan_price + "  开团");
            addCartID.setBackgroundResource(R.color.cl_f6b5cb);
            buyStepID.setBackgroundResource(R.color.cl_f03c79);
        }
    }

    /**
     * Assigned in the constructor; addToGitList is shown and menuLayout hidden only for gift-bag
     * goods, as set in setGoodsInfo.
     */
    TextView addToGitList;
    View menuLayout;

    LinearLayout addLayout;
    TextView gitBagView;
    /**
     * Defaults to false. When true, setGoodsInfo shows the requirement-list labels, the success
     * messages name that list, and buy() passes it to BuyStep1Activity.
     */
    boolean isPrescription;

    /**
     * Takes one of two branches on the application's login key. Without a key, it updates the
     * shared local cart data, counter and list string at once, using quantityView rather than the
     * goodsNum argument. With a key, it posts goods_id, key, quantity and promo_flag to the
     * cart_add operation and reacts when the reply arrives. The myApplication parameter hides the
     * field of the same name.
     */
    public void addCart(final Context mContext, MyShopApplication myApplication, final String goodsId, final String goodsNum, String promoFlag) {

        //未登录时保存到本地进货单
        if (ShopHelper.isEmpty(MyShopApplication.getInstance().getLoginKey())) {
            // The message chosen here, gift bag first and then requirement list or cart, is the
            // same as in the server success branch.
            if (goodsInfoBean.getIs_upgrade_giftbag() == 1) {
                ShopHelper.showMessage(mContext, "加入礼包清单成功");
            } else {
                if (isPrescription) {
                    ShopHelper.showMessage(mContext, "加入需求清单成功");
                } else {
                    ShopHelper.showMessage(mContext, "添加进货单成功");
                }
            }

            Global.cartnum = Global.cartnum +  quantityView.getQuantity();
            Message msg = new Message();
            msg.what = 1;
            msg.obj = (Global.cartnum) + "";
            // Closes the panel before the broadcast and the local data changes, so these run even
            // after the panel is gone.
            closePopupWindow();
            final Intent intent = new Intent("22");
            mContext.sendBroadcast(intent);
            StringBuffer buffer = new StringBuffer(Global.cartlist);
            buffer.append(goodsId + "," + quantityView.getQuantity() + "|");
            Global.cartlist = buffer.substring(0, buffer.length());

            //将goods信息封装成GoodsBean
            CartListBean.GoodsBean goodsBean = new CartListBean.GoodsBean();
            goodsBean.setGoods_image_url(goodsImage);
            goodsBean.setGoods_id(goodsId);
            goodsBean.setGoods_price(tvGoodsPrice.getText().toString().substring(1, tvGoodsPrice.getText().toString().length()));
            // Unlike the inline copy in the constructor, this stores the quantity string from
            // quantityView directly.
            goodsBean.setGoods_num(quantityView.getQuantityString());
            goodsBean.setGoods_name(tvGoodsName.getText().toString());
            goodsBean.setStore_name(storeName);
            goodsBean.setStore_id(storeId);
            goodsBean.setCart_id(goodsId + 1);
            goodsBean.setGoods_total(tvGoodsPrice.getText().toString().substring(1, tvGoodsPrice.getText().toString().length()));
            goodsBean.setGoods_spec("");

            boolean tag = false; //商品是否已在cartListBeanArrayList中的标志
            for (int i = 0; i < Global.cartListBeanArrayList.size(); i++) {
                CartListBean cartListBean = Global.cartListBeanArrayList.get(i);
                for (int j = 0; j < cartListBean.getGoods().size(); j++) {
                    CartListBean.GoodsBeanList goodsBeanList = cartListBean.getGoods().get(j);
                    int listsize = goodsBeanList.getList().size();
                    for (int l = 0; l < listsize; l++) {
                        CartListBean.GoodsBean mGoodsbean = goodsBeanList.getList().get(l);
                        if (goodsId.equals(mGoodsbean.getGoods_id())) {
                            // For example, an existing count of "1" plus a new "4" stores "5"; a
                            // non-numeric count makes Integer.valueOf throw.
                            int num = Integer.valueOf(mGoodsbean.getGoods_num()) + Integer.valueOf(goodsBean.getGoods_num());
                            mGoodsbean.setGoods_num(num + "");
                            tag = true;
                            break;
                        }
                    }
                }
            }
            // Same placement as the constructor path: append to this store's entry if one exists,
            // else add a new store entry holding only this line.
            if (!tag) {//此时cartListBeanArrayList中肯定不存在商品
                //存在虚拟的GoodBeanList对象存贮要添加的goodsBean
                List<CartListBean.GoodsBeanList> goodsBeanListArrayList;
                CartListBean.GoodsBeanList goodsBeanList = new CartListBean.GoodsBeanList();
                List<CartListBean.GoodsBean> list = new ArrayList<>();
                list.add(goodsBean);
                goodsBeanList.setList(list);

                boolean tag_store = false;
                for (int i = 0; i < Global.cartListBeanArrayList.size(); i++) {
                    CartListBean cartListBean = Global.cartListBeanArrayList.get(i);
                    if (cartListBean.getStore_id().equals(storeId)) {
                        goodsBeanListArrayList = new ArrayList<>();
                        goodsBeanListArrayList.add(goodsBeanList);
                        Global.cartListBeanArrayList.get(i).getGoods().addAll(goodsBeanListArrayList);
                        tag_store = true;
                        break;
                    }
                }
                if (!tag_store) {
                    CartListBean cartListBean = new CartListBean();
                    cartListBean.setStore_id(storeId);
                    cartListBean.setStore_name(storeName);
                    CartListBean.GoodsBeanList goodsBeanList1 = new CartListBean.GoodsBeanList();
                    goodsBeanList1.setList(list);
                    List<CartListBean.GoodsBeanList> listList = new ArrayList<>();
                    listList.add(goodsBeanList1);
                    cartListBean.setGoods(listList);
                    Global.cartListBeanArrayList.add(cartListBean);
                }
            }

            ShopHelper.addCartTrack(goodsId, quantityView.getQuantityString());
        } else {//用户已登录
            // goodsNum here is the quantity text the caller read from quantityView.
            HashMap<String, String> params = new HashMap<>();
            params.put("goods_id", goodsId);
            params.put("key", myApplication.getLoginKey());
            params.put("quantity", goodsNum);
            params.put("promo_flag", promoFlag);

            // The reply arrives in the callback; until then the panel stays open, and on a non-200
            // code it stays open while showApiError reports the JSON.
            RemoteDataHandler.asyncLoginPostDataString("https://www.mall.example/app/v1.7/index.php?act=member_cart&op=cart_add", params, myApplication, new RemoteDataHandler.Callback() {
                @Override
                public void dataLoaded(ResponseData data) {
                    String json = data.getJson();
                    if (data.getCode() == 200) {//加入进货单成功
                        if (goodsInfoBean.getIs_upgrade_giftbag() == 1) {
                            ShopHelper.showMessage(mContext, "加入礼包清单成功");
                        } else {
                            if (isPrescription) {
                                ShopHelper.showMessage(mContext, "加入需求清单成功");
                            } else {
                                ShopHelper.showMessage(mContext, "添加进货单成功");
                            }
                        }
                        // Refetches the server cart to recount the items after the add.
                        NCGoodsSpecPopupWindow.this.setCartNumShow();

                        final Intent intent = new Intent("22");
                        mContext.sendBroadcast(intent);
                        closePopupWindow();
                        // Tracking happens only after the server confirms the add.
                        ShopHelper.addCartTrack(goodsId, goodsNum);
                    } else {
                        ShopHelper.showApiError(mContext, json);
                    }
                }
            });
        }
    }

    /**
     * Needs a login, checked through ShopHelper.isLogin, and a complete spec. Virtual goods go to
     * VBuyStep1Activity with cart_id equal to the goods id and goodscount as text. Other goods go
     * to BuyStep1Activity with cart_id "id|quantity", for example "105|2", and in group-buy mode
     * also with isGroup "1".
     */
    public void buy() {
        if (ShopHelper.isLogin(context, myApplication.getLoginKey())) {
            if (isSelected) {
                if (isVirtual.equals("1")) {
                    Intent intent = new Intent(context, VBuyStep1Activity.class);
                    intent.putExtra("is_fcode", isFcode);
                    intent.putExtra("ifcart", 0);
                    intent.putExtra("goodscount", quantityView.getQuantityString());
                    intent.putExtra("cart_id", goodsId);
                    intent.putExtra("goods_id", goodsId);
                    intent.putExtra("g_crosstype", crosstype);//g_crosstype	购买商品类型
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, BuyStep1Activity.class);
                    intent.putExtra("is_fcode", isFcode);
                    intent.putExtra("isPrescription", isPrescription);
                    intent.putExtra("ifcart", 0);
                    intent.putExtra("is_bag", goodsInfoBean.getIs_upgrade_giftbag() == 1);
                    if ("1".equals(mPintuan_promotion)) {
                        intent.putExtra("isGroup", "1");
                    }
                    intent.putExtra("goods_id", goodsId);
                    intent.putExtra("g_crosstype", crosstype);//g_crosstype	购买商品类型
                    intent.putExtra("cart_id", goodsId + "|" + quantityView.getQuantity());
                    context.startActivity(intent);
                }
            } else {
                ShopHelper.showMessage(context, "请选择完整的规格");
            }
        }
    }

    /**
     * Posts the login key for the cart_list operation and, on code 200, adds up goods_num over
     * stores, their goods groups and each group's list. For example, lines of 2 and 3 give 5.
     * Other codes are ignored.
     */
    public void setCartNumShow() {
        HashMap<String, String> params = new HashMap<>();
        params.put("key", myApplication.getLoginKey());
        params.put("client", "app");
        RemoteDataHandler.asyncLoginPostDataString("https://www.mall.example/app/v1.7/index.php?act=member_cart&op=cart_list", params, myApplication, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                String json = data.getJson();
                if (data.getCode() == 200) {
                    try {
                        JSONObject object = new JSONObject(json);
                        String cartlist = object.getString("cart_list");
                        // A missing, empty or "[]" cart list leaves nothing to count.
                        if (cartlist == null || cartlist.equals("") || cartlist.equals("[]")) {

                        } else {
                            JSONArray listarray = new JSONArray(cartlist);
                            int cartnum = 0;
                            for (int i = 0; i < listarray.length(); i++) {
                                JSONObject obj = (JSONObject) listarray.get(i);
                                String goods = obj.optString("goods");
                                JSONArray goodsarray = new JSONArray(goods);
                                for (int j = 0; j < goodsarray.length(); j++) {
                                    JSONObject goodsGroup = (JSONObject) goodsarray.get(j);
                                    JSONArray darray = goodsGroup.optJSONArray("list");

                                    int listsize = darray.length();
                                    for (int l = 0; l < listsize; l++) {
                                        JSONObject cartLine = darray.optJSONObject(l);
                                        cartnum += Integer.valueOf(cartLine.optString("goods_num"));
                                    }
                                }
                            }
                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = cartnum + "";
                        }
                    } catch (JSONException e) {
                        // Only JSON parse errors show this message; a non-numeric goods_num throws
                        // NumberFormatException, which this catch does not handle.
                        ShopHelper.showMessage(context, "获取进货单数量失败");
                    }
                }
            }
        });
    }

    public boolean isPrescription() {
        return isPrescription;
    }

    /**
     * Must be set before setGoodsInfo for the button labels to follow it; the messages and buy()
     * read it each time.
     */
    public void setPrescription(boolean prescription) {
        isPrescription = prescription;
    }

    /**
     * 立刻给view赋值
     *
     * @param goodsInfo
     */
    public void setGoodsInfo(GoodsInfoBean goodsInfo, int goodsNum, String imageUrl) {
        // Fills the fields that the click handlers read, then the views. Integer.parseInt throws
        // if the storage text is not a whole number.
        this.goodsId = goodsInfo.getGoods_id();
        this.ifCart = goodsInfo.getCart();
        this.goodsNum = goodsNum;
        // For example a storage of "20" makes a quantity of 21 fail the stock check in the buy and
        // group-buy handlers.
        this.goodsLimit = Integer.parseInt(goodsInfo.getGoods_storage());
        this.isFcode = goodsInfo.getIs_fcode();
        this.isVirtual = goodsInfo.getIs_virtual();

        this.goodsImage = imageUrl;
        ShopHelper.loadImage(ivGoodsImage, goodsImage);
        tvGoodsName.setText(goodsInfo.getGoods_name());
        // Uses the promotion price when it is not empty, else the goods price. The local cart
        // paths later cut the symbol off this text again.
        tvGoodsPrice.setText(ShopHelper.getSymbol() + (ShopHelper.isEmpty(goodsInfo.getPromotion_price()) ? goodsInfo.getGoods_price() : goodsInfo.getPromotion_price()));
        tbGoodsId.setText(this.goodsId);
        tvGoodsStorng.setText("库存:" + goodsInfo.getGoods_storage() + "件");
        // The stock text is filled but the view is hidden.
        tvGoodsStorng.setVisibility(View.GONE);
        quantityView.setQuantity(goodsNum);
        // Each quantity change is passed to incOnNumModify when one was given; the panel's own
        // state is read from quantityView later.
        quantityView.setCallback(new BYQuantityView.Callback() {
            @Override
            public void done(int quantity) {
                if (NCGoodsSpecPopupWindow.this.incOnNumModify != null) {
                    NCGoodsSpecPopupWindow.this.incOnNumModify.onModify(quantity);
                }
            }
        });
        if (isPrescription) {
            buyStepID.setText("立即提交");
            addCartID.setText("加入需求清单");
        } else {
            buyStepID.setText("立即购买");
            addCartID.setText("加入进货单");
        }
        // Gift-bag goods hide the normal button row and show the gift-list button and a badge. For
        // upgrade type 0, the first label is replaced at once by the member-grade check. Grade 2
        // gets the non-activated label and any other grade the activated one.
        if (goodsInfo.getIs_upgrade_giftbag() == 1) {
            addToGitList.setVisibility(View.VISIBLE);
            menuLayout.setVisibility(View.GONE);
            gitBagView.setVisibility(View.VISIBLE);

            if (goodsInfo.getUpgrade_type() == 0) {
                gitBagView.setText("VIP自选礼包");
                gitBagView.setActivated(true);

                if (goodsInfo.getBuy_after_member_grade() == 2) {
                    gitBagView.setText("VP自选礼包");
                    gitBagView.setActivated(false);
                } else {
                    gitBagView.setText("VIP自选礼包");
                    gitBagView.setActivated(true);
                }

            } else {
                if (goodsInfo.getBuy_after_member_grade() == 2) {
                    gitBagView.setText("VP精选礼包");
                    gitBagView.setActivated(false);
                } else {
                    gitBagView.setText("VIP精选礼包");
                    gitBagView.setActivated(true);
                }
            }
        } else {
            gitBagView.setVisibility(View.GONE);
            addToGitList.setVisibility(View.GONE);
            menuLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Colors the suffix gray (ARGB 0xff9a9a9a) and sets it to 12 dp. For example "购买数量 (限购3件)"
     * finds the suffix at index 5 with length 6, so both spans cover 5 to 11. The suffix must
     * occur in content, or indexOf returns -1.
     */
    private SpannableString getNumberSpan(String content, String buyNumber_string) {
        SpannableString mContentColor = new SpannableString(content);
        int start = content.indexOf(buyNumber_string);
        mContentColor.setSpan(new ForegroundColorSpan(0xff9a9a9a), start, start + buyNumber_string.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mContentColor.setSpan(new AbsoluteSizeSpan(12, true), start, start + buyNumber_string.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return mContentColor;
    }

    /**
     * spec_name maps a group key to its title, and spec_value maps the same key to an object of
     * item id to item name. selected has the preselected item ids as keys, and spec_list maps a
     * sorted "id|id" key to a goods id. Each group gets one inflated row of chips in a
     * FlexboxLayout. The literal text "null" for name or value leaves the area empty.
     */
    public void setSpecInfo(final String spec_list, String spec_name, String spec_value, String selected) {
        llGoodsSpec.removeAllViews();
        if (!spec_name.equals("null") && !spec_value.equals("null")) {
            LayoutInflater specLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            JSONObject obj_name = null;
            try {
                obj_name = new JSONObject(spec_name);
                JSONObject obj_value = new JSONObject(spec_value);
                Iterator<?> keys_name = obj_name.keys();
                while (keys_name.hasNext()) {
                    List<Spec> specs = new ArrayList<>();
                    String key = keys_name.next().toString();
                    String item_name = obj_name.getString(key);
                    String item_value = obj_value.getString(key);
                    JSONObject valueObj = new JSONObject(item_value);
                    Iterator<?> valueIterator = valueObj.keys();
                    LinearLayout goodsSpecView = (LinearLayout) specLayoutInflater.inflate(R.layout.goods_spec_list_view, null);
                    TextView specNameView = goodsSpecView.findViewById(R.id.specNameID);
                    FlexboxLayout specListView = goodsSpecView.findViewById(R.id.specListID);

                    specNameView.setText(item_name);
                    Boolean clearLeftMargin = true;
                    while (valueIterator.hasNext()) {
                        final String itemKey = valueIterator.next().toString();
                        String item_value_name = valueObj.getString(itemKey);

                        Spec spec = new Spec();
                        spec.setSpecID(itemKey);
                        spec.setSpecName(item_value_name);
                        specs.add(spec);
                        LinearLayout goodsSpecItemView = (LinearLayout) specLayoutInflater.inflate(R.layout.spec_list_item_view, null);
                        TextView specItemView = goodsSpecItemView.findViewById(R.id.specValuesID);
                        specItemView.setPadding(ShopHelper.dp2px(10), ShopHelper.dp2px(5), ShopHelper.dp2px(10), ShopHelper.dp2px(5));
                        // Only the first chip of each group loses its left margin, so the row
                        // starts flush with the group title.
                        if (clearLeftMargin) {
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) specItemView.getLayoutParams();
                            layoutParams.leftMargin = 0;
                            specItemView.setLayoutParams(layoutParams);
                            clearLeftMargin = false;
                        }
                        specItemView.setText(item_value_name);
                        specListView.addView(goodsSpecItemView);
                        viewsSpec.put(itemKey, specItemView);

                        // The selected JSON is parsed again for every chip. A chip whose id is a
                        // key in it starts activated and is recorded as its group's pick, so the
                        // first click can build a full key.
                        if (!ShopHelper.isEmpty(selected)) {
                            JSONObject goodsSpecObj = new JSONObject(selected);
                            Iterator<?> iterator = goodsSpecObj.keys();
                            while (iterator.hasNext()) {
                                String keyValue = iterator.next().toString();
                                if (keyValue.equals(itemKey)) {
                                    specItemView.setActivated(true);
                                    pickedIds.put(key, Integer.parseInt(itemKey));
                                }
                            }
                        }

                        specItemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Records the pick, clears every chip, then reactivates the chips
                                // whose ids match a current pick.
                                pickedIds.put(key, Integer.parseInt(itemKey));
                                Iterator<?> iterator = viewsSpec.keySet().iterator();
                                while (iterator.hasNext()) {
                                    String attrKey = iterator.next().toString();
                                    TextView attrView = (TextView) viewsSpec.get(attrKey);
                                    attrView.setActivated(false);

                                    Iterator<?> iterator1 = pickedIds.keySet().iterator();
                                    int size = 0;
                                    // pickedIds holds one entry per spec group: group key mapped to
                                    // the chosen item id. The array is rebuilt for every view
                                    // visited, so after the loop it holds every current pick once.
                                    // Each view is activated only if its own item id equals one of
                                    // those picks.
                                    specListSort = new int[pickedIds.size()];
                                    while (iterator1.hasNext()) {
                                        String attrKey1 = iterator1.next().toString();
                                        String value = pickedIds.get(attrKey1) + "";

                                        specListSort[size] = pickedIds.get(attrKey1);
                                        size += 1;

                                        if (attrKey.equals(value)) {
                                            attrView.setActivated(true);
                                        }
                                    }
                                }
                                // For example picks {color: 12, size: 7} sort to [7, 12] and build
                                // "|7|12"; replaceFirst removes the leading bar to give "7|12".
                                Arrays.sort(specListSort);
                                String list_sort = "";
                                for (int i = 0; i < specListSort.length; i++) {
                                    list_sort += "|" + specListSort[i];
                                }
                                String specKey = list_sort.replaceFirst("\\|", "");
                                // A key missing from spec_list throws JSONException, which marks
                                // the choice incomplete and leaves goodsId unchanged. A found key
                                // updates goodsId, Constants.goodId and the incOnStringModify
                                // listener.
                                try {
                                    JSONObject spec_obj = new JSONObject(spec_list);
                                    goodsId = spec_obj.getString(specKey);
                                    Constants.goodId = goodsId;
                                    incOnStringModify.onModify(goodsId);
                                    isSelected = true;
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    isSelected = false;
                                }
                            }
                        });
                    }

                    llGoodsSpec.addView(goodsSpecView);
                }
            } catch (JSONException e) {
                // A parse error stops building the remaining groups; rows already added stay
                // shown.
                e.printStackTrace();
            }
        }
    }

    /**
     * Ignores the anchor view and shows the panel the same way as the no-argument call.
     */
    @Override
    public void showPopupWindow(View view) {
        this.showPopupWindow();
    }

    public void closePopupWindow() {
        dismiss();
    }

    /**
     * Supplies the panel layout whose views the constructor looks up.
     */
    @Override
    public View onCreateContentView() {

        return createPopupById(R.layout.popupwindow_goods_spec_view);
    }

    /**
     * Upgrade type 1 goes straight to buy(), with its login and spec checks. Other types add to
     * the cart, then dismiss and broadcast "22". With no login key, addCart has already closed the
     * panel and sent the same broadcast, so receivers get it twice.
     */
    private void addToGitList() {
        if (goodsInfoBean.getUpgrade_type() == 1) {
            buy();
        } else {
            // This passes the quantity now shown in quantityView. The popup is dismissed right away,
            // before any server reply.
            addCart(getContext(), MyShopApplication.getInstance(), goodsId, quantityView.getQuantityString(), goodsInfoBean.getPromo_flag());//加入进货单
            dismiss();
            Intent intent = new Intent("22");
            getContext().sendBroadcast(intent);
        }
    }
}
