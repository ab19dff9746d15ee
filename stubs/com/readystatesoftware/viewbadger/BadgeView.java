/*
 * Stand-in for the viewbadger library's BadgeView (com.readystatesoftware.viewbadger), which is
 * not served by a registry. Written from the project's callers only: a TextView shown as a badge
 * over a target view. The target is wrapped, in its own place in its parent and with its own
 * layout parameters, in a frame that holds the target and the badge above it; the badge sits in
 * the frame's top-left or top-right corner, moved in by the badge margin. show() and hide() may
 * be overridden.
 */
package com.readystatesoftware.viewbadger;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class BadgeView extends TextView {

    public static final int POSITION_TOP_LEFT = 1;
    public static final int POSITION_TOP_RIGHT = 2;

    private final View target;
    private int badgePosition = POSITION_TOP_RIGHT;
    private int horizontalMargin;
    private int verticalMargin;

    public BadgeView(Context context, View target) {
        super(context);
        this.target = target;
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        setVisibility(View.GONE);
        attach();
    }

    /** Wraps the target in a frame holding the badge, once the target has a parent. */
    private void attach() {
        if (getParent() != null || target == null || !(target.getParent() instanceof ViewGroup)) {
            return;
        }
        ViewGroup parent = (ViewGroup) target.getParent();
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams params = target.getLayoutParams();
        parent.removeViewAt(index);
        FrameLayout frame = new FrameLayout(getContext());
        frame.addView(target, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        frame.addView(this, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        parent.addView(frame, index, params);
        applyPosition();
    }

    public void setBadgePosition(int badgePosition) {
        this.badgePosition = badgePosition;
        applyPosition();
    }

    public void setBadgeMargin(int horizontal, int vertical) {
        this.horizontalMargin = horizontal;
        this.verticalMargin = vertical;
        applyPosition();
    }

    private void applyPosition() {
        if (!(getLayoutParams() instanceof FrameLayout.LayoutParams)) {
            return;
        }
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
        if (badgePosition == POSITION_TOP_LEFT) {
            lp.gravity = Gravity.LEFT | Gravity.TOP;
            lp.setMargins(horizontalMargin, verticalMargin, 0, 0);
        } else {
            lp.gravity = Gravity.RIGHT | Gravity.TOP;
            lp.setMargins(0, verticalMargin, horizontalMargin, 0);
        }
        setLayoutParams(lp);
    }

    public void show() {
        attach();
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }
}
