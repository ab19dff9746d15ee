package com.zalvora.mengtuo.common;

public class StringUtils {

    /** True for null, blank text and the text "null". */
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0 || "null".equals(s);
    }
}
