package com.zalvora.mengtuo.custom.dialog;

import android.content.Context;
import android.view.View;

import com.zalvora.mengtuo.R;
import com.base.zalvora.widget.BaseFullScreenFloat;

/**
 * Tells that the cross-border goods picked are over the amount one order may hold; its button
 * closes it.
 */
public class Cartype2Dialog extends BaseFullScreenFloat {

    public Cartype2Dialog(Context context) {
        super(context);
        getContentView().findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.view_cartype2_dialog);
    }
}
