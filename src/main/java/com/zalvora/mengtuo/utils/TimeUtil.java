package com.zalvora.mengtuo.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    public static String getDate(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
    }

    /** A span of time as "N天HH:MM:SS", the days left out when there are none. */
    public static String getTimeDistance(long millis) {
        long seconds = Math.max(0, millis / 1000);
        long days = seconds / 86400;
        String time = String.format(Locale.CHINA, "%02d:%02d:%02d", seconds % 86400 / 3600, seconds % 3600 / 60, seconds % 60);
        return days > 0 ? days + "天" + time : time;
    }
}
