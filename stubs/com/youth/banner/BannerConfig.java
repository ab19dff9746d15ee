/*
 * Stand-in for the youth Banner library's BannerConfig (com.youth.banner), which is not served by
 * a registry. Written from the project's callers only: the constants they pass to Banner.
 */
package com.youth.banner;

import android.view.Gravity;

public class BannerConfig {

    /** Banner style: a row of dots, one per page, the current one highlighted. */
    public static final int CIRCLE_INDICATOR = 1;

    /** Indicator gravity: the dots centred along the bottom edge. */
    public static final int CENTER = Gravity.CENTER_HORIZONTAL;
}
