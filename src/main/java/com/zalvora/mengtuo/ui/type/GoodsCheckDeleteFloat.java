/*
 * A full-screen popup, built from its own layout, with one action view. That view runs an optional
 * callback and then closes the popup. After construction, callers set the callback and call init.
 * init wires the click and blocks outside touches and the back press, so that action is the only
 * way out.
 */
package com.zalvora.mengtuo.ui.type;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zalvora.mengtuo.R;
import com.base.zalvora.widget.BaseFullScreenFloat;

public class GoodsCheckDeleteFloat extends BaseFullScreenFloat {

    Callback callback;

    public GoodsCheckDeleteFloat(Context mContext) {
        super(mContext);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.view_goods_check_delete_float);
    }

    public void init() {
        TextView tv = getContentView().findViewById(R.id.perform);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.done();
                }
                GoodsCheckDeleteFloat.this.dismiss();
            }
        });
        setOutSideDismiss(false);
        setBackPressEnable(false);
    }

    public interface Callback {
        void done();
    }

}
