/*
 * A BadgeView whose show and hide call the parent first, then pass true or false to the listener
 * if one is set.
 */
package com.zalvora.mengtuo.widght;

import android.content.Context;
import android.view.View;

import com.readystatesoftware.viewbadger.BadgeView;

/**
 * A badge over a view that tells its listener each time it is shown or hidden.
 */
public class BYBadgeView extends BadgeView {

    /**
     * While null, show and hide report to no one.
     */
    private OnShowListener onShowListener;

    public BYBadgeView(Context context, View target) {
        super(context, target);
    }

    public void setOnShowListener(OnShowListener onShowListener) {
        this.onShowListener = onShowListener;
    }

    @Override
    public void show() {
        super.show();
        if (onShowListener != null) {
            onShowListener.onShow(true);
        }
    }

    @Override
    public void hide() {
        super.hide();
        if (onShowListener != null) {
            onShowListener.onShow(false);
        }
    }

    public interface OnShowListener {
        void onShow(boolean isShow);
    }
}
