package com.zalvora.mengtuo.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A labelled button used in the pay and share layouts.
 */
public class ShareButton extends TextView {

    public ShareButton(Context context) {
        super(context);
    }

    public ShareButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
