/*
 * Gives every row of a RecyclerView the same fixed margins. The four values are set once in the
 * constructor and copied into each item's offset rectangle, so the gap between two rows is one
 * row's bottom plus the next row's top.
 */
package com.zalvora.mengtuo.common;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spacing around each row of a list.
 */
public class CustomDivider extends RecyclerView.ItemDecoration {
    private final int left;
    private final int top;
    private final int right;
    private final int bottom;

    public CustomDivider(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(left, top, right, bottom);
    }
}
