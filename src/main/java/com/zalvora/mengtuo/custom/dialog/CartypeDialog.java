package com.zalvora.mengtuo.custom.dialog;

import android.content.Context;

import com.base.zalvora.widget.BaseFullScreenFloat;

/**
 * A cart popup the code only names as a field's type, so nothing says what it shows.
 */
public abstract class CartypeDialog extends BaseFullScreenFloat {

    public CartypeDialog(Context context) {
        super(context);
    }
}
