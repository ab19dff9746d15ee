package com.zalvora.mengtuo.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvora.mengtuo.R;
import com.zalvora.mengtuo.common.ShopHelper;

import java.util.List;
import java.util.Map;

/**
 * Group-buy goods of one category: picture, name and group price. The items are the JSON objects
 * of the pintuan list as Gson reads them into PintuanList, that is maps of field to value.
 */
public class PintuanListRecyclerAdapter extends BaseQuickAdapter<Object, BaseViewHolder> {

    public PintuanListRecyclerAdapter(Context context, List<Object> list) {
        super(R.layout.pintuan_list_item, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        Map<?, ?> goods = (Map<?, ?>) item;
        ShopHelper.loadImage(helper.getView(R.id.image), field(goods, "goods_image_url"));
        helper.setText(R.id.goodsName, field(goods, "goods_name"));
        helper.setText(R.id.price, ShopHelper.getSymbol() + field(goods, "pintuan_price"));
    }

    private static String field(Map<?, ?> goods, String name) {
        Object value = goods.get(name);
        return value == null ? "" : value.toString();
    }
}
