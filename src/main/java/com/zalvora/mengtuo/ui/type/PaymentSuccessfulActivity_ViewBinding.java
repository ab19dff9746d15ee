/*
 * Binds PaymentSuccessfulActivity's tv_check_order field to its view and clears it again. The
 * one-argument constructor searches the window's decor view, and findRequiredViewAsType fails when
 * the id is absent or the view has another type. unbind nulls target first, so a second call
 * throws IllegalStateException.
 */
package com.zalvora.mengtuo.ui.type;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvora.mengtuo.R;

public class PaymentSuccessfulActivity_ViewBinding implements Unbinder {
  private PaymentSuccessfulActivity target;

  public PaymentSuccessfulActivity_ViewBinding(PaymentSuccessfulActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PaymentSuccessfulActivity_ViewBinding(PaymentSuccessfulActivity target, View source) {
    this.target = target;

    target.tv_check_order = Utils.findRequiredViewAsType(source, R.id.tv_check_order, "field 'tv_check_order'", TextView.class);
  }

  @Override
  public void unbind() {
    PaymentSuccessfulActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_check_order = null;
  }
}
