/*
 * Binds product rows from JSON objects into a goods-list layout, one item per row. For each row it
 * loads a rounded product image and sets the name and a price whose currency symbol is drawn
 * smaller. It shows the market price only for items that are not prescription drugs. Tapping the
 * add-cart button adds one unit to the cart, and tapping the image opens the goods page.
 */
package com.zalvora.mengtuo.goods;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;

import com.zalvora.mengtuo.R;
import com.zalvora.mengtuo.common.MyShopApplication;
import com.zalvora.mengtuo.common.ShopHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import org.json.JSONObject;

public class GoodsListAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {
    private String fromKeyword;
    private boolean fromSearch;

    public GoodsListAdapter(List<JSONObject> data) {
        super(R.layout.new_listview_goods_item, data);
        fromSearch = false;
    }

    public void setKeyword(String fromKeyword) {
        this.fromKeyword = fromKeyword;
    }

    public void setFromSearch(boolean fromSearch) {
        this.fromSearch = fromSearch;
    }

    @Override
    protected void convert(BaseViewHolder helper, final JSONObject item) {
        ImageView productImage = helper.getView(R.id.image);
        ImageView countryImage = helper.getView(R.id.countryImage);
        // The corner radius is 10dp, converted to pixels for the current screen before the image
        // is loaded.
        ShopHelper.loadRoundImage(mContext, productImage, item.optString("goods_image_url"), ShopHelper.dp2px(10.0f));

        helper.setText(R.id.goodsName, item.optString("goods_name"));
        String price = ShopHelper.getSymbol() + item.optString("goods_promotion_price");
        SpannableString sp = new SpannableString(price);
        // Only the first character, which is the start of the currency symbol, is shrunk to 12
        // density-independent units, so the digits that follow keep the layout's size.
        sp.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        helper.setText(R.id.price, sp);
        // setGone takes a visible flag here, so false hides the view and true shows it;
        // prescription items (flag 1) get no market price shown.
        if (item.optInt("is_prescription_drug") == 1) {
            helper.setGone(R.id.originPrice, false);
        } else {
            helper.setGone(R.id.originPrice, true);
            helper.setText(R.id.originPrice, ShopHelper.getSymbol() + item.optString("goods_marketprice"));
        }
        // Listeners are set again on every bind because row views are recycled, and each new
        // anonymous listener captures the current item's goods_id in place of the previous row's.
        helper.getView(R.id.addCart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Always adds a quantity of 1 for the item's goods_id.
                ShopHelper.addCart(mContext, MyShopApplication.getInstance(), item.optString("goods_id"), 1);
            }
        });
        productImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShopHelper.showGoods(mContext, item.optString("goods_id"));
            }
        });
    }
}
