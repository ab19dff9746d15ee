package com.base.zalvora.widget;

import android.content.Context;
import android.view.ViewGroup;

import razerdp.basepopup.BasePopupWindow;

/**
 * Popup that covers the whole window; its content view exists as soon as the constructor returns.
 */
public abstract class BaseFullScreenFloat extends BasePopupWindow {

    public BaseFullScreenFloat(Context context) {
        super(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public BaseFullScreenFloat(Context context, boolean delayInit) {
        super(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, delayInit);
    }
}
