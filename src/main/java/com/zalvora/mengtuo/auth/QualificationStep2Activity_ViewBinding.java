/*
 * Connects a QualificationStep2Activity to its layout. The constructor finds each field's view by
 * id, casts it to the field's type, and attaches debounced click handlers to back, tip and next
 * that call the activity's methods. Those three views are also kept here, so unbind can detach
 * their listeners after nulling every field. A binding is meant to be unbound once, and a second
 * unbind throws.
 */
package com.zalvora.mengtuo.auth;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.base.zalvora.widget.TypefaceTextView;
import com.zalvora.mengtuo.widght.ClearWriteEditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvora.mengtuo.R;

public class QualificationStep2Activity_ViewBinding implements Unbinder {
  private QualificationStep2Activity target;

  private View view_back;
  private View view_tip;
  private View view_next;

  public QualificationStep2Activity_ViewBinding(QualificationStep2Activity target) {
    // The one-argument form searches the activity's whole window from its decor view, so
    // setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  public QualificationStep2Activity_ViewBinding(final QualificationStep2Activity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted description if the id is missing, and castView then
    // fails if the view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onBackClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    view_back = view;
    // DebouncingOnClickListener ignores a click that follows another too closely, so a quick
    // double tap normally calls onBackClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tip, "field 'tip' and method 'onTipClicked'");
    target.tip = Utils.castView(view, R.id.tip, "field 'tip'", TypefaceTextView.class);
    view_tip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTipClicked();
      }
    });
    // Fields without handlers need only findRequiredViewAsType, which does the lookup and the cast
    // in one step.
    target.companyName = Utils.findRequiredViewAsType(source, R.id.companyName, "field 'companyName'", ClearWriteEditText.class);
    target.socialCreditCode = Utils.findRequiredViewAsType(source, R.id.socialCreditCode, "field 'socialCreditCode'", ClearWriteEditText.class);
    target.companyAddressDetail = Utils.findRequiredViewAsType(source, R.id.companyAddressDetail, "field 'companyAddressDetail'", ClearWriteEditText.class);
    target.companyMobile = Utils.findRequiredViewAsType(source, R.id.companyMobile, "field 'companyMobile'", ClearWriteEditText.class);
    target.companyBank = Utils.findRequiredViewAsType(source, R.id.companyBank, "field 'companyBank'", ClearWriteEditText.class);
    target.companyAccount = Utils.findRequiredViewAsType(source, R.id.companyAccount, "field 'companyAccount'", ClearWriteEditText.class);
    view = Utils.findRequiredView(source, R.id.next, "field 'next' and method 'onNextClicked'");
    target.next = Utils.castView(view, R.id.next, "field 'next'", TypefaceTextView.class);
    view_next = view;
    // next calls onNextClicked with the same debouncing as back and tip.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClicked();
      }
    });
    target.step1Info = Utils.findRequiredViewAsType(source, R.id.step1Info, "field 'step1Info'", TextView.class);
    target.step2Info = Utils.findRequiredViewAsType(source, R.id.step2Info, "field 'step2Info'", TextView.class);
    target.dot1 = Utils.findRequiredViewAsType(source, R.id.dot1, "field 'dot1'", ImageView.class);
    target.dot2 = Utils.findRequiredViewAsType(source, R.id.dot2, "field 'dot2'", ImageView.class);
  }

  @Override
  public void unbind() {
    QualificationStep2Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first turns a repeated unbind into an exception instead of a second pass.
    this.target = null;

    // Nulling the fields lets the activity drop its view references once it is unbound.
    target.back = null;
    target.tip = null;
    target.companyName = null;
    target.socialCreditCode = null;
    target.companyAddressDetail = null;
    target.companyMobile = null;
    target.companyBank = null;
    target.companyAccount = null;
    target.next = null;
    target.step1Info = null;
    target.step2Info = null;
    target.dot1 = null;
    target.dot2 = null;

    // Listeners are removed from the kept views, so later clicks no longer reach the activity
    // through this binding.
    view_back.setOnClickListener(null);
    view_back = null;
    view_tip.setOnClickListener(null);
    view_tip = null;
    view_next.setOnClickListener(null);
    view_next = null;
  }
}
