/*
 * A full-screen float whose content view comes from its layout in onCreateContentView. init fills
 * in the text and wires the close button, and it reads getContentView, so that view must already
 * exist.
 */
package com.zalvora.mengtuo.ui.type;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zalvora.mengtuo.R;
import com.base.zalvora.widget.BaseFullScreenFloat;

/**
 * Shows one explanatory text; its button closes it.
 */
public class EaringMeasureDescFloat extends BaseFullScreenFloat {

    public EaringMeasureDescFloat(Context context) {
        super(context);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.view_earing_measure_desc_float);
    }

    /**
     * Each call adds the text again and replaces the close listener; the button only dismisses and
     * reports nothing.
     */
    public void init(String text) {
        View contentView = getContentView();
        ((TextView) contentView.findViewById(R.id.text)).setText(text);
        contentView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
