/*
 * Runs the order confirmation screen. It reads cart and order options from the launching Intent,
 * posts them to the checkout endpoint, and shows the returned address, one block per store with
 * its goods, and the order totals. The parsed response is kept in buyStep1 and mOrderInfo, and the
 * balance toggle, price refresh and submit all read them, so each needs a finished load. Once an
 * address is known, an area check can list goods that cannot be delivered there; deleting them
 * edits cartMap and cart_id and reloads. Results from the address, invoice and prescription
 * screens update fields and may reload, and the submit button posts everything gathered to the
 * order save endpoint.
 */
package com.zalvora.mengtuo.ui.type;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalvora.mengtuo.BaseActivity;
import com.zalvora.mengtuo.MainFragmentManager;
import com.zalvora.mengtuo.R;
import com.zalvora.mengtuo.adapter.StoreVoucherListViewAdapter;
import com.zalvora.mengtuo.auth.RealizeFloat;
import com.zalvora.mengtuo.bean.AddressDetails;
import com.zalvora.mengtuo.bean.BuyStep1;
import com.zalvora.mengtuo.bean.InvoiceInFO;
import com.zalvora.mengtuo.bean.StoreVoucherList;
import com.zalvora.mengtuo.common.Authentication;
import com.zalvora.mengtuo.common.MyExceptionHandler;
import com.zalvora.mengtuo.common.MyShopApplication;
import com.zalvora.mengtuo.common.ShopHelper;
import com.zalvora.mengtuo.common.StringUtils;
import com.zalvora.mengtuo.custom.dialog.PasswordDialog;
import com.zalvora.mengtuo.http.RemoteDataHandler;
import com.zalvora.mengtuo.http.ResponseData;
import com.zalvora.mengtuo.prescription.entity.PrescriptionEntity;
import com.zalvora.mengtuo.prescription.ui.PrescriptionActivity;
import com.zalvora.mengtuo.upgrade.PayPwdInputFloat;
import com.zalvora.mengtuo.upgrade.PayPwdSmsFloat;
import com.zalvora.mengtuo.utils.IOSDialog;
import com.zalvora.mengtuo.utils.MessageDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类功能描述：结算页
 */
public class BuyStep1Activity extends BaseActivity implements View.OnClickListener {

    /**
     * Taken from the Intent and passed unchanged as is_huangdao to both the checkout load and the
     * order save.
     */
    private String is_huangdao;
    private boolean is_own;
    /**
     * Set from the first store id of each checkout response, and forwarded to PrescriptionActivity
     * when the prescription row is tapped.
     */
    String is_inquiry;
    /**
     * When is_pointsfor is "1", the load and the submit both send is_pointsfor, integral_id and
     * the Intent's mUseVouchers, in place of the voucher picked in the popup.
     */
    String integral_id;
    String is_pointsfor;

    //cart_id
    private String cart_id;
    /**
     * Intent int extra "ifcart" turned into a string, so it is "0" when the extra is missing; sent
     * to both checkout and save.
     */
    private String ifcart;
    private String bargain_goods_id;
    /**
     * Ifshow_offpay is copied from each checkout response; goods_id is read from the Intent.
     */
    private String goods_id, Ifshow_offpay;
    @BindView(R.id.commitID)
    TextView commitID;//提交订单
    @BindView(R.id.invInfoID)
    TextView invInfoID;//发票信息item
    @BindView(R.id.llInvInfo)
    RelativeLayout llInvInfo;
    /**
     * Tax row; upPriceUIData fills tvGoodsshui only when crosstype is "1".
     */
    @BindView(R.id.shuifei)
    LinearLayout shuifei;
    @BindView(R.id.GoodsOrderDiscountLayout)
    View GoodsOrderDiscountLayout;
    @BindView(R.id.NYDiscountLayout)
    View NYDiscountLayout;
    @BindView(R.id.btnBack)
    ImageButton btnBack;
    @BindView(R.id.tvCommonTitle)
    TextView tvCommonTitle;
    @BindView(R.id.tvCommonTitleBorder)
    TextView tvCommonTitleBorder;

    /**
     * Prescription block; pvLayout is shown only when the Intent's isPrescription flag is true.
     */
    @BindView(R.id.pvDesc)
    TextView pvDesc;

    @BindView(R.id.pvLayout)
    View pvLayout;


    /**
     * Balance-payment row. Its visibility decides whether the submit can send pd_pay "1", and
     * payHandler message 2 hides it.
     */
    @BindView(R.id.rl_yue)
    RelativeLayout rl_yue;

    /**
     * Balance checkbox. Its checked state is set by hand in the click handler, and upPriceUIData
     * reads it to choose the total shown.
     */
    @BindView(R.id.cb_yue)
    CheckedTextView cb_yue;

    @BindView(R.id.pvLog)
    TextView pvLog;

    @BindView(R.id.pvLable)
    TextView pvLable;

    /**
     * Parsed checkout response, null until the first successful load. The balance click, the price
     * refresh, the submit and the invoice row all read it.
     */
    private BuyStep1 buyStep1;


    @BindView(R.id.rl_renzheng)
    RelativeLayout rl_renzheng;

    /**
     * Opens the prescription screen with the comma-joined goods ids, is_inquiry and any entity
     * returned earlier, so a second visit can start from it; onActivityResult handles request 112
     * only when the result code is 111.
     */
    @OnClick(R.id.pvAdd)
    public void pvAdd() {
        Intent intent = new Intent(this, PrescriptionActivity.class);
        intent.putExtra("data", prescriptionId);
        intent.putExtra("is_inquiry", is_inquiry);
        intent.putExtra("prescriptionEntity", prescriptionEntity);
        startActivityForResult(intent, 112);
    }

    /**
     * Comma-joined goods ids from the latest checkout response, such as "5,8,3". Also sent as
     * goods_list in the area check.
     */
    String prescriptionId;

    /**
     * Parcelable returned by the prescription screen and handed back to it on the next visit.
     */
    PrescriptionEntity prescriptionEntity = null;

    /**
     * Application object; gives the login key and member id used as "key" and "buyer_id".
     */
    private MyShopApplication myApplication;

    @BindView(R.id.areaInfoID)
    TextView areaInfoID;//地址信息

    @BindView(R.id.trueNameID)
    TextView trueNameID;//地址姓名
    /**
     * available_predeposit from the response, parsed with Double.parseDouble, so the response must
     * carry a numeric string.
     */
    double recharge = 0;
    /**
     * "1" when the Intent has a non-empty isGroup extra, otherwise "0"; sent as pintuan on load
     * and save.
     */
    private String isGroup = "";

    @BindView(R.id.mobPhoneID)
    TextView mobPhoneID;//地址电话

    //优惠券
    @BindView(R.id.textVoucher)
    TextView textVoucher;

    //红包
    @BindView(R.id.tvRpacket)
    TextView tvRpacket;
    /**
     * A red packet is sent only when rpacketId is non-empty, as rpt "id|amount", e.g. id r5 with
     * 10.0 gives "r5|10.0". This code starts both values empty.
     */
    private double rpacket = 0.0;
    private String rpacketId = "";
    /**
     * Sent unchanged as pay_name on submit.
     */
    private String pay_name = "offline";

    /**
     * Row shown when the response has no address; tapping it opens the address list with request
     * 5.
     */
    @BindView(R.id.noAreaInfoID)
    TextView noAreaInfoID;//收货地址状态item

    /**
     * Address block, shown once an address is known; tapping it opens the address list with from
     * "2".
     */
    @BindView(R.id.addressInFoLayoutID)
    LinearLayout addressInFoLayoutID;

    /**
     * Payable total with a leading yen sign. The balance click and upPriceUIData both write it.
     */
    @BindView(R.id.textviewAllPrice)
    TextView textviewAllPrice;//订单价格
    @BindView(R.id.textViewGoodsTotal)
    TextView textViewGoodsTotal;
    @BindView(R.id.tv_tbalance)
    TextView tv_tbalance;

    @BindView(R.id.tv_tomoney_type)
    TextView tv_tomoney_type;

    @BindView(R.id.tvGoodsshui)
    TextView tvGoodsshui;

    @BindView(R.id.lableZeng)
    TextView lableZeng;

    @BindView(R.id.textZeng)
    TextView textZeng;
    @BindView(R.id.zengLayout)
    View zengLayout;

    @BindView(R.id.tvGoodsyou)
    TextView tvGoodsyou;
    @BindView(R.id.tvGoodsOrderDiscount)
    TextView tvGoodsOrderDiscount;
    @BindView(R.id.tvNYDiscount)
    TextView tvNYDiscount;

    @BindView(R.id.tvGoodsFreight)
    TextView tvGoodsFreight;

    /**
     * Holds one inflated block per store. Each block is tagged with its store id so the submit can
     * find its message field.
     */
    @BindView(R.id.storeCartListID)
    LinearLayout storeCartListID;
    /**
     * Real-name ID number. It is checked with ShopHelper.IDCardValidate before posting and locked
     * once authentication succeeds.
     */
    @BindView(R.id.et_code)
    EditText et_code;
    @BindView(R.id.tv_user_name)
    EditText tv_user_name;
    /**
     * Real-name submit button; after success it reads as done and is disabled.
     */
    @BindView(R.id.tv_bt_content)
    TextView tv_bt_content;

    static final int STATUS_ADD = 100;

    /**
     * Address from the response or from the address screen. Once set, every checkout load sends it
     * so the server prices for that address; the first load without it uses the address the server
     * returns.
     */
    private String address_id;
    String use_vouchers;
    /**
     * Taken from the checkout response and sent back unchanged with the order save.
     */
    private String vat_hash;
    /**
     * Set to "0" when the response carries invoice info, replaced by the invoice screen result,
     * and sent as invoice_id.
     */
    private String inv_id;//发票信息
    /**
     * Intent voucher number, sent as voucher_sn on load and save only when non-empty.
     */
    String voucher_sn;


    private String crosstype;
    private String distri_id;

    private String paymenttype = "1";
    /**
     * Intent use_vouchers extra, used only on the points path.
     */
    String mUseVouchers;
    /**
     * Balance amount applied by the last toggle: the smaller of available balance and payable
     * total, or 0 when unchecked.
     */
    double yue = 0;
    /**
     * Starts as "0", is passed to the invoice list and replaced by its result, and is sent as
     * invoice_type.
     */
    private String invoice_type = "0";

    /**
     * what 1 carries the password string in obj for checkPassword. what 2 hides the balance row.
     */
    Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // The obj must be the password String; checkPassword only submits the order if
                    // the server accepts it.
                    checkPassword((String) msg.obj);
                    break;
                case 2:
                    rl_yue.setVisibility(View.GONE);
                    break;
            }
        }
    };

    /**
     * Set true when the area check returns goods that cannot be delivered; the submit button then
     * shows that list again instead of submitting. areaList keeps the list for that.
     */
    boolean areaNone = false;
    JSONArray areaList;

    /**
     * Intent extras are read before initViewID because it starts the checkout load, which reads
     * them. initCartParam runs first so cartString is ready for the area check. The
     * payment-password lookup runs in parallel, and the balance click only prompts for a password
     * if that lookup has set setPayPwd by then.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buy_step1_view);
        ButterKnife.bind(this);
        setCommonHeader("确认订单");
        MyExceptionHandler.getInstance().setContext(this);
        myApplication = (MyShopApplication) getApplicationContext();
        is_huangdao = getIntent().getStringExtra("is_huangdao");
        ifcart = String.valueOf(getIntent().getIntExtra("ifcart", 0));
        cart_id = getIntent().getStringExtra("cart_id");
        // cart_id must be non-null, since initCartParam calls split on it directly.
        initCartParam(cart_id);
        bargain_goods_id = getIntent().getStringExtra("bargain_goods_id");
        goods_id = getIntent().getStringExtra("goods_id");
        isBag = getIntent().getBooleanExtra("is_bag", false);
        isPrescription = getIntent().getBooleanExtra("isPrescription", false);
        integral_id = getIntent().getStringExtra("integral_id");
        distri_id = getIntent().getStringExtra("distri_id");
        crosstype = getIntent().getStringExtra("g_crosstype");
        voucher_sn = getIntent().getStringExtra("voucher_sn");
        mUseVouchers = getIntent().getStringExtra("use_vouchers");
        is_pointsfor = getIntent().getStringExtra("is_pointsfor");
        isGroup = ShopHelper.isEmpty(getIntent().getStringExtra("isGroup")) ? "0" : "1";

        // Binds listeners, fills the real-name block and starts the checkout load.
        initViewID();
        fullScreen(this);
        // Sets setPayPwd, which decides whether checking the balance box asks for a payment
        // password.
        loadPaypwdInfo();

    }


    /**
     * Wires every click handler, starts loadingBuyStep1Data, and sets the real-name fields from
     * the cached Authentication. The balance handler reads mOrderInfo and buyStep1, so it needs a
     * finished load first.
     */
    public void initViewID() {
        if (isPrescription) {
            pvLayout.setVisibility(View.VISIBLE);
        } else {
            pvLayout.setVisibility(View.GONE);
        }
        commitID.setOnClickListener(this);
        invInfoID.setOnClickListener(this);
        noAreaInfoID.setOnClickListener(this);
        addressInFoLayoutID.setOnClickListener(this);
        cb_yue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Payable amount before balance. For example, order_amount 100 and available gift
                // balance 10 give 90.
                double total = mOrderInfo.optDouble("order_amount") - buyStep1.getAvailable_give_balance();
                // Unchecking drops the applied balance to 0 and shows the full payable amount
                // again.
                if (cb_yue.isChecked()) {
                    //取消
                    cb_yue.setChecked(false);
                    yue = 0;
                    textviewAllPrice.setText("\u00a5" + String.format("%.2f", total));

                } else {
                    // With a payment password set, the box is checked only inside the prompt's
                    // done callback, so closing the prompt leaves it unchecked.
                    if (setPayPwd) {
                        PayPwdInputFloat ppif = new PayPwdInputFloat(getApplicationContext(), 1);

                        ppif.setCallback(new PayPwdInputFloat.Callback() {
                            @Override
                            public void done(String paypwd) {
                                // Applies as much balance as covers the total. With total 90:
                                // balance 120 shows 0.00 and yue 90; balance 50 shows 40.00 and
                                // yue 50.
                                double use = mOrderInfo.optDouble("available_predeposit");

                                if (use > total) {
                                    textviewAllPrice.setText("\u00a5" + String.format("%.2f", 0d));
                                    yue = total;
                                } else {
                                    textviewAllPrice.setText("\u00a5" + String.format("%.2f", total - use));
                                    yue = use;
                                }
                                cb_yue.setChecked(true);
                                // Kept for the submit, which sends it as "password" when
                                // non-empty.
                                payPwd = paypwd;
                            }

                        });
                        ppif.setTipInfo("忘记支付密码？");
                        // The forgotten-password hint starts PayPwdSmsFloat as an activity.
                        ppif.setTipListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getApplicationContext(), PayPwdSmsFloat.class);
                                startActivity(intent);
                            }
                        });
                        ppif.init();
                        ppif.showPopupWindow();
                    } else {
                        // Without a payment password the same min(balance, total) rule applies
                        // right away, with no prompt.
                        double use = mOrderInfo.optDouble("available_predeposit");
                        if (use > total) {
                            textviewAllPrice.setText("\u00a5" + String.format("%.2f", 0d));
                            yue = total;
                        } else {
                            textviewAllPrice.setText("\u00a5" + String.format("%.2f", total - use));
                            yue = use;
                        }
                        cb_yue.setChecked(true);
                    }

                }
            }
        });
        loadingBuyStep1Data();
        // Posts the real name and ID number for authentication. It needs a login key, both fields
        // non-empty, and an ID number that passes IDCardValidate.
        tv_bt_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //提交实名信息
                String token = MyShopApplication.getInstance().getLoginKey();
                if (ShopHelper.isEmpty(token)) {
                    ShopHelper.showMessage(BuyStep1Activity.this, "请登录");
                    return;
                }
                String name = tv_user_name.getText().toString();
                String code = et_code.getText().toString();
                if (ShopHelper.isEmpty(name) || ShopHelper.isEmpty(code)) {
                    MessageDialog dialog = MessageDialog.showDialog(BuyStep1Activity.this, "请输入姓名和证件号码", "重新输入",
                            null);

                    dialog.show();

                    return;
                } else if (!ShopHelper.IDCardValidate(code)) {
                    MessageDialog dialog = MessageDialog.showDialog(BuyStep1Activity.this, "证件号码无效", "重新输入",
                            null);

                    dialog.show();
                } else {

                    // The login key travels in the URL query, while name and number go in the POST
                    // body.
                    String url = "https://www.shop.example/app/v1.7/index.php?act=member_address&op=avatar_card_new&key="
                            + token;

                    HashMap<String, String> params = new HashMap<>();
                    params.put("id_name", name);
                    params.put("id_number", code);
                    showDialog(BuyStep1Activity.this, "");
                    RemoteDataHandler.asyncPostDataString(url, params, new RemoteDataHandler.Callback() {
                        @Override
                        public void dataLoaded(ResponseData data) {
                            dissMissDialog();
                            try {
                                JSONObject jsonObject = new JSONObject(data.getJson());
                                // On 200 the whole body is parsed into Authentication, cached
                                // app-wide, and the fields are locked in the same way as for a
                                // cached result below.
                                if (data.getCode() == 200) {
                                    Authentication authentication = gson.fromJson(data.getJson(), Authentication.class);
                                    MyShopApplication.getInstance().setAuthentication(authentication);
                                    tv_user_name.setText(authentication.id_name);
                                    tv_user_name.setEnabled(false);

                                    et_code.setText(authentication.id_number);
                                    et_code.setEnabled(false);

                                    tv_bt_content.setText("认证成功");
                                    tv_bt_content.setBackgroundResource(R.color.app_white);
                                    tv_bt_content.setTextColor(getResources().getColor(R.color.baiyanghong));
                                    tv_bt_content.setEnabled(false);
                                } else {
                                    // Any other code shows the server's "error" text; a body that
                                    // is not JSON is only printed.
                                    MessageDialog dialog = MessageDialog.showDialog(BuyStep1Activity.this, jsonObject.optString("error"), "重新输入",
                                            null);

                                    dialog.show();
                                }


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

            }
        });

        // A cached authentication locks the name and number fields and marks the button done;
        // without one, the fields start empty and editable.
        Authentication authentication = MyShopApplication.getInstance().getAuthentication();
        if (authentication != null) {
            tv_user_name.setText(authentication.id_name);
            tv_user_name.setEnabled(false);

            et_code.setText(authentication.id_number);
            et_code.setEnabled(false);

            tv_bt_content.setText("认证成功");
            tv_bt_content.setBackgroundResource(R.color.app_white);
            tv_bt_content.setTextColor(getResources().getColor(R.color.baiyanghong));
            tv_bt_content.setEnabled(false);

        } else {
            tv_user_name.setText("");
            tv_user_name.setEnabled(true);

            et_code.setText("");
            et_code.setEnabled(true);

            tv_bt_content.setText("确定");
            tv_bt_content.setBackgroundResource(R.drawable.yimei_button_corner_bg);
            tv_bt_content.setTextColor(getResources().getColor(R.color.cl_333333));
            tv_bt_content.setEnabled(true);
        }

        if (crosstype.equals("1")) {
            rl_renzheng.setVisibility(View.GONE);
        } else {
            rl_renzheng.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.rl_renzheng)
    public void onRezhengClikced() {
        // Opens the RealizeFloat popup for this activity.
        RealizeFloat rf = new RealizeFloat(this);
        rf.init();
        rf.showPopupWindow();
    }


    /**
     * Map from cart id to count, parsed from cart_id. cartString holds the same ids comma-joined;
     * it is sent as cart_id in the area check.
     */
    Map<String, String> cartMap = new HashMap<>();
    String cartString;
    /**
     * Main-thread handler used only to delay finish() after a failed checkout load.
     */
    Handler handler = new Handler();

    /**
     * Parses cart_id into cartMap and cartString, e.g. "12|2,15|1" gives {12=2, 15=1} and "12,15".
     * It is re-run after unavailable goods are removed so both stay in step with cart_id.
     */
    private void initCartParam(String cart_id) {
        cartMap.clear();
        cartString = "";
        String[] cartIds = cart_id.split(",");
        if (cartIds != null && cartIds.length > 0) {
            for (String s : cartIds) {
                String[] attribute = s.split("\\|");
                // Only entries with exactly two parts are kept; an entry such as "7" with no count
                // is skipped.
                if (attribute != null && attribute.length == 2) {
                    cartMap.put(attribute[0], attribute[1]);
                    cartString += attribute[0] + ",";
                }
            }
            // Drops the trailing comma. This needs at least one well-formed entry, because an
            // empty cartString would make this substring(0, -1), which throws.
            cartString = cartString.substring(0, cartString.length() - 1);
            Log.i("transform", "cartMapSize--->" + cartMap.size());
        }
    }

    /**
     * 获取数据并处理数据
     */
    public void loadingBuyStep1Data() {
        // Builds the checkout request from the current fields and posts it; the callback fills
        // every view. Later calls pick up any changed address_id, use_vouchers or cart_id, so
        // reloading is how address, voucher and deletion changes take effect.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("key", myApplication.getLoginKey());
        params.put("cart_id", cart_id);
        params.put("client", "app");
        params.put("is_huangdao", is_huangdao);
        params.put("ifcart", ifcart);
        params.put("pintuan", isGroup);
        // is_bag is sent as "1" or "2", not as a boolean.
        params.put("is_bag", isBag ? "1" : "2");
        if (!ShopHelper.isEmpty(is_pointsfor) && is_pointsfor.equals("1")) {
            params.put("is_pointsfor", is_pointsfor);
            params.put("integral_id", integral_id);
            params.put("use_vouchers", mUseVouchers);
        } else {
            // Outside the points path only a voucher picked in the popup is sent; before any pick
            // the field is null and left out.
            if (!ShopHelper.isEmpty(use_vouchers))
                params.put("use_vouchers", use_vouchers);

        }

        // is_chufang is added only for prescription orders.
        if (isPrescription) {
            params.put("is_chufang", "1");
        }
        if (!ShopHelper.isEmpty(voucher_sn)) {
            params.put("voucher_sn", voucher_sn);
        }
        params.put("g_crosstype", crosstype);

        // dis_id is added only when the Intent gave a non-empty distri_id.
        if (!StringUtils.isEmpty(distri_id))
            params.put("dis_id", distri_id);

        // Left out on the first load, so the server picks the address it returns in address_info.
        if (!ShopHelper.isEmpty(address_id)) {
            params.put("address_id", address_id);
        }

        if (!ShopHelper.isEmpty(bargain_goods_id)) {
            params.put("bargain_goods_id", bargain_goods_id);
        }

        // 日志中不输出登录凭证
        HashMap<String, String> logParams = new HashMap<>(params);
        logParams.remove("key");
        Logger.d(logParams.toString());
        RemoteDataHandler.asyncPostDataString("https://www.shop.example/mapi/store/checkout", params,
                new RemoteDataHandler.Callback() {

                    @Override
                    public void dataLoaded(ResponseData data) {
                        dismissLoading();

                        String json = data.getJson();
                        if (data.getCode() == 200) {
                            // A 200 body is parsed into BuyStep1; the same JSON is parsed again
                            // further down for showGoodsList.
                            buyStep1 = BuyStep1.newInstanceList(json);
                            is_inquiry = buyStep1.getFirst_store_id();

                            //获取prescriptionId
                            try {
                                // Joins every goods_id of every store into prescriptionId,
                                // following the key order of store_cart_list, e.g. store A with 5
                                // and 8 and store B with 3 gives "5,8,3".
                                JSONObject obj = new JSONObject(buyStep1.getStore_cart_list());

                                Iterator jsonKeys = obj.keys();//取出之后放入迭代器中
                                StringBuffer goodsIds = new StringBuffer();
                                while (jsonKeys.hasNext()) {
                                    String jsonKey = (String) jsonKeys.next();
                                    JSONObject jo = obj.optJSONObject(jsonKey);
                                    JSONArray list = jo.optJSONArray("goods_list");
                                    int itemLen = list.length();
                                    for (int j = 0; j < itemLen; j++) {
                                        goodsIds.append(list.optJSONObject(j).optString("goods_id"));
                                        goodsIds.append(",");
                                    }
                                }
                                // Drops the trailing comma; with no goods the result stays empty.
                                if (goodsIds.length() > 0) {
                                    goodsIds.setLength(goodsIds.length() - 1);
                                }
                                prescriptionId = goodsIds.toString();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (buyStep1 != null) {
                                AddressDetails addressDetails = AddressDetails.newInstanceDetails(buyStep1.getAddress_info());
                                vat_hash = buyStep1.getVat_hash();
                                // With an address, the block shows it and the area check runs.
                                // Without one, a dialog offers to open the address list with
                                // request 5, whose result code 6 reloads.
                                if (addressDetails != null) {
                                    noAreaInfoID.setVisibility(View.GONE);
                                    addressInFoLayoutID.setVisibility(View.VISIBLE);
                                    address_id = addressDetails.getAddress_id();
                                    // When area_info is null the text is empty; otherwise it is
                                    // area_info followed by address.
                                    areaInfoID.setText(addressDetails.getArea_info() == null ? "" : addressDetails.getArea_info() + addressDetails.getAddress());
                                    trueNameID.setText(addressDetails.getTrue_name() == null ? "" : addressDetails.getTrue_name());
                                    mobPhoneID.setText(addressDetails.getMob_phone() == null ? "" : addressDetails.getMob_phone());
                                    // Sends the goods ids, the address's city and cartString. The
                                    // callback runs only for a 200 response, so other codes leave
                                    // areaNone as it was.
                                    checkAvailArea(prescriptionId, addressDetails.getCity_id(), cartString, new RemoteDataHandler.Callback() {
                                        @Override
                                        public void dataLoaded(ResponseData data) {
                                            try {
                                                if (data.getCode() == 200) {

                                                    JSONObject result = new JSONObject(data.getJson());
                                                    JSONArray list = result.optJSONArray("list");
                                                    // A non-empty list means some goods cannot go to
                                                    // this city; it is stored for the submit button and
                                                    // shown at once in GoodsCheckAreaFloat.
                                                    if (list != null && list.length() > 0) {
                                                        areaNone = true;
                                                        areaList = list;
                                                        GoodsCheckAreaFloat gcaf = new GoodsCheckAreaFloat(BuyStep1Activity.this);
                                                        gcaf.setCallback(new GoodsCheckAreaFloat.Callback() {
                                                            @Override
                                                            public void delete() {
                                                                // Deleting removes each listed item from cartMap by
                                                                // its cart_id, or by goods_id when cart_id is empty.
                                                                // Using goods_id also clears fromCart, so emptying
                                                                // the order later closes the screen rather than
                                                                // opening the cart.
                                                                int length = list.length();
                                                                for (int i = 0; i < length; i++) {
                                                                    JSONObject g = list.optJSONObject(i);
                                                                    String cartIds = g.optString("cart_id");
                                                                    if (ShopHelper.isEmpty(cartIds)) {
                                                                        fromCart = false;
                                                                        cartIds = g.optString("goods_id");
                                                                    }
                                                                    // Ids not present in cartMap are skipped.
                                                                    if (cartMap.containsKey(cartIds)) {
                                                                        cartMap.remove(cartIds);
                                                                    }
                                                                }
                                                                // Rebuilds cart_id in the same "id|count" form from
                                                                // the remaining entries, and cartString from it, and
                                                                // reloads. HashMap iteration order decides the order,
                                                                // so it can differ from the original. For example,
                                                                // {12=2} gives "12|2".
                                                                if (cartMap.size() > 0) {
                                                                    StringBuffer cartIds = new StringBuffer();
                                                                    Iterator it = cartMap.entrySet().iterator();
                                                                    while (it.hasNext()) {
                                                                        Map.Entry entry = (Map.Entry) it.next();
                                                                        Object key = entry.getKey();
                                                                        Object val = entry.getValue();
                                                                        cartIds.append(key);
                                                                        cartIds.append("|");
                                                                        cartIds.append(val);
                                                                        cartIds.append(",");
                                                                    }
                                                                    if (cartIds.length() > 0) {
                                                                        cartIds.setLength(cartIds.length() - 1);
                                                                    }
                                                                    cart_id = cartIds.toString();
                                                                    // Re-parses the rebuilt string so cartMap and
                                                                    // cartString match the new cart_id before the
                                                                    // confirmation popup reloads.
                                                                    initCartParam(cart_id);
                                                                    GoodsCheckDeleteFloat gcdf = new GoodsCheckDeleteFloat(BuyStep1Activity.this);
                                                                    gcdf.setCallback(new GoodsCheckDeleteFloat.Callback() {
                                                                        @Override
                                                                        public void done() {

                                                                            //重新加载
                                                                            loadingBuyStep1Data();
                                                                        }
                                                                    });
                                                                    gcdf.init();
                                                                    gcdf.showPopupWindow();
                                                                } else {
                                                                    // Nothing is left to buy: after the popup, a
                                                                    // cart-started order goes to MainFragmentManager
                                                                    // with broadcast action "3"; otherwise the screen
                                                                    // just closes.
                                                                    GoodsCheckDeleteFloat gcdf = new GoodsCheckDeleteFloat(BuyStep1Activity.this);
                                                                    gcdf.setCallback(new GoodsCheckDeleteFloat.Callback() {
                                                                        @Override
                                                                        public void done() {
                                                                            if (fromCart) {
                                                                                //启到购物车页面  如果是购物车进入的 就直接启动，如果是商品详情，就关闭该页面
                                                                                Intent intent = new Intent(activity, MainFragmentManager.class);
                                                                                MyShopApplication.getInstance().sendBroadcast(new Intent("3"));
                                                                                activity.startActivity(intent);

                                                                                finish();
                                                                            } else {
                                                                                finish();
                                                                            }

                                                                        }
                                                                    });
                                                                    gcdf.init();
                                                                    gcdf.showPopupWindow();
                                                                }


                                                            }
                                                        });
                                                        gcaf.init(list);
                                                        gcaf.showPopupWindow();
                                                    } else {
                                                        // An empty list, or a non-200 result, clears
                                                        // areaNone so the submit proceeds.
                                                        areaNone = false;
                                                    }

                                                } else {
                                                    areaNone = false;

                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                        }
                                    });

                                } else {
                                    noAreaInfoID.setVisibility(View.VISIBLE);
                                    addressInFoLayoutID.setVisibility(View.GONE);
                                    // The dialog's add button opens AddressListActivity with
                                    // request 5; its cancel action is null.
                                    IOSDialog.showDialog(BuyStep1Activity.this, "", "您还没有收货地址，请点击添加", "添加", "取消", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(BuyStep1Activity.this, AddressListActivity.class);
                                            intent.putExtra("addressFlag", "1");
                                            intent.putExtra("addressFlag", "1");
                                            startActivityForResult(intent, 5);
                                        }
                                    }, null).show();
                                }

                                if (buyStep1.getAvailable_give_balance() != Double.NaN && buyStep1.getAvailable_give_balance() != Double.valueOf("0")) {
                                    zengLayout.setVisibility(View.GONE);
                                    lableZeng.setText(String.format(getString(R.string.zengLable), ShopHelper.getSymbol() + buyStep1.getGive_balance()));
                                    textZeng.setText("-" + ShopHelper.getSymbol() + buyStep1.getAvailable_give_balance());
                                } else {
                                    zengLayout.setVisibility(View.GONE);
                                }

                                //发票信息
                                if (crosstype.equals("1")) {
                                    llInvInfo.setVisibility(View.GONE);

                                } else {
                                    //是否显示发票
                                    if (buyStep1.getIfshow_inv().equals("0")) {
                                        llInvInfo.setVisibility(View.GONE);
                                    } else {
                                        llInvInfo.setVisibility(View.GONE);
                                    }
                                }
                                // When the response has invoice info, inv_id starts at "0" and the
                                // text shows its content. The arrow icon appears only when
                                // ifshow_inv is "1", the same test the invoice row click uses.
                                InvoiceInFO invoiceInFO = InvoiceInFO.newInstanceList(buyStep1.getInv_info());
                                if (invoiceInFO != null) {
                                    //发票信息值
                                    inv_id = "0";
                                    invInfoID.setText(invoiceInFO.getContent());
                                    if (buyStep1 != null && "1".equals(buyStep1.getIfshow_inv())) {
                                        invInfoID.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.go_to, 0);
                                    } else {
                                        invInfoID.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                                    }
                                }

                                Ifshow_offpay = buyStep1.getIfshow_offpay();

                                // Double.parseDouble throws on a null or non-numeric
                                // available_predeposit; nothing here catches that.
                                recharge = Double.parseDouble(buyStep1.getAvailable_predeposit());
                                // can_pd_pay：是否允许余额支付
                                if (!ShopHelper.isEmpty(buyStep1.getCan_pd_pay()) && (!buyStep1.getCan_pd_pay().equals("null"))) {

                                    if (buyStep1.getCan_pd_pay().equals("true")) {
                                        rl_yue.setVisibility(View.GONE);
                                    } else {
                                        rl_yue.setVisibility(View.GONE);
                                    }
                                } else {
                                    rl_yue.setVisibility(View.GONE);
                                }


                                // showGoodsList keeps this object as mOrderInfo, which the price,
                                // balance and submit code all read.
                                try {
                                    JSONObject jsonObject = new JSONObject(json);
                                    showGoodsList(jsonObject);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }


                            }
                        } else {
                            // On a non-200 load the API error is shown and the screen finishes 500
                            // ms later.
                            ShopHelper.showApiError(BuyStep1Activity.this, json);
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            finish();
                                        }
                                    });
                                }
                            }, 500);
                        }
                    }
                });
    }

    JSONObject mOrderInfo;

    /**
     * Rebuilds the store blocks from store_cart_list, in the order names() returns. Each block
     * gets goods rows, store totals and a tagged message field, and the order totals are refreshed
     * after each block is added.
     */
    private void showGoodsList(JSONObject jO) {
        storeCartListID.removeAllViews();
        useVouchers = "";
        // Must be set before upPriceUIData runs below, because that method reads only mOrderInfo.
        mOrderInfo = jO;
        JSONObject jsonObject = jO.optJSONObject("store_cart_list");
        JSONArray scl = jsonObject.names();
        int length = scl.length();
        for (int i = 0; i < length; i++) {
            String store_id = scl.optString(i);
            JSONObject storeInfo = jsonObject.optJSONObject(store_id);
            View view = View.inflate(BuyStep1Activity.this, R.layout.buy_step1_playgoods_view, null);
            LinearLayout gll = view.findViewById(R.id.goodsListLayoutID);
            JSONArray goods_list = storeInfo.optJSONArray("goods_list");
            int goodsCount = goods_list.length();
            // One row per goods item with name, price, "x" plus quantity, and image.
            for (int j = 0; j < goodsCount; j++) {
                JSONObject goodsInfo = goods_list.optJSONObject(j);
                View item_goodsView = View.inflate(BuyStep1Activity.this, R.layout.buy_step1_playgoods_view_item, null);
                TextView goodsNameID = item_goodsView.findViewById(R.id.goodsNameID);
                TextView goodsPriceID = item_goodsView.findViewById(R.id.goodsPriceID);
                TextView goodsNumID = item_goodsView.findViewById(R.id.goodsNumID);
                ImageView goodsPicID = item_goodsView.findViewById(R.id.goodsPicID);
                goodsNameID.setText(goodsInfo.optString("goods_name"));
                goodsPriceID.setText(ShopHelper.getSymbol() + goodsInfo.optString("goods_price"));
                goodsNumID.setText("x" + goodsInfo.optString("goods_num"));
                ShopHelper.loadImage(BuyStep1Activity.this, goodsPicID, goodsInfo.optString("goods_image_url"));
                gll.addView(item_goodsView);
            }
            TextView tv_num = view.findViewById(R.id.tv_num);
            // These locals shadow the activity fields of the same names; here they hold the store
            // block's tvGoodsFreight and tvYunfei views, so the lines below write per-store
            // values, not the order totals.
            TextView textVoucher = view.findViewById(R.id.tvGoodsFreight);
            TextView tvGoodsFreight = view.findViewById(R.id.tvYunfei);
            TextView tv_goods_num = view.findViewById(R.id.tv_goods_num);
            TextView storeNameID = view.findViewById(R.id.storeNameID);
            storeNameID.setText(storeInfo.optString("store_name"));
            // optDouble gives NaN for a missing key, and "%.2f" then prints "NaN".
            double store_order_total = storeInfo.optDouble("store_order_total");
            double goods_freight = storeInfo.optDouble("goods_freight");
            double store_discount_total = storeInfo.optDouble("store_discount_total");
            textVoucher.setText("-" + ShopHelper.getSymbol() + String.format("%.2f", store_discount_total));
            tvGoodsFreight.setText(ShopHelper.getSymbol() + String.format("%.2f", goods_freight));
            tv_num.setText(ShopHelper.getSymbol() + String.format("%.2f", store_order_total));
            // The block is tagged with its store_id, and its message field with store_id + "_message",
            // the tag that the submit looks it up by.
            view.setTag(store_id);
            view.findViewById(R.id.etMessage).setTag(store_id + "_message");

            storeCartListID.addView(view);
            // Runs once per store but reads only order-level fields, so every call leaves the same
            // totals as the last one.
            upPriceUIData();


        }
    }


    /**
     * Colours the first occurrence of redString inside totalString. For example, "共3件" with "3"
     * spans 1 to 2. redString must occur in totalString; if it does not, indexOf gives -1 and
     * setSpan throws.
     */
    public SpannableString getBaiyanghongString(String totalString, String redString) {
        SpannableString sString = new SpannableString(totalString);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(this,
                R.color.baiyanghong));
        int start = totalString.indexOf(redString);
        sString.setSpan(foregroundColorSpan, start, start + redString.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return sString;
    }

    /**
     * Shows a full-screen voucher picker with two tabs, usable and unusable, each with its own
     * adapter; only the usable list reacts to taps.
     */
    protected void initPopuptWindow(View parent, ArrayList<StoreVoucherList> storeVoucherLists,
                                    ArrayList<StoreVoucherList> denyStoreVoucherLists) {
        // 获取自定义布局的视图
        View customView = getLayoutInflater().inflate(R.layout.view_coupe_float,
                null, false);
        RecyclerView listViewID = customView.findViewById(R.id.listViewID);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listViewID.setLayoutManager(layoutManager);
        StoreVoucherListViewAdapter mAdapter = new StoreVoucherListViewAdapter(storeVoucherLists);
        StoreVoucherListViewAdapter mDenyAdapter = new StoreVoucherListViewAdapter(denyStoreVoucherLists, 1);
        // mPos starts at -1 and is only passed in here as the pre-selected row.
        mAdapter.setSelectPos(mPos);
        listViewID.setAdapter(mAdapter);
        TabLayout tabLayout = customView.findViewById(R.id.tabLayout);
        int count = tabLayout.getTabCount();
        // Tab titles are filled from string resources with each list's size; tab 0 is the usable
        // list.
        for (int i = 0; i < count; i++) {//0 可用，1 不可用
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (i == 0) {
                tab.setText(String.format(getString(R.string.tabUsedCoupe), storeVoucherLists.size()));
            } else {
                tab.setText(String.format(getString(R.string.tabDenyCoupe), denyStoreVoucherLists.size()));
            }
        }

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition() == 0) {
                    // Switching tabs swaps the adapter on the same RecyclerView, not the view
                    // itself.
                    listViewID.setAdapter(mAdapter);
                } else {
                    listViewID.setAdapter(mDenyAdapter);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // 创建一个PopuWidow对象
        popupWindow = new PopupWindow(customView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);

        //显示PopupWindow
        popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        // Any touch on the popup's root view dismisses it and clears the field, so getPopupWindow
        // can open a fresh one.
        customView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View customView, MotionEvent event) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                return false;
            }
        });
        // Picking a usable voucher closes the popup, stores its id in use_vouchers and reloads
        // checkout, which prices the order with it and later submits it.
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                // position indexes storeVoucherLists, the same list mAdapter was built from.
                StoreVoucherList storeVoucherList = storeVoucherLists.get(position);
                use_vouchers = storeVoucherList.getVoucher_id();
                loadingBuyStep1Data();
            }
        });
    }

    /**
     * 发送提交订单
     */
    public void sendBuyStep2Data(String pass) {
        // The loading indicator is dismissed in the save callback, whatever the response code.
        showLoading();
        textviewAllPrice.getText().toString().substring(1);

        //配置需要提交的数据参数
        HashMap<String, String> params = new HashMap<String, String>();
        // Field names here must match the save endpoint; address_id, vat_hash and inv_id come from
        // the last checkout load or from screen results.
        params.put("key", myApplication.getLoginKey());
        params.put("buyer_id", myApplication.getMemberID());
        params.put("cart_id", cart_id);
        params.put("ifcart", ifcart);
        params.put("address_id", address_id);
        params.put("vat_hash", vat_hash);
        params.put("pay_name", pay_name);
        params.put("invoice_id", inv_id);
        if (!ShopHelper.isEmpty(voucher_sn)) {
            params.put("voucher_sn", voucher_sn);
        }

        params.put("invoice_type", invoice_type);
        // give_amount is the available gift balance from the last load, written with
        // String.valueOf.
        params.put("give_amount", String.valueOf(buyStep1.getAvailable_give_balance()));

        // pd_pay is "1" only when the balance row is visible and its box is checked; a hidden row
        // sends "0" even if the box was checked.
        if (rl_yue.getVisibility() == View.VISIBLE) {
            if (cb_yue.isChecked()) {
                params.put("pd_pay", "1");
            } else {
                params.put("pd_pay", "0");
            }
        } else {
            params.put("pd_pay", "0");
        }

        // A password entered at the balance prompt is sent here; the pass argument is not read.
        if (!ShopHelper.isEmpty(payPwd)) {
            params.put("password", payPwd);
        }

        params.put("client", "app");
        params.put("pintuan", isGroup);
        params.put("is_huangdao", is_huangdao);
        if (!ShopHelper.isEmpty(bargain_goods_id)) {
            params.put("bargain_goods_id", bargain_goods_id);
        }
        params.put("g_crosstype", crosstype);
        // rpt is sent only when a red packet id is set, as "id|amount".
        if (!rpacketId.equals("")) {
            params.put("rpt", rpacketId + "|" + rpacket);
        }
        // sick_id comes from the prescription screen and stays null until one is chosen.
        if (isPrescription) {
            params.put("is_chufang", "1");
            params.put("sick_id", mSickId);
        }
        if (!ShopHelper.isEmpty(is_pointsfor) && is_pointsfor.equals("1")) {
            params.put("is_pointsfor", is_pointsfor);
            params.put("integral_id", integral_id);
            params.put("use_vouchers", mUseVouchers);
        } else {
            // The voucher picked in the popup, as the checkout load sent it.
            if (!ShopHelper.isEmpty(use_vouchers)) {
                params.put("use_vouchers", use_vouchers);
            }

        }

        // Builds pay_message as "storeId|message" pairs, e.g. stores 7 and 9 with messages "a" and
        // "" give "7|a,9|". Stores without a found message field are skipped.
        JSONObject jsonObject = mOrderInfo.optJSONObject("store_cart_list");
        if (jsonObject != null) {
            JSONArray scl = jsonObject.names();
            int length = scl.length();
            StringBuffer id_message = new StringBuffer();
            for (int i = 0; i < length; i++) {
                String store_id = scl.optString(i);
                // Uses the "<store_id>_message" tag that showGoodsList put on each block's message
                // field.
                EditText tv_message = storeCartListID.findViewWithTag(store_id + "_message");
                if (tv_message != null) {
                    id_message.append(store_id);
                    id_message.append("|");
                    id_message.append(tv_message.getText().toString());
                    id_message.append(",");
                }
            }
            if (id_message.length() > 0) {
                id_message.setLength(id_message.length() - 1);
                params.put("pay_message", id_message.toString());
            }
        }


        // Login-aware post; success and failure are both handled in the callback below.
        RemoteDataHandler.asyncLoginPostDataString(
                "https://www.shop.example/mapi/store/order/save", params,
                myApplication, new RemoteDataHandler.Callback() {
                    @Override
                    public void dataLoaded(ResponseData data) {
                        String json = data.getJson();
                        dismissLoading();
                        if (data.getCode() == 200) {
                            try {
                                // The body is only checked to be JSON; a parse failure skips the
                                // navigation and only prints the error.
                                new JSONObject(json);
                                Intent intent = new Intent(BuyStep1Activity.this, PaymentSuccessfulActivity.class);
                                startActivity(intent);
                                finish();
                                // Broadcast action "22" is sent after starting the success screen
                                // and finishing.
                                Intent localBroadcastIntent = new Intent("22");
                                BuyStep1Activity.this.sendBroadcast(localBroadcastIntent);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            ShopHelper.showApiError(BuyStep1Activity.this.getApplicationContext(), data.getJson());
                        }
                    }
                });
    }

    boolean isBag = false;
    /**
     * Recipe flag from the prescription result; kept here but not sent with the order.
     */
    String mIsRecipe;
    String mSickId;
    boolean isPrescription = false;
    /**
     * Set true once the server reports a payment password; nothing sets it back to false.
     */
    boolean setPayPwd = false;//是否设置支付密码
    /**
     * Payment password from the balance prompt, sent with the order when non-empty.
     */
    String payPwd;

    /**
     * Asks the server whether the member has a payment password; a true "state" sets setPayPwd,
     * and any other answer leaves it unchanged.
     */
    void loadPaypwdInfo() {

        HashMap<String, String> param = new HashMap<>();
        param.put("key", MyShopApplication.getInstance().getLoginKey());
        String url = "https://www.shop.example/app/v1.7/index.php?act=member_account&op=get_paypwd_info";
        RemoteDataHandler.asyncPostDataString(url, param, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                String json = data.getJson();
                if (data.getCode() == 200) {
                    try {
                        JSONObject object = new JSONObject(json);
                        if (object.optBoolean("state")) {
                            setPayPwd = true;
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A non-200 answer shows the API error, and setPayPwd keeps its previous
                    // value.
                    ShopHelper.showApiError(getApplicationContext(), json);
                }
            }
        });

    }

    /**
     * Checks a password with the server and submits the order only when the 200 body is exactly
     * "1"; payHandler message 1 calls it.
     */
    public void checkPassword(final String password) {
        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("key", myApplication.getLoginKey());
        params.put("password", password);

        RemoteDataHandler.asyncLoginPostDataString("https://www.shop.example/app/v1.7/index.php?act=member_buy&op=check_password", params,
                myApplication, new RemoteDataHandler.Callback() {
                    @Override
                    public void dataLoaded(ResponseData data) {

                        String json = data.getJson();

                        if (data.getCode() == 200) {

                            // Any other 200 body, such as "0", does nothing and gives the user no
                            // message.
                            if (json.equals("1")) {
                                sendBuyStep2Data(password);
                            }
                        } else {
                            ShopHelper.showApiError(BuyStep1Activity.this.getApplicationContext(), json);
                        }
                    }
                });
    }

    /**
     * If a popup is held, it is dismissed and no new one opens; otherwise initPopuptWindow builds
     * and shows one.
     */
    private void getPopupWindow(View parent, ArrayList<StoreVoucherList> storeVoucherLists,
                                ArrayList<StoreVoucherList> denyStoreVoucherLists) {
        if (null != popupWindow) {
            popupWindow.dismiss();
            return;
        } else {
            initPopuptWindow(parent, storeVoucherLists, denyStoreVoucherLists);
        }
    }

    private PasswordDialog passwordDialog;

    /**
     * Writes the order-level totals from mOrderInfo, computes how much balance can apply, and sets
     * the payable total. It needs mOrderInfo and buyStep1 from a finished load.
     */
    public void upPriceUIData() {
        // This is the activity field, the order-level voucher row, not the per-store view of the
        // same name.
        textVoucher.setText("-" + ShopHelper.getSymbol() + String.format("%.2f", mOrderInfo.optDouble("voucher_total")));
        // The tvGoodsyou row is written as 0.00 regardless of the response.
        tvGoodsyou.setText("-" + ShopHelper.getSymbol() + String.format("%.2f", 0d));
        if (ShopHelper.doubleCompare(mOrderInfo.optDouble("order_discount_total"), 0) == 0) {
            GoodsOrderDiscountLayout.setVisibility(View.GONE);
        } else {
            GoodsOrderDiscountLayout.setVisibility(View.GONE);
        }

        if (ShopHelper.doubleCompare(mOrderInfo.optDouble("handpick_discount_total"), 0) == 0) {
            NYDiscountLayout.setVisibility(View.GONE);
        } else {
            NYDiscountLayout.setVisibility(View.GONE);
        }
        //满就减
        tvGoodsOrderDiscount.setText("-" + ShopHelper.getSymbol() + String.format("%.2f", mOrderInfo.optDouble("order_discount_total")));
        // Order discount and handpick discount are shown as negatives, freight as a positive
        // amount.
        tvNYDiscount.setText("-" + ShopHelper.getSymbol() + String.format("%.2f", mOrderInfo.optDouble("handpick_discount_total")));
        //运费
        tvGoodsFreight.setText(" +" + ShopHelper.getSymbol() + String.format("%.2f", mOrderInfo.optDouble("freight_total")));
        //税费
        if (crosstype.equals("1")) {
            shuifei.setVisibility(View.GONE);
            // Tax text is filled only for crosstype "1".
            tvGoodsshui.setText("+" + ShopHelper.getSymbol() + String.format("%.2f", mOrderInfo.optDouble("tax_price_total")));//收税
        } else {
            shuifei.setVisibility(View.GONE);
        }
        //商品总价
        textViewGoodsTotal.setText(" " + ShopHelper.getSymbol() + String.format("%.2f", mOrderInfo.optDouble("goods_total")));

        // Payable before balance; e.g. order_amount 100 with gift balance 0 gives 100.
        double dealMoney = mOrderInfo.optDouble("order_amount") - buyStep1.getAvailable_give_balance();

        double das = 0;
        try {
            String accountInfo = "账户余额（可用余额：" + ShopHelper.getSymbol() + String.format("%.2f", mOrderInfo.optDouble("available_predeposit")) + "）";
            String available = "（可用余额：" + ShopHelper.getSymbol() + String.format("%.2f", mOrderInfo.optDouble("available_predeposit")) + "）";
            // Compares the balance and order amount strings from buyStep1; parse failures land in
            // the catch and set das to 0.
            if (Double.parseDouble(buyStep1.getAvailable_predeposit()) < Double.parseDouble(buyStep1.getOrder_amount())) {
                tv_tbalance.setText(getRedString(accountInfo, available));
                if (!ShopHelper.isEmpty(mOrderInfo.optString("available_predeposit"))) {
                    // das is the smaller of the available balance and dealMoney. Balance 30 with
                    // dealMoney 100 gives 30; balance 150 gives 100.
                    if (mOrderInfo.optDouble("available_predeposit") > dealMoney) {
                        das = dealMoney;
                    } else {
                        das = mOrderInfo.optDouble("available_predeposit");
                    }
                } else {
                    // When available_predeposit is missing, optDouble gives NaN, and that value is
                    // used as is.
                    das = mOrderInfo.optDouble("available_predeposit");
                }

            } else {
                if (!ShopHelper.isEmpty(mOrderInfo.optString("available_predeposit"))) {
                    if (mOrderInfo.optDouble("available_predeposit") > dealMoney) {
                        tv_tbalance.setText("账户余额（可用余额：" + ShopHelper.getSymbol() + String.format("%.2f", mOrderInfo.optDouble("available_predeposit")) + "）");
                        das = dealMoney;
                    } else {
                        tv_tbalance.setText("账户余额（可用余额：" + ShopHelper.getSymbol() + String.format("%.2f", mOrderInfo.optDouble("available_predeposit")) + "）");
                        das = mOrderInfo.optDouble("available_predeposit");
                    }
                } else {
                    tv_tbalance.setText("账户余额（可用余额：" + ShopHelper.getSymbol() + String.format("%.2f", mOrderInfo.optDouble("available_predeposit")) + "）");
                    das = mOrderInfo.optDouble("available_predeposit");
                }

            }
        } catch (Exception e) {
            das = 0;
            e.printStackTrace();
        }

        // A checked box shows dealMoney minus das, e.g. 100 − 30 shows 70.00; unchecked shows
        // dealMoney.
        if (cb_yue.isChecked()) {
            textviewAllPrice.setText("\u00a5" + String.format("%.2f", dealMoney - das));
        } else {
            textviewAllPrice.setText("\u00a5" + String.format("%.2f", dealMoney));
        }
    }

    private SpannableString getRedString(String totalString, String redString) {
        return new SpannableString(totalString);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 4) {
            //发票
            inv_id = data.getStringExtra("inv_id");
            invoice_type = data.getStringExtra("invoice_type");
            String invoiceInFO = data.getStringExtra("inv_context");
            invInfoID.setText((invoiceInFO == null ? "" : invoiceInFO));
        }

        // A new address replaces address_id and the shown details, then the checkout reloads so
        // freight, totals and the area check use it.
        if (resultCode == 6) {

            //地址
            address_id = data.getStringExtra("address_id");
            String city_id = data.getStringExtra("city_id");
            String area_id = data.getStringExtra("area_id");
            String tureName = data.getStringExtra("tureName");

            String addressInFo = data.getStringExtra("addressInFo");
            String address = data.getStringExtra("address");
            String mobPhone = data.getStringExtra("mobPhone");
            String is_default = data.getStringExtra("is_default");
            String id_number = data.getStringExtra("id_number");

            String identity_confirmed = data.getStringExtra("identity_confirmed");


            // is_default must be non-null here; "1" adds a coloured default label before the
            // address.
            if (is_default.equals("1")) {
                areaInfoID.setText(addressInFo == null ? "" : Html.fromHtml("<font color='#FFB000'>【默认】</font>" + addressInFo + address));
            } else {
                areaInfoID.setText((addressInFo == null ? "" : addressInFo + address));
            }

            trueNameID.setText((tureName == null ? "" : tureName));
            mobPhoneID.setText((mobPhone == null ? "" : mobPhone));
            addressInFoLayoutID.setVisibility(View.VISIBLE);
            noAreaInfoID.setVisibility(View.GONE);
            loadingBuyStep1Data();
        }
        if (resultCode == 111 && requestCode == 112) {

            String sickId = data.getStringExtra("data");
            String sick_user_name = data.getStringExtra("sick_user_name");
            String mobile_phone = data.getStringExtra("mobile_phone");
            String isRecipe = data.getStringExtra("isRecipe");


            // mSickId is sent as sick_id with prescription orders; the row text becomes the
            // patient's name and phone, and the link text becomes 修改.
            mSickId = sickId;
            mIsRecipe = isRecipe;


            pvLable.setText("用药人：" + sick_user_name + "    " + mobile_phone);
            prescriptionEntity = data.getParcelableExtra("prescriptionEntity");

            pvLog.setText("修改");
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //跳转到地址列表Acitivity
            case R.id.addressInFoLayoutID:
                Intent intent = new Intent(BuyStep1Activity.this, AddressListActivity.class);
                intent.putExtra("addressFlag", "1");
                intent.putExtra("from", "2");
                // Request 5; the address screen answers with result code 6, which reloads
                // checkout.
                startActivityForResult(intent, 5);
                break;
            case R.id.commitID:
                // While unavailable goods are flagged, submit shows the list again with the same
                // delete and rebuild steps as after the area check, rather than sending the order.
                if (areaNone) {
                    GoodsCheckAreaFloat gcaf = new GoodsCheckAreaFloat(BuyStep1Activity.this);
                    gcaf.setCallback(new GoodsCheckAreaFloat.Callback() {
                        @Override
                        public void delete() {
                            int length = areaList.length();
                            for (int i = 0; i < length; i++) {
                                JSONObject g = areaList.optJSONObject(i);
                                // Each flagged item is removed by cart_id, or by goods_id when
                                // cart_id is empty, which also clears fromCart.
                                String cartIds = g.optString("cart_id");
                                if (ShopHelper.isEmpty(cartIds)) {
                                    fromCart = false;
                                    cartIds = g.optString("goods_id");
                                }
                                if (cartMap.containsKey(cartIds)) {
                                    cartMap.remove(cartIds);
                                }
                            }
                            if (cartMap.size() > 0) {
                                StringBuffer cartIds = new StringBuffer();
                                Iterator it = cartMap.entrySet().iterator();
                                while (it.hasNext()) {
                                    Map.Entry entry = (Map.Entry) it.next();
                                    Object key = entry.getKey();
                                    Object val = entry.getValue();
                                    cartIds.append(key);
                                    cartIds.append("|");
                                    cartIds.append(val);
                                    cartIds.append(",");
                                }
                                if (cartIds.length() > 0) {
                                    cartIds.setLength(cartIds.length() - 1);
                                }
                                cart_id = cartIds.toString();
                                initCartParam(cart_id);
                                GoodsCheckDeleteFloat gcdf = new GoodsCheckDeleteFloat(BuyStep1Activity.this);
                                gcdf.setCallback(new GoodsCheckDeleteFloat.Callback() {
                                    @Override
                                    public void done() {

                                        //重新加载
                                        loadingBuyStep1Data();
                                    }
                                });
                                gcdf.init();
                                gcdf.showPopupWindow();
                            } else {
                                GoodsCheckDeleteFloat gcdf = new GoodsCheckDeleteFloat(BuyStep1Activity.this);
                                gcdf.setCallback(new GoodsCheckDeleteFloat.Callback() {
                                    @Override
                                    public void done() {
                                        if (fromCart) {
                                            //启到购物车页面  如果是购物车进入的 就直接启动，如果是商品详情，就关闭该页面
                                            Intent intent = new Intent(activity, MainFragmentManager.class);
                                            MyShopApplication.getInstance().sendBroadcast(new Intent("3"));
                                            activity.startActivity(intent);

                                            finish();
                                        } else {
                                            finish();
                                        }

                                    }
                                });
                                gcdf.init();
                                gcdf.showPopupWindow();
                            }


                        }
                    });
                    gcaf.init(areaList);
                    gcaf.showPopupWindow();

                } else {
                    // Only an auth status of exactly "2" lets the order go; anything else shows a
                    // message asking the user to finish verification first.
                    if (MyShopApplication.getInstance().getAuthStatus().equals("2")) {
                        //提交订单请求
                        sendBuyStep2Data("");
                    } else {
                        ShopHelper.showMessage(this, "您尚未认证资质,请先完成资质认证");
                    }
                }

                break;
            //启到发票列表
            case R.id.invInfoID:
                // The invoice list opens only when ifshow_inv is "1"; otherwise a message says
                // invoices are not supported.
                if (buyStep1 != null && buyStep1.getIfshow_inv().equals("1")) {
                    Intent invoiceIntent = new Intent(BuyStep1Activity.this, InvoiceListActivity.class);
                    invoiceIntent.putExtra("can_pd_pay", buyStep1.getCan_pd_pay());
                    invoiceIntent.putExtra("invoice_type", invoice_type);
                    startActivityForResult(invoiceIntent, 2);
                } else {
                    ShopHelper.showMessage(this, "不支持开发票");
                }

                break;
            //启到地址列表
            case R.id.noAreaInfoID:
                Intent addressIntent = new Intent(BuyStep1Activity.this, AddressListActivity.class);
                addressIntent.putExtra("addressFlag", "1");
                // This row passes crosstype as "from", while the address block passes "2".
                addressIntent.putExtra("from", crosstype);
                startActivityForResult(addressIntent, 5);


                break;
            default:
                break;
        }
    }

    /**
     * Sets the whole window's alpha; valid values run from 0.0 to 1.0.
     */
    public void backgroundAlpha(float f) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        //0.0-1.0
        lp.alpha = f;
        getWindow().setAttributes(lp);
    }

    /**
     * Voucher popup. It is nulled when closed by a touch or a pick, and getPopupWindow checks it.
     */
    private PopupWindow popupWindow;

    String useVouchers = "";
    /**
     * Pre-selected voucher row; -1 selects none.
     */
    int mPos = -1;
    /**
     * Starts true and is cleared only when a flagged item had no cart_id; it decides whether
     * emptying the order opens the cart.
     */
    boolean fromCart = true;
    String vpPayFileName = "";

    /**
     * Appends 张可用 to content and colours the content part, e.g. "5" gives "5张可用" with a span from
     * 0 to 1.
     */
    private SpannableString usefullSpannable(String content) {
        String strings = content + "张可用";
        SpannableString sString = new SpannableString(strings);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(this,
                R.color.baiyanghong));
        int start = strings.indexOf(content);
        sString.setSpan(foregroundColorSpan, start, start + content.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return sString;
    }


    /**
     * Posts the goods ids, city id and cart ids to the area check. The caller's callback runs only
     * on a 200 response; other codes and exceptions are dropped after printing.
     */
    private void checkAvailArea(String goods_list, String city_id, String cart_id, final RemoteDataHandler.Callback callback) {
        // The login key is appended to the URL, while the other values go in the POST body.
        String url = "https://www.shop.example/app/v1.7/index.php?act=member_buy&op=checkAvailArea&key=" + MyShopApplication.getInstance().getLoginKey();

        HashMap<String, String> params = new HashMap<>();
        params.put("goods_list", goods_list);
        params.put("city_id", city_id);
        params.put("cart_id", cart_id);
        RemoteDataHandler.asyncPostDataString(url, params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                try {
                    if (data.getCode() == 200) {
                        if (callback != null)
                            callback.dataLoaded(data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }


}
