package com.zalvora.mengtuo.custom;

import android.content.Context;

/**
 * City picker: province, then city. The area id it reports is "" and the names are the province's
 * and the city's.
 */
public class PickCityFloat extends PickAreaFloat {

    public PickCityFloat(Context context) {
        super(context);
        levels = 2;
    }
}
