/*
 * Connects the @BindView fields and @OnClick methods of OrderDetailsActivity to their views and
 * later detaches them. The constructor looks up each required view under source and assigns it to
 * the activity's package-private field. For the four clickable ids it also installs a debouncing
 * listener that calls the matching handler. unbind nulls those fields and clears those listeners,
 * and it may be called only once per instance.
 */
package com.zalvora.mengtuo.ui.mine;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvora.mengtuo.R;

public class OrderDetailsActivity_ViewBinding implements Unbinder {
  private OrderDetailsActivity target;

  /**
   * These references are kept only so that unbind can remove the click listeners installed on
   * them.
   */
  private View textAgainView;
  private View orderSnCopyView;
  private View kefuView;
  private View backView;

  /**
   * Uses the window's decor view as the search root, so any view in the activity's content can be
   * found.
   */
  public OrderDetailsActivity_ViewBinding(OrderDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OrderDetailsActivity_ViewBinding(final OrderDetailsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not a TextView; the quoted
    // text names the field in that error message.
    target.textOrderDelete = Utils.findRequiredViewAsType(source, R.id.textOrderDelete, "field 'textOrderDelete'", TextView.class);
    target.textstate_desc_reason = Utils.findRequiredViewAsType(source, R.id.textstate_desc_reason, "field 'textstate_desc_reason'", TextView.class);
    view = Utils.findRequiredView(source, R.id.textAgain, "field 'textAgain' and method 'onBuyAgain'");
    target.textAgain = Utils.castView(view, R.id.textAgain, "field 'textAgain'", TextView.class);
    textAgainView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the
    // current one, so a quick double tap calls onBuyAgain once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBuyAgain();
      }
    });
    // textChatMe is bound here only as a field, without a click method; its listener is set by the
    // activity's load callback.
    target.kefuLayout = Utils.findRequiredView(source, R.id.textChatMe, "field 'kefuLayout'");
    target.realPayLayout = Utils.findRequiredView(source, R.id.realPayLayout, "field 'realPayLayout'");
    target.orderAmount = Utils.findRequiredViewAsType(source, R.id.orderAmount, "field 'orderAmount'", TextView.class);
    target.kefuName = Utils.findRequiredViewAsType(source, R.id.kefuName, "field 'kefuName'", TextView.class);
    target.kefuMobile = Utils.findRequiredViewAsType(source, R.id.kefuMobile, "field 'kefuMobile'", TextView.class);
    target.rootView = Utils.findRequiredView(source, R.id.rootView, "field 'rootView'");
    view = Utils.findRequiredView(source, R.id.orderSnCopy, "method 'onCopyClicked'");
    orderSnCopyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCopyClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.kefu, "method 'onkefuClicked'");
    kefuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onkefuClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'onBackClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClicked();
      }
    });
  }

  @Override
  public void unbind() {
    OrderDetailsActivity target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textOrderDelete = null;
    target.textstate_desc_reason = null;
    target.textAgain = null;
    target.kefuLayout = null;
    target.realPayLayout = null;
    target.orderAmount = null;
    target.kefuName = null;
    target.kefuMobile = null;
    target.rootView = null;

    // The listeners are cleared so these views no longer reach the activity through the anonymous
    // listener objects.
    textAgainView.setOnClickListener(null);
    textAgainView = null;
    orderSnCopyView.setOnClickListener(null);
    orderSnCopyView = null;
    kefuView.setOnClickListener(null);
    kefuView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
