/*
 * ButterKnife binder for BYSearchView: it finds the required qr_code, search and message children
 * of source, stores them in the view's fields and wires debounced clicks to the matching
 * on...Clicked methods. The looked-up views are kept so that a single later unbind can detach the
 * listeners and clear every reference.
 */
package com.base.zalvora.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class BYSearchView_ViewBinding implements Unbinder {
  private BYSearchView target;

  private View view2131427411;

  private View view2131427421;

  private View view2131427398;

  /**
   * Uses the custom view itself as the place to search for its children.
   */
  public BYSearchView_ViewBinding(BYSearchView target) {
    this(target, target);
  }

  public BYSearchView_ViewBinding(final BYSearchView target, View source) {
    this.target = target;

    View view;
    // Throws an exception naming this field and method if the id is missing, or if castView finds
    // a view that is not an ImageView.
    view = Utils.findRequiredView(source, R.id.qr_code, "field 'mQrCode' and method 'onQrCodeClicked'");
    target.mQrCode = Utils.castView(view, R.id.qr_code, "field 'mQrCode'", ImageView.class);
    view2131427411 = view;
    // Further clicks on any debounced view are ignored until a reset, posted after this click, has
    // run.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onQrCodeClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.search, "field 'mSearch' and method 'onSearchClicked'");
    target.mSearch = Utils.castView(view, R.id.search, "field 'mSearch'", TextView.class);
    view2131427421 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.message, "field 'mMessage' and method 'onMessageClicked'");
    target.mMessage = Utils.castView(view, R.id.message, "field 'mMessage'", ImageView.class);
    view2131427398 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMessageClicked();
      }
    });
  }

  @Override
  public void unbind() {
    BYSearchView target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mQrCode = null;
    target.mSearch = null;
    target.mMessage = null;

    view2131427411.setOnClickListener(null);
    view2131427411 = null;
    view2131427421.setOnClickListener(null);
    view2131427421 = null;
    view2131427398.setOnClickListener(null);
    view2131427398 = null;
  }
}
