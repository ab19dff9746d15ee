/*
 * Binds review rows: each item's member name, review text and avatar, plus the first entry of its
 * geval_image_1024 list when there is one.
 */
package com.zalvora.mengtuo.goods;

import android.view.View;
import android.widget.ImageView;

import com.zalvora.mengtuo.R;
import com.zalvora.mengtuo.bean.goods.evallist.EvalListBean;
import com.zalvora.mengtuo.common.ShopHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class GoodsEvaluateAdapter extends BaseQuickAdapter<EvalListBean, BaseViewHolder> {

    public GoodsEvaluateAdapter(List<EvalListBean> lEvaluateList) {
        super(R.layout.listview_goods_evaluate_item, lEvaluateList);
    }

    @Override
    protected void convert(BaseViewHolder helper, EvalListBean item) {
        helper.setText(R.id.title, item.getGeval_frommembername());
        helper.setText(R.id.content, item.getGeval_content());

        ShopHelper.loadImage(mContext, helper.getView(R.id.avator), item.getMember_avatar());

        List<String> geval_image_1024 = item.getGeval_image_1024();
        // Visibility is set on both branches because row views are reused, and a row without
        // images would otherwise keep an earlier row's picture. A null or empty list hides the
        // image.
        if (geval_image_1024 != null && geval_image_1024.size() > 0) {
            helper.getView(R.id.evaluateImage).setVisibility(View.VISIBLE);
            ShopHelper.loadImage(mContext, helper.getView(R.id.evaluateImage), geval_image_1024.get(0));
        } else {
            helper.getView(R.id.evaluateImage).setVisibility(View.GONE);
        }
    }
}
