/*
 * Stand-in for the Skeleton library's ViewSkeletonScreen (com.ethanhua.skeleton), which is not
 * served by a registry. Written from the project's callers only: show() puts the inflated
 * skeleton layout in the bound view's place in its parent, with the view's layout parameters;
 * hide() puts the bound view back.
 */
package com.ethanhua.skeleton;

import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ViewSkeletonScreen {

    private final View actualView;
    private final int colorRes;
    private final int layoutRes;
    private View skeletonView;

    private ViewSkeletonScreen(Builder builder) {
        this.actualView = builder.view;
        this.colorRes = builder.colorRes;
        this.layoutRes = builder.layoutRes;
    }

    private void show() {
        ViewGroup parent = (ViewGroup) actualView.getParent();
        if (parent == null || layoutRes == 0) {
            return;
        }
        int index = parent.indexOfChild(actualView);
        ViewGroup.LayoutParams params = actualView.getLayoutParams();
        skeletonView = LayoutInflater.from(actualView.getContext()).inflate(layoutRes, parent, false);
        if (colorRes != 0 && skeletonView.getBackground() == null) {
            skeletonView.setBackgroundColor(ContextCompat.getColor(actualView.getContext(), colorRes));
        }
        parent.removeViewAt(index);
        parent.addView(skeletonView, index, params);
    }

    /** Puts the bound view back where the skeleton stands; does nothing once it is back. */
    public void hide() {
        if (skeletonView == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) skeletonView.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(skeletonView);
            ViewGroup.LayoutParams params = skeletonView.getLayoutParams();
            parent.removeViewAt(index);
            parent.addView(actualView, index, params);
        }
        skeletonView = null;
    }

    public static class Builder {

        private final View view;
        private int colorRes;
        private int layoutRes;

        Builder(View view) {
            this.view = view;
        }

        /** The colour resource the skeleton is drawn in where its layout gives no background. */
        public Builder color(int colorRes) {
            this.colorRes = colorRes;
            return this;
        }

        /** The layout resource shown in the bound view's place. */
        public Builder load(int layoutRes) {
            this.layoutRes = layoutRes;
            return this;
        }

        public ViewSkeletonScreen show() {
            ViewSkeletonScreen screen = new ViewSkeletonScreen(this);
            screen.show();
            return screen;
        }
    }
}
