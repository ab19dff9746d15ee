package com.zalvora.mengtuo.utils;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.zalvora.mengtuo.R;

/**
 * The wait before another SMS code may be asked for: the button counts the seconds down and is
 * enabled again at the end.
 */
public class TimeCount extends CountDownTimer {
    private final Activity activity;
    private final TextView view;

    public TimeCount(Activity activity, long millisInFuture, TextView view) {
        super(millisInFuture, 1000);
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        view.setClickable(false);
        view.setEnabled(false);
        view.setText(millisUntilFinished / 1000 + "秒后重新获取");
    }

    @Override
    public void onFinish() {
        cancel();
        view.setText(activity.getString(R.string.get_sms));
        view.setClickable(true);
        view.setEnabled(true);
    }
}
