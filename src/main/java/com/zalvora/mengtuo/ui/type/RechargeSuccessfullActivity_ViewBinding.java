/*
 * Sets RechargeSuccessfullActivity's six bound view fields and attaches setPayPwd to the setPayPwd
 * view, then undoes both in unbind. The one-argument constructor uses the window's decor view as
 * the search root. Each lookup fails if the id is missing or the view has the wrong type. Clicks
 * go through DebouncingOnClickListener, which ignores repeat clicks arriving before it re-enables
 * itself, and then call target.setPayPwd().
 */
package com.zalvora.mengtuo.ui.type;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvora.mengtuo.R;

public class RechargeSuccessfullActivity_ViewBinding implements Unbinder {
  private RechargeSuccessfullActivity target;

  /**
   * Kept so that unbind can remove the listener it set; the field holds the view only between
   * construction and unbind.
   */
  private View setPayPwdView;

  public RechargeSuccessfullActivity_ViewBinding(RechargeSuccessfullActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RechargeSuccessfullActivity_ViewBinding(final RechargeSuccessfullActivity target,
      View source) {
    this.target = target;

    View view;
    target.payTitle = Utils.findRequiredViewAsType(source, R.id.payTitle, "field 'payTitle'", TextView.class);
    target.payTitle2 = Utils.findRequiredViewAsType(source, R.id.payTitle2, "field 'payTitle2'", TextView.class);
    target.tv_check_order = Utils.findRequiredViewAsType(source, R.id.tv_check_order, "field 'tv_check_order'", TextView.class);
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
    target.resultTip = Utils.findRequiredViewAsType(source, R.id.resultTip, "field 'resultTip'", TextView.class);
    target.upgradeLayout = Utils.findRequiredView(source, R.id.upgradeLayout, "field 'upgradeLayout'");
    view = Utils.findRequiredView(source, R.id.setPayPwd, "method 'setPayPwd'");
    setPayPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setPayPwd();
      }
    });
  }

  @Override
  public void unbind() {
    // target is cleared first, so a second call throws. The listener is removed along with the
    // fields, so the view no longer refers back to the activity.
    RechargeSuccessfullActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.payTitle = null;
    target.payTitle2 = null;
    target.tv_check_order = null;
    target.divider = null;
    target.resultTip = null;
    target.upgradeLayout = null;

    setPayPwdView.setOnClickListener(null);
    setPayPwdView = null;
  }
}
