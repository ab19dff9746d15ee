/*
 * Connects a GoodsEvaluateActivity to its views. The constructor looks up each required view by
 * id, stores it in the activity's field and sends the filter and back buttons' clicks to the
 * matching handlers; unbind undoes both. The binder keeps its own references to clickable views so
 * it can detach their listeners after the activity's fields are cleared. unbind may run once; a
 * second call throws.
 */
package com.zalvora.mengtuo.goods;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvora.mengtuo.R;
import com.base.zalvora.widget.recycler.SwipRecyclerView;

public class GoodsEvaluateActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which marks the binding as already cleared.
   */
  private GoodsEvaluateActivity target;

  /**
   * Kept apart from the activity's fields because unbind clears those first and still needs these
   * to remove listeners; backView has no activity field at all.
   */
  private View btnEvaluateAllView;
  private View btnEvaluateGoodView;
  private View btnEvaluateNormalView;
  private View btnEvaluateBadView;
  private View btnEvaluateImageView;
  private View btnEvaluateAgainView;
  private View backView;

  /**
   * Uses the window's decor view as the search root, so any view in the activity's layout can be
   * found.
   */
  public GoodsEvaluateActivity_ViewBinding(GoodsEvaluateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GoodsEvaluateActivity_ViewBinding(final GoodsEvaluateActivity target, View source) {
    this.target = target;

    View view;
    // Throws an exception whose message names this field and method if the layout lacks the id;
    // castView then checks that the view is a Button.
    view = Utils.findRequiredView(source, R.id.btnEvaluateAll, "field 'btnEvaluateAll' and method 'btnEvaluateAllClicked'");
    target.btnEvaluateAll = Utils.castView(view, R.id.btnEvaluateAll, "field 'btnEvaluateAll'", Button.class);
    btnEvaluateAllView = view;
    // The listener captures target, so the view keeps the activity reachable until unbind removes
    // the listener. The debouncing base ignores rapid repeated clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnEvaluateAllClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnEvaluateGood, "field 'btnEvaluateGood' and method 'btnEvaluateGoodClicked'");
    target.btnEvaluateGood = Utils.castView(view, R.id.btnEvaluateGood, "field 'btnEvaluateGood'", Button.class);
    btnEvaluateGoodView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnEvaluateGoodClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnEvaluateNormal, "field 'btnEvaluateNormal' and method 'btnEvaluateNormalClicked'");
    target.btnEvaluateNormal = Utils.castView(view, R.id.btnEvaluateNormal, "field 'btnEvaluateNormal'", Button.class);
    btnEvaluateNormalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnEvaluateNormalClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnEvaluateBad, "field 'btnEvaluateBad' and method 'btnEvaluateBadClicked'");
    target.btnEvaluateBad = Utils.castView(view, R.id.btnEvaluateBad, "field 'btnEvaluateBad'", Button.class);
    btnEvaluateBadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnEvaluateBadClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnEvaluateImage, "field 'btnEvaluateImage' and method 'btnEvaluateImageClicked'");
    target.btnEvaluateImage = Utils.castView(view, R.id.btnEvaluateImage, "field 'btnEvaluateImage'", Button.class);
    btnEvaluateImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnEvaluateImageClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnEvaluateAgain, "field 'btnEvaluateAgain' and method 'btnEvaluateAgainClicked'");
    target.btnEvaluateAgain = Utils.castView(view, R.id.btnEvaluateAgain, "field 'btnEvaluateAgain'", Button.class);
    btnEvaluateAgainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnEvaluateAgainClicked();
      }
    });
    // Views with no click handler are looked up and cast to their type in one step.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.ll_comment_menu = Utils.findRequiredViewAsType(source, R.id.ll_comment_menu, "field 'll_comment_menu'", LinearLayout.class);
    target.lineBlack = Utils.findRequiredViewAsType(source, R.id.lineBlack, "field 'lineBlack'", LinearLayout.class);
    target.commentRateId = Utils.findRequiredViewAsType(source, R.id.commentRateId, "field 'commentRateId'", TextView.class);
    target.lvEvaluateList = Utils.findRequiredViewAsType(source, R.id.lvEvaluateList, "field 'lvEvaluateList'", SwipRecyclerView.class);
    // Only the handler is bound here; the activity keeps no field for the back view.
    view = Utils.findRequiredView(source, R.id.back, "method 'btnBackClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnBackClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // Clearing this.target first makes a second call throw instead of clearing the fields twice.
    GoodsEvaluateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnEvaluateAll = null;
    target.btnEvaluateGood = null;
    target.btnEvaluateNormal = null;
    target.btnEvaluateBad = null;
    target.btnEvaluateImage = null;
    target.btnEvaluateAgain = null;
    target.mTitle = null;
    target.ll_comment_menu = null;
    target.lineBlack = null;
    target.commentRateId = null;
    target.lvEvaluateList = null;

    // Removing each listener drops the view's reference to the activity held by the click
    // callbacks.
    btnEvaluateAllView.setOnClickListener(null);
    btnEvaluateAllView = null;
    btnEvaluateGoodView.setOnClickListener(null);
    btnEvaluateGoodView = null;
    btnEvaluateNormalView.setOnClickListener(null);
    btnEvaluateNormalView = null;
    btnEvaluateBadView.setOnClickListener(null);
    btnEvaluateBadView = null;
    btnEvaluateImageView.setOnClickListener(null);
    btnEvaluateImageView = null;
    btnEvaluateAgainView.setOnClickListener(null);
    btnEvaluateAgainView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
