package com.base.zalvora.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Repeating countdown shown as hh:mm:ss in a single text view. After zero it restarts from 24
 * hours.
 */
public class TimeCountTextView extends LinearLayout {
  TextView limitText;

  long mSeconds;
  boolean started;
  Unbinder unbinder;

  public TimeCountTextView(Context context) {
    this(context, null);
  }

  public TimeCountTextView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public TimeCountTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  private void init(Context context) {
    View view = View.inflate(context, R.layout.widget_time_count_view, this);
    unbinder = ButterKnife.bind(this, view);
  }

  public void setTime(long seconds) {
    this.mSeconds = seconds;
  }

  public void start() {
    // Call this once, because each call starts its own ticking chain.
    started = true;
    post(runnable);
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // A started countdown goes on from where it stopped when the view left its window.
    if (started) {
      removeCallbacks(runnable);
      post(runnable);
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // The queued tick would keep this view, and the screen it was on, reachable.
    removeCallbacks(runnable);
  }

  Runnable runnable = new Runnable() {
    @Override
    public void run() {
      //倒计时结束后重新从24小时开始
      if (mSeconds <= 0) {
        // That is 86400 seconds.
        mSeconds = 24 * 60 * 60L;
      }
      String[] locations = computeTime(mSeconds);
      limitText.setText(String.format(getContext().getString(R.string.spikeTimeCount), locations[0], locations[1], locations[2]));
      mSeconds--;
      // The runnable reschedules itself every second until removeCallbacks runs (at the latest when
      // the view leaves its window).
      postDelayed(runnable, 1000);
    }
  };

  /**
   * 计算时分秒
   * @param second 总秒数
   * @return 打印数据
   */
  public String[] computeTime(long second) {
    // For example, 3725 gives 01, 02, 05. Hours are not capped, so 90000 gives 25, 00, 00.
    String[] locations = new String[3];
    long s = second % 60;
    long m = second / 60;
    long h = m / 60;
    m = m % 60;
    locations[0] = String.format("%02d",h);
    locations[1] = String.format("%02d",m);
    locations[2] = String.format("%02d",s);
    return locations;
  }

  @Override
  protected void finalize() throws Throwable {
    super.finalize();
    // Stops the tick chain and clears the bound fields once the view is finalized.
    removeCallbacks(runnable);
    unbinder.unbind();
  }
}
