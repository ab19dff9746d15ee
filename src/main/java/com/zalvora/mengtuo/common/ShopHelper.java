package com.zalvora.mengtuo.common;

import android.content.Context;
import android.content.res.Resources;
import android.widget.Toast;

import org.json.JSONObject;

/**
 * The app's shared helpers: messages, checks and navigation used by every screen.
 */
public class ShopHelper {

    public static boolean isEmpty(String s) {
        return StringUtils.isEmpty(s);
    }

    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /** Shows the "error" text of a failed reply's datas, or the text itself when it has none. */
    public static void showApiError(Context context, String json) {
        String message = json;
        try {
            message = new JSONObject(json).optString("error", json);
        } catch (Exception e) {
            // a plain text reply is shown as it is
        }
        if (!isEmpty(message)) {
            showMessage(context, message);
        }
    }

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
