/*
 * Renders the rows of the fans-order list from raw JSONObjects, in one of two layouts picked by
 * the type field. For type 4 a row shows a refund record with a single product and an order-number
 * line. For any other type it shows an order with buyer info and either one product or a strip of
 * product thumbnails. Because holders are reused, every branch sets visibility and row height
 * itself. The fragment calls setType before refreshing, so one adapter can switch modes.
 */
package com.zalvora.mengtuo.ui.mine;

import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;

import com.zalvora.mengtuo.R;
import com.zalvora.mengtuo.common.ShopHelper;
import com.zalvora.mengtuo.utils.TimeUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FunsOrderAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {

	/**
	 * Selects the row mode; 4 means refund rows, and any other value means order rows.
	 */
	int type;

	public FunsOrderAdapter(List<JSONObject> list, int type) {
		super(R.layout.view_funs_order_item, list);
		this.type = type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Called for each visible row. The same holder may earlier have shown a row of the other mode,
	 * so each branch resets the views it depends on.
	 */
	@Override
	protected void convert(BaseViewHolder helper, JSONObject item) {

		View llView = helper.getView(R.id.llLayout);

		if (type == 4) { // 退款单

			helper.setText(R.id.orderId, "售后单号：" + item.optString("refund_sn"));
			helper.setText(R.id.orderState, item.optString("state_msg"));
			// add_time is in seconds and TimeUtil.getDate is given milliseconds; for example, 1500
			// seconds becomes 1,500,000 ms.
			helper.setText(R.id.orderTime, TimeUtil.getDate(item.optLong("add_time") * 1000));

			helper.setText(R.id.earnings, ShopHelper.getSymbol() + item.optString("commission_deduct"));
			helper.setText(R.id.price, ShopHelper.getSymbol() + item.optString("refund_amount"));

			// setGone takes a visibility flag: true shows the view and false hides it, so only the
			// single-product layout is visible here.
			helper.setGone(R.id.goodsLayout, true);
			helper.setGone(R.id.multyGoodsLayout, false);

			helper.setText(R.id.goodsName, item.optString("goods_name"));
			SimpleDraweeView view = helper.getView(R.id.image);

			view.setImageURI(item.optString("goods_image"));

			helper.setText(R.id.storeName, "所属店铺：" + item.optString("store_name"));
			helper.setText(R.id.orderCount, "数量：" + item.optString("goods_num"));

			// The order-number line appears only on refund rows; the order branch hides it again.
			helper.setGone(R.id.orderSn, true);
			helper.setText(R.id.orderSn, getSpan("所属单号：", item.optString("order_sn")));

			// The cast assumes llView sits inside a LinearLayout. Refund rows are 70dp tall and
			// order rows 60dp.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) llView.getLayoutParams();
			params.height = ShopHelper.dp2px(70);
			llView.setLayoutParams(params);

			 helper.setText(R.id.priceLable, "退款金额");
			 helper.setText(R.id.earningsLable, "退款扣除金额");

		} else {

			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) llView.getLayoutParams();
			params.height = ShopHelper.dp2px(60);
			llView.setLayoutParams(params);

			helper.setGone(R.id.orderSn, false);
			JSONArray array = item.optJSONArray("order_goods_list");
			JSONObject buyerInfo = item.optJSONObject("buyer_info");

			SimpleDraweeView avator = helper.getView(R.id.avator);
			avator.setImageURI(buyerInfo.optString("member_avatar"));

			helper.setText(R.id.name, buyerInfo.optString("member_name"));
			helper.setText(R.id.phone, buyerInfo.optString("member_mobile"));

			// Only when order_goods_list exists are the product views and the store, number, state
			// and amount texts below filled in.
			if (array != null) {

				int size = array.length();

				// Exactly one product gets the detailed single layout. Any other count, including
				// 0, uses the thumbnail strip, which shows nothing when the count is 0.
				if (size == 1) {

					JSONObject goodsObject = array.optJSONObject(0);

					helper.setGone(R.id.goodsLayout, true);
					helper.setGone(R.id.multyGoodsLayout, false);

					helper.setText(R.id.goodsName, goodsObject.optString("goods_name"));
					SimpleDraweeView view = helper.getView(R.id.image);

					view.setImageURI(goodsObject.optString("goods_image"));
					helper.setText(R.id.orderCount, "数量：" + goodsObject.optString("goods_num"));
					helper.setText(R.id.orderTime, TimeUtil.getDate(item.optLong("add_time") * 1000));

				} else {

					helper.setGone(R.id.goodsLayout, false);
					helper.setGone(R.id.multyGoodsLayout, true);

					LinearLayout goodsLinear = helper.getView(R.id.goodsLinear);
					helper.setText(R.id.orderTimeMulty, TimeUtil.getDate(item.optLong("add_time") * 1000));
					// Clears thumbnails left by an earlier row on this reused holder before adding
					// this order's images.
					goodsLinear.removeAllViews();

					for (int i = 0; i < size; i++) {

						JSONObject goodsObject = array.optJSONObject(i);
						SimpleDraweeView draweeView = new SimpleDraweeView(mContext);
						// Each thumbnail is a 70dp square with a 10dp gap on its right.
						LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ShopHelper.dp2px(70), ShopHelper.dp2px(70));
						params1.rightMargin = ShopHelper.dp2px(10);
						draweeView.setImageURI(goodsObject.optString("goods_image"));
						goodsLinear.addView(draweeView, params1);
					}
				}

				helper.setText(R.id.storeName, "所属店铺：" + item.optString("store_name"));
				helper.setText(R.id.orderId, "订单编号：" + item.optString("order_sn"));
				helper.setText(R.id.orderState, item.optString("order_state_msg"));
				helper.setText(R.id.earnings, ShopHelper.getSymbol() + item.optString("commission"));
				helper.setText(R.id.price, ShopHelper.getSymbol() + item.optString("order_amount"));
			}
		}
	}

	/**
	 * Colors only the label part, range [0, label length). For the label "所属单号：" that is
	 * characters 0 to 5, and the order number after it keeps the TextView's own color.
	 */
	private SpannableString getSpan(String lable, String order_id) {
		SpannableString spannableString = new SpannableString(lable + order_id);
		int len = lable.length();
		spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.cl_333333)), 0, len, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		return spannableString;
	}
}
