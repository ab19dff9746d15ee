/*
 * Binds a TimeCountTextView's limitText field to its R.id.limitText child and clears it again in
 * unbind. The one-argument constructor searches the view itself, and the lookup fails if the child
 * is absent or is not a TextView.
 */
package com.base.zalvora.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class TimeCountTextView_ViewBinding implements Unbinder {
  private TimeCountTextView target;

  public TimeCountTextView_ViewBinding(TimeCountTextView target) {
    this(target, target);
  }

  public TimeCountTextView_ViewBinding(TimeCountTextView target, View source) {
    this.target = target;

    target.limitText = Utils.findRequiredViewAsType(source, R.id.limitText, "field 'limitText'", TextView.class);
  }

  @Override
  public void unbind() {
    TimeCountTextView target = this.target;
    // target was set to null by the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.limitText = null;
  }
}
