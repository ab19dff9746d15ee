package com.zalvora.mengtuo.widght;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * List row that swipes left to uncover a button. Its first child is the row, as wide as this
 * layout; its second child (the delete button) lies to the right of it and comes into view as the
 * row is dragged left. On each drag the OnSwipeListener hears once whether it is horizontal (true)
 * or vertical (false). scrollAuto(1) closes the row and scrollAuto(0) opens it.
 */
public class SwipeLinearLayout extends LinearLayout {

    private final int touchSlop;
    private OnSwipeListener onSwipeListener;
    private float downX, downY, lastX;
    private boolean judged, horizontal;

    public SwipeLinearLayout(Context context) {
        this(context, null);
    }

    public SwipeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSwipeListener(OnSwipeListener onSwipeListener) {
        this.onSwipeListener = onSwipeListener;
    }

    private int buttonWidth() {
        return getChildCount() > 1 ? getChildAt(1).getMeasuredWidth() : 0;
    }

    /** 0 opens the row to show the whole button, any other value closes it. */
    public void scrollAuto(int state) {
        scrollTo(state == 0 ? buttonWidth() : 0, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        if (getChildCount() > 0) {
            View row = getChildAt(0);
            row.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    getChildMeasureSpec(heightMeasureSpec, 0, row.getLayoutParams().height));
            height = row.getMeasuredHeight();
        }
        if (getChildCount() > 1) {
            View button = getChildAt(1);
            int buttonWidth = button.getLayoutParams().width;
            button.measure(buttonWidth >= 0 ? MeasureSpec.makeMeasureSpec(buttonWidth, MeasureSpec.EXACTLY)
                            : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        if (getChildCount() > 0) {
            getChildAt(0).layout(0, 0, width, getChildAt(0).getMeasuredHeight());
        }
        if (getChildCount() > 1) {
            View button = getChildAt(1);
            button.layout(width, 0, width + button.getMeasuredWidth(), button.getMeasuredHeight());
        }
    }

    /** Takes the gesture over from the row once it is judged horizontal. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                judged = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                return judge(ev);
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                if (judge(ev)) {
                    int x = Math.round(getScrollX() + lastX - ev.getX());
                    scrollTo(Math.max(0, Math.min(buttonWidth(), x)), 0);
                    lastX = ev.getX();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (judged && horizontal) {
                    scrollAuto(getScrollX() > buttonWidth() / 2 ? 0 : 1);
                }
                return true;
            default:
                return true;
        }
    }

    /** Judges the drag's direction once it has gone past the touch slop; true while horizontal. */
    private boolean judge(MotionEvent ev) {
        if (!judged) {
            float dx = Math.abs(ev.getX() - downX);
            float dy = Math.abs(ev.getY() - downY);
            if (Math.max(dx, dy) <= touchSlop) {
                return false;
            }
            judged = true;
            horizontal = dx > dy;
            lastX = ev.getX();
            if (horizontal) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            if (onSwipeListener != null) {
                onSwipeListener.onDirectionJudged(this, horizontal);
            }
        }
        return horizontal;
    }

    public interface OnSwipeListener {
        void onDirectionJudged(SwipeLinearLayout swipeLinearLayout, boolean horizontal);
    }
}
