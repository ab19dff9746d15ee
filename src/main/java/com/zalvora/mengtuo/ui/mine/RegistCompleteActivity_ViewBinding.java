/*
 * Binds the authen and login text views to the activity and routes their clicks to goAuthen and
 * goLogin. ButterKnife debounces both clicks. unbind clears both fields and both listeners, and it
 * throws if called a second time.
 */
package com.zalvora.mengtuo.ui.mine;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvora.mengtuo.R;

public class RegistCompleteActivity_ViewBinding implements Unbinder {
  private RegistCompleteActivity target;

  private View view2131296427;

  private View view2131297581;

  public RegistCompleteActivity_ViewBinding(RegistCompleteActivity target) {
    // The lookup root is the window's decor view, so binding must follow setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public RegistCompleteActivity_ViewBinding(final RegistCompleteActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.authen, "field 'authen' and method 'goAuthen'");
    target.authen = Utils.castView(view, R.id.authen, "field 'authen'", TextView.class);
    view2131296427 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goAuthen();
      }
    });
    view = Utils.findRequiredView(source, R.id.login, "field 'login' and method 'goLogin'");
    target.login = Utils.castView(view, R.id.login, "field 'login'", TextView.class);
    view2131297581 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goLogin();
      }
    });
  }

  @Override
  public void unbind() {
    RegistCompleteActivity target = this.target;
    // A second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.authen = null;
    target.login = null;

    // Detaching the listeners releases the references that the anonymous classes hold to the
    // activity.
    view2131296427.setOnClickListener(null);
    view2131296427 = null;
    view2131297581.setOnClickListener(null);
    view2131297581 = null;
  }
}
