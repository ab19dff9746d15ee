/*
 * Connects QualificationStep4Activity to its layout by looking up each annotated field by id in a
 * source view and assigning it. The four clickable views also get listeners that forward to
 * onViewClicked. The one-argument constructor uses the window's decor view as its source. The four
 * view fields keep the clickable views so that unbind can detach their listeners; unbind then
 * clears every field and may run only once.
 */
package com.zalvora.mengtuo.auth;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvora.mengtuo.R;
import com.base.zalvora.widget.TypefaceTextView;

public class QualificationStep4Activity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; the check at the start of unbind relies on this to reject a second
   * call.
   */
  private QualificationStep4Activity target;

  /**
   * Holds the clickable back view only so that unbind can remove its listener; the next three
   * fields do the same for tip, recommit and viewDesc.
   */
  private View view2131296447;

  private View view2131298335;

  private View view2131297889;

  private View view2131299017;

  public QualificationStep4Activity_ViewBinding(QualificationStep4Activity target) {
    // The decor view must already contain the inflated layout, so this constructor is only usable
    // after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public QualificationStep4Activity_ViewBinding(final QualificationStep4Activity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not found under source, and the description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    // castView checks the view against ImageView and throws immediately on a mismatch, rather than
    // leaving a wrongly typed field.
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    view2131296447 = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks before calling doClick, so a fast
    // double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tip, "field 'tip' and method 'onViewClicked'");
    target.tip = Utils.castView(view, R.id.tip, "field 'tip'", TypefaceTextView.class);
    view2131298335 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views with no click handler are found and type-checked in a single call, and need no stored
    // reference for unbind.
    target.topSuccessLayout = Utils.findRequiredViewAsType(source, R.id.topSuccessLayout, "field 'topSuccessLayout'", FrameLayout.class);
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.topLayout, "field 'topLayout'", LinearLayout.class);
    target.companyName = Utils.findRequiredViewAsType(source, R.id.companyName, "field 'companyName'", TypefaceTextView.class);
    target.companyAddress = Utils.findRequiredViewAsType(source, R.id.companyAddress, "field 'companyAddress'", TypefaceTextView.class);
    target.companyAddressDetail = Utils.findRequiredViewAsType(source, R.id.companyAddressDetail, "field 'companyAddressDetail'", TypefaceTextView.class);
    target.procurementName = Utils.findRequiredViewAsType(source, R.id.procurementName, "field 'procurementName'", TypefaceTextView.class);
    target.procurementID = Utils.findRequiredViewAsType(source, R.id.procurementID, "field 'procurementID'", TypefaceTextView.class);
    target.companyMobile = Utils.findRequiredViewAsType(source, R.id.companyMobile, "field 'companyMobile'", TypefaceTextView.class);
    target.bottomTip = Utils.findRequiredViewAsType(source, R.id.bottomTip, "field 'bottomTip'", TypefaceTextView.class);
    target.successLayout = Utils.findRequiredViewAsType(source, R.id.successLayout, "field 'successLayout'", LinearLayout.class);
    target.reason = Utils.findRequiredViewAsType(source, R.id.reason, "field 'reason'", TypefaceTextView.class);
    view = Utils.findRequiredView(source, R.id.recommit, "field 'recommit' and method 'onViewClicked'");
    target.recommit = Utils.castView(view, R.id.recommit, "field 'recommit'", TypefaceTextView.class);
    view2131297889 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.viewDesc, "field 'viewDesc' and method 'onViewClicked'");
    target.viewDesc = Utils.castView(view, R.id.viewDesc, "field 'viewDesc'", TypefaceTextView.class);
    view2131299017 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.failureLayout = Utils.findRequiredViewAsType(source, R.id.failureLayout, "field 'failureLayout'", LinearLayout.class);
    target.checkingLayout = Utils.findRequiredViewAsType(source, R.id.checkingLayout, "field 'checkingLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    QualificationStep4Activity target = this.target;
    // A second call to unbind throws because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are reset, so any later unbind fails at the check above.
    this.target = null;

    target.back = null;
    target.tip = null;
    target.topSuccessLayout = null;
    target.topLayout = null;
    target.companyName = null;
    target.companyAddress = null;
    target.companyAddressDetail = null;
    target.procurementName = null;
    target.procurementID = null;
    target.companyMobile = null;
    target.bottomTip = null;
    target.successLayout = null;
    target.reason = null;
    target.recommit = null;
    target.viewDesc = null;
    target.failureLayout = null;
    target.checkingLayout = null;

    // Removing the listeners drops their references to the activity, which they hold through
    // target.
    view2131296447.setOnClickListener(null);
    view2131296447 = null;
    view2131298335.setOnClickListener(null);
    view2131298335 = null;
    view2131297889.setOnClickListener(null);
    view2131297889 = null;
    view2131299017.setOnClickListener(null);
    view2131299017 = null;
  }
}
