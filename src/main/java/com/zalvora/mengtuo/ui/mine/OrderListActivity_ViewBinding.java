/*
 * Connects OrderListActivity's annotated views and its back handler to the inflated layout by id,
 * and clears them again on unbind. The one-argument constructor binds against the window's decor
 * view. The two-argument constructor looks up each required view, which fails if one is missing,
 * and attaches a debouncing listener to btnBack that calls onBackClicked. unbind nulls target, so
 * a second call throws.
 */
package com.zalvora.mengtuo.ui.mine;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvora.mengtuo.R;
import com.zalvora.mengtuo.widght.NoNetworkView;

public class OrderListActivity_ViewBinding implements Unbinder {
  private OrderListActivity target;

  private View viewBtnBack;

  public OrderListActivity_ViewBinding(OrderListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OrderListActivity_ViewBinding(final OrderListActivity target, View source) {
    this.target = target;

    View view;
    target.mDataView = Utils.findRequiredViewAsType(source, R.id.dataView, "field 'mDataView'", RecyclerView.class);
    target.tvCommonTitle = Utils.findRequiredViewAsType(source, R.id.tvCommonTitle, "field 'tvCommonTitle'", TextView.class);
    target.no_network_view = Utils.findRequiredViewAsType(source, R.id.no_network_view, "field 'no_network_view'", NoNetworkView.class);
    target.tabLayout = Utils.findRequiredView(source, R.id.tabLayout, "field 'tabLayout'");
    view = Utils.findRequiredView(source, R.id.btnBack, "method 'onBackClicked'");
    viewBtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClicked();
      }
    });
  }

  @Override
  public void unbind() {
    OrderListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDataView = null;
    target.tvCommonTitle = null;
    target.no_network_view = null;
    target.tabLayout = null;

    // Removing the listener stops the back view from keeping a reference to the activity.
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
  }
}
