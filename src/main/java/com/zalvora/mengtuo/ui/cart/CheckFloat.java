/*
 * Fills a popup from a JSON array of goods. init() sets the title according to is_bag, inflates
 * one row per element into the goods list and binds the close button. setIs_bag has to come before
 * init(), which reads it once.
 */
package com.zalvora.mengtuo.ui.cart;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvora.mengtuo.R;
import com.zalvora.mengtuo.common.ShopHelper;
import com.base.zalvora.widget.BaseFullScreenFloat;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows the cart lines that checkCart says cannot be bought: each line's image, name and reason
 * (goods_image_url, goods_name, msg). is_bag marks lines of the gift-bag list. Its button closes it.
 */
public class CheckFloat extends BaseFullScreenFloat {

    private boolean is_bag;

    public CheckFloat(Context context) {
        super(context);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.view_check_float);
    }

    public void setIs_bag(boolean is_bag) {
        this.is_bag = is_bag;
    }

    public void init(JSONArray data) {
        // The title shows the gift-bag wording only if setIs_bag(true) came before this call.
        View contentView = getContentView();
        ((TextView) contentView.findViewById(R.id.title)).setText(is_bag ? "以下礼包商品暂时无法购买" : "以下商品暂时无法购买");
        ViewGroup goodsList = contentView.findViewById(R.id.goodsList);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // A null array adds no rows and leaves only the title. Each call to init appends rows,
        // because nothing clears the list first.
        for (int i = 0; data != null && i < data.length(); i++) {
            JSONObject goods = data.optJSONObject(i);
            // Passing false for attachToRoot lets inflate use the list's layout params while
            // returning the row unattached, so addView below attaches it.
            View row = inflater.inflate(R.layout.item_check_goods, goodsList, false);
            // optString returns "" for a missing key, so a missing image url or name gives an
            // empty value, not an exception.
            ShopHelper.loadImage(row.findViewById(R.id.goodsImage), goods.optString("goods_image_url"));
            ((TextView) row.findViewById(R.id.goodsName)).setText(goods.optString("goods_name"));
            TextView msg = row.findViewById(R.id.goodsMsg);
            // The reason line is shown only when msg is non-empty. Otherwise it keeps the
            // visibility the row layout gives it.
            if (!ShopHelper.isEmpty(goods.optString("msg"))) {
                msg.setText(goods.optString("msg"));
                msg.setVisibility(View.VISIBLE);
            }
            goodsList.addView(row);
        }
        contentView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
