/*
 * Process-wide cache of typefaces: the first getInstance call loads every file under the assets
 * folder fonts into an array. get returns a typeface by its position in the list that assets.list
 * gave. Only the typefaces are kept, not the context.
 */
package com.base.zalvora.widget;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;

import java.io.IOException;

public class TypefaceApplication {
    Typeface[] typefaces;
    private static TypefaceApplication ourInstance;

    public static TypefaceApplication getInstance(Context applicationContext) {
        // Created lazily without synchronisation, and the first caller's context supplies the
        // assets.
        if (ourInstance == null) {
            ourInstance = new TypefaceApplication(applicationContext);
        }
        return ourInstance;
    }

    private TypefaceApplication(Context applicationContext) {
        init(applicationContext);
    }

    private void init(Context context) {
        AssetManager assets = context.getAssets();
        try {
            String[] fonts = assets.list("fonts");
            typefaces = new Typeface[fonts.length];
            for (int i = 0; i < typefaces.length; i++) {
                typefaces[i] = Typeface.createFromAsset(assets, "fonts/" + fonts[i]);
            }
        } catch (IOException e) {
            // On failure typefaces stays null, and get returns null for every index.
            e.printStackTrace();
        }
    }

    public Typeface get(int index) {
        // An index at or past the end gives null, e.g. index 3 with two fonts; a negative index is
        // not checked and reaches the array access.
        if (typefaces != null && typefaces.length > index) {
            return typefaces[index];
        }
        return null;
    }
}
