/*
 * Passes an empty title and a null cancel text to IOSDialog, which tests the title with
 * ShopHelper.isEmpty and hides the cancel button.
 */
package com.zalvora.mengtuo.utils;

import android.content.Context;
import android.view.View;

/**
 * iOS-style alert with a message and one button, no title.
 */
public class MessageDialog extends IOSDialog {

    protected MessageDialog(Context context, String message, String okText, View.OnClickListener okListener) {
        super(context, "", message, okText, null, okListener, null);
    }

    /**
     * Returns the dialog unshown; the caller calls show().
     */
    public static MessageDialog showDialog(Context context, String message, String okText, View.OnClickListener okListener) {
        return new MessageDialog(context, message, okText, okListener);
    }
}
