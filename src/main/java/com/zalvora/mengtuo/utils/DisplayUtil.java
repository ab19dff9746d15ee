/*
 * Reads the screen width in pixels from the context's current display metrics.
 */
package com.zalvora.mengtuo.utils;

import android.content.Context;

public class DisplayUtil {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
