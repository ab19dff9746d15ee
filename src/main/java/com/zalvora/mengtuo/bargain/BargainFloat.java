/*
 * Fills a full-screen popup, built from view_bargain_float, with the result of one bargain and
 * reports back when the popup closes. A caller constructs it, sets a DoneCallback, then calls init
 * with the result JSON. init writes the cut line, the original and floor price lines, and makes
 * the sure button dismiss. The callback is reached only through the dismiss listener, never from
 * the button directly.
 */
package com.zalvora.mengtuo.bargain;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zalvora.mengtuo.R;
import com.zalvora.mengtuo.common.ShopHelper;
import com.base.zalvora.widget.BaseFullScreenFloat;

import org.json.JSONObject;

/**
 * Shows a bargain: the amount just cut (real_interval_price, when the result has one), the price and
 * the floor price from goods_info. However it closes, the done callback gets the same JSON.
 */
public class BargainFloat extends BaseFullScreenFloat {

    /**
     * Read when the popup is dismissed, not when init runs, so it can be set before or after init.
     * While it is null, dismissal reports nothing.
     */
    private DoneCallback doneCallback;

    public BargainFloat(Context context) {
        super(context);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.view_bargain_float);
    }

    public void setDoneCallback(DoneCallback doneCallback) {
        this.doneCallback = doneCallback;
    }

    /**
     * json is {"goods_info":{...}} with an optional real_interval_price beside goods_info.
     */
    public void init(final JSONObject json) {
        View contentView = getContentView();
        JSONObject goodsInfo = json.optJSONObject("goods_info");
        TextView cut = contentView.findViewById(R.id.cut);
        // Only the key's presence is tested, not its value, so a present but empty value still
        // shows the "cut" wording.
        if (json.has("real_interval_price")) {
            cut.setText("成功砍掉 " + ShopHelper.getSymbol() + json.optString("real_interval_price"));
        } else {
            cut.setText("砍价进行中");
        }
        // Without goods_info the price and floor lines keep whatever text the layout gives them.
        if (goodsInfo != null) {
            ((TextView) contentView.findViewById(R.id.price)).setText("原价 " + ShopHelper.getSymbol() + goodsInfo.optString("goods_price"));
            ((TextView) contentView.findViewById(R.id.floorPrice)).setText("最低可砍至 " + ShopHelper.getSymbol() + goodsInfo.optString("goods_floor_price"));
        }
        contentView.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click only closes the popup; the callback then runs from the dismiss
                // listener below.
                dismiss();
            }
        });
        // Hooking dismissal rather than the button sends the same json object to the callback on
        // every path that closes the popup.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (doneCallback != null) {
                    doneCallback.done(json);
                }
            }
        });
    }
}
