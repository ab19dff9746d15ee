/*
 * A Glide bitmap transformation that scales the source uniformly to the output width and draws it
 * into an ARGB_8888 bitmap of the requested size. That bitmap is taken from the pool when one is
 * available, or newly created otherwise. Anything that falls outside the output is cut off.
 */
package com.zalvora.mengtuo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class ShopCenterCrop extends BitmapTransformation {

    public ShopCenterCrop(Context context) {
        super(context);
    }

    public ShopCenterCrop(BitmapPool bitmapPool) {
        super(bitmapPool);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap bitmap = pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap);
        // Scale uniformly so the source width fills the output width, anchored at the top-left.
        float scale = (float) outWidth / toTransform.getWidth();
        Matrix matrix = new Matrix();
        // For example, a 200x300 source with a 100x100 output gives a scale of 0.5. The source is
        // drawn at 100x150, so the bottom 50 pixels are cut off. A shorter source leaves the lower
        // part of the output undrawn.
        matrix.setScale(scale, scale);
        canvas.drawBitmap(toTransform, matrix, new Paint());
        return bitmap;
    }

    @Override
    public String getId() {
        // Glide uses this string as part of the cache key, so it must stay unique to this
        // transformation.
        return "ShopCenterCrop.com.bumptech.glide.load.resource.bitmap";
    }

}
