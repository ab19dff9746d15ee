/*
 * ButterKnife binder for BYHomeSearchView. The constructor looks up four required children of
 * source, writes them into the view's package-private fields and attaches debounced click
 * listeners that call the matching on...Clicked method. Each looked-up view is kept so that unbind
 * can detach its listener and drop every reference afterwards. unbind may run only once.
 */
package com.base.zalvora.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class BYHomeSearchView_ViewBinding implements Unbinder {
  private BYHomeSearchView target;

  /**
   * Holds the qr_code view so unbind can remove its listener; the next three fields do the same
   * for search, message and avator.
   */
  private View view2131427411;

  private View view2131427421;

  private View view2131427398;

  private View view2131427351;

  /**
   * Passing target as the source means the children are searched inside the custom view itself.
   */
  public BYHomeSearchView_ViewBinding(BYHomeSearchView target) {
    this(target, target);
  }

  public BYHomeSearchView_ViewBinding(final BYHomeSearchView target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception carrying this description when the id is absent, and
    // castView does the same when the view is not an ImageView. A layout change therefore shows up
    // at bind time, not as a later null field.
    view = Utils.findRequiredView(source, R.id.qr_code, "field 'mQrCode' and method 'onQrCodeClicked'");
    target.mQrCode = Utils.castView(view, R.id.qr_code, "field 'mQrCode'", ImageView.class);
    view2131427411 = view;
    // The debounced listener ignores further clicks on any debounced view until a reset, posted to
    // the main thread after the first click, has run. A quick double tap therefore opens the
    // scanner only once.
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
    view = Utils.findRequiredView(source, R.id.avator, "field 'mAvator' and method 'onAvatorClicked'");
    target.mAvator = Utils.castView(view, R.id.avator, "field 'mAvator'", ImageView.class);
    view2131427351 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAvatorClicked();
      }
    });
  }

  @Override
  public void unbind() {
    BYHomeSearchView target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mQrCode = null;
    target.mSearch = null;
    target.mMessage = null;
    target.mAvator = null;

    // Removing each listener drops the anonymous class that captures target, so the views no
    // longer reference it.
    view2131427411.setOnClickListener(null);
    view2131427411 = null;
    view2131427421.setOnClickListener(null);
    view2131427421 = null;
    view2131427398.setOnClickListener(null);
    view2131427398 = null;
    view2131427351.setOnClickListener(null);
    view2131427351 = null;
  }
}
