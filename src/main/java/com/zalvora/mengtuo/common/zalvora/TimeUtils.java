/*
 * Formats a millisecond timestamp as text with the given date pattern, in the Chinese locale.
 */
package com.zalvora.mengtuo.common.zalvora;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    public static String formatDate(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }
}
