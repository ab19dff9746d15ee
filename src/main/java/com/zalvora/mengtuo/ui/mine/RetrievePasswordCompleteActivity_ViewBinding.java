/*
 * Generated ButterKnife binding for RetrievePasswordCompleteActivity: it fills the two EditText
 * fields and wires the back view to onBackClicked with a debouncing listener, and unbind reverses
 * each of these steps.
 */
package com.zalvora.mengtuo.ui.mine;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvora.mengtuo.R;

public class RetrievePasswordCompleteActivity_ViewBinding implements Unbinder {
  private RetrievePasswordCompleteActivity target;

  private View view2131296447;

  public RetrievePasswordCompleteActivity_ViewBinding(RetrievePasswordCompleteActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RetrievePasswordCompleteActivity_ViewBinding(
      final RetrievePasswordCompleteActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the view is missing or is not an EditText, so the layout
    // must provide both ids.
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.etPhone, "field 'etPhone'", EditText.class);
    target.etPhoneAgain = Utils.findRequiredViewAsType(source, R.id.etPhoneAgain, "field 'etPhoneAgain'", EditText.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onBackClicked'");
    view2131296447 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // Copies target into a local before clearing the field, so the activity's view fields can
    // still be nulled after this.target is reset; a second call throws.
    RetrievePasswordCompleteActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPhone = null;
    target.etPhoneAgain = null;

    view2131296447.setOnClickListener(null);
    view2131296447 = null;
  }
}
