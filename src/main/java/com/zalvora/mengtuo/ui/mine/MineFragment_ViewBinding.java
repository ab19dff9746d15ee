/*
 * Connects MineFragment's annotated fields and click handler to views in its layout. The
 * constructor finds memberLayout and the zizhi, address and kefu views, assigns the fields, and
 * routes each view's clicks to onViewClicked. unbind undoes this exactly once.
 */
package com.zalvora.mengtuo.ui.mine;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvora.mengtuo.R;

public class MineFragment_ViewBinding implements Unbinder {
  private MineFragment target;

  /**
   * The clicked views are kept so that unbind can remove their listeners.
   */
  private View view2131299143;

  private View view2131296362;

  private View view2131297354;

  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, naming the field or method, if the layout lacks the id.
    target.memberLayout = Utils.findRequiredView(source, R.id.memberLayout, "field 'memberLayout'");
    view = Utils.findRequiredView(source, R.id.zizhi, "field 'mTvZizhi' and method 'onViewClicked'");
    target.mTvZizhi = Utils.castView(view, R.id.zizhi, "field 'mTvZizhi'", TextView.class);
    view2131299143 = view;
    // The debouncing listener ignores rapid repeat clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.address, "method 'onViewClicked'");
    view2131296362 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.kefu, "method 'onViewClicked'");
    view2131297354 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MineFragment target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.memberLayout = null;
    target.mTvZizhi = null;

    view2131299143.setOnClickListener(null);
    view2131299143 = null;
    view2131296362.setOnClickListener(null);
    view2131296362 = null;
    view2131297354.setOnClickListener(null);
    view2131297354 = null;
  }
}
