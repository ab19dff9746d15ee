package com.zalvora.mengtuo.goods;

import android.content.Context;

import com.base.zalvora.widget.BaseFullScreenFloat;

/**
 * A coupon popup the code only names as a field's type, so nothing says what it shows.
 */
public abstract class ChangeCoupeFloat extends BaseFullScreenFloat {

    public ChangeCoupeFloat(Context context) {
        super(context);
    }
}
