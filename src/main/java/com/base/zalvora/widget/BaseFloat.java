package com.base.zalvora.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import razerdp.basepopup.BasePopupWindow;

/**
 * Popup built from layoutRes(); init() binds its views once the caller has set its data.
 */
public abstract class BaseFloat extends BasePopupWindow {

    public BaseFloat(Context context) {
        this(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public BaseFloat(Context context, int h, int w) {
        super(context, w, h);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(layoutRes());
    }

    public abstract int layoutRes();

    public void init() {
    }
}
