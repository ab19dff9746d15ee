/*
 * Extends the base activity binding: super binds the base class's views first, then this binds the
 * WebView.
 */
package com.zalvora.mengtuo.ui.mine;

import android.view.View;
import android.webkit.WebView;

import butterknife.internal.Utils;

import com.zalvora.mengtuo.R;
import com.zalvora.mengtuo.base.BaseActivity_ViewBinding;

public class RegisterMemberDocumentActivity_ViewBinding extends BaseActivity_ViewBinding {
  private RegisterMemberDocumentActivity target;

  public RegisterMemberDocumentActivity_ViewBinding(RegisterMemberDocumentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RegisterMemberDocumentActivity_ViewBinding(RegisterMemberDocumentActivity target,
      View source) {
    super(target, source);

    // This class keeps its own target reference, separate from the parent's.
    this.target = target;

    target.wvContent = Utils.findRequiredViewAsType(source, R.id.wvContent, "field 'wvContent'", WebView.class);
  }

  @Override
  public void unbind() {
    RegisterMemberDocumentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wvContent = null;

    // The base bindings are cleared last, after this class's own field.
    super.unbind();
  }
}
