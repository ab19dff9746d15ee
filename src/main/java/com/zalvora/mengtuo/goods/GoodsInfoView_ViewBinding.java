/*
 * Connects a GoodsInfoView to its child views. The constructor looks up each required id, stores
 * the typed view in the target's field and sends share-icon clicks to vpShareClicked. unbind
 * clears those fields and that listener; it runs once, and a second call throws.
 */
package com.zalvora.mengtuo.goods;

import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvora.mengtuo.R;
import com.youth.banner.Banner;

public class GoodsInfoView_ViewBinding implements Unbinder {
  private GoodsInfoView target;

  /**
   * Held so unbind can detach the share listener after the target's vpShare field is set to null.
   */
  private View vpShareView;

  /**
   * The GoodsInfoView itself is the search root, so every id must lie inside that view.
   */
  public GoodsInfoView_ViewBinding(GoodsInfoView target) {
    this(target, target);
  }

  public GoodsInfoView_ViewBinding(final GoodsInfoView target, View source) {
    this.target = target;

    View view;
    // Each lookup throws with the field name in its message if the id is missing or the view has a
    // different type; rootScrollView is bound to the id rootView.
    target.mGoodsImageBanner = Utils.findRequiredViewAsType(source, R.id.goodsImageBanner, "field 'mGoodsImageBanner'", Banner.class);
    target.mPriceLayout = Utils.findRequiredViewAsType(source, R.id.priceLayout, "field 'mPriceLayout'", RelativeLayout.class);
    target.ll_goodsmenu_desc = Utils.findRequiredViewAsType(source, R.id.ll_goodsmenu_desc, "field 'll_goodsmenu_desc'", LinearLayout.class);
    target.tv_goodsmenu_desc = Utils.findRequiredViewAsType(source, R.id.tv_goodsmenu_desc, "field 'tv_goodsmenu_desc'", TextView.class);
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.contentLayout, "field 'contentLayout'", LinearLayout.class);
    target.rootScrollView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootScrollView'", NestedScrollView.class);
    // The click listener captures target, so the icon keeps it reachable until unbind detaches the
    // listener.
    view = Utils.findRequiredView(source, R.id.vp_share, "field 'vpShare' and method 'vpShareClicked'");
    target.vpShare = Utils.castView(view, R.id.vp_share, "field 'vpShare'", ImageView.class);
    vpShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.vpShareClicked();
      }
    });
    target.beforeBuy = Utils.findRequiredViewAsType(source, R.id.beforeBuy, "field 'beforeBuy'", TextView.class);
    target.goodsNameID = Utils.findRequiredViewAsType(source, R.id.goodsNameID, "field 'goodsNameID'", TextView.class);
    target.wvGoodsBody = Utils.findRequiredViewAsType(source, R.id.wvGoodsBody, "field 'wvGoodsBody'", LinearLayout.class);
    target.goodsJingleID = Utils.findRequiredViewAsType(source, R.id.goodsJingleID, "field 'goodsJingleID'", TextView.class);
    target.goodsPriceID = Utils.findRequiredViewAsType(source, R.id.goodsPriceID, "field 'goodsPriceID'", TextView.class);
    target.tvGoodsMarketPrice = Utils.findRequiredViewAsType(source, R.id.tvGoodsMarketPrice, "field 'tvGoodsMarketPrice'", TextView.class);
    target.llSingleGoodsPrice = Utils.findRequiredViewAsType(source, R.id.llSingleGoodsPrice, "field 'llSingleGoodsPrice'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    GoodsInfoView target = this.target;
    // Setting this.target to null first marks the binding as cleared, so a repeat call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGoodsImageBanner = null;
    target.mPriceLayout = null;
    target.ll_goodsmenu_desc = null;
    target.tv_goodsmenu_desc = null;
    target.contentLayout = null;
    target.rootScrollView = null;
    target.vpShare = null;
    target.beforeBuy = null;
    target.goodsNameID = null;
    target.wvGoodsBody = null;
    target.goodsJingleID = null;
    target.goodsPriceID = null;
    target.tvGoodsMarketPrice = null;
    target.llSingleGoodsPrice = null;

    // Detached last, through the binder's own reference, because the target's field is already
    // null.
    vpShareView.setOnClickListener(null);
    vpShareView = null;
  }
}
