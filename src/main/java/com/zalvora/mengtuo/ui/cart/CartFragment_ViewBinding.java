/*
 * The ButterKnife binding for CartFragment. The constructor finds the list container, back button
 * and title, assigns them to the fragment's fields and wires the two click handlers. unbind()
 * clears the fields and listeners again and may run only once.
 */
package com.zalvora.mengtuo.ui.cart;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvora.mengtuo.R;

public class CartFragment_ViewBinding implements Unbinder {
  private CartFragment target;

  private View view_back;
  private View view_tvCommonTitle;

  public CartFragment_ViewBinding(final CartFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing from the layout or the view has the
    // wrong type, naming the field in the message.
    target.llCartList = Utils.findRequiredViewAsType(source, R.id.llCartList, "field 'llCartList'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.back, "field 'mBack' and method 'onBackClicked'");
    target.mBack = Utils.castView(view, R.id.back, "field 'mBack'", ImageView.class);
    // Kept so that unbind can remove this view's listener.
    view_back = view;
    // DebouncingOnClickListener drops clicks that come right after one it has just handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvCommonTitle, "field 'tvCommonTitle' and method 'tvCommonTitleClicked'");
    target.tvCommonTitle = Utils.castView(view, R.id.tvCommonTitle, "field 'tvCommonTitle'", TextView.class);
    view_tvCommonTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvCommonTitleClicked();
      }
    });
  }

  @Override
  public void unbind() {
    CartFragment target = this.target;
    // target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llCartList = null;
    target.mBack = null;
    target.tvCommonTitle = null;

    // Clearing the listeners stops the views from keeping the fragment reachable through these
    // anonymous classes.
    view_back.setOnClickListener(null);
    view_back = null;
    view_tvCommonTitle.setOnClickListener(null);
    view_tvCommonTitle = null;
  }
}
