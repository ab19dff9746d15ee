package com.zalvora.mengtuo.common;

public class Constants {
    /** The goods the detail screen shows now; a spec pick switches it. */
    public static String goodId = "";
}
