package com.zalvora.mengtuo.ui.mine;

import android.content.Context;

import com.base.zalvora.widget.BaseFullScreenFloat;

/**
 * An order search popup the code only names as a field's type, so nothing says what it shows.
 */
public abstract class OrderSearchFloat extends BaseFullScreenFloat {

    public OrderSearchFloat(Context context) {
        super(context);
    }
}
