/*
 * Binds the views of a goods detail screen to fields of GoodsDetailsActivity and routes their
 * clicks to its handler methods, using Butter Knife's Utils lookups and debouncing click
 * listeners. The constructor looks up each required view in the source tree and casts it where the
 * field has a concrete type. For each clickable view it keeps the view in a private field so
 * unbind can detach its listener. Several views share one handler: addCartClicked, buyStepClicked,
 * showCartClicked and imClicked each serve more than one view. unbind clears the activity's fields
 * and listeners and may run only once per binding.
 */
package com.zalvora.mengtuo.ui.type;

import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvora.mengtuo.R;
import com.zalvora.mengtuo.goods.GoodsInfoView;
import com.zalvora.mengtuo.widght.NoNetworkView;

public class GoodsDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value is how unbind detects that it
   * already ran.
   */
  private GoodsDetailsActivity target;

  /**
   * Each private View field below holds one clickable view found in the constructor, kept only so
   * unbind can remove its click listener afterwards.
   */
  private View view2131296357;

  private View view2131296362;

  private View view2131296364;

  private View view2131296367;

  private View view2131298304;

  private View view2131298274;

  private View view2131298446;

  private View view2131298450;

  private View view2131296425;

  private View view2131296426;

  private View view2131298392;

  private View view2131298293;

  private View view2131298260;

  private View view2131298357;

  /**
   * Uses the window's decor view as the search root, so lookups cover the whole activity layout;
   * the content view must already be set, or the required lookups fail.
   */
  public GoodsDetailsActivity_ViewBinding(GoodsDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup throws if the id is missing from source, and each cast throws if the view
   * has another type; the quoted description names the field or method in that error.
   */
  public GoodsDetailsActivity_ViewBinding(final GoodsDetailsActivity target, View source) {
    this.target = target;

    View view;
    target.btnGoodsDetail = Utils.findRequiredViewAsType(source, R.id.btnGoodsDetail, "field 'btnGoodsDetail'", RadioButton.class);
    target.btnGoodsBody = Utils.findRequiredViewAsType(source, R.id.btnGoodsBody, "field 'btnGoodsBody'", RadioButton.class);
    target.radioGroupId = Utils.findRequiredViewAsType(source, R.id.radioGroupId, "field 'radioGroupId'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.imID, "field 'imID' and method 'imClicked'");
    target.imID = Utils.castView(view, R.id.imID, "field 'imID'", TextView.class);
    view2131296362 = view;
    // DebouncingOnClickListener drops further clicks on any debounced view until a reset it posts
    // to the main thread has run, so a quick double tap triggers the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.showCartLayoutID, "field 'showCartLayoutID' and method 'showCartClicked'");
    target.showCartLayoutID = Utils.castView(view, R.id.showCartLayoutID, "field 'showCartLayoutID'", TextView.class);
    view2131296364 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike the other handlers, showCartClicked receives the clicked view p0, and the same
        // method also serves prescriptionShowCartLayoutID.
        target.showCartClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.addCartID, "field 'addCartID' and method 'addCartClicked'");
    target.addCartID = Utils.castView(view, R.id.addCartID, "field 'addCartID'", Button.class);
    view2131296357 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addCartClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.buyStepID, "field 'buyStepID' and method 'buyStepClicked'");
    target.buyStepID = Utils.castView(view, R.id.buyStepID, "field 'buyStepID'", Button.class);
    view2131296367 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buyStepClicked();
      }
    });
    // These five are plain View fields with no listener, so they need neither a cast nor a private
    // field for unbinding.
    target.buyMenu = Utils.findRequiredView(source, R.id.buyMenu, "field 'buyMenu'");
    target.bargainMenu = Utils.findRequiredView(source, R.id.bargainMenu, "field 'bargainMenu'");
    target.prescriptionMenu = Utils.findRequiredView(source, R.id.prescriptionMenu, "field 'prescriptionMenu'");
    target.gitbagMenu = Utils.findRequiredView(source, R.id.gitbagMenu, "field 'gitbagMenu'");
    target.zixuanLayout = Utils.findRequiredView(source, R.id.zixuanLayout, "field 'zixuanLayout'");
    view = Utils.findRequiredView(source, R.id.gitList, "field 'gitList' and method 'gitList'");
    target.gitList = Utils.castView(view, R.id.gitList, "field 'gitList'", TextView.class);
    view2131298304 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gitList();
      }
    });
    // gitToCart shares addCartClicked with addCartID and prescriptionAddCartID.
    view = Utils.findRequiredView(source, R.id.gitToCart, "field 'gitToCart' and method 'addCartClicked'");
    target.gitToCart = Utils.castView(view, R.id.gitToCart, "field 'gitToCart'", TextView.class);
    view2131298274 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addCartClicked();
      }
    });
    // upToVIP is the only view routed to buy.
    view = Utils.findRequiredView(source, R.id.upToVIP, "field 'upToVIP' and method 'buy'");
    target.upToVIP = Utils.castView(view, R.id.upToVIP, "field 'upToVIP'", TextView.class);
    view2131298446 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buy();
      }
    });
    // originPriceToBuy shares buyStepClicked with buyStepID and prescriptionBuyStepID.
    view = Utils.findRequiredView(source, R.id.originPriceToBuy, "field 'originPriceToBuy' and method 'buyStepClicked'");
    target.originPriceToBuy = Utils.castView(view, R.id.originPriceToBuy, "field 'originPriceToBuy'", Button.class);
    view2131298450 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buyStepClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.bargainToBuy, "field 'bargainToBuy' and method 'bargainClicked'");
    target.bargainToBuy = Utils.castView(view, R.id.bargainToBuy, "field 'bargainToBuy'", Button.class);
    view2131296425 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bargainClicked();
      }
    });
    // goodsInfoView and noNetworkView are cast to the program's own view classes and get no click
    // binding.
    target.goodsInfoView = Utils.findRequiredViewAsType(source, R.id.goodsInfoView, "field 'goodsInfoView'", GoodsInfoView.class);
    view = Utils.findRequiredView(source, R.id.prescriptionShowCartLayoutID, "field 'prescriptionShowCartLayoutID' and method 'showCartClicked'");
    target.prescriptionShowCartLayoutID = Utils.castView(view, R.id.prescriptionShowCartLayoutID, "field 'prescriptionShowCartLayoutID'", TextView.class);
    view2131296426 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showCartClicked(p0);
      }
    });
    target.noNetworkView = Utils.findRequiredViewAsType(source, R.id.no_network_view, "field 'noNetworkView'", NoNetworkView.class);
    // From here on, views are bound for their clicks only: no activity field receives them, so the
    // private field is their only reference here.
    view = Utils.findRequiredView(source, R.id.imgBack, "method 'backClicked'");
    view2131298260 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.prescriptionBuyStepID, "method 'buyStepClicked'");
    view2131298392 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buyStepClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.prescriptionAddCartID, "method 'addCartClicked'");
    view2131298293 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addCartClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.prescriptionImID, "method 'imClicked'");
    view2131298357 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imClicked();
      }
    });
  }

  @Override
  public void unbind() {
    GoodsDetailsActivity target = this.target;
    // A second call throws, so each binding can be unbound once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields below so a later call fails the check above.
    this.target = null;

    // Nulling the activity's fields keeps it from holding these views after the binding ends.
    target.btnGoodsDetail = null;
    target.btnGoodsBody = null;
    target.radioGroupId = null;
    target.imID = null;
    target.showCartLayoutID = null;
    target.addCartID = null;
    target.buyStepID = null;
    target.buyMenu = null;
    target.bargainMenu = null;
    target.prescriptionMenu = null;
    target.gitbagMenu = null;
    target.zixuanLayout = null;
    target.gitList = null;
    target.gitToCart = null;
    target.upToVIP = null;
    target.originPriceToBuy = null;
    target.bargainToBuy = null;
    target.goodsInfoView = null;
    target.prescriptionShowCartLayoutID = null;
    target.noNetworkView = null;

    // Each anonymous listener captured target, so removing them drops the views' references to the
    // activity; every view field is nulled right after.
    view2131296362.setOnClickListener(null);
    view2131296362 = null;
    view2131296364.setOnClickListener(null);
    view2131296364 = null;
    view2131296357.setOnClickListener(null);
    view2131296357 = null;
    view2131296367.setOnClickListener(null);
    view2131296367 = null;
    view2131298304.setOnClickListener(null);
    view2131298304 = null;
    view2131298274.setOnClickListener(null);
    view2131298274 = null;
    view2131298446.setOnClickListener(null);
    view2131298446 = null;
    view2131298450.setOnClickListener(null);
    view2131298450 = null;
    view2131296425.setOnClickListener(null);
    view2131296425 = null;
    view2131296426.setOnClickListener(null);
    view2131296426 = null;
    view2131298260.setOnClickListener(null);
    view2131298260 = null;
    view2131298392.setOnClickListener(null);
    view2131298392 = null;
    view2131298293.setOnClickListener(null);
    view2131298293 = null;
    view2131298357.setOnClickListener(null);
    view2131298357 = null;
  }
}
