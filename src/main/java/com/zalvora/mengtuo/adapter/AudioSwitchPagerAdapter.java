package com.zalvora.mengtuo.adapter;

import android.content.res.Configuration;

/**
 * Holds the audio player that goods pages share. GoodsInfoView releases it when the goods changes
 * and passes configuration changes on to it; nothing in the app sets one yet.
 */
public class AudioSwitchPagerAdapter {

    public static Player player;

    public interface Player {
        void onDestroy();

        void onConfigurationChanged(Configuration newConfig);
    }
}
