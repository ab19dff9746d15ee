/*
 * A full-screen float filled by init from a JSON array. For each entry, a row is inflated from the
 * item layout into the goodsList container, its image is loaded through ShopHelper and its name is
 * set. The perform button dismisses the float first and only then calls the callback. The listener
 * reads callback at click time, so setCallback may come before or after init.
 */
package com.zalvora.mengtuo.ui.type;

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
 * Lists the goods that cannot be delivered to the chosen area (image and name of each). Its button
 * closes the float and asks the callback to remove them.
 */
public class GoodsCheckAreaFloat extends BaseFullScreenFloat {

    /**
     * While this is null, perform only closes the float.
     */
    private Callback callback;

    public GoodsCheckAreaFloat(Context context) {
        super(context);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.view_goods_check_area_float);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * list holds the goods with goods_name and goods_image_url.
     */
    public void init(JSONArray list) {
        View contentView = getContentView();
        ViewGroup goodsList = contentView.findViewById(R.id.goodsList);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Rows are added to whatever goodsList already holds; an empty array leaves the list as it
        // was and still wires the button.
        for (int i = 0; i < list.length(); i++) {
            JSONObject goods = list.optJSONObject(i);
            // Inflated against goodsList with attach set to false, so the row gets that parent's
            // layout params but is attached only by the addView below.
            View row = inflater.inflate(R.layout.item_check_goods, goodsList, false);
            // optString gives an empty string for a missing key, so an entry without a name or
            // image URL still produces a row.
            ShopHelper.loadImage(row.findViewById(R.id.goodsImage), goods.optString("goods_image_url"));
            ((TextView) row.findViewById(R.id.goodsName)).setText(goods.optString("goods_name"));
            goodsList.addView(row);
        }
        contentView.findViewById(R.id.perform).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (callback != null) {
                    callback.delete();
                }
            }
        });
    }

    public interface Callback {
        void delete();
    }
}
