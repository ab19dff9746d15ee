/*
 * Binds GitListFragment's views from a root view into the fragment's fields and sends clicks on
 * the back view to onBackClicked, and unbind undoes every step. Each lookup is required, so the
 * constructor fails when an id is missing from the layout or its view has the wrong type. unbind
 * may run only once: it nulls every field it set and detaches the back listener, and a second call
 * throws.
 */
package com.zalvora.mengtuo.ui.cart;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.base.zalvora.widget.TypefaceTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvora.mengtuo.R;

public class GitListFragment_ViewBinding implements Unbinder {
  private GitListFragment target;

  private View view_back;

  public GitListFragment_ViewBinding(final GitListFragment target, View source) {
    this.target = target;

    View view;
    target.tvCommonTitle = Utils.findRequiredViewAsType(source, R.id.tvCommonTitle, "field 'tvCommonTitle'", TextView.class);
    target.mBlank = Utils.findRequiredViewAsType(source, R.id.blank, "field 'mBlank'", View.class);
    target.tvSum = Utils.findRequiredViewAsType(source, R.id.tvSum, "field 'tvSum'", TypefaceTextView.class);
    // One lookup serves both the mBack field and the click handler, and the description names both
    // so a missing view's error says which bindings need it.
    view = Utils.findRequiredView(source, R.id.back, "field 'mBack' and method 'onBackClicked'");
    target.mBack = Utils.castView(view, R.id.back, "field 'mBack'", ImageView.class);
    // Kept only so unbind can remove the listener, which holds the fragment.
    view_back = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClicked();
      }
    });
    target.llCartList = Utils.findRequiredViewAsType(source, R.id.llCartList, "field 'llCartList'", LinearLayout.class);
    target.emptyList = Utils.findRequiredViewAsType(source, R.id.emptyList, "field 'emptyList'", View.class);
    target.bottomInfoView = Utils.findRequiredViewAsType(source, R.id.bottomInfoView, "field 'bottomInfoView'", TextView.class);
    target.infoView = Utils.findRequiredViewAsType(source, R.id.infoView, "field 'infoView'", TextView.class);
  }

  @Override
  public void unbind() {
    GitListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCommonTitle = null;
    target.mBlank = null;
    target.tvSum = null;
    target.mBack = null;
    target.llCartList = null;
    target.emptyList = null;
    target.bottomInfoView = null;
    target.infoView = null;

    view_back.setOnClickListener(null);
    view_back = null;
  }
}
