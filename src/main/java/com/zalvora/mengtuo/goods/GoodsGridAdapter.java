/*
 * Binds product cards from raw JSON objects: an image with 10dp rounded corners, the name, the
 * promotion price and the market price, plus taps that add one unit to the cart or open the
 * product. Missing keys read through opt* become empty strings or 0, so a card still binds.
 */
package com.zalvora.mengtuo.goods;

import android.text.SpannableString;
import android.text.Spanned;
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

public class GoodsGridAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {

    private String keyword;
    private boolean fromSearch = false;

    public GoodsGridAdapter(List<JSONObject> goodsList) {
        super(R.layout.new_gridview_goods_item, goodsList);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setFromSearch(boolean fromSearch) {
        this.fromSearch = fromSearch;
    }

    @Override
    protected void convert(BaseViewHolder helper, JSONObject item) {

        ImageView img = helper.getView(R.id.image);
        ShopHelper.loadRoundImage(mContext, img, item.optString("goods_image_url"),ShopHelper.dp2px(10));
        helper.setText(R.id.goodsName, item.optString("goods_name"));
        SpannableString price = new SpannableString(ShopHelper.getSymbol() + item.optString("goods_promotion_price"));
        // Only the first character, the start of the currency symbol, is drawn at 12dp; the rest
        // keeps the layout's size.
        price.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        helper.setText(R.id.price, price);
        // When is_prescription_drug equals 1, the market price is hidden and holds only the
        // symbol. Any other value, including a missing key read as 0, shows the market price.
        if(item.optInt("is_prescription_drug")==1){
            helper.setGone(R.id.originPrice,false);
            helper.setText(R.id.originPrice,ShopHelper.getSymbol()+"");
        }else {
            helper.setGone(R.id.originPrice,true);
            helper.setText(R.id.originPrice, ShopHelper.getSymbol() + item.optString("goods_marketprice"));
        }
        // Listeners are set on every bind because holders are reused; each one captures this
        // position's item, so a tap uses its goods_id.
        helper.getView(R.id.addCart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShopHelper.addCart(mContext, MyShopApplication.getInstance(), item.optString("goods_id"), 1);
            }
        });

        helper.getView(R.id.image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShopHelper.showGoods(mContext, item.optString("goods_id"));
            }
        });
    }
}
