package com.zalvora.mengtuo.goods;

import android.content.Context;

import com.base.zalvora.widget.BaseFullScreenFloat;

/**
 * A cross-border service popup the code only names as a field's type, so nothing says what it
 * shows.
 */
public abstract class CrossServiceFloat extends BaseFullScreenFloat {

    public CrossServiceFloat(Context context) {
        super(context);
    }
}
