/*
 * Stand-in for the image loader type of the youth Banner library (com.youth.banner.loader), which
 * is not served by a registry. Written from the project's callers only: the app supplies one that
 * loads a page's image into the ImageView the Banner made for it.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public interface ImageLoader {

    /** Loads the image at path (an item of the list given to Banner.update) into imageView. */
    void displayImage(Context context, Object path, ImageView imageView);
}
