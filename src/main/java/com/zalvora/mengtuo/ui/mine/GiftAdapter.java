/*
 * Renders gift-card rows from JSONObjects. The type field picks the card's look: 0 for normal, or
 * 1 and 2 for grayed cards with differing badge icons. Tapping a row's detail view passes that
 * card's card_id to an optional DoneCallback.
 */
package com.zalvora.mengtuo.ui.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalvora.mengtuo.R;
import com.zalvora.mengtuo.bargain.DoneCallback;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GiftAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {

	/**
	 * Stays 0 when the one-argument constructor is used.
	 */
	int type;
	public GiftAdapter(List<JSONObject> list) {
		super(R.layout.gift_item, list);
	}

	public GiftAdapter(List<JSONObject> list, int type) {
		this(list);
		this.type = type;
	}

	/**
	 * Optional; while it is null, taps on the detail view do nothing.
	 */
	DoneCallback doneCallback;

	public void setDoneCallback(DoneCallback doneCallback) {
		this.doneCallback = doneCallback;
	}

	@Override
	protected void convert(BaseViewHolder helper, JSONObject item) {

		RelativeLayout rootView = helper.getView(R.id.rootView);
		ImageView validImg = helper.getView(R.id.validImg);
		ImageView logo = helper.getView(R.id.logo);

		helper.setText(R.id.yue, item.optString("card_price"));
		helper.setText(R.id.giftName, item.optString("card_title"));
		helper.setText(R.id.giftCost, "面值：" + item.optString("card_worth_price"));
		helper.setText(R.id.invalidString, item.optString("card_end_date"));

		// Types outside 0 to 2 change none of these three views, so a reused holder keeps whatever
		// the previous row set.
		switch (type) {
			case 0:
				rootView.setBackgroundResource(R.mipmap.gift_bg);
				validImg.setVisibility(View.GONE);
				logo.setImageResource(R.mipmap.icon_logo);
				break;
			case 1:
				rootView.setBackgroundResource(R.mipmap.gift_gray_bg);
				validImg.setVisibility(View.VISIBLE);
				validImg.setImageResource(R.mipmap.icon_yongwan);
				logo.setImageResource(R.mipmap.icon_logo_invalid);
				break;
			case 2:
				rootView.setBackgroundResource(R.mipmap.gift_gray_bg);
				validImg.setVisibility(View.VISIBLE);
				validImg.setImageResource(R.mipmap.icon_guoqi);
				logo.setImageResource(R.mipmap.icon_logo_invalid);
				break;
		}

		// A new listener replaces the old one on each bind, and it captures this row's item.
		helper.getView(R.id.giftDetail).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (doneCallback != null) {
					// The callback receives the card id as a string under the "data" key.
					JSONObject result = new JSONObject();
					try {
						result.put("data", item.optString("card_id"));
						doneCallback.done(result);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});

	}
}
