/*
 * Fills each listview_goods_evaluate_item row from a GoodsEvaluateInfo. The name and text are set
 * directly, the avatar is loaded through ShopHelper, and the evaluation picture is shown only when
 * its field is non-empty.
 */
package com.zalvora.mengtuo.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvora.mengtuo.R;
import com.zalvora.mengtuo.bean.GoodsEvaluateInfo;
import com.zalvora.mengtuo.common.ShopHelper;

import java.util.List;

/**
 * The evaluation rows of the evaluation screen: member, text, avatar and the first picture.
 */
public class GoodsEvaluateDetailListViewAdapter extends BaseQuickAdapter<GoodsEvaluateInfo, BaseViewHolder> {

    public GoodsEvaluateDetailListViewAdapter(List<GoodsEvaluateInfo> data) {
        super(R.layout.listview_goods_evaluate_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsEvaluateInfo item) {
        helper.setText(R.id.title, item.getGeval_frommembername());
        helper.setText(R.id.content, item.getGeval_content());
        ShopHelper.loadImage(mContext, helper.getView(R.id.avator), item.getMember_avatar());
        boolean hasImage = !ShopHelper.isEmpty(item.getGeval_image());
        // Visibility is reset on every bind because rows are reused; otherwise a row without a
        // picture could keep one from an earlier item.
        helper.getView(R.id.evaluateImage).setVisibility(hasImage ? View.VISIBLE : View.GONE);
        if (hasImage) {
            // The picture is loaded only when it is shown, so empty values never reach the loader.
            ShopHelper.loadImage(mContext, helper.getView(R.id.evaluateImage), item.getGeval_image());
        }
    }
}
