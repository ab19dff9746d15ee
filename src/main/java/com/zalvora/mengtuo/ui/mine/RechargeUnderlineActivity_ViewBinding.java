/*
 * Binds the recharge screen's views to the activity's fields and sends clicks on three of them to
 * one shared handler. The constructor looks up each view by id in the given root, throwing if a
 * view is missing or of the wrong type. It keeps each clickable view so that unbind can detach its
 * listener. unbind clears every field and listener, and it may run only once.
 */
package com.zalvora.mengtuo.ui.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvora.mengtuo.R;
import com.base.zalvora.widget.TypefaceTextView;
import com.facebook.drawee.view.SimpleDraweeView;

public class RechargeUnderlineActivity_ViewBinding implements Unbinder {
  private RechargeUnderlineActivity target;

  /**
   * The clickable views are kept only so unbind can remove their listeners.
   */
  private View view2131296343;

  private View view2131296344;

  private View view2131297681;

  public RechargeUnderlineActivity_ViewBinding(RechargeUnderlineActivity target) {
    // The window's decor view is the lookup root, so this must run after the activity's content
    // view is set.
    this(target, target.getWindow().getDecorView());
  }

  public RechargeUnderlineActivity_ViewBinding(final RechargeUnderlineActivity target,
      View source) {
    this.target = target;

    View view;
    target.payAmount = Utils.findRequiredViewAsType(source, R.id.payAmount, "field 'payAmount'", EditText.class);
    view = Utils.findRequiredView(source, R.id.add, "field 'add' and method 'onViewClicked'");
    target.add = Utils.castView(view, R.id.add, "field 'add'", ImageView.class);
    view2131296343 = view;
    // ButterKnife's debouncing listener drops a second click that arrives before the first one has
    // been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The three views share onViewClicked, which must tell them apart by the id of p0.
        target.onViewClicked(p0);
      }
    });
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", SimpleDraweeView.class);
    view = Utils.findRequiredView(source, R.id.addAgain, "field 'addAgain' and method 'onViewClicked'");
    target.addAgain = Utils.castView(view, R.id.addAgain, "field 'addAgain'", TypefaceTextView.class);
    view2131296344 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.next, "field 'next' and method 'onViewClicked'");
    target.next = Utils.castView(view, R.id.next, "field 'next'", TypefaceTextView.class);
    view2131297681 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RechargeUnderlineActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.payAmount = null;
    target.add = null;
    target.image = null;
    target.addAgain = null;
    target.next = null;

    // Removing the listeners drops the anonymous classes' hold on the activity.
    view2131296343.setOnClickListener(null);
    view2131296343 = null;
    view2131296344.setOnClickListener(null);
    view2131296344 = null;
    view2131297681.setOnClickListener(null);
    view2131297681 = null;
  }
}
