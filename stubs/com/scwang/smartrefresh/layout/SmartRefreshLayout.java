/*
 * Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout), which is not served by a
 * registry. Written from the project's callers only: a layout, usable in XML, that wraps one
 * content child. Pulling the content down from its top and releasing it past a threshold starts
 * a refresh and calls the OnRefreshListener; finishRefresh() ends it and moves the content back.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    /** Pull distance, in dp, past which a release starts a refresh. */
    private static final int TRIGGER_DP = 64;

    private final int touchSlop;
    private final int triggerDistance;
    private OnRefreshListener onRefreshListener;
    private boolean refreshing;
    private boolean dragging;
    private float downY;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = (int) (TRIGGER_DP * context.getResources().getDisplayMetrics().density);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.onRefreshListener = listener;
    }

    @Override
    public void finishRefresh() {
        refreshing = false;
        View content = getContent();
        if (content != null) {
            content.animate().translationY(0).setDuration(200).start();
        }
    }

    private View getContent() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    /** True while the content can still scroll up, so a downward drag belongs to it. */
    private boolean contentCanScrollUp() {
        View content = getContent();
        return content != null && content.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (refreshing || !isEnabled() || getContent() == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && ev.getY() - downY > touchSlop && !contentCanScrollUp()) {
                    dragging = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = getContent();
        if (refreshing || content == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // The content follows the finger at half its pace.
                content.setTranslationY(Math.max(0, (ev.getY() - downY) / 2));
                return true;
            case MotionEvent.ACTION_UP:
                dragging = false;
                if (content.getTranslationY() >= triggerDistance / 2f) {
                    startRefresh();
                } else {
                    finishRefresh();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                finishRefresh();
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void startRefresh() {
        refreshing = true;
        View content = getContent();
        content.animate().translationY(triggerDistance / 2f).setDuration(200).start();
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        }
    }
}
