/*
 * Fills a list of order groups, where a group is a set of orders that share one payment serial,
 * and wires every order action shown in each row. getView picks a rendering from the last order's
 * state text: an unpaid group becomes one combined card built by initUIOrderList, while any other
 * group gets one card per order from initUIOrderListtype. Both builders read string flags compared
 * with "true" on the order to choose which buttons appear and what they do. Those actions open
 * other activities or call loadingSaveOrderData or loadingSaveOrderDataAll, which broadcast on
 * success. Payment is split in two steps: the pay-now handlers store the group in payingGroup, and
 * SetOnclickListener later reads it from the popup built by loadingPaymentListData,
 * initPayWindowView and initPopupWindow.
 */
package com.zalvora.mengtuo.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvora.mengtuo.MainFragmentManager;
import com.zalvora.mengtuo.R;
import com.zalvora.mengtuo.bean.OrderGoodsList;
import com.zalvora.mengtuo.bean.OrderGroupList;
import com.zalvora.mengtuo.bean.OrderList;
import com.zalvora.mengtuo.bean.refund_list;
import com.zalvora.mengtuo.common.AnimateFirstDisplayListener;
import com.zalvora.mengtuo.common.MyShopApplication;
import com.zalvora.mengtuo.common.ShopHelper;
import com.zalvora.mengtuo.common.SystemHelper;
import com.zalvora.mengtuo.common.T;
import com.zalvora.mengtuo.common.zalvora.TimeUtils;
import com.zalvora.mengtuo.custom.NCDialog;
import com.zalvora.mengtuo.custom.ShareButton;
import com.zalvora.mengtuo.http.RemoteDataHandler;
import com.zalvora.mengtuo.http.ResponseData;
import com.zalvora.mengtuo.ncinterface.INCOnDialogConfirm;
import com.zalvora.mengtuo.ui.mine.OrderDeliverDetailsActivity;
import com.zalvora.mengtuo.ui.mine.OrderDetailsActivity;
import com.zalvora.mengtuo.ui.mine.OrderExchangeActivity;
import com.zalvora.mengtuo.ui.mine.PayMentWebActivity;
import com.zalvora.mengtuo.ui.mine.RefuseFloat;
import com.zalvora.mengtuo.ui.type.EvaluateGoodsActivity;
import com.zalvora.mengtuo.ui.type.OrderSubmissionActivity;
import com.zalvora.mengtuo.utils.PriceUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each row's content is rebuilt from scratch on every getView call, so nothing from a previous
 * binding survives in a recycled row except the container held by ViewHolder.
 */
public class OrderGroupListViewAdapter extends BaseAdapter {

    /**
     * One shared ImageLoader instance serves every goods picture in every row.
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * The same display options and first-display listener are passed to every displayImage call in
     * this adapter.
     */
    private DisplayImageOptions options = SystemHelper.getDisplayImageOptions();
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    private LayoutInflater inflater;
    /**
     * Can be null until setOrderLists is called; getCount reports 0 in that case, so the list asks
     * for no rows.
     */
    private ArrayList<OrderGroupList> orderLists;
    private MyShopApplication myApplication;

    /**
     * Must be an Activity rather than a plain Context, because backgroundAlpha changes this
     * Activity's window attributes and the pay popup is shown against it.
     */
    private Activity context;


    /**
     * The application context is cast to MyShopApplication, so the adapter only works in an app
     * whose Application class is MyShopApplication; a different class throws ClassCastException
     * here.
     */
    public OrderGroupListViewAdapter(Activity context) {
        super();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.myApplication = (MyShopApplication) context.getApplicationContext();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, which keeps the ListView from calling getView before data
        // arrives.
        return orderLists == null ? 0 : orderLists.size();
    }

    @Override
    public Object getItem(int position) {
        // Has no null check, so it relies on orderLists being set whenever a position below
        // getCount is requested.
        return orderLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list is replaced or
        // reordered.
        return position;
    }

    public ArrayList<OrderGroupList> getOrderLists() {
        return orderLists;
    }

    /**
     * Stores the caller's list reference as is and does not refresh the view; the caller has to
     * call notifyDataSetChanged afterwards for new data to appear.
     */
    public void setOrderLists(ArrayList<OrderGroupList> orderLists) {
        this.orderLists = orderLists;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent, so the root layout params of listivew_order_item are not
            // applied; the row is sized by the ListView instead.
            convertView = inflater.inflate(R.layout.listivew_order_item, null);
            holder = new ViewHolder();
            // Only the card container is cached, because every card inside it is inflated anew on
            // each bind.
            holder.addViewID = convertView.findViewById(R.id.addViewID);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        OrderGroupList orderGroup = orderLists.get(position);
        // The group's order_list text is parsed into OrderList objects on every bind, not once per
        // group.
        ArrayList<OrderList> orderItems = OrderList.newInstanceList(orderGroup.getOrder_list());
        // Needed because a recycled row still holds the cards of whatever group it showed before;
        // without this the cards would pile up.
        holder.addViewID.removeAllViews();
        if (orderItems.size() > 0) {
            // The decision uses only the last order's state_desc, which must be non-null here or
            // equals throws NullPointerException.
            String mLabel = orderItems.get(orderItems.size() - 1).getState_desc();
            // Unpaid groups are shown as one combined entry, all others one entry per order
            if (mLabel.equals("待付款")) {
                View itemView = inflater.inflate(R.layout.listivew_order2_item, null);
                initUIOrderList(itemView, orderItems, orderGroup);
                holder.addViewID.addView(itemView);
            } else {
                for (int orderIndex = 0; orderIndex < orderItems.size(); orderIndex++) {
                    OrderList orderItem = orderItems.get(orderIndex);
                    View itemView = inflater.inflate(R.layout.listivew_order2_item, null);
                    // Each order gets its own card and its own buttons, all bound to that single
                    // order.
                    initUIOrderListtype(itemView, orderItem, orderGroup);
                    holder.addViewID.addView(itemView);
                }
            }

        }
        return convertView;
    }

    /**
     * Builds one combined card for all orders in an unpaid group. Store name, status and every
     * action flag come from the last order in orderList, while the goods of all orders are merged
     * into one list and the total comes from the group's pay_amount. orderList must be non-empty,
     * since nearly every line indexes orderList.size() - 1.
     */
    public void initUIOrderList(View itemView, final ArrayList<OrderList> orderList, final OrderGroupList bean) {

        TextView textOrderStoreName = itemView.findViewById(R.id.textOrderStoreName);
        TextView textOrderAllPrice = itemView.findViewById(R.id.textOrderAllPrice);
        TextView textOrderShippingFee = itemView.findViewById(R.id.textOrderShippingFee);
        ImageView iv_car_shopimage = itemView.findViewById(R.id.iv_car_shopimage);
        final TextView buttonBuyAgain = itemView.findViewById(R.id.buttonBuyAgain);
        ImageView storeType = itemView.findViewById(R.id.storeType);
        ImageView deleteOrder = itemView.findViewById(R.id.deleteOrder);
        final TextView textOrderOperation = itemView.findViewById(R.id.textOrderOperation);
        TextView orderTime = itemView.findViewById(R.id.orderTime);
        // add_time is in seconds and formatDate takes milliseconds, hence the factor of 1000:
        // 1600000000 becomes 1600000000000. A non-numeric add_time throws NumberFormatException.
        orderTime.setText(TimeUtils.formatDate(Long.parseLong(bean.getAdd_time()) * 1000, "yyyy-MM-dd"));
        final TextView buttonQueRen = itemView.findViewById(R.id.buttonQueRen);
        TextView textOrderSuccess = itemView.findViewById(R.id.textOrderSuccess);
        LinearLayout addViewID = itemView.findViewById(R.id.addViewID);
        TextView textOrderGoodsNum = itemView.findViewById(R.id.textOrderGoodsNum);
        TextView textOrderdelete = itemView.findViewById(R.id.textOrderDel);
        TextView textTui = itemView.findViewById(R.id.textTui);
        // The status label is shown only for a non-null, non-empty state_desc and is hidden
        // otherwise.
        if (orderList.get(orderList.size() - 1).getState_desc() != null && (!orderList.get(orderList.size() - 1).getState_desc().equals(""))) {
            textOrderSuccess.setVisibility(View.VISIBLE);
            textOrderSuccess.setText(orderList.get(orderList.size() - 1).getState_desc());
        } else {
            textOrderSuccess.setVisibility(View.GONE);
        }
        // cross_type "1" chooses a different store-type badge, but both branches set the same shop
        // icon.
        if (orderList.get(orderList.size() - 1).getCross_type().equals("1")) {
            iv_car_shopimage.setImageResource(R.mipmap.nc_icon_shop);
            storeType.setImageResource(R.mipmap.icon_kua);
        } else {
            iv_car_shopimage.setImageResource(R.mipmap.nc_icon_shop);
            storeType.setImageResource(R.mipmap.car_ziying);
        }
        // The store-type badge is always hidden in this card, so of the two images only
        // iv_car_shopimage is visible.
        storeType.setVisibility(View.GONE);
        textOrderStoreName.setText(orderList.get(orderList.size() - 1).getStore_name());
        // Uses the group's pay_amount, which covers every order in the group, not the last order's
        // own amount.
        textOrderAllPrice.setText(PriceUtils.goodsPrice_two(bean.getPay_amount()));
        textOrderShippingFee.setText("(含运费¥" + orderList.get(orderList.size() - 1).getShipping_fee() + ")");
        // The shipping fee text is built from the last order and then hidden, so it never shows on
        // this card.
        textOrderShippingFee.setVisibility(View.GONE);
        ArrayList<OrderGoodsList> goodsList = new ArrayList<>();
        String order_id_all = "";
        // Collects the goods of every order and a comma-terminated id list; orders 12 and 15 give
        // "12,15," and all goods of both in one list.
        for (int ic = 0; ic < orderList.size(); ic++) {
            ArrayList<OrderGoodsList> orderGoodsList = OrderGoodsList.newInstanceList(orderList.get(ic).getExtend_order_goods());
            order_id_all = order_id_all + orderList.get(ic).getOrder_id() + ",";
            goodsList.addAll(orderGoodsList);
        }
        final ArrayList<OrderGoodsList> goodsDataslist = goodsList;
        final String finalOrder_id_all = order_id_all;
        // Each flag block below sets text and a listener directly, so when several flags are
        // "true" on the same view, the block that runs last decides what the button says and does.
        if (orderList.get(orderList.size() - 1).getIf_cancel().equals("true")) {
            textOrderOperation.setVisibility(View.VISIBLE);
            textOrderOperation.setText("取消订单");
            textOrderOperation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShopHelper.showDialog(context, context.getString(R.string.optionTip), context.getString(R.string.sureToCancel), context.getString(R.string.sure), context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The branch counts goods across the group, not orders: one order with
                            // two goods takes the batch path with a single id, while one order
                            // with one goods item takes the single cancel path.
                            if (goodsDataslist.size() > 1) {
                                // Strips the trailing comma, turning "12,15," into "12,15" for the
                                // batch endpoint.
                                loadingSaveOrderDataAll("https://mall.example/app/v1.7/index.php?act=member_order&op=order_cancel_batch", finalOrder_id_all.substring(0, finalOrder_id_all.length() - 1));
                            } else {
                                loadingSaveOrderData("https://mall.example/app/v1.7/index.php?act=member_order&op=order_cancel", orderList.get(orderList.size() - 1).getOrder_id());
                            }
                        }
                    });
                }
            });
        }
        // Confirm receipt asks for confirmation through ShopHelper.showDialog before posting the
        // last order's id.
        if (orderList.get(orderList.size() - 1).getIf_receive().equals("true")) {
            buttonQueRen.setVisibility(View.VISIBLE);
            buttonQueRen.setTextColor(context.getResources().getColor(R.color.cl_333333));
            buttonQueRen.setBackgroundResource(R.drawable.shape_red_corner_18);
            buttonQueRen.setText("确认收货");
            buttonQueRen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShopHelper.showDialog(context, context.getString(R.string.optionTip), context.getString(R.string.sureToOption), context.getString(R.string.sure), context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            loadingSaveOrderData("https://mall.example/app/v1.7/index.php?act=member_order&op=order_receive", orderList.get(orderList.size() - 1).getOrder_id());
                        }
                    });
                }
            });
        }
        // Only ever turns textTui on; when the flag is not "true" its visibility stays whatever
        // the layout declares.
        if (orderList.get(orderList.size() - 1).getIf_lock().equals("true")) {
            textTui.setVisibility(View.VISIBLE);
        }

        // Likewise only shows the buy-again button; the listener set further down only logs the
        // number of orders.
        if (orderList.get(orderList.size() - 1).getIf_buy_again().equals("true")) {
            buttonBuyAgain.setVisibility(View.VISIBLE);
        }
        // Runs after the receipt block and reuses buttonQueRen, so an order that is both
        // receivable and evaluable ends up with the evaluation label and listener.
        if (orderList.get(orderList.size() - 1).getIf_evaluation().equals("true")) {
            buttonQueRen.setVisibility(View.VISIBLE);
            buttonQueRen.setTextColor(context.getResources().getColor(R.color.cl_333333));
            buttonQueRen.setBackgroundResource(R.drawable.shape_red_corner_18);
            buttonQueRen.setText(context.getString(R.string.pingjiayouli));
            buttonQueRen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, EvaluateGoodsActivity.class);
                    intent.putExtra("order_id", orderList.get(orderList.size() - 1).getOrder_id());
                    context.startActivity(intent);
                }
            });
        }

        // Overrides the evaluation setup on the same button and uses a different background
        // drawable; both evaluation labels open EvaluateGoodsActivity with the last order's id.
        if (orderList.get(orderList.size() - 1).getIf_evaluation_again().equals("true")) {
            buttonQueRen.setVisibility(View.VISIBLE);
            buttonQueRen.setTextColor(context.getResources().getColor(R.color.cl_333333));
            buttonQueRen.setBackgroundResource(R.drawable.btn_cancle);

            buttonQueRen.setText("追加评价");
            buttonQueRen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, EvaluateGoodsActivity.class);
                    intent.putExtra("order_id", orderList.get(orderList.size() - 1).getOrder_id());
                    context.startActivity(intent);
                }
            });
        }
        // In this combined card buy-again only writes the order count to the log.
        buttonBuyAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("transform", orderList.size() + "");
            }
        });
        // Overrides a cancel setup on textOrderOperation, and the next two blocks can override it
        // again, so if_delete has the final say among these four flags.
        if (orderList.get(orderList.size() - 1).getIf_refund_cancel().equals("true")) {
            textOrderOperation.setVisibility(View.VISIBLE);
            textOrderOperation.setText("申请退款");
            textOrderOperation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(context, OrderExchangeActivity.class);
                    intent.putExtra("order_id", orderList.get(orderList.size() - 1).getOrder_id());
                    context.startActivity(intent);

                }
            });
        }
        // Opens the delivery details screen for the last order in the group.
        if (orderList.get(orderList.size() - 1).getIf_deliver().equals("true")) {
            textOrderOperation.setVisibility(View.VISIBLE);
            textOrderOperation.setText("查看物流");
            textOrderOperation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(context, OrderDeliverDetailsActivity.class);
                    intent.putExtra("order_id", orderList.get(orderList.size() - 1).getOrder_id());
                    context.startActivity(intent);

                }
            });
        }
        // Besides showing the delete icon, this block relabels textOrderOperation to the same
        // delivery-details action with black text, replacing any earlier label on it.
        if (orderList.get(orderList.size() - 1).getIf_delete().equals("true")) {
            textOrderOperation.setVisibility(View.VISIBLE);
            textOrderOperation.setTextColor(context.getResources().getColor(R.color.nc_black));
            textOrderOperation.setText("查看物流");
            textOrderOperation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(context, OrderDeliverDetailsActivity.class);
                    intent.putExtra("order_id", orderList.get(orderList.size() - 1).getOrder_id());
                    context.startActivity(intent);

                }
            });
            deleteOrder.setVisibility(View.VISIBLE);
            deleteOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The delete request is only sent after the NCDialog confirm callback fires;
                    // dismissing the dialog sends nothing.
                    NCDialog dialog = new NCDialog(context);
                    dialog.setText1("确认删除订单？");
                    dialog.setText2("删除后将无法恢复");
                    dialog.setOnDialogConfirm(new INCOnDialogConfirm() {
                        @Override
                        public void onDialogConfirm() {
                            loadingSaveOrderData("https://mall.example/app/v1.7/index.php?act=member_order&op=order_delete", orderList.get(orderList.size() - 1).getOrder_id());
                        }
                    });
                    dialog.showPopupWindow();
                }

            });
        } else {
            deleteOrder.setVisibility(View.GONE);
        }
        // Checked last, so the pay-now label and listener replace any other setup on buttonQueRen.
        if (orderList.get(orderList.size() - 1).getIf_payment().equals("true")) {
            buttonQueRen.setVisibility(View.VISIBLE);
            buttonQueRen.setTextColor(context.getResources().getColor(R.color.cl_333333));
            buttonQueRen.setBackgroundResource(R.drawable.yimei_button_corner_bg);
            buttonQueRen.setText("立即付款");
            buttonQueRen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // getIf_limit must be non-null here; a "true" value stops payment with a
                    // message before any state is changed.
                    if (orderList.get(orderList.size() - 1).getIf_limit().equals("true")) {
                        ShopHelper.showMessage(context, "当前用户角色不可购买");
                        return;
                    }
                    // The payment choices in SetOnclickListener pay this group.
                    payingGroup = bean;
                    // The group's pay_sn and total go to the submission screen together with the
                    // last order's cross_type and ownshop values.
                    Intent intent = new Intent(context, OrderSubmissionActivity.class);
                    intent.putExtra("pay_sn", bean.getPay_sn());
                    intent.putExtra("totalAll", bean.getPay_amount());
                    intent.putExtra("crosstype", orderList.get(orderList.size() - 1).getCross_type());
                    intent.putExtra("shopType", orderList.get(orderList.size() - 1).getOwnshop());
                    context.startActivity(intent);
                }
            });
        }

        // Total quantity across all goods, shown in the summary label at the end of the method.
        int goodsNum = 0;
        // More than one goods item gives a horizontal thumbnail strip; zero or one gives full
        // goods rows in the else branch.
        if (goodsList.size() > 1) {
            // The whole strip opens order details for the last order, the same target as tapping
            // any thumbnail.
            View itemgroup = inflater.inflate(R.layout.order_goods, null);
            itemgroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent;
                    intent = new Intent(context, OrderDetailsActivity.class);
                    intent.putExtra("order_id", orderList.get(orderList.size() - 1).getOrder_id());
                    context.startActivity(intent);
                }
            });
            addViewID.addView(itemgroup);
            RecyclerView recyclerView = itemgroup.findViewById(R.id.rc_image);
            // A horizontal LinearLayoutManager makes the thumbnails scroll sideways inside the
            // card.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
            // The adapter receives the merged goods list, so goods from every order in the group
            // appear in one strip.
            OrderGoodsAdapter orderGoodsAdapter = new OrderGoodsAdapter(context, goodsList);
            recyclerView.setAdapter(orderGoodsAdapter);
            orderGoodsAdapter.notifyDataSetChanged();
            // The tapped position is ignored; every thumbnail opens the details of the last order.
            orderGoodsAdapter.setOnItemClickListener(new OrderGoodsAdapter.OnItemClickListener() {
                @Override
                public void onClick(int position) {
                    Intent intent;
                    intent = new Intent(context, OrderDetailsActivity.class);
                    intent.putExtra("order_id", orderList.get(orderList.size() - 1).getOrder_id());
                    context.startActivity(intent);
                }
            });
            for (int goodsIndex = 0; goodsIndex < goodsList.size(); goodsIndex++) {

                // goods_num is parsed as an int; a non-numeric value throws NumberFormatException
                // and aborts building the card.
                int temp = Integer.valueOf(goodsList.get(goodsIndex).getGoods_num());
                goodsNum = goodsNum + temp;
            }
        } else {
            LinearLayout llGiftList = null;
            LinearLayout llGift = null;
            TextView imgZeng = null;
            // Runs once for a single goods item and not at all for an empty goods list, in which
            // case the gift views stay null.
            for (int goodsIndex = 0; goodsIndex < goodsList.size(); goodsIndex++) {
                final OrderGoodsList orderGoods = goodsList.get(goodsIndex);
                View itemgoods = inflater.inflate(R.layout.listivew_order_goods_item, null);
                // Each goods row is forced to the full screen width with wrap-content height.
                LinearLayout.LayoutParams itemLinear = new LinearLayout.LayoutParams(ShopHelper.getScreenWidth(context), LinearLayout.LayoutParams.WRAP_CONTENT);
                itemgoods.setLayoutParams(itemLinear);
                addViewID.addView(itemgoods);
                final ImageView imageGoodsPic = itemgoods.findViewById(R.id.imageGoodsPic);
                TextView textGoodsName = itemgoods.findViewById(R.id.textGoodsName);
                TextView textGoodsPrice = itemgoods.findViewById(R.id.textGoodsPrice);
                TextView textGoodsNUM = itemgoods.findViewById(R.id.textGoodsNUM);
                imgZeng = itemgoods.findViewById(R.id.imgZeng);
                TextView textGoodsSPec = itemgoods.findViewById(R.id.textGoodsSPec);
                llGift = itemgoods.findViewById(R.id.llGift);
                llGiftList = itemgoods.findViewById(R.id.llGiftList);
                // A prescription drug gets an image tag before its name; any other value of
                // is_prescription_drug, including null, shows the plain name.
                if ("1".equals(orderGoods.getIs_prescription_drug())) {
                    ImageSpan imageSpan = new ImageSpan(context, R.mipmap.prescription_tag, ImageSpan.ALIGN_BOTTOM);
                    String content = "####" + "  " + orderGoods.getGoods_name();
                    SpannableString spannableString = new SpannableString(content);
                    // The ImageSpan covers only the four placeholder characters, so for a name "X"
                    // the text "####  X" shows the tag image, two spaces, then "X".
                    spannableString.setSpan(imageSpan, 0, "####".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    textGoodsName.setText(spannableString);
                    // LinkMovementMethod lets the TextView handle clickable spans.
                    textGoodsName.setMovementMethod(LinkMovementMethod.getInstance());
                } else {
                    textGoodsName.setText(orderGoods.getGoods_name());
                }
                textGoodsPrice.setText(PriceUtils.goodsPrice_two(orderGoods.getGoods_price()));
                textGoodsNUM.setText("×" + orderGoods.getGoods_num());
                int temp = Integer.valueOf(orderGoods.getGoods_num());
                goodsNum = goodsNum + temp;
                itemgoods.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent;

                        intent = new Intent(context, OrderDetailsActivity.class);
                        intent.putExtra("order_id", orderList.get(orderList.size() - 1).getOrder_id());
                        context.startActivity(intent);
                    }
                });
                // The spec text is filled in when it is neither the text "null" nor empty, and the
                // spec view is set GONE in both branches.
                if (!goodsList.get(goodsIndex).getGoods_spec().equals("null") && !goodsList.get(goodsIndex).getGoods_spec().equals("")) {
                    textGoodsSPec.setVisibility(View.GONE);
                    textGoodsSPec.setText(goodsList.get(goodsIndex).getGoods_spec());
                } else {
                    textGoodsSPec.setVisibility(View.GONE);
                }
                // The picture loads asynchronously with the shared options; the row is already in
                // the card before the image arrives.
                imageLoader.displayImage(goodsList.get(goodsIndex).getGoods_image(), imageGoodsPic, options, animateFirstListener);
            }
            // The gift list is read from the last order, and gift rows are added to the gift
            // container of the last goods row inflated in the loop above.
            String zeng = orderList.get(orderList.size() - 1).getZengpin_list();
            // An empty string or "[]" means no gifts and hides the gift section; zengpin_list must
            // be non-null, or equals throws NullPointerException.
            if (!zeng.equals("") && !zeng.equals("[]")) {
                try {
                    imgZeng.setVisibility(View.VISIBLE);
                    JSONArray zengArray = new JSONArray(zeng);
                    for (int zindex = 0; zindex < zengArray.length(); zindex++) {

                        View giftView = inflater.inflate(R.layout.cart_list_gift_item,
                                null);
                        TextView tvGiftInfo = giftView.findViewById(R.id.tvGiftInfo);
                        // Each gift entry has to be a JSON object; a different element type throws
                        // ClassCastException, which the JSONException handler does not catch.
                        JSONObject gift = (JSONObject) zengArray.get(zindex);
                        // optString yields an empty string for a missing field, so a gift without
                        // a goods_num reads like "Namex".
                        tvGiftInfo.setText(gift.optString("goods_name") + "x" + gift.optString("goods_num"));
                        llGiftList.addView(giftView);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                llGift.setVisibility(View.GONE);
            }
        }
        // Prefixes the summed quantity; three goods with two pieces each show a count of 6.
        textOrderGoodsNum.setText("共" + goodsNum + "件  应付款：");
    }


    /**
     * Builds a card for one order in a group that is not unpaid. Unlike initUIOrderList, the flag
     * blocks here only set labels and styles, and the click listeners attached later decide their
     * action from the text shown on the button when it is tapped. Goods, totals and refund labels
     * all come from this single order.
     */
    public void initUIOrderListtype(View itemView, final OrderList orderList, final OrderGroupList bean) {
        // Kept in a variable because the same string both labels the evaluation button and is
        // matched against the button text in its click handler.
        String pingjia = context.getString(R.string.pingjiayouli);
        TextView textOrderStoreName = itemView.findViewById(R.id.textOrderStoreName);
        TextView textOrderAllPrice = itemView.findViewById(R.id.textOrderAllPrice);
        TextView textOrderShippingFee = itemView.findViewById(R.id.textOrderShippingFee);
        ImageView iv_car_shopimage = itemView.findViewById(R.id.iv_car_shopimage);
        ImageView storeType = itemView.findViewById(R.id.storeType);
        final TextView buttonBuyAgain = itemView.findViewById(R.id.buttonBuyAgain);
        final TextView textOrderOperation = itemView.findViewById(R.id.textOrderOperation);
        final TextView buttonQueRen = itemView.findViewById(R.id.buttonQueRen);
        TextView textOrderdelete = itemView.findViewById(R.id.textOrderdelete);
        final TextView orderTime = itemView.findViewById(R.id.orderTime);
        orderTime.setText(TimeUtils.formatDate(Long.parseLong(bean.getAdd_time()) * 1000, "yyyy-MM-dd"));
        TextView textOrderSuccess = itemView.findViewById(R.id.textOrderSuccess);
        LinearLayout addViewID = itemView.findViewById(R.id.addViewID);
        TextView textOrderGoodsNum = itemView.findViewById(R.id.textOrderGoodsNum);
        TextView textOrderDel = itemView.findViewById(R.id.textOrderDel);
        ImageView deleteOrder = itemView.findViewById(R.id.deleteOrder);
        TextView textTui = itemView.findViewById(R.id.textTui);
        // The chosen badge image does not show, because storeType is hidden right after.
        if (orderList.getCross_type().equals("1")) {
            iv_car_shopimage.setImageResource(R.mipmap.nc_icon_shop);
            storeType.setImageResource(R.mipmap.icon_kua);
        } else {
            iv_car_shopimage.setImageResource(R.mipmap.nc_icon_shop);
            storeType.setImageResource(R.mipmap.icon_zi);
        }
        storeType.setVisibility(View.GONE);
        textOrderStoreName.setText(orderList.getStore_name());
        textOrderShippingFee.setText("(含运费¥" + orderList.getShipping_fee() + ")");
        textOrderShippingFee.setVisibility(View.GONE);
        // Final so that the click listeners below can read the goods of this order.
        final ArrayList<OrderGoodsList> goodsList = OrderGoodsList.newInstanceList(orderList.getExtend_order_goods());
        // textOrderOperation is labelled by if_cancel, then if_refund_cancel, then if_deliver,
        // each replacing the last; its listener further down acts on whichever label is left.
        if (orderList.getIf_cancel().equals("true")) {
            textOrderOperation.setVisibility(View.VISIBLE);
            textOrderOperation.setText("取消订单");

        }

        // buttonQueRen is labelled by receive, evaluation, evaluation_again and then payment, in
        // that order, so the last "true" flag wins the label and therefore the action taken on
        // tap.
        if (orderList.getIf_receive().equals("true")) {
            buttonQueRen.setVisibility(View.VISIBLE);
            buttonQueRen.setTextColor(context.getResources().getColor(R.color.cl_333333));
            buttonQueRen.setBackgroundResource(R.drawable.shape_red_corner_18);
            buttonQueRen.setText("确认收货");

        }
        if (orderList.getIf_evaluation().equals("true")) {
            buttonQueRen.setVisibility(View.VISIBLE);
            buttonQueRen.setTextColor(context.getResources().getColor(R.color.cl_333333));
            buttonQueRen.setBackgroundResource(R.drawable.shape_red_corner_18);
            buttonQueRen.setText(pingjia);
        }
        if (orderList.getIf_evaluation_again().equals("true")) {
            buttonQueRen.setVisibility(View.VISIBLE);
            buttonQueRen.setTextColor(context.getResources().getColor(R.color.cl_333333));
            buttonQueRen.setBackgroundResource(R.drawable.btn_cancle);
            buttonQueRen.setText("追加评价");
        }
        // Buy-again adds every goods item of this order to the cart in one batch call and then
        // returns to the main screen.
        buttonBuyAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String extend_order_goods = orderList.getExtend_order_goods();
                try {
                    JSONArray jsonArray = new JSONArray(extend_order_goods);
                    int goodsCount = jsonArray.length();
                    StringBuffer stringBuffer = new StringBuffer();
                    // Each goods item is added once with quantity 1, whatever was ordered. Entries
                    // are joined by a pipe.
                    for (int i = 0; i < goodsCount; i++) {
                        stringBuffer.append(jsonArray.optJSONObject(i).optString("goods_id"));
                        stringBuffer.append(",");
                        stringBuffer.append("1");
                        stringBuffer.append("|");
                    }
                    // Drops the trailing pipe: goods 5 and 9 give "5,1|9,1|", which becomes
                    // "5,1|9,1". An empty goods array leaves an empty string.
                    if (stringBuffer.length() > 0) {
                        stringBuffer.setLength(stringBuffer.length() - 1);
                    }
                    // When the batch callback fires, an Intent with action "3" is broadcast
                    // through the application and MainFragmentManager is started.
                    ShopHelper.addCartBatch(context, myApplication, stringBuffer.toString(), new RemoteDataHandler.Callback() {
                        @Override
                        public void dataLoaded(ResponseData data) {
                            Intent intent = new Intent(context, MainFragmentManager.class);
                            MyShopApplication.getInstance().sendBroadcast(new Intent("3"));
                            context.startActivity(intent);
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.i("transform", orderList.toString());
            }
        });
        if (orderList.getIf_refund_cancel().equals("true")) {
            textOrderOperation.setVisibility(View.VISIBLE);
            textOrderOperation.setText("申请退款");
        }
        if (orderList.getIf_deliver().equals("true")) {
            textOrderOperation.setVisibility(View.VISIBLE);
            textOrderOperation.setText("查看物流");
        }
        // A deletable order shows both the delete icon and textOrderdelete, which is labelled for
        // delivery details and opens OrderDeliverDetailsActivity when tapped.
        if (orderList.getIf_delete().equals("true")) {
            textOrderdelete.setVisibility(View.VISIBLE);
            textOrderdelete.setTextColor(context.getResources().getColor(R.color.nc_black));
            textOrderdelete.setText("查看物流");
            deleteOrder.setVisibility(View.VISIBLE);
        } else {
            deleteOrder.setVisibility(View.GONE);
        }
        // Set after the evaluation blocks, so the pay-now label takes precedence on buttonQueRen.
        if (orderList.getIf_payment().equals("true")) {
            buttonQueRen.setVisibility(View.VISIBLE);
            buttonQueRen.setTextColor(context.getResources().getColor(R.color.cl_333333));
            buttonQueRen.setBackgroundResource(R.drawable.yimei_button_corner_bg);
            buttonQueRen.setText("立即付款");
        }
        if (orderList.getIf_buy_again().equals("true")) {
            buttonBuyAgain.setVisibility(View.VISIBLE);
        }

        int goodsNum = 0;
        // The status label needs a non-null, non-empty state_desc and is hidden otherwise.
        if (orderList.getState_desc() != null && (!orderList.getState_desc().equals(""))) {
            textOrderSuccess.setVisibility(View.VISIBLE);
            textOrderSuccess.setText(orderList.getState_desc());
        } else {
            textOrderSuccess.setVisibility(View.GONE);
        }

        // The action taken depends on the label currently shown on the button
        buttonQueRen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read at tap time, so changing a label in the flag blocks above
                // changes the action taken; a label matching none of the four branches does
                // nothing.
                String querentext = buttonQueRen.getText().toString();
                if (querentext.equals("确认收货")) {
                    // Negative choice has an empty handler, so cancelling only closes the dialog.
                    AlertDialog alertDialog = new AlertDialog.Builder(context).setTitle("操作提示").setMessage("确认收货吗?")
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    loadingSaveOrderData("https://mall.example/app/v1.7/index.php?act=member_order&op=order_receive", orderList.getOrder_id());
                                }
                            }).create();
                    alertDialog.show();
                } else if (querentext.equals(pingjia)) {
                    Intent intent = new Intent(context, EvaluateGoodsActivity.class);
                    intent.putExtra("order_id", orderList.getOrder_id());
                    context.startActivity(intent);
                } else if (querentext.equals("追加评价")) {
                    Intent intent = new Intent(context, EvaluateGoodsActivity.class);
                    intent.putExtra("order_id", orderList.getOrder_id());
                    context.startActivity(intent);
                } else if (querentext.equals("立即付款")) {
                    // Compared with the constant first, so a null if_limit counts as not limited
                    // here.
                    if ("true".equals(orderList.getIf_limit())) {
                        ShopHelper.showMessage(context, "当前用户角色不可购买");
                    } else {
                        // The group is remembered so that the payment popup buttons know which
                        // pay_sn to use.
                        payingGroup = bean;
                        Intent intent = new Intent(context, OrderSubmissionActivity.class);
                        intent.putExtra("pay_sn", bean.getPay_sn());
                        intent.putExtra("totalAll", bean.getPay_amount());
                        intent.putExtra("crosstype", orderList.getCross_type());
                        intent.putExtra("shopType", orderList.getOwnshop());
                        context.startActivity(intent);
                    }
                }

            }
        });
        // Attached whether or not the icon is visible; it can only be tapped when if_delete made
        // it visible.
        deleteOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NCDialog dialog = new NCDialog(context);
                dialog.setText1("确认删除订单？");
                dialog.setText2("删除后将无法恢复");
                dialog.setOnDialogConfirm(new INCOnDialogConfirm() {
                    @Override
                    public void onDialogConfirm() {
                        loadingSaveOrderData("https://mall.example/app/v1.7/index.php?act=member_order&op=order_delete", orderList.getOrder_id());
                    }
                });
                dialog.showPopupWindow();
            }
        });
        // Always opens delivery details for this order, matching the label it gets when if_delete
        // is "true".
        textOrderdelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, OrderDeliverDetailsActivity.class);
                intent.putExtra("order_id", orderList.getOrder_id());
                context.startActivity(intent);

            }
        });
        // Dispatches on the label left by the flag blocks: the two navigation labels open screens
        // directly, and any other label shows a confirmation dialog first.
        textOrderOperation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Final so that the dialog's positive handler can test the same label after the
                // user confirms.
                final String key = textOrderOperation.getText().toString();
                if (key.equals("查看物流")) {
                    Intent intent = new Intent(context, OrderDeliverDetailsActivity.class);
                    intent.putExtra("order_id", orderList.getOrder_id());
                    context.startActivity(intent);
                } else if (key.equals("申请退款")) {
                    Intent intent = new Intent(context, OrderExchangeActivity.class);
                    intent.putExtra("order_id", orderList.getOrder_id());
                    context.startActivity(intent);
                } else {
                    // Any other label, including one left over from the layout, shows this dialog,
                    // but confirming only posts a request when the label is the cancel label.
                    AlertDialog alertDialog = new AlertDialog.Builder(context)
                            .setTitle("操作提示")
                            .setMessage("是否确认操作")
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Cancels just this order through the single-order endpoint,
                                    // unlike the batch cancel available on the combined card.
                                    if (key.equals("取消订单")) {
                                        loadingSaveOrderData("https://mall.example/app/v1.7/index.php?act=member_order&op=order_cancel", orderList.getOrder_id());
                                    }

                                }
                            }).create();
                    alertDialog.show();
                }
            }
        });
        TextView imgZeng;
        LinearLayout llGift;
        LinearLayout llGiftList;
        // Exactly one goods item gets a full row with refund status; zero or several goods take
        // the thumbnail strip branch.
        if (goodsList.size() == 1) {
            final OrderGoodsList orderGoods = goodsList.get(0);
            // Inflated without a parent, so the explicit layout params set next define the row's
            // width.
            View itemgoods = inflater.inflate(R.layout.listivew_order_goods_item, null);
            LinearLayout.LayoutParams itemLinear = new LinearLayout.LayoutParams(ShopHelper.getScreenWidth(context), LinearLayout.LayoutParams.WRAP_CONTENT);
            itemgoods.setLayoutParams(itemLinear);
            addViewID.addView(itemgoods);
            final ImageView imageGoodsPic = itemgoods.findViewById(R.id.imageGoodsPic);
            TextView textGoodsName = itemgoods.findViewById(R.id.textGoodsName);
            TextView textGoodsPrice = itemgoods.findViewById(R.id.textGoodsPrice);
            TextView textGoodsNUM = itemgoods.findViewById(R.id.textGoodsNUM);
            TextView btnTuiGoods = itemgoods.findViewById(R.id.btnTuiGoods);
            TextView btnTuiGoodsDetail = itemgoods.findViewById(R.id.btnTuiGoodsDetail);

            imgZeng = itemgoods.findViewById(R.id.imgZeng);
            TextView textGoodsSPec = itemgoods.findViewById(R.id.textGoodsSPec);
            llGift = itemgoods.findViewById(R.id.llGift);
            llGiftList = itemgoods.findViewById(R.id.llGiftList);
            // The plain name is set first and then replaced by the tagged text, so only the
            // spanned version remains.
            if ("1".equals(orderGoods.getIs_prescription_drug())) {
                textGoodsName.setText(orderGoods.getGoods_name());
                ImageSpan imageSpan = new ImageSpan(context, R.mipmap.prescription_tag, ImageSpan.ALIGN_BOTTOM);
                String content = "####" + "  " + orderGoods.getGoods_name();
                SpannableString spannableString = new SpannableString(content);
                spannableString.setSpan(imageSpan, 0, "####".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                textGoodsName.setText(spannableString);
                textGoodsName.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                textGoodsName.setText(orderGoods.getGoods_name());
            }
            textGoodsPrice.setText(PriceUtils.goodsPrice_two(orderGoods.getGoods_price()));
            textGoodsNUM.setText("×" + orderGoods.getGoods_num());
            int temp = Integer.valueOf(orderGoods.getGoods_num());
            goodsNum = goodsNum + temp;
            itemgoods.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent;

                    intent = new Intent(context, OrderDetailsActivity.class);
                    intent.putExtra("order_id", orderList.getOrder_id());
                    context.startActivity(intent);
                }
            });
            if (!goodsList.get(0).getGoods_spec().equals("null") && !goodsList.get(0).getGoods_spec().equals("")) {
                textGoodsSPec.setVisibility(View.GONE);
                textGoodsSPec.setText(goodsList.get(0).getGoods_spec());
            } else {
                textGoodsSPec.setVisibility(View.GONE);
            }
            imageLoader.displayImage(goodsList.get(0).getGoods_image(), imageGoodsPic, options, animateFirstListener);
            // Refund information is only processed when refund_list is not empty according to
            // ShopHelper.isEmpty.
            if (!ShopHelper.isEmpty(orderList.getRefund_list())) {
                ArrayList<refund_list> refundList;
                // The refund list arrives either as a JSON object keyed by id or as a JSON array
                if (orderList.getRefund_list().substring(0, 1).equals("{")) {
                    refundList = new ArrayList<>();
                    try {
                        JSONObject jsonObject = new JSONObject(orderList.getRefund_list());
                        // Each key's value is parsed on its own with newInstanceLists and added,
                        // so an object with two keys yields two entries.
                        Iterator<?> i = jsonObject.keys();
                        while (i.hasNext()) {
                            String s = i.next().toString();
                            refundList.add(refund_list.newInstanceLists(jsonObject.getString(s)));
                        }
                    } catch (JSONException e) {
                        // A parse failure keeps whatever entries were added before it; the list is
                        // never null in this branch.
                        e.printStackTrace();
                    }
                } else {
                    // For array text the whole string is passed to newInstanceList; this list is
                    // null-checked below before use.
                    refundList = refund_list.newInstanceList(orderList.getRefund_list());
                }
                // Stays null when no case below assigns it, and then the call that attaches it
                // leaves btnTuiGoodsDetail with no click action.
                View.OnClickListener refundListener = null;
                // order_state is parsed as an int here; a non-numeric state throws
                // NumberFormatException.
                if (Integer.valueOf(orderList.getOrder_state()) <= 20) {
                    if (refundList != null && refundList.size() > 0) {
                        final String state;
                        // For these states only the first refund entry counts, whatever goods it
                        // refers to.
                        final refund_list refund = refundList.get(0);
                        // seller_state "1" alone gives 退款中; "3" or "2" need refund_state "3" as
                        // well, and any other pair leaves the state empty.
                        if (refund.getSeller_state().equals("1")) {
                            btnTuiGoods.setVisibility(View.VISIBLE);
                            state = "退款中";
                            btnTuiGoods.setText("退款中");
                        } else if (refund.getSeller_state().equals("3") && refund.getRefund_state().equals("3")) {
                            btnTuiGoods.setVisibility(View.VISIBLE);
                            btnTuiGoods.setText("拒绝退款");
                            state = "拒绝退款";
                        } else if (refund.getSeller_state().equals("2") && refund.getRefund_state().equals("3")) {
                            btnTuiGoods.setVisibility(View.VISIBLE);
                            btnTuiGoods.setText("退款完成");
                            state = "退款完成";
                        } else {
                            state = "";
                        }
                        // The refund badge ends up hidden after every branch above, so the
                        // computed state reaches the user only through the detail popup.
                        btnTuiGoods.setVisibility(View.GONE);
                        refundListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                RefuseFloat rf = new RefuseFloat(context);
                                // The popup text comes from getRefuseInfo and is computed when the
                                // popup is opened, not when the card is built.
                                rf.setDesc(getRefuseInfo(state, refund));
                                rf.init();
                                rf.showPopupWindow();
                            }
                        };
                    }
                } else if (Integer.valueOf(orderList.getOrder_state()) == 30 || Integer.valueOf(orderList.getOrder_state()) == 40) {
                    if (refundList != null && refundList.size() > 0) {
                        for (int i = 0; i < refundList.size(); i++) {
                            String state = "";
                            if (refundList.get(i).getGoods_id().equals(orderGoods.getGoods_id())) {
                                // seller_state "1", or "2" with any refund_state other than "3",
                                // gives 退款/退货中; seller_state "3" or "2" with refund_state "3"
                                // gives the other two labels.
                                if (refundList.get(i).getSeller_state().equals("1") || (refundList.get(i).getSeller_state().equals("2") && !refundList.get(i).getRefund_state().equals("3"))) {
                                    btnTuiGoods.setVisibility(View.VISIBLE);
                                    state = "退款/退货中";
                                    btnTuiGoods.setText("退款/退货中");
                                } else if (refundList.get(i).getSeller_state().equals("3") && refundList.get(i).getRefund_state().equals("3")) {
                                    btnTuiGoods.setVisibility(View.VISIBLE);
                                    state = "拒绝退款";
                                    btnTuiGoods.setText("拒绝退款");
                                } else if (refundList.get(i).getSeller_state().equals("2") && refundList.get(i).getRefund_state().equals("3")) {
                                    btnTuiGoods.setVisibility(View.VISIBLE);
                                    btnTuiGoods.setText("退款完成");
                                    state = "退款完成";
                                }
                                btnTuiGoods.setVisibility(View.GONE);
                            }
                            // Captured per pass for the listener; since each pass replaces
                            // refundListener, the listener built for the last refund entry is the
                            // one attached, and its state is empty when that entry's goods_id
                            // differs.
                            final String finalState = state;
                            final int index = i;
                            final ArrayList<refund_list> refundListsCopy = refundList;
                            refundListener = new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    RefuseFloat rf = new RefuseFloat(context);
                                    rf.setDesc(getRefuseInfo(finalState, refundListsCopy.get(index)));
                                    rf.init();
                                    rf.showPopupWindow();
                                }
                            };
                        }
                    }
                }
                // Attached once after all cases have run, so it reflects the final value of
                // refundListener.
                btnTuiGoodsDetail.setOnClickListener(refundListener);
            }
        } else {
            // LinearLayout defaults to horizontal orientation, so the goods thumbnails line up
            // side by side inside 10dp padding.
            final LinearLayout goodsStrip = new LinearLayout(context);
            // dp2px turns the 10dp padding into pixels for the current screen density.
            goodsStrip.setPadding(ShopHelper.dp2px(10), ShopHelper.dp2px(10), ShopHelper.dp2px(10), ShopHelper.dp2px(10));
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            goodsStrip.setLayoutParams(layoutParams);
            addViewID.addView(goodsStrip);
            for (int i = 0; i < goodsList.size(); i++) {
                final OrderGoodsList orderGoods = goodsList.get(i);
                // Each goods item gets a compact thumbnail row that opens this order's details
                // when tapped.
                View itemgoods = inflater.inflate(R.layout.listivew_order_goods_item2, null);
                goodsStrip.addView(itemgoods);
                final ImageView imageGoodsPic = itemgoods.findViewById(R.id.imageGoodsPic);
                itemgoods.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent;

                        intent = new Intent(context, OrderDetailsActivity.class);
                        intent.putExtra("order_id", orderList.getOrder_id());
                        context.startActivity(intent);
                    }
                });
                int temp = Integer.valueOf(orderGoods.getGoods_num());
                goodsNum = goodsNum + temp;
                imageLoader.displayImage(goodsList.get(i).getGoods_image(), imageGoodsPic, options, animateFirstListener);
                if (!ShopHelper.isEmpty(orderList.getRefund_list())) {
                    ArrayList<refund_list> refundList;
                    if (orderList.getRefund_list().substring(0, 1).equals("{")) {
                        refundList = new ArrayList<>();
                        try {
                            JSONObject jsonObject = new JSONObject(orderList.getRefund_list());
                            Iterator<?> it = jsonObject.keys();
                            while (it.hasNext()) {
                                String s = it.next().toString();
                                refundList.add(refund_list.newInstanceLists(jsonObject.getString(s)));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        refundList = refund_list.newInstanceList(orderList.getRefund_list());
                    }
                }

            }
            // Nulling these makes the gift block at the end skip both its branches for cards with
            // zero or several goods.
            llGift = null;
            imgZeng = null;
            llGiftList = null;
        }
        // Orders in states "10" to "40" show real_pay_amount with the quantity label; any other
        // state shows order_amount with an empty label.
        if (orderList.getOrder_state().equals("10") || (orderList.getOrder_state().equals("20")
                || orderList.getOrder_state().equals("30") || orderList.getOrder_state().equals("40"))) {
            textOrderAllPrice.setText(PriceUtils.goodsPrice_two(orderList.getReal_pay_amount()));
            textOrderGoodsNum.setText("共" + goodsNum + "件  实付款：");
        } else {
            // State "0" additionally hides textOrderdelete, even when if_delete made it visible
            // earlier.
            if (orderList.getOrder_state().equals("0")) {
                textOrderdelete.setVisibility(View.GONE);
            }
            textOrderAllPrice.setText(PriceUtils.goodsPrice_two(orderList.getOrder_amount()));
            textOrderGoodsNum.setText("");
        }
        // zengpin_list must be non-null; an empty string or "[]" means there are no gifts.
        String zeng = orderList.getZengpin_list();
        if (!zeng.equals("") && !zeng.equals("[]")) {
            // Only a single-goods card has gift views, so gifts are listed only there.
            if (imgZeng != null) {
                try {
                    imgZeng.setVisibility(View.VISIBLE);
                    JSONArray zengArray = new JSONArray(zeng);
                    for (int zindex = 0; zindex < zengArray.length(); zindex++) {
                        View giftView = inflater.inflate(R.layout.cart_list_gift_item,
                                null);
                        TextView tvGiftInfo = giftView.findViewById(R.id.tvGiftInfo);
                        JSONObject gift = (JSONObject) zengArray.get(zindex);
                        tvGiftInfo.setText(gift.optString("goods_name") + "x" + gift.optString("goods_num"));
                        llGiftList.addView(giftView);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (llGift != null) {
                llGift.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Holds the container that getView clears and refills; the cards inside it are not cached.
     */
    class ViewHolder {
        LinearLayout addViewID;
    }

    /**
     * Set by the pay-now handlers and read by SetOnclickListener; it must be non-null before a
     * payment popup button that uses it is tapped.
     */
    private OrderGroupList payingGroup;

    /**
     * Fetches the enabled payment methods with the login key and shows them in a bottom popup with
     * the activity dimmed to half opacity. An empty method list shows a message and no popup; a
     * non-200 response shows the server's error text.
     */
    public void loadingPaymentListData() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("key", myApplication.getLoginKey());
        final String url = "https://mall.example/app/v1.7/index.php?act=member_payment&op=payment_list";
        RemoteDataHandler.asyncLoginPostDataString(url, params, myApplication, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                String payList = data.getJson();
                if (data.getCode() == 200) {
                    JSONObject object;
                    try {
                        object = new JSONObject(payList);
                        // payment_list is read as text and parsed again as a JSON array, whose
                        // string entries name the payment methods.
                        String payment_list = object.getString("payment_list");
                        JSONArray jsonArray = new JSONArray(payment_list);
                        Log.d("devlog====pay", jsonArray.toString());
                        final int paycount = jsonArray.length();
                        // With no methods the popup is not built or shown.
                        if (paycount < 1) {
                            T.showShort(context, "没有支付方式，请后台配置");
                            return;
                        }
                        // A fresh content view is built on every call, with one button per
                        // recognised method made visible.
                        View payWindow = initPayWindowView(context, paycount, jsonArray);

                        // The popup is created once from the first content view and reused on
                        // later calls.
                        if (pop == null) {
                            pop = initPopupWindow(payWindow);
                        }
                        // Showing an already visible popup again is skipped, and the dimming is
                        // only applied when it actually opens.
                        if (!pop.isShowing()) {
                            pop.showAtLocation(payWindow, Gravity.BOTTOM, 0, 0);
                            backgroundAlpha(0.5f);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // An error body must be a JSON object with an "error" field; anything else is
                    // caught and printed, with no message shown.
                    try {
                        JSONObject jsonObject = new JSONObject(payList);
                        String error = jsonObject.getString("error");
                        if (error != null) {
                            Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

        });
    }

    /**
     * Shared by loadingPaymentListData and SetOnclickListener; it has to be created before any
     * popup button is tapped, since the click handler dismisses it first.
     */
    PopupWindow pop;

    /**
     * Asks the server for payment parameters for pay_sn and hands them to the WeChat SDK as a
     * PayReq.
     */
    public void loadingWXPaymentData(String pay_sn) {
        HashMap<String, String> params = new HashMap<>();
        params.put("key", myApplication.getLoginKey());
        params.put("pay_sn", pay_sn);
        final String url = "https://mall.example/app/v1.7/index.php?act=member_payment&op=wx_app_pay3";
        Log.d("paylog", url);
        Log.d("paylog", pay_sn);
        RemoteDataHandler.asyncLoginPostDataString(url, params,
               myApplication , new RemoteDataHandler.Callback() {
                    @Override
                    public void dataLoaded(ResponseData data) {
                        String payJson = data.getJson();
                        if (data.getCode() == 200) {
                            JSONObject object;
                            try {
                                object = new JSONObject(payJson);
                                // getString throws when any of these seven fields is missing, and
                                // the catch below then prints the error without sending a request.
                                String appId = object.getString("appid");
                                String nonceStr = object.getString("noncestr");
                                String packageValue = object.getString("package");
                                String partnerId = object.getString("partnerid");
                                String prepayId = object.getString("prepayid");
                                String sign = object.getString("sign");
                                String timeStamp = object.getString("timestamp");
                                // The SDK handle is created with the appid returned by the server
                                // for this payment.
                                IWXAPI api = WXAPIFactory.createWXAPI(context,
                                        appId);
                                PayReq req = new PayReq();
                                req.appId = appId;
                                req.partnerId = partnerId;
                                req.prepayId = prepayId;
                                req.nonceStr = nonceStr;
                                req.timeStamp = timeStamp;
                                req.packageValue = packageValue;
                                req.sign = sign;
                                // extData is a fixed string sent with every request.
                                req.extData = "app data";
                                Log.d("devlog----------", req.toString());
                                Toast.makeText(context, "正常调起支付", Toast.LENGTH_SHORT).show();
                                // sendReq passes the request to the WeChat app through the SDK;
                                // the outcome of the payment is not handled in this adapter.
                                api.sendReq(req);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                JSONObject jsonObject = new JSONObject(
                                        payJson);
                                String error = jsonObject.getString("error");
                                if (error != null) {
                                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Creates a full-width, wrap-content popup that closes on outside touches and restores window
     * opacity when dismissed.
     */
    public PopupWindow initPopupWindow(View contentView) {

        final PopupWindow pop = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.setTouchable(true);
        pop.setOutsideTouchable(true);
        // A background drawable is set, which PopupWindow needs on older platform versions for
        // outside touches to dismiss it.
        pop.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));

        pop.update();
        pop.setAnimationStyle(R.anim.popup_window_enter);
        pop.setAnimationStyle(R.anim.popup_window_exit);

        // Every dismissal, whether from a button or an outside touch, resets the window to full
        // opacity.
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        return pop;
    }

    /**
     * Inflates the payment chooser and wires its four buttons; only visibility changes here, so
     * buttons for unlisted methods keep the visibility their layout declares.
     */
    public View initPayWindowView(Context mContext, int count, JSONArray jsonArray) {
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        View flayout = mInflater.inflate(R.layout.es_activity_social_share, null);

        TextView pay_miss = flayout.findViewById(R.id.pay_miss);
        // Each button gets its own listener holding its view id, which the listener switches on.
        pay_miss.setOnClickListener(new SetOnclickListener(R.id.pay_miss));

        ShareButton shareWec = flayout.findViewById(R.id.social_sb_wechat);
        shareWec.setOnClickListener(new SetOnclickListener(R.id.social_sb_wechat));

        ShareButton shareALi = flayout.findViewById(R.id.social_sb_zhifubao);
        shareALi.setOnClickListener(new SetOnclickListener(R.id.social_sb_zhifubao));

        ShareButton shareWALi = flayout.findViewById(R.id.social_sb_wzhifubao);
        shareWALi.setOnClickListener(new SetOnclickListener(R.id.social_sb_wzhifubao));
        String mtype;
        try {
            // wxpay shows the social_sb_wechat button, alipay shows social_sb_wzhifubao and
            // alipay_native shows social_sb_zhifubao; any other name is ignored.
            for (int j = 0; j < count; j++) {
                mtype = jsonArray.getString(j);
                final HashMap<String, String> map = new HashMap<String, String>();
                if (mtype.equals("wxpay")) {
                    shareWec.setVisibility(View.VISIBLE);
                } else if (mtype.equals("alipay")) {
                    shareWALi.setVisibility(View.VISIBLE);
                } else if (mtype.equals("alipay_native")) {
                    shareALi.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flayout;
    }


    /**
     * Click handler for the payment popup buttons, keyed by the view id passed to the constructor.
     */
    public class SetOnclickListener implements View.OnClickListener {
        public int id;

        public SetOnclickListener(int id) {
            super();
            this.id = id;
        }

        @Override
        public void onClick(View v) {
            // Dismisses the shared popup before acting, which also triggers the opacity reset.
            pop.dismiss();
            switch (id) {
                case R.id.pay_miss:
                    // The close button only dismisses the popup.
                    break;
                case R.id.social_sb_wechat:
                    // Uses the pay_sn of payingGroup, the group whose 立即付款 was tapped last.
                    loadingWXPaymentData(payingGroup.getPay_sn());
                    break;
                case R.id.social_sb_zhifubao:
                    break;
                case R.id.social_sb_wzhifubao:
                    // Opens the web payment screen with the pay_sn of the group whose pay-now
                    // button was tapped last.
                    Intent intent = new Intent(context, PayMentWebActivity.class);
                    intent.putExtra("pay_sn", payingGroup.getPay_sn());
                    context.startActivity(intent);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Dims or restores the host activity's window; 0.5f is used while the payment popup is open
     * and 1f after it closes.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().setAttributes(lp);
    }

    /**
     * Posts a single order id with the login key to the given order endpoint (cancel, receive or
     * delete).
     */
    public void loadingSaveOrderData(String url, final String order_id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("key", myApplication.getLoginKey());
        params.put("order_id", order_id);
        RemoteDataHandler.asyncLoginPostDataString(url, params, myApplication, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                String json = data.getJson();
                if (data.getCode() == 200) {
                    // Only a 200 response whose body is exactly "1" broadcasts the action "777";
                    // any other 200 body is ignored.
                    if (json.equals("1")) {
                        Intent intent = new Intent("777");
                        context.sendBroadcast(intent);
                    }
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        String error = jsonObject.getString("error");
                        if (error != null) {
                            Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Same request and response handling as loadingSaveOrderData, except that order_id carries
     * comma-joined ids such as "12,15".
     */
    public void loadingSaveOrderDataAll(String url, final String order_id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("key", myApplication.getLoginKey());
        params.put("order_id", order_id);
        RemoteDataHandler.asyncLoginPostDataString(url, params, myApplication, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                String json = data.getJson();
                if (data.getCode() == 200) {
                    if (json.equals("1")) {
                        Intent intent = new Intent("777");
                        context.sendBroadcast(intent);
                    }
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        String error = jsonObject.getString("error");
                        if (error != null) {
                            Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * The popup text is built from the refund's goods_id alone; the state argument does not change
     * the result.
     */
    private SpannableString getRefuseInfo(String state, refund_list refund) {
        return new SpannableString(refund.getGoods_id());
    }

}
