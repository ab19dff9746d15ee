package com.zalvora.mengtuo.common;

import com.facebook.soloader.SoLoader;

/** The app as Robolectric runs it: no native libraries to load, so Fresco's loader runs in test mode. */
public class TestMyShopApplication extends MyShopApplication {

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
