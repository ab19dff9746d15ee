package com.zalvora.mengtuo.common;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.zalvora.mengtuo.R;

/**
 * Image options shared by the screens that load pictures with Universal Image Loader. A plain
 * placeholder shows while a picture loads, and when its address is empty or it fails to load.
 */
public class SystemHelper {

    public static DisplayImageOptions getDisplayImageOptions() {
        return builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    public static DisplayImageOptions getRoundedBitmapDisplayImageOptions(int radius) {
        return builder()
                .displayer(new RoundedBitmapDisplayer(radius))
                .build();
    }

    private static DisplayImageOptions.Builder builder() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.image_placeholder)
                .showImageForEmptyUri(R.drawable.image_placeholder)
                .showImageOnFail(R.drawable.image_placeholder);
    }
}
