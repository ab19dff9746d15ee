/*
 * Butter Knife binding for SettingActivity: the constructor looks up each view by id in a source
 * hierarchy, stores typed views into the activity's fields, and attaches debouncing click
 * listeners that forward to the activity's handler methods. Views that only need clicks are kept
 * in this class's own fields so unbind can later detach them. unbind is meant to run once; it
 * clears the activity's bound fields and every listener, and a second call throws. A missing id or
 * a view of the wrong type fails at bind time rather than at click time.
 */
package com.zalvora.mengtuo.ui.mine;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvora.mengtuo.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; it is set to null by unbind, which is how a repeated unbind is detected.
   */
  private SettingActivity target;

  /**
   * Each ...Click field holds the view whose listener was set in the constructor, so unbind can
   * remove that listener even when the activity keeps no field for the view.
   */
  private View rankingSwitchClick;

  private View rlAuthenticationClick;

  private View rlRegistrotocolClick;

  private View rlPrivacyClick;

  private View btnLogoutClick;

  private View avatorLayoutClick;

  private View rlModifyPasswordClick;

  private View nickLayoutClick;

  private View rlBindMobileClick;

  private View wechatLayoutClick;

  private View rlPayPasswordClick;

  private View rlFeedbackClick;

  private View cityLayoutClick;

  /**
   * Convenience constructor that searches the activity's whole window decor view, so each required
   * id only has to exist somewhere in that window's hierarchy.
   */
  public SettingActivity_ViewBinding(SettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Bindings run in the order listed; if any lookup throws, the fields bound earlier stay assigned
   * and the later ones stay unset.
   */
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // The description string is only used in the exception message when the id is missing or the
    // view has the wrong type.
    target.tvMobile = Utils.findRequiredViewAsType(source, R.id.tvMobile, "field 'tvMobile'", TextView.class);
    // Looked up once as a plain View so the same instance serves both as the typed field and as
    // the click source.
    view = Utils.findRequiredView(source, R.id.rankingSwitch, "field 'rankingSwitch' and method 'onRankingClicked'");
    target.rankingSwitch = Utils.castView(view, R.id.rankingSwitch, "field 'rankingSwitch'", CheckedTextView.class);
    rankingSwitchClick = view;
    // DebouncingOnClickListener drops clicks that arrive before its reset has run on the main
    // thread, so a quick double tap calls the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRankingClicked();
      }
    });
    // Note the id-to-field mapping: R.id.rlAuthentication fills authenticationView, while
    // R.id.authenticationView further down fills the TextView authenticationSetting.
    view = Utils.findRequiredView(source, R.id.rlAuthentication, "field 'authenticationView' and method 'rlAuthenticationClicked'");
    target.authenticationView = view;
    rlAuthenticationClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rlAuthenticationClicked();
      }
    });
    target.authenticationSetting = Utils.findRequiredViewAsType(source, R.id.authenticationView, "field 'authenticationSetting'", TextView.class);
    target.mAvator = Utils.findRequiredViewAsType(source, R.id.avator, "field 'mAvator'", SimpleDraweeView.class);
    view = Utils.findRequiredView(source, R.id.rlRegistrotocol, "field 'rlRegistrotocol' and method 'registProtocolClicked'");
    target.rlRegistrotocol = view;
    rlRegistrotocolClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.registProtocolClicked();
      }
    });
    target.tvPayPwd = Utils.findRequiredViewAsType(source, R.id.tvPayPwd, "field 'tvPayPwd'", TextView.class);
    target.ID = Utils.findRequiredViewAsType(source, R.id.id, "field 'ID'", TextView.class);
    target.wechat = Utils.findRequiredViewAsType(source, R.id.wechat, "field 'wechat'", TextView.class);
    target.nickname = Utils.findRequiredViewAsType(source, R.id.nickname, "field 'nickname'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlPrivacy, "field 'rlPrivacy' and method 'privacyClicked'");
    target.rlPrivacy = view;
    rlPrivacyClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.privacyClicked();
      }
    });
    target.versionCode = Utils.findRequiredViewAsType(source, R.id.versionCode, "field 'versionCode'", TextView.class);
    target.mCity = Utils.findRequiredViewAsType(source, R.id.city, "field 'mCity'", TextView.class);
    // From here on the views only carry click handlers; the activity has no field for them, so
    // this class's ...Click fields are the only references kept.
    view = Utils.findRequiredView(source, R.id.btnLogout, "method 'btnLogout'");
    btnLogoutClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnLogout();
      }
    });
    view = Utils.findRequiredView(source, R.id.avatorLayout, "method 'avatorLayoutClicked'");
    avatorLayoutClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.avatorLayoutClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlModifyPassword, "method 'rlModifyPassword'");
    rlModifyPasswordClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rlModifyPassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.nickLayout, "method 'nickLayout'");
    nickLayoutClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nickLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlBindMobile, "method 'rlBindMobile'");
    rlBindMobileClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rlBindMobile();
      }
    });
    view = Utils.findRequiredView(source, R.id.wechatLayout, "method 'wechatLayoutClicked'");
    wechatLayoutClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.wechatLayoutClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlPayPassword, "method 'rlPayPassword'");
    rlPayPasswordClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rlPayPassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlFeedback, "method 'onFeedbackClicked'");
    rlFeedbackClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFeedbackClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.cityLayout, "method 'onCityLayoutClicked'");
    cityLayoutClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCityLayoutClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // Copying and then nulling this.target first makes the check reject a second call before
    // anything else is touched.
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's fields drops its references to the view hierarchy even if the
    // activity object is kept around.
    target.tvMobile = null;
    target.rankingSwitch = null;
    target.authenticationView = null;
    target.authenticationSetting = null;
    target.mAvator = null;
    target.rlRegistrotocol = null;
    target.tvPayPwd = null;
    target.ID = null;
    target.wechat = null;
    target.nickname = null;
    target.rlPrivacy = null;
    target.versionCode = null;
    target.mCity = null;

    // Each listener is removed before its reference is dropped; the anonymous listeners capture
    // the activity, so leaving them set would keep it reachable from the views.
    rankingSwitchClick.setOnClickListener(null);
    rankingSwitchClick = null;
    rlAuthenticationClick.setOnClickListener(null);
    rlAuthenticationClick = null;
    rlRegistrotocolClick.setOnClickListener(null);
    rlRegistrotocolClick = null;
    rlPrivacyClick.setOnClickListener(null);
    rlPrivacyClick = null;
    btnLogoutClick.setOnClickListener(null);
    btnLogoutClick = null;
    avatorLayoutClick.setOnClickListener(null);
    avatorLayoutClick = null;
    rlModifyPasswordClick.setOnClickListener(null);
    rlModifyPasswordClick = null;
    nickLayoutClick.setOnClickListener(null);
    nickLayoutClick = null;
    rlBindMobileClick.setOnClickListener(null);
    rlBindMobileClick = null;
    wechatLayoutClick.setOnClickListener(null);
    wechatLayoutClick = null;
    rlPayPasswordClick.setOnClickListener(null);
    rlPayPasswordClick = null;
    rlFeedbackClick.setOnClickListener(null);
    rlFeedbackClick = null;
    cityLayoutClick.setOnClickListener(null);
    cityLayoutClick = null;
  }
}
