/*
 * Passes a null cancel text and a null cancel listener to IOSDialog, so the cancel button and the
 * divider are hidden and only ok remains.
 */
package com.zalvora.mengtuo.utils;

import android.content.Context;
import android.view.View;

/**
 * iOS-style alert with a title, a message and one button.
 */
public class IOSSingleDialog extends IOSDialog {

    protected IOSSingleDialog(Context context, String title, String message, String okText, View.OnClickListener okListener) {
        super(context, title, message, okText, null, okListener, null);
    }

    /**
     * Builds the dialog without showing it; the caller still calls show().
     */
    public static IOSSingleDialog showDialog(Context context, String title, String message, String okText,
                                             View.OnClickListener okListener) {
        return new IOSSingleDialog(context, title, message, okText, okListener);
    }
}
