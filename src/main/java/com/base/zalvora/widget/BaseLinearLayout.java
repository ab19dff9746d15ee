/*
 * A LinearLayout base whose four constructors all end in init exactly once: the one- and
 * two-argument forms chain to the three-argument one, and the three- and four-argument forms store
 * the context in mContext before calling init.
 */
package com.base.zalvora.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * LinearLayout whose constructors all end in init(), where a subclass builds its content.
 */
public class BaseLinearLayout extends LinearLayout {
    protected Context mContext;

    public BaseLinearLayout(Context context) {
        this(context, null);
    }

    public BaseLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // init runs inside the superclass constructor, so in an overriding init the subclass's own
        // field initializers have not run yet, and any field set there with an initializer is
        // overwritten afterwards.
        init(context, attrs, defStyleAttr);
    }

    public BaseLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        init(context, attrs, defStyleAttr);
    }

    public void init(Context context, AttributeSet attrs, int defStyleAttr) {
    }
}
