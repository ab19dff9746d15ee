package com.zalvora.mengtuo.utils;

import android.content.Context;
import android.view.View;

/**
 * iOS-style alert with a message, a cancel button with the given text and a 确定 button.
 */
public class MessagePerformDialog extends IOSDialog {

    protected MessagePerformDialog(Context context, String message, String cancelText,
                                   View.OnClickListener cancelListener, View.OnClickListener okListener) {
        super(context, "", message, "确定", cancelText, okListener, cancelListener);
    }

    public static MessagePerformDialog showDialog(Context context, String message, String cancelText,
                                                  View.OnClickListener cancelListener, View.OnClickListener okListener) {
        return new MessagePerformDialog(context, message, cancelText, cancelListener, okListener);
    }
}
