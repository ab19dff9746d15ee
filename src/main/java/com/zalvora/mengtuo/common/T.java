/*
 * Shows the given message as a short toast on the given context.
 */
package com.zalvora.mengtuo.common;

import android.content.Context;
import android.widget.Toast;

public class T {

    public static void showShort(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
