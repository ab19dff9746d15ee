/*
 * Binds a FunsOrderActivity's view fields to views looked up by id under a root view, and routes
 * clicks on the jiesuanzhouqi view to the activity's jiesuanzhouqi method. The constructor must
 * run before the activity reads any of these fields. unbind nulls every field and detaches the
 * click listener. It may run only once, because a second call finds target already null and
 * throws.
 */
package com.zalvora.mengtuo.ui.mine;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvora.mengtuo.NoScrollViewPager;
import com.zalvora.mengtuo.R;

public class FunsOrderActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; it stays set until unbind, which uses null here to mark the bindings as
   * cleared.
   */
  private FunsOrderActivity target;

  /**
   * Keeps the clickable view so unbind can later remove the listener that was attached to it.
   */
  private View view7f090449;

  /**
   * Uses the window's decor view as the root, so every view in the activity's content can be found
   * by id.
   */
  public FunsOrderActivity_ViewBinding(FunsOrderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each findRequiredView call throws an IllegalStateException if the id is absent under source;
   * the quoted text names the field in that error.
   */
  public FunsOrderActivity_ViewBinding(final FunsOrderActivity target, View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", TabLayout.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", NoScrollViewPager.class);
    target.earingLayout = Utils.findRequiredView(source, R.id.earingLayout, "field 'earingLayout'");
    target.monthEaring = Utils.findRequiredViewAsType(source, R.id.monthEaring, "field 'monthEaring'", TextView.class);
    target.allEaring = Utils.findRequiredViewAsType(source, R.id.allEaring, "field 'allEaring'", TextView.class);
    target.secondLayout = Utils.findRequiredView(source, R.id.secondLayout, "field 'secondLayout'");
    target.settlementdivider = Utils.findRequiredView(source, R.id.settlementdivider, "field 'settlementdivider'");
    target.settlementleftLayout = Utils.findRequiredView(source, R.id.settlementleftLayout, "field 'settlementleftLayout'");
    target.settlementrightLayout = Utils.findRequiredView(source, R.id.settlementrightLayout, "field 'settlementrightLayout'");
    target.settlementdetailView = Utils.findRequiredViewAsType(source, R.id.settlementdetailView, "field 'settlementdetailView'", TextView.class);
    target.jiesuanLayout = Utils.findRequiredView(source, R.id.jiesuanLayout, "field 'jiesuanLayout'");
    target.settlementmonthEaring = Utils.findRequiredViewAsType(source, R.id.settlementmonthEaring, "field 'settlementmonthEaring'", TextView.class);
    target.earningDirectly = Utils.findRequiredViewAsType(source, R.id.earningDirectly, "field 'earningDirectly'", TextView.class);
    target.earningNoDirectly = Utils.findRequiredViewAsType(source, R.id.earningNoDirectly, "field 'earningNoDirectly'", TextView.class);
    target.earningSaleDirectly = Utils.findRequiredViewAsType(source, R.id.earningSaleDirectly, "field 'earningSaleDirectly'", TextView.class);
    // One view serves as both a field and a click target, so its error text names both.
    View view = Utils.findRequiredView(source, R.id.jiesuanzhouqi, "field 'jiesuanzhouqi' and method 'jiesuanzhouqi'");
    target.jiesuanzhouqi = Utils.castView(view, R.id.jiesuanzhouqi, "field 'jiesuanzhouqi'", TextView.class);
    view7f090449 = view;
    // The debouncing listener suppresses repeated clicks in quick succession, so jiesuanzhouqi is
    // not run twice for one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jiesuanzhouqi();
      }
    });
    target.yongjinjine = Utils.findRequiredViewAsType(source, R.id.yongjinjine, "field 'yongjinjine'", TextView.class);
    target.shuihoushifa = Utils.findRequiredViewAsType(source, R.id.shuihoushifa, "field 'shuihoushifa'", TextView.class);
    target.jiesuanId = Utils.findRequiredViewAsType(source, R.id.jiesuanId, "field 'jiesuanId'", TextView.class);
    target.leixing = Utils.findRequiredViewAsType(source, R.id.leixing, "field 'leixing'", TextView.class);
  }

  @Override
  public void unbind() {
    FunsOrderActivity target = this.target;
    // Guards against double unbinding: the second call sees null and fails fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mContent = null;
    target.earingLayout = null;
    target.monthEaring = null;
    target.allEaring = null;
    target.secondLayout = null;
    target.settlementdivider = null;
    target.settlementleftLayout = null;
    target.settlementrightLayout = null;
    target.settlementdetailView = null;
    target.jiesuanLayout = null;
    target.settlementmonthEaring = null;
    target.earningDirectly = null;
    target.earningNoDirectly = null;
    target.earningSaleDirectly = null;
    target.jiesuanzhouqi = null;
    target.yongjinjine = null;
    target.shuihoushifa = null;
    target.jiesuanId = null;
    target.leixing = null;

    // Detaching the listener drops the view's reference to the anonymous class, which captures the
    // activity.
    view7f090449.setOnClickListener(null);
    view7f090449 = null;
  }
}
