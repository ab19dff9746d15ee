/*
 * Plain stand-in for Umeng social's log helper (com.umeng.socialize.utils): hands on to
 * android.util.Log.
 */
package com.umeng.socialize.utils;

public class Log {

    public static void i(String tag, String message) {
        android.util.Log.i(tag, message);
    }
}
