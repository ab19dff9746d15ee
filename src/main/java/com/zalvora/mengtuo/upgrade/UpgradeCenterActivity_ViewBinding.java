/*
 * Connects UpgradeCenterActivity's annotated fields and click handlers to views in its layout. The
 * one-argument constructor searches from the window's decor view. The two-argument constructor
 * looks up each required view, casts the typed ones, and installs debouncing click listeners that
 * forward to the activity's handler methods. Each clicked view is also kept in a field so unbind()
 * can detach its listener later. unbind() clears everything and works only once.
 */
package com.zalvora.mengtuo.upgrade;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvora.mengtuo.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class UpgradeCenterActivity_ViewBinding implements Unbinder {
  /**
   * Serves as the bound marker: it becomes null after unbind(), and a second unbind() then throws.
   */
  private UpgradeCenterActivity target;

  /**
   * One field per view that received a listener, kept only so unbind() can remove it; views bound
   * purely as fields are not kept here.
   */
  private View view2131296447;

  private View view2131299040;

  private View view2131299058;

  private View view2131297044;

  private View view2131297043;

  private View view2131297887;

  private View view2131297886;

  private View view2131299119;

  public UpgradeCenterActivity_ViewBinding(UpgradeCenterActivity target) {
    // Must be called after setContentView, because the decor view is searched for every id and a
    // missing required view fails at once.
    this(target, target.getWindow().getDecorView());
  }

  public UpgradeCenterActivity_ViewBinding(final UpgradeCenterActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted description when the id is absent, naming the field
    // or method that needed it.
    target.topLayout = Utils.findRequiredView(source, R.id.topLayout, "field 'topLayout'");
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.role = Utils.findRequiredViewAsType(source, R.id.role, "field 'role'", TextView.class);
    target.avator = Utils.findRequiredViewAsType(source, R.id.avator, "field 'avator'", SimpleDraweeView.class);
    target.progressView = Utils.findRequiredViewAsType(source, R.id.progressView, "field 'progressView'", ImageView.class);
    target.vpLayout = Utils.findRequiredView(source, R.id.vpLayout, "field 'vpLayout'");
    target.vipLayout = Utils.findRequiredView(source, R.id.vipLayout, "field 'vipLayout'");
    // Views that are both a field and a click target are looked up once, then cast and given a
    // listener.
    view = Utils.findRequiredView(source, R.id.gitVipUpgrade, "field 'gitVipUpgrade' and method 'gitVipUpgradeClicked'");
    target.gitVipUpgrade = Utils.castView(view, R.id.gitVipUpgrade, "field 'gitVipUpgrade'", TextView.class);
    view2131297043 = view;
    // The debouncing listener ignores a click that arrives before the previous click has been
    // handled, across all such listeners.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gitVipUpgradeClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.gitVpUpgrade, "field 'gitVpUpgrade' and method 'gitVpUpgradeClicked'");
    target.gitVpUpgrade = Utils.castView(view, R.id.gitVpUpgrade, "field 'gitVpUpgrade'", TextView.class);
    view2131297044 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gitVpUpgradeClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rechargeVpUpgrade, "field 'rechargeVpUpgrade' and method 'rechargeVpUpgradeClicked'");
    target.rechargeVpUpgrade = Utils.castView(view, R.id.rechargeVpUpgrade, "field 'rechargeVpUpgrade'", TextView.class);
    view2131297887 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rechargeVpUpgradeClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rechargeVipUpgrade, "field 'rechargeVipUpgrade' and method 'rechargeVipUpgradeClicked'");
    target.rechargeVipUpgrade = Utils.castView(view, R.id.rechargeVipUpgrade, "field 'rechargeVipUpgrade'", TextView.class);
    view2131297886 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rechargeVipUpgradeClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.yimei, "field 'yimei' and method 'yimeiClicked'");
    target.yimei = Utils.castView(view, R.id.yimei, "field 'yimei'", TextView.class);
    view2131299119 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.yimeiClicked();
      }
    });
    target.level2 = Utils.findRequiredViewAsType(source, R.id.level2, "field 'level2'", TextView.class);
    target.level3 = Utils.findRequiredViewAsType(source, R.id.level3, "field 'level3'", TextView.class);
    // back, vipRights and vpRights are bound only as click targets, with no activity field.
    view = Utils.findRequiredView(source, R.id.back, "method 'backClicked'");
    view2131296447 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.vipRights, "method 'vipRights'");
    view2131299040 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.vipRights();
      }
    });
    view = Utils.findRequiredView(source, R.id.vpRights, "method 'vpRights'");
    view2131299058 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.vpRights();
      }
    });
  }

  @Override
  public void unbind() {
    UpgradeCenterActivity target = this.target;
    // Calling unbind() twice throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any activity code that touches these fields sees null.
    target.topLayout = null;
    target.name = null;
    target.role = null;
    target.avator = null;
    target.progressView = null;
    target.vpLayout = null;
    target.vipLayout = null;
    target.gitVipUpgrade = null;
    target.gitVpUpgrade = null;
    target.rechargeVpUpgrade = null;
    target.rechargeVipUpgrade = null;
    target.yimei = null;
    target.level2 = null;
    target.level3 = null;

    // Removing the listeners stops the views from keeping the activity reachable through the
    // anonymous listeners that capture target.
    view2131297043.setOnClickListener(null);
    view2131297043 = null;
    view2131297044.setOnClickListener(null);
    view2131297044 = null;
    view2131297887.setOnClickListener(null);
    view2131297887 = null;
    view2131297886.setOnClickListener(null);
    view2131297886 = null;
    view2131299119.setOnClickListener(null);
    view2131299119 = null;
    view2131296447.setOnClickListener(null);
    view2131296447 = null;
    view2131299040.setOnClickListener(null);
    view2131299040 = null;
    view2131299058.setOnClickListener(null);
    view2131299058 = null;
  }
}
