/*
 * A vertical LinearLayout base for goods-screen parts. Each of the four constructors sets mContext
 * and the orientation and then calls the overridable init(). The loading dialog is created once on
 * first use and reused by showDialog and dissMissDialog.
 */
package com.zalvora.mengtuo.goods;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.zalvora.mengtuo.common.ShopHelper;
import com.zalvora.mengtuo.custom.dialog.MyDialog;

/**
 * A part of the goods screen: its constructors end in init(), where the subclass builds its
 * content, and it shows the loading dialog and failed replies for its presenter.
 */
public class BaseGoodsView extends LinearLayout {
    protected Context mContext;
    private MyDialog dialog;

    public BaseGoodsView(Context context) {
        this(context, null);
    }

    public BaseGoodsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseGoodsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        setOrientation(VERTICAL);
        init(context, attrs, defStyleAttr);
    }

    public BaseGoodsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        setOrientation(VERTICAL);
        init(context, attrs, defStyleAttr);
    }

    /**
     * Runs from the superclass constructor, before a subclass's field initializers and constructor
     * body, so an override must not depend on subclass fields being set yet.
     */
    public void init(Context context, AttributeSet attrs, int defStyleAttr) {
    }

    /**
     * Builds the dialog on the first call and keeps it. An empty message leaves the text it
     * already shows, and show() is skipped while it is visible, so repeated calls reuse one
     * dialog.
     */
    public void showDialog(String message) {
        if (dialog == null) {
            dialog = MyDialog.showDialog(mContext, 2);
        }
        if (!ShopHelper.isEmpty(message)) {
            dialog.setMessage(message);
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Does nothing before the first showDialog or while the dialog is hidden, and the dialog
     * object is kept for the next showDialog.
     */
    public void dissMissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void showApiError(String json) {
        ShopHelper.showApiError(mContext, json);
    }
}
