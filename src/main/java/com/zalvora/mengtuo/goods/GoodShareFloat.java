/*
 * A popup offering three actions on one link: share hands the url to a system chooser as plain
 * text, copy puts it on the clipboard and shows a confirmation, and cancel only closes. Each
 * action dismisses the popup afterwards. setCrossType has to be called before init(), which reads
 * crossType once to set the tag's visibility and binds all three buttons.
 */
package com.zalvora.mengtuo.goods;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zalvora.mengtuo.R;
import com.zalvora.mengtuo.common.ShopHelper;
import com.base.zalvora.widget.BaseFullScreenFloat;

/**
 * Goods share popup: sends the goods link to another app or copies it. Cross-border goods (cross
 * type "1") carry the global-purchase tag, as in the cart.
 */
public class GoodShareFloat extends BaseFullScreenFloat {

    private final String url;
    private String crossType;

    public GoodShareFloat(Context context, String goodsId, String url) {
        super(context);
        this.url = url;
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.view_good_share_float);
    }

    /**
     * Takes effect only if called before init(). Null or any value other than "1" hides the tag.
     */
    public void setCrossType(String crossType) {
        this.crossType = crossType;
    }

    public void init() {
        View contentView = getContentView();
        // Visibility is decided here once, so a later setCrossType call does not change it.
        contentView.findViewById(R.id.crossTag).setVisibility("1".equals(crossType) ? View.VISIBLE : View.GONE);
        contentView.findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_SEND with type text/plain inside a chooser lets the user pick any app
                // that accepts shared text, with the url as the text.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, url);
                getContext().startActivity(Intent.createChooser(intent, "分享到"));
                dismiss();
            }
        });
        contentView.findViewById(R.id.copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShopHelper.clipboard(getContext(), url);
                ShopHelper.showMessage(getContext(), "链接已复制");
                dismiss();
            }
        });
        contentView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
