/*
 * Stand-in for the Skeleton library's entry point (com.ethanhua.skeleton), which is not served by
 * a registry. Written from the project's callers only: bind(view) starts a ViewSkeletonScreen
 * builder for the view that the skeleton layout stands in for while its data loads.
 */
package com.ethanhua.skeleton;

import android.view.View;

public class Skeleton {

    public static ViewSkeletonScreen.Builder bind(View view) {
        return new ViewSkeletonScreen.Builder(view);
    }
}
