/*
 * Shows a floating panel from float_refuse_view with one piece of possibly styled text, and
 * dismisses the panel when the text is tapped. The text is read from showText only when init runs.
 * Calling setDesc later does not change what is already on screen.
 */
package com.zalvora.mengtuo.ui.mine;

import android.content.Context;
import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

import com.zalvora.mengtuo.R;
import com.base.zalvora.widget.BaseFloat;

public class RefuseFloat extends BaseFloat {


    //要显示的内容
    private SpannableString showText;


    public RefuseFloat(Context context) {
        super(context);
    }

    public RefuseFloat(Context context, int h, int w) {
        super(context, h, w);
    }

    /**
     * A plain string is wrapped with no spans.
     */
    public void setDesc(String desc) {
        showText=new SpannableString(desc);
    }

    public void setDesc(SpannableString desc) {
        showText=desc;
    }

    @Override
    public void init() {
        TextView title= (TextView) getContentView().findViewById(R.id.text);
        // If setDesc was never called, showText is null and the TextView shows empty text.
        title.setText(showText);
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    public int layoutRes() {
        return R.layout.float_refuse_view;
    }
}
