/*
 * Countdown display: setTime stores a number of seconds, and start posts a runnable that shows the
 * remaining time as two-digit hours, minutes and seconds. Each tick subtracts one second and
 * reposts the runnable a second later. When the count reaches zero or below, the runnable stops
 * rescheduling and calls callback.finish, leaving the last shown digits in place. setTime may be
 * called while the count is running, and the next tick uses the new value.
 */
package com.base.zalvora.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public class TimeCountView extends LinearLayout {
    TextView limitHour;
    TextView limitMinute;
    TextView limitSecond;
    Unbinder unbinder;
    /**
     * Seconds still to show; only runnable decrements it, on the UI thread.
     */
    long mSeconds;
    Callback callback;

    public TimeCountView(Context context) {
        this(context, null);
    }

    public TimeCountView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeCountView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View view = View.inflate(context, R.layout.widget_time_count_old_view, this);
        unbinder = ButterKnife.bind(this, view);
    }

    public void setTime(long seconds) {
        this.mSeconds = seconds;
    }

    public void start() {
        // The first tick runs on a later pass of the UI thread's queue, not inside this call.
        post(runnable);
    }

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            //倒计时结束时通知回调，否则每秒刷新一次
            if (mSeconds <= 0) {
                // No further tick is posted on this branch, so the chain ends with this finish
                // call.
                if (callback != null) {
                    callback.finish();
                }
            } else {
                String[] locations = computeTime(mSeconds);
                limitHour.setText(locations[0]);
                limitMinute.setText(locations[1]);
                limitSecond.setText(locations[2]);
                mSeconds--;
                postDelayed(runnable, 1000);
            }
        }
    };

    /**
     * 计算时分秒
     * @param second 总秒数
     * @return 打印数据
     */
    public String[] computeTime(long second) {
        String[] locations = new String[3];
        // Example: 3725 seconds gives s 5, m 62 and then 2, h 1, so the digits are 01, 02, 05.
        // Hours are not wrapped, so 90000 seconds shows 25 hours.
        long s = second % 60;
        long m = second / 60;
        long h = m / 60;
        m = m % 60;
        locations[0] = String.format("%02d", h);
        locations[1] = String.format("%02d", m);
        locations[2] = String.format("%02d", s);
        return locations;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // Drops any pending tick and releases the ButterKnife bindings.
        removeCallbacks(runnable);
        unbinder.unbind();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        public void finish();
    }
}
