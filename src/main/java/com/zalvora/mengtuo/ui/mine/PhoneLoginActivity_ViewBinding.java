/*
 * Binds PhoneLoginActivity's btnPhone and loginTip fields and routes btnPhone clicks to
 * onPhoneLogin; unbind clears both fields and the listener, and it throws if called twice.
 */
package com.zalvora.mengtuo.ui.mine;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvora.mengtuo.R;

public class PhoneLoginActivity_ViewBinding implements Unbinder {
  private PhoneLoginActivity target;

  private View view_btnPhone;

  public PhoneLoginActivity_ViewBinding(PhoneLoginActivity target) {
    // With no root given, lookups search the window's decor view, so the activity's content must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  public PhoneLoginActivity_ViewBinding(final PhoneLoginActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btnPhone, "field 'btnPhone' and method 'onPhoneLogin'");
    target.btnPhone = Utils.castView(view, R.id.btnPhone, "field 'btnPhone'", TextView.class);
    view_btnPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPhoneLogin();
      }
    });
    target.loginTip = Utils.findRequiredViewAsType(source, R.id.loginTip, "field 'loginTip'", TextView.class);
  }

  @Override
  public void unbind() {
    PhoneLoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnPhone = null;
    target.loginTip = null;

    // Detaching the listener drops its reference to the activity along with the cleared target.
    view_btnPhone.setOnClickListener(null);
    view_btnPhone = null;
  }
}
