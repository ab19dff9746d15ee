/*
 * Binds the goods grid and its scroll-to-top button into GoodsGridFragment and routes the button's
 * debounced clicks to topBtnClicked. The button is also kept in a private field so unbind can
 * remove its listener. unbind nulls both fragment fields, which the fragment's network callback
 * checks, and throws if called a second time.
 */
package com.zalvora.mengtuo.ui.type;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvora.mengtuo.R;
import com.base.zalvora.widget.recycler.SwipRecyclerView;

public class GoodsGridFragment_ViewBinding implements Unbinder {
  private GoodsGridFragment target;

  private View view2131298358;

  /**
   * There is no one-argument form here; the fragment passes its inflated root as source.
   */
  public GoodsGridFragment_ViewBinding(final GoodsGridFragment target, View source) {
    this.target = target;

    View view;
    target.mGoodsData = Utils.findRequiredViewAsType(source, R.id.goodsData, "field 'mGoodsData'", SwipRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.top_btn, "field 'topBtn' and method 'topBtnClicked'");
    target.topBtn = Utils.castView(view, R.id.top_btn, "field 'topBtn'", Button.class);
    view2131298358 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.topBtnClicked();
      }
    });
  }

  @Override
  public void unbind() {
    GoodsGridFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGoodsData = null;
    target.topBtn = null;

    view2131298358.setOnClickListener(null);
    view2131298358 = null;
  }
}
