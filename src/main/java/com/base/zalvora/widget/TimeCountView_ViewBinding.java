/*
 * Binds a TimeCountView's limitHour, limitMinute and limitSecond fields to text views found by id,
 * and nulls all three again in unbind. Without a separate source it searches the view itself, and
 * each lookup fails at construction if its id is missing or is not a TextView.
 */
package com.base.zalvora.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class TimeCountView_ViewBinding implements Unbinder {
  private TimeCountView target;

  public TimeCountView_ViewBinding(TimeCountView target) {
    this(target, target);
  }

  public TimeCountView_ViewBinding(TimeCountView target, View source) {
    this.target = target;

    target.limitHour = Utils.findRequiredViewAsType(source, R.id.limitHour, "field 'limitHour'", TextView.class);
    target.limitMinute = Utils.findRequiredViewAsType(source, R.id.limitMinute, "field 'limitMinute'", TextView.class);
    target.limitSecond = Utils.findRequiredViewAsType(source, R.id.limitSecond, "field 'limitSecond'", TextView.class);
  }

  @Override
  public void unbind() {
    TimeCountView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind throw instead of clearing the fields twice.
    this.target = null;

    target.limitHour = null;
    target.limitMinute = null;
    target.limitSecond = null;
  }
}
