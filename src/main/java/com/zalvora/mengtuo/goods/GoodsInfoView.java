/*
 * A product detail page built as a custom view: image banner, name and prices, subtitle and
 * description, a rich image-and-text body, a freight row and a spec-selection popup. Data flows
 * through GoodsPresenter. loadingGoodsDetailsData builds request URLs from goodsId, the login key
 * and the stored area id, and the presenter answers through the GoodsDetailContract.View callbacks
 * such as showGoodsInfo, imageLoad, initSpec, showImageAndText and showHairInfo. showGoodsInfo
 * starts an asynchronous purchase check whose answer sets canBuy and errorMsg, and onClick reads
 * both when buy is tapped. Choosing another spec in the popup replaces goodsId and reloads the
 * whole page. init binds every view field, so all later calls depend on it having run.
 */
package com.zalvora.mengtuo.goods;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalvora.mengtuo.MainFragmentManager;
import com.zalvora.mengtuo.R;
import com.zalvora.mengtuo.adapter.AudioSwitchPagerAdapter;
import com.zalvora.mengtuo.adapter.BatchPriceAdapter;
import com.zalvora.mengtuo.bean.ContractDetail;
import com.zalvora.mengtuo.bean.goods.PromoBean;
import com.zalvora.mengtuo.bean.goods.evallist.EvalListBean;
import com.zalvora.mengtuo.bean.goods.evaluateinfo.GoodsEvaluateInfoBean;
import com.zalvora.mengtuo.bean.goods.hairinfo.GoodsHairInfoBean;
import com.zalvora.mengtuo.bean.goods.imagelist.ImageBean;
import com.zalvora.mengtuo.bean.goods.info.GoodsInfoBean;
import com.zalvora.mengtuo.bean.goods.store.StoreInfoBean;
import com.zalvora.mengtuo.common.MyExceptionHandler;
import com.zalvora.mengtuo.common.MyShopApplication;
import com.zalvora.mengtuo.common.ShopHelper;
import com.zalvora.mengtuo.common.StringUtils;
import com.zalvora.mengtuo.coupe.CoupeAdapter;
import com.zalvora.mengtuo.custom.NCAddressDialog;
import com.zalvora.mengtuo.custom.NCGoodsSpecPopupWindow;
import com.zalvora.mengtuo.custom.NCStoreVoucherPopupWindow;
import com.zalvora.mengtuo.http.RemoteDataHandler;
import com.zalvora.mengtuo.http.ResponseData;
import com.zalvora.mengtuo.ncinterface.INCOnAddressDialogConfirm;
import com.zalvora.mengtuo.ncinterface.INCOnNumModify;
import com.zalvora.mengtuo.ncinterface.INCOnStringModify;
import com.zalvora.mengtuo.ui.goodsdetail.GoodsDetailContract;
import com.zalvora.mengtuo.ui.goodsdetail.ShowCouponListAdapter;
import com.zalvora.mengtuo.ui.goodsdetail.ShowCouponListDiaLog;
import com.zalvora.mengtuo.ui.type.GoodsDetailsActivity;
import com.zalvora.mengtuo.utils.DisplayUtil;
import com.base.zalvora.widget.TypefaceTextView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.orhanobut.logger.Logger;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsInfoView extends BaseGoodsView implements
        View.OnClickListener,
        ViewPager.OnPageChangeListener,
        GoodsDetailContract.View,
        ShowCouponListAdapter.ItemOnClickListener {

    private static final int TIMELINE_SUPPORTED_VERSION = 553779201;

    /**
     * Built with this view as its target: each load or action request goes out through it, and its
     * results come back through the contract callbacks below.
     */
    GoodsPresenter pPresenter = new GoodsPresenter(this);
    @BindView(R.id.goodsNameID)
    TextView goodsNameID;
    //价格
    @BindView(R.id.goodsPriceID)
    TextView goodsPriceID;
    BatchPriceAdapter batchPriceAdapter;
    @BindView(R.id.contentLayout)
    LinearLayout contentLayout;
    /**
     * Passed to the spec popup constructor and to the customer-service chat in contactService; it
     * starts as an empty string.
     */
    private String store_id = "";

    //选择规格popupwindow
    private NCGoodsSpecPopupWindow pwSpec;
    private NCStoreVoucherPopupWindow pwVoucher;

    //商品id
    public String goodsId;
    /**
     * goodsName, goodsPrice and goodsimage are filled by showGoodsInfo and sent to the
     * customer-service chat by contactService.
     */
    private String goodsName;
    private String goodsPrice;
    private String goodsimage;
    private String goodsStorage;
    /**
     * Quantity taken from the spec popup, starting at 1. It is sent to the purchase check as the
     * part after "|" in cart_id, or as quantity for virtual goods.
     */
    private int goodsNum = 1;
    /**
     * Purchase ceiling. initSpec sets it to the stock count when the goods has no upper limit;
     * otherwise it keeps its previous value.
     */
    private int goodsLimit = 0;
    /**
     * Copied in showGoodsInfo from the goods' cart flag as text; the purchase check sends its own
     * literal "0" instead.
     */
    private String ifcart = "0";

    /**
     * Raw spec list from the presenter, handed unchanged to the popup's setSpecInfo.
     */
    private String specList;
    /**
     * Comma-joined spec values built in showGoodsInfo, for example "Red,XL".
     */
    private String specString;

    String gc_id;
    String business_id;
    /**
     * Set in imageLoad to the first URL of the goods image list, then given to the share popup and
     * the spec popup.
     */
    private String goodsWapUrl;

    //是否可以购买
    private boolean canBuy = false;
    /**
     * Raw response JSON of the last failed purchase check, handed whole to
     * ShopHelper.showApiError.
     */
    private String errorMsg = "";

    //商品规格
    private GoodsInfoBean goodsDetails;
    private int goodsDetailstype = -1;

    CrossServiceFloat feeFloat;
    Handler handler = new Handler();

    @BindView(R.id.rootView)
    NestedScrollView rootScrollView;
    @BindView(R.id.goodsJingleID)
    TextView goodsJingleID;
    @BindView(R.id.goodsImageBanner)
    Banner mGoodsImageBanner;
    @BindView(R.id.wvGoodsBody)
    LinearLayout wvGoodsBody;

    private String t_id;
    private String t_name;
    private String is_fcode;
    private String is_virtual;
    /**
     * Page indicator images that setImageBackground switches between on and off.
     */
    private ImageView[] tips;

    protected ImageLoader imageLoader = ImageLoader.getInstance();
    @BindView(R.id.tvGoodsMarketPrice)
    TextView tvGoodsMarketPrice;
    @BindView(R.id.vp_share)
    ImageView vpShare;
    @BindView(R.id.ll_goodsmenu_desc)
    LinearLayout ll_goodsmenu_desc;
    @BindView(R.id.tv_goodsmenu_desc)
    TextView tv_goodsmenu_desc;
    @BindView(R.id.llSingleGoodsPrice)
    LinearLayout llSingleGoodsPrice;


    /**
     * goodsDetails must already be set by setSpec or initSpec, because its cross type is read
     * before the share popup is built and shown.
     */
    @OnClick(R.id.vp_share)
    public void vpShareClicked() {
        GoodShareFloat gsf = new GoodShareFloat(getContext(), goodsId, goodsWapUrl);
        gsf.setCrossType(goodsDetails.getGoods_crosstype());
        gsf.init();
        gsf.showPopupWindow();
    }

    @BindView(R.id.priceLayout)
    RelativeLayout mPriceLayout;

    /**
     * Built in init; holds the freight text that showHairInfo writes.
     */
    GoodsMenuViewHolder mGoodsMenuViewHolder;

    @Override
    public void showCommendList(JSONArray goodsCommendList, JSONArray mansongInfo) {

    }

    @Override
    public void isFavorate(boolean isFavorate) {

    }

    NestedScrollView.OnScrollChangeListener onScrollChangeListener;

    /**
     * The listener is kept in a field and also attached to the scroll view. rootScrollView is
     * bound in init, so this must be called after init.
     */
    public void setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener onScrollChangeListener) {
        this.onScrollChangeListener = onScrollChangeListener;
        rootScrollView.setOnScrollChangeListener(onScrollChangeListener);
    }

    public void viewScrollTo(int x, int y) {
        rootScrollView.scrollTo(x, y);
    }

    /**
     * Shows the beforeBuy label when the flag is true and removes it from layout (GONE) when
     * false.
     */
    public void setBrforeBuy(boolean isJingPrice) {
        beforeBuy.setVisibility(isJingPrice ? View.VISIBLE : View.GONE);
    }

    public TextView getBeforeBuy() {
        return beforeBuy;
    }

    @BindView(R.id.beforeBuy)
    TextView beforeBuy;

    /**
     * Only replaces the field. The view bound from the layout stays on screen, and later
     * visibility calls act on the replacement.
     */
    public void setBeforeBuy(TextView beforeBuy) {
        this.beforeBuy = beforeBuy;
    }

    /**
     * Each constructor just hands off to BaseGoodsView; the layout work is in init, not here.
     */
    public GoodsInfoView(Context context) {
        super(context);
    }

    public GoodsInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GoodsInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public GoodsInfoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // Inflating with this view as the parent attaches the layout directly, so the bound fields
        // below live inside this view.
        View rootView = inflate(context, R.layout.fragment_goods_detail, this);
        MyExceptionHandler.getInstance().setContext(getContext());
        // Binding must run before initBanner, which uses the bound banner. The GoodsMenuViewHolder
        // finds its own views by id.
        ButterKnife.bind(this, rootView);
        mGoodsMenuViewHolder = new GoodsMenuViewHolder(rootView, this);
        initViewID();
        initBanner();
    }

    /**
     * The banner starts empty with centred circle indicators, a depth-page transition and auto
     * play every 3000 ms. Images arrive later through setBanViews or imageLoad, both of which call
     * update.
     */
    private void initBanner() {
        mGoodsImageBanner
                .setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        // Each banner path is turned into a string and loaded by ShopHelper.loadBannerImage.
        mGoodsImageBanner.setImageLoader(new com.youth.banner.loader.ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                ShopHelper.loadBannerImage(context, imageView, path.toString());
            }
        });
        mGoodsImageBanner.setBannerAnimation(Transformer.DepthPage);
        mGoodsImageBanner.isAutoPlay(true);
        mGoodsImageBanner.setDelayTime(3000);
        mGoodsImageBanner.setIndicatorGravity(BannerConfig.CENTER);
        mGoodsImageBanner.start();
    }

    public void initViewID() {

    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsBusinessId(String business_id) {
        this.business_id = business_id;
    }

    /**
     * Opens the address picker. On confirm it requests a freight calculation for this goods and
     * area, and the answer comes back in showAreaName.
     */
    public void setAreaName() {
        NCAddressDialog ncAddressDialog = new NCAddressDialog(getContext());
        ncAddressDialog.setOnAddressDialogConfirm(new INCOnAddressDialogConfirm() {
            @Override
            public void onAddressDialogConfirm(String addressId, String areaId, String townId, String areaInfo) {
                // goodsId is URI-encoded but areaId is appended as given.
                String url = "https://www.shop-api.example/app/v1.7/index.php?act=goods&op=calc&goods_id=" + Uri.encode(goodsId) + "&area_id=" + areaId;
                pPresenter.setAreaName(url, areaId, areaInfo);
            }
        });
        ncAddressDialog.show();
    }

    @Override
    public void setBanViews(ArrayList<String> images) {
        mGoodsImageBanner.update(images);
    }

    /**
     * Sends two independent requests: the goods detail, whose parts come back through the view
     * callbacks, and the coupons available for this goods.
     */
    public void loadingGoodsDetailsData() {
        String loginKey = MyShopApplication.getInstance().getLoginKey();
        String url = "https://www.shop-api.example/app/v1.7/index.php?act=goods&op=goods_detail&goods_id=" + Uri.encode(goodsId) + "&key=" + loginKey;
        // area_id is appended only when an area has been stored, for example by showAreaName after
        // the user picks an address.
        if (!ShopHelper.isEmpty(MyShopApplication.getInstance().getAreaId())) {
            url += "&area_id=" + MyShopApplication.getInstance().getAreaId();
        }
        //日志中不输出登录key
        Logger.d(url.substring(0, url.indexOf("&key=")));
        pPresenter.loadingGoodsDetailsData(url);

        // The coupon request carries the same encoded goods id and login key, plus
        // from_client=app.
        String coupe = "https://www.shop-api.example/app/v1.7/index.php?act=goods&op=get_goods_detail_voucher" +
                "&goods_id=" + Uri.encode(goodsId) + "&key=" + loginKey +
                "&from_client=app";
        pPresenter.loadingGoodsDetailsCouponsData(coupe);
    }

    @Override
    public void setSpec(GoodsInfoBean goodsDetails, String specList) {
        this.goodsDetails = goodsDetails;
        this.specList = specList;
    }

    private INCOnNumModify incOnNumModify;
    private INCOnStringModify incOnStringModify;

    @Override
    public void initSpec(GoodsInfoBean goods, String specList) {
        goodsDetails = goods;
        this.specList = specList;

        // Quantity changes in the popup are written to goodsNum before setSpecString runs.
        incOnNumModify = new INCOnNumModify() {
            @Override
            public void onModify(int num) {
                goodsNum = num;
                setSpecString();
            }
        };
        // Picking another spec hands back a goods id. The page reloads for it, the host activity
        // is told, and the static player in AudioSwitchPagerAdapter is destroyed and cleared. The
        // cast requires the view's context to be a GoodsDetailsActivity.
        incOnStringModify = new INCOnStringModify() {
            @Override
            public void onModify(String data) {
                goodsId = data;
                loadingGoodsDetailsData();
                ((GoodsDetailsActivity) getContext()).changeGoods(goodsId);
                if (AudioSwitchPagerAdapter.player != null) {
                    AudioSwitchPagerAdapter.player.onDestroy();
                    AudioSwitchPagerAdapter.player = null;
                }
            }
        };

        // A null, empty or "0" upper limit is treated as unset, and the limit falls back to stock.
        // parseInt throws NumberFormatException if the stock text is not a plain integer.
        if (goods.getUpper_limit() == null || goods.getUpper_limit().equals("") || goods.getUpper_limit().equals("0")) {
            goodsLimit = Integer.parseInt(goods.getGoods_storage());
        }
        // The popup is created once and reused. t_id, t_name, store_id and storeName are captured
        // only at that first creation; later calls refresh only the goods, quantity, URL and spec
        // data.
        if (pwSpec == null) {
            pwSpec = new NCGoodsSpecPopupWindow(getContext(), incOnNumModify, incOnStringModify, t_id, t_name, store_id, storeName, goodsDetails);
        }
        // The prescription mode is on only when the flag is exactly "1".
        pwSpec.setPrescription("1".equals(goods.getIs_prescription_drug()));
        pwSpec.setGoodsInfo(goodsDetails, goodsNum, goodsWapUrl);

        pwSpec.setSpecInfo(specList, goods.getSpec_name(), goods.getSpec_value(), goods.getGoods_spec());
        dissMissDialog();
    }

    private void setGoodsFav(String goodsId, Boolean isFav) {

    }

    @Override
    public void showAreaName(GoodsHairInfoBean goodsHairInfoBean, String areaId, String areaInfo) {
        MyShopApplication.getInstance().setAreaId(areaId);
        MyShopApplication.getInstance().setAreaName(areaInfo);
        showHairInfo(goodsHairInfoBean);
    }

    @Override
    public void showBrand(JSONObject brand) {

    }

    @Override
    public void showAdv(JSONObject advData) {

    }

    @Override
    public void receiveCouponsSuccess(String reponse) {
        pPresenter.refreshCoupons(goodsId, MyShopApplication.getInstance().getLoginKey(), MyShopApplication.getInstance().getAreaId());
    }


    @Override
    public void showTemplate(String content, String template) {
        if (!ShopHelper.isEmpty(content)) {
            View rootView = inflate(getContext(), R.layout.view_image_and_text_item, null);
            ImageView imageView = rootView.findViewById(R.id.image);
            TypefaceTextView textView = rootView.findViewById(R.id.text);
            imageView.setVisibility(View.GONE);
            textView.setVisibility(View.VISIBLE);
            textView.setText(Html.fromHtml(content, new Html.ImageGetter() {
                @Override
                public Drawable getDrawable(String url) {
                    return null;
                }
            }, null));
            wvGoodsBody.addView(rootView);
        }

        if (!ShopHelper.isEmpty(template)) {
            View rootView = inflate(getContext(), R.layout.view_image_and_text_item, null);
            ImageView imageView = rootView.findViewById(R.id.image);
            TypefaceTextView textView = rootView.findViewById(R.id.text);
            imageView.setVisibility(View.GONE);
            textView.setVisibility(View.VISIBLE);
            textView.setText(Html.fromHtml(template));
            wvGoodsBody.addView(rootView);
        }

    }


    @Override
    public void showImageAndText(JSONArray arr) {
        //图文详情
        if (arr != null) {
            int len = arr.length();
            contentLayout.setVisibility(len > 0 ? View.VISIBLE : View.GONE);
            if (len > 0) {
                // Old rows are cleared first, so a reload after a spec change does not stack a
                // second copy of the body.
                wvGoodsBody.removeAllViews();
                for (int i = 0; i < len; i++) {
                    JSONObject jsonObject = arr.optJSONObject(i);
                    View rootView = inflate(getContext(), R.layout.view_image_and_text_item, null);
                    //图片布局适配
                    ImageView image = rootView.findViewById(R.id.image);
                    TypefaceTextView textView = rootView.findViewById(R.id.text);
                    String type = jsonObject.optString("type");
                    if (type.equals("image")) {
                        image.setVisibility(View.VISIBLE);
                        textView.setVisibility(View.GONE);
                        //重置ImageView的大小
                        if (jsonObject.has("width") && jsonObject.has("height")) {
                            int width = jsonObject.optInt("width");
                            int height = jsonObject.optInt("height");
                            int screenWidth = DisplayUtil.getScreenWidth(getContext());
                            ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
                            layoutParams.width = screenWidth;
                            // The image is scaled to screen width while keeping the server-given
                            // aspect ratio. For example, 750x1000 on a 1080 px screen gives scale =
                            // 0.694 and a height of 1440.
                            float scale = (float) width / screenWidth;
                            layoutParams.height = (int) (height / scale);
                            image.setLayoutParams(layoutParams);
                        } else {
                            // Without a server-given size, the image fills the width and takes its
                            // natural height once loaded.
                            image.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        }

                        // Glide downloads the file and the URI is set when it is ready. The row is
                        // added at once, so a height from the server-given size reserves the space
                        // before the image arrives.
                        Glide.with(getContext()).load(jsonObject.optString("value")).downloadOnly(new SimpleTarget<File>() {
                            @Override
                            public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
                                Uri imageUri = Uri.fromFile(resource);
                                image.setImageURI(imageUri);
                            }
                        });
                    } else if (type.equals("text")) {
                        image.setVisibility(View.GONE);
                        textView.setVisibility(View.VISIBLE);
                        // Any type other than image or text still adds a row, with both views left
                        // as the layout defines them.
                        textView.setText(jsonObject.optString("value"));
                    }
                    wvGoodsBody.addView(rootView);
                }
            }
        }
    }


    @Override
    public void showShare(boolean can) {
        // The share button is hidden whatever value is passed.
        vpShare.setVisibility(View.GONE);
    }


    @Override
    public void showGoodsInfo(JSONObject jsonObject) {

    }

    private int goodsBodyFlag = 0;

    private ArrayList<String> imageList = new ArrayList<>();


    @Override
    public void showGoodsEvaluateInfo(GoodsEvaluateInfoBean goodsEvaluate, List<EvalListBean> goodsEvaluateList) {

    }

    @Override
    public void showPromotion(GoodsInfoBean data, String specList, String spec_name) {

    }

    @Override
    public void showPromotion(List<PromoBean> data) {

    }

    @Override
    public void showStoreInfo(StoreInfoBean storeInfoBean) {

    }

    @Override
    public void showServiceInfo(ArrayList<ContractDetail> list) {

    }

    @Override
    public void showBargain(JSONObject bargain) {
        // The host activity is told whether a bargain exists (non-null) and is given its data;
        // other hosts are ignored.
        if (mContext != null && mContext instanceof GoodsDetailsActivity) {
            ((GoodsDetailsActivity) mContext).showBargain(bargain != null, bargain);
        }
    }

    private SpannableString getBrandDesc(int brandGoodsSize) {
        // The count is formatted into the string resource, and then the first occurrence of its
        // digits is coloured. For a count of 12, the first "12" in the text gets the colour over 2
        // characters.
        String text = String.format(getContext().getString(R.string.brandGoodsCount), brandGoodsSize);
        int index = text.indexOf(String.valueOf(brandGoodsSize));
        //设置提示信息
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.cl_333333)), index, index + String.valueOf(brandGoodsSize).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    private void setStoreCredit(String credit, String creditText, TextView creditView, TextView creditTextView) {
        creditView.setText(credit);
    }


    /*
     * 购买
     */
    @Override
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.buyStepID:
                // Nothing below runs unless ShopHelper.isLogin accepts the current login key.
                if (ShopHelper.isLogin(getContext(), MyShopApplication.getInstance().getLoginKey())) {
                    // canBuy is set asynchronously by ifCanBuyS/ifCanBuyV. Until a 200 response
                    // arrives, tapping buy shows errorMsg, which starts as "".
                    if (canBuy) {
                        //初始化当前商品spec
                        initSpec(goodsDetails, specList);
                        pwSpec.showPopupWindow();
                    } else {
                        ShopHelper.showApiError(getContext(), errorMsg);
                    }
                }
                break;
            case R.id.imID:
                contactService();
                break;
            case R.id.showCartLayoutID:
                // The intent is started after the switch, so the broadcast is sent and the popup
                // closed before the main screen opens.
                intent = new Intent(getContext(), MainFragmentManager.class);
                MyShopApplication.getInstance().sendBroadcast(new Intent("3"));
                pwSpec.closePopupWindow();
                break;
            case R.id.llspecNameID:
                // As for the buy button, the popup is given the goods now on the page before each show.
                initSpec(goodsDetails, specList);
                pwSpec.showPopupWindow();
                break;
            case R.id.btnHairAreaName:
                setAreaName();
                break;
            default:
                break;
        }
        if (intent != null) {
            getContext().startActivity(intent);
        }
    }

    //联系客服
    private void contactService() {
        // The goods card sent to the chat holds only string values. A JSONException is printed,
        // and the chat still opens with whatever was added.
        JSONObject goodsObject = new JSONObject();
        try {
            goodsObject.put("id", goodsId);
            goodsObject.put("name", goodsName);
            goodsObject.put("sku_price", goodsPrice);
            goodsObject.put("goods_image", goodsimage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The store id is passed on; the empty string and 2 are handed to ShopHelper.newshowIm as
        // they are.
        ShopHelper.newshowIm(getContext(), store_id, "", goodsObject, 2);
    }


    private void setSpecString() {

    }

    public void btnGoodsFavClick(View view) {

    }

    @Override
    public void initStoreVoucher(List<JSONObject> data, List<JSONObject> pwCoupons) {

    }

    /**
     * Purchase check for ordinary goods, started from showGoodsInfo. For goodsId "105" and
     * goodsNum 1, cart_id is "105|1".
     */
    private void ifCanBuyS() {
        HashMap<String, String> params = new HashMap<>();
        params.put("key", MyShopApplication.getInstance().getLoginKey());
        //购物车ID: goodsId|数量
        params.put("cart_id", goodsId + "|" + goodsNum);
        params.put("ifcart", "0");

        RemoteDataHandler.asyncLoginPostDataString("https://www.shop-api.example/mapi/store/checkout", params, MyShopApplication.getInstance(), new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                String json = data.getJson();
                // A 200 response sets canBuy; any other clears it and keeps the error to show.
                if (data.getCode() == 200) {
                    canBuy = true;
                } else {
                    canBuy = false;
                    errorMsg = json;
                }
            }
        });
    }

    /**
     * Purchase check for virtual goods (is_virtual "1"). It sends the goods id and quantity, and
     * the result sets canBuy and errorMsg just as ifCanBuyS does.
     */
    public void ifCanBuyV() {
        HashMap<String, String> params = new HashMap<>();
        params.put("key", MyShopApplication.getInstance().getLoginKey());
        params.put("goods_id", goodsId);
        params.put("quantity", String.valueOf(goodsNum));
        RemoteDataHandler.asyncLoginPostDataString("https://www.shop-api.example/app/v1.7/index.php?act=member_vr_buy&op=buy_step2", params, MyShopApplication.getInstance(), new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                String json = data.getJson();
                if (data.getCode() == 200) {
                    canBuy = true;
                } else {
                    canBuy = false;
                    errorMsg = json;
                }
            }
        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        setImageBackground(position % imageList.size());
    }

    /**
     * Exactly the indicator at selectItems gets the "on" background, and every other one gets
     * "off".
     */
    private void setImageBackground(int selectItems) {
        for (int i = 0; i < tips.length; i++) {
            if (i == selectItems) {
                tips[i].setBackgroundResource(R.drawable.nc_page_on);
            } else {
                tips[i].setBackgroundResource(R.drawable.nc_page_off);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Called from the coupon list. Without a login key the dialog closes and the login screen
     * opens.
     */
    @Override
    public void onItemClick(int type, int enable, String vid, boolean isReceive) {
        if (ShopHelper.isEmpty(MyShopApplication.getInstance().getLoginKey())) {
            mShowCouponListDiaLog.dismiss();
            ShopHelper.goLogin(getContext());
            return;
        }
        // Claiming goes through the presenter, and success lands in receiveCouponsSuccess, which
        // refreshes the list. Otherwise the dialog closes and the spec popup opens.
        if (isReceive) {
            pPresenter.receiveCoupons(MyShopApplication.getInstance().getLoginKey(), vid);
        } else {
            mShowCouponListDiaLog.dismiss();
            pwSpec.showPopupWindow();
        }
    }

    private ShowCouponListDiaLog mShowCouponListDiaLog;
    CoupeAdapter mShowCouponListAdapter;
    String vp_control_price;
    /**
     * Read only when the spec popup is first created in initSpec.
     */
    private String storeName = "";
    String storeO2oAddressString;
    String storeO2oPhone;

    /**
     * This holds the freight row and routes its clicks, and those of the spec and area rows, to
     * the given listener.
     */
    static class GoodsMenuViewHolder {
        /**
         * Freight text, written by showHairInfo from the freight calculation result.
         */
        TextView mTvGoodsmenuFreight;
        LinearLayout mLlGoodsmenuFreight;

        /**
         * The spec row, area row and freight row all report to the same listener, which is this
         * view's onClick.
         */
        GoodsMenuViewHolder(View view, OnClickListener onClickListener) {
            mTvGoodsmenuFreight = view.findViewById(R.id.tv_goodsmenu_freight);
            mLlGoodsmenuFreight = view.findViewById(R.id.ll_goodsmenu_freight);
            mLlGoodsmenuFreight.setOnClickListener(onClickListener);
            view.findViewById(R.id.llspecNameID).setOnClickListener(onClickListener);
            view.findViewById(R.id.btnHairAreaName).setOnClickListener(onClickListener);
        }
    }

    @Override
    public void showHairInfo(GoodsHairInfoBean goodsHairInfoBean) {
        // Shows the freight content returned for the current area.
        mGoodsMenuViewHolder.mTvGoodsmenuFreight.setText(goodsHairInfoBean.getContent());
    }

    @Override
    public void showGoodsInfo(GoodsInfoBean goods, String imageList) {
        // Picks the deepest category level that is not empty. If gc_id_3 is empty and gc_id_2 is
        // "12", gc_id becomes "12".
        gc_id = ShopHelper.isEmpty(goods.getGc_id_3()) ? (ShopHelper.isEmpty(goods.getGc_id_2()) ? goods.getGc_id_1() : goods.getGc_id_2()) : goods.getGc_id_3();
        goodsName = goods.getGoods_name();
        // goodsimage receives the imageList string argument as given.
        this.goodsimage = imageList;
        // Concatenating with "" yields the text "null" if the getter returns null.
        goodsStorage = goods.getGoods_storage() + "";
        ifcart = goods.getCart() + "";

        mPriceLayout.setVisibility(View.VISIBLE);
        llSingleGoodsPrice.setVisibility(View.VISIBLE);
        tvGoodsMarketPrice.setVisibility(View.VISIBLE);
        //名称
        goodsNameID.setText(goods.getGoods_name());
        goodsNameID.setMovementMethod(LinkMovementMethod.getInstance());

        //副标题
        if (!ShopHelper.isEmpty(goods.getGoods_jingle())) {
            goodsJingleID.setVisibility(View.VISIBLE);
            goodsJingleID.setText(Html.fromHtml(goods.getGoods_jingle() == null ? "" : goods.getGoods_jingle()));
        } else {
            goodsJingleID.setVisibility(View.GONE);
        }
        //商品描述
        if (ShopHelper.isEmpty(goods.getGoods_explain())) {
            ll_goodsmenu_desc.setVisibility(View.GONE);
        } else {
            ll_goodsmenu_desc.setVisibility(View.VISIBLE);
            tv_goodsmenu_desc.setText(goods.getGoods_explain());
        }
        // A non-empty promotion price is shown and stored in goodsPrice; otherwise the normal
        // price is used, shown as "0" when it is null. The line price is always struck through.
        if (!ShopHelper.isEmpty(goods.getPromotion_price())) {
            goodsPrice = goods.getPromotion_price();
            SpannableString spanString = new SpannableString(ShopHelper.getSymbol() + goods.getPromotion_price());
            AbsoluteSizeSpan span = new AbsoluteSizeSpan(17, true);
            // Only the first character, where the ShopHelper.getSymbol text begins, gets the 17 dp
            // size; the rest keeps the view's size.
            spanString.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            goodsPriceID.setText(spanString);
            tvGoodsMarketPrice.setText("¥" + goods.getGoods_line_price());
            tvGoodsMarketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        } else {
            SpannableString spanString = new SpannableString(ShopHelper.getSymbol() + (goods.getGoods_price() == null ? "0" : goods.getGoods_price()));
            AbsoluteSizeSpan span = new AbsoluteSizeSpan(17, true);
            spanString.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            goodsPrice = goods.getGoods_price();
            goodsPriceID.setText(spanString);
            tvGoodsMarketPrice.setText("¥" + goods.getGoods_line_price());
            tvGoodsMarketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }


        // Missing flags default to "0".
        is_fcode = goods.getIs_fcode() == null ? "0" : goods.getIs_fcode();
        /* 虚拟 */
        is_virtual = goods.getIs_virtual() == null ? "0" : goods.getIs_virtual();
        // Any value other than "1" uses the store checkout check. Both checks are asynchronous, so
        // canBuy keeps its previous value until the answer arrives.
        if (!TextUtils.equals(is_virtual, "1")) {
            ifCanBuyS();
        } else {
            ifCanBuyV();
        }//规格
        try {
            // Null, empty or the literal text "null" gives an empty spec string.
            if (goods.getGoods_spec() == null || goods.getGoods_spec().equals("") || goods.getGoods_spec().equals("null")) {
                specString = "";
            } else {
                JSONObject specObj = new JSONObject(goods.getGoods_spec());
                Iterator<?> itsp = specObj.keys();
                String specVal = "";
                while (itsp.hasNext()) {
                    Object sp = itsp.next();
                    specVal += "," + specObj.getString(sp.toString());
                }
                // The values are joined with a leading comma, which is then removed.
                // {"1":"Red","2":"XL"} gives ",Red,XL" and then "Red,XL", in the order the JSON
                // keys are iterated. A JSONException leaves specString as it was.
                specString = specVal.replaceFirst(",", "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setSpecString();
    }

    @Override
    public void imageLoad(List<String> images, String spic, List<ImageBean> imageBeans) {

        imageList.clear();
        if (!ShopHelper.isEmpty(spic)) {
            imageList.add(spic);
        }
        imageList.addAll(images);
        // Either branch picks the first entry of images. With spic "a" and images [b, c], the list
        // is [a, b, c] and goodsWapUrl is b.
        if (StringUtils.isEmpty(spic)) {
            goodsWapUrl = imageList.get(0);
        } else {
            goodsWapUrl = imageList.get(1);
        }


        ArrayList<String> bannerImages = new ArrayList<>();
        for (int i = 0; i < imageBeans.size(); i++) {
            bannerImages.add(imageBeans.get(i).get_big());
        }


        mGoodsImageBanner.update(bannerImages);

    }

    /**
     * Builds one image or text row per JSON object by the same rules as showImageAndText. Rows
     * whose type is neither keep the visibility left from their previous use.
     */
    class ImageAndTextAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {

        public ImageAndTextAdapter(List<JSONObject> data) {
            super(R.layout.view_image_and_text_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, JSONObject jsonObject) {
            ImageView image = helper.getView(R.id.image);
            TypefaceTextView textView = helper.getView(R.id.text);
            String type = jsonObject.optString("type");
            if (type.equals("image")) {
                image.setVisibility(View.VISIBLE);
                textView.setVisibility(View.GONE);
                //重置ImageView的大小
                if (jsonObject.has("width") && jsonObject.has("height")) {
                    int width = jsonObject.optInt("width");
                    int height = jsonObject.optInt("height");
                    int screenWidth = DisplayUtil.getScreenWidth(GoodsInfoView.this.getContext());
                    ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
                    layoutParams.width = screenWidth;
                    float scale = (float) width / screenWidth;
                    layoutParams.height = (int) (height / scale);
                    image.setLayoutParams(layoutParams);
                } else {
                    image.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }

                Glide.with(GoodsInfoView.this.getContext()).load(jsonObject.optString("value")).downloadOnly(new SimpleTarget<File>() {
                    @Override
                    public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
                        Uri imageUri = Uri.fromFile(resource);
                        image.setImageURI(imageUri);
                    }
                });
            } else if (type.equals("text")) {
                image.setVisibility(View.GONE);
                textView.setVisibility(View.VISIBLE);
                textView.setText(jsonObject.optString("value"));
            }
        }
    }

    ImageAndTextAdapter mAdapter;

    /**
     * A pill-style tag that wraps its text: padding is given in raw pixels, and the text size is
     * 12 sp.
     */
    TextView createActivityTags(Context context, String text) {
        TextView textView = new TextView(context);
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        textView.setBackgroundResource(R.drawable.shape_frame_1_ec3d78);
        textView.setPadding(5, 3, 5, 3);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setGravity(Gravity.CENTER);
        textView.setText(text);
        textView.setTextColor(ContextCompat.getColor(context, R.color.cl_f03c79));
        return textView;
    }

    /**
     * wvGoodsBody's top edge within its parent, in pixels, which is meaningful only after layout.
     */
    public int getDetailTop() {
        return wvGoodsBody.getTop();
    }

    List<PromoBean> mPromoBeanList;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Configuration changes are passed on to the static player, when one exists, so it can
        // adjust.
        if (AudioSwitchPagerAdapter.player != null) {
            AudioSwitchPagerAdapter.player.onConfigurationChanged(newConfig);
        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
