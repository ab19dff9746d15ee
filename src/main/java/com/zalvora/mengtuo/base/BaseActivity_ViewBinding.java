/*
 * Butter Knife view binding for BaseActivity's common header: it assigns the header views to the
 * activity's fields and routes back-button clicks to target.btnBack. Views found with the optional
 * lookups may be absent from a layout and are then left null, while btnMore, btnBack and
 * tvCommonTitle must exist or binding throws. unbind() clears every field and the back listener
 * and may run only once.
 */
package com.zalvora.mengtuo.base;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvora.mengtuo.R;

public class BaseActivity_ViewBinding implements Unbinder {
  private BaseActivity target;

  private View view7f090100;

  public BaseActivity_ViewBinding(BaseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BaseActivity_ViewBinding(final BaseActivity target, View source) {
    this.target = target;

    View view;
    // Optional lookup: a layout without this id leaves rlHeader null instead of failing, so code
    // using it must handle null.
    target.rlHeader = Utils.findOptionalViewAsType(source, R.id.rlHeader, "field 'rlHeader'", RelativeLayout.class);
    target.btnMore = Utils.findRequiredViewAsType(source, R.id.btnMore, "field 'btnMore'", ImageButton.class);
    target.btnClear = Utils.findOptionalViewAsType(source, R.id.btnClear, "field 'btnClear'", TextView.class);
    // btnBack is required, so every layout bound through this class needs a back button.
    view = Utils.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'btnBack'");
    target.btnBack = Utils.castView(view, R.id.btnBack, "field 'btnBack'", ImageButton.class);
    view7f090100 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Forwards the clicked view, so btnBack receives the button itself.
        target.btnBack(clicked);
      }
    });
    target.tvCommonTitle = Utils.findRequiredViewAsType(source, R.id.tvCommonTitle, "field 'tvCommonTitle'", TextView.class);
    target.ivSearch = Utils.findOptionalViewAsType(source, R.id.ivSearch, "field 'ivSearch'", ImageView.class);
    target.rlMore = Utils.findOptionalViewAsType(source, R.id.rlMore, "field 'rlMore'", RelativeLayout.class);
    // Plain findViewById with no type check or required check, so vhintMenu is null when the
    // layout lacks it.
    target.vhintMenu = source.findViewById(R.id.vhintMenu);
  }

  @Override
  public void unbind() {
    BaseActivity target = this.target;
    // A null target means bindings were already cleared; a second unbind() throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlHeader = null;
    target.btnMore = null;
    target.btnClear = null;
    target.btnBack = null;
    target.tvCommonTitle = null;
    target.ivSearch = null;
    target.rlMore = null;
    target.vhintMenu = null;

    // Removing the listener drops the reference to the activity held by the back button.
    view7f090100.setOnClickListener(null);
    view7f090100 = null;
  }
}
