/*
 * Butter Knife view binding for StepInviteCodeActivity: it finds the activity's views in the decor
 * view or a given root, assigns them to the activity's fields and wires click listeners on the
 * next and no-code views to onViewClicked and onNoCodeClicked. The two click views are kept so
 * unbind() can detach their listeners. unbind() nulls every field it set and may run only once; a
 * second call throws.
 */
package com.zalvora.mengtuo.bargain;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvora.mengtuo.R;
import com.zalvora.mengtuo.widght.ClearWriteEditText;
import com.base.zalvora.widget.TypefaceTextView;

public class StepInviteCodeActivity_ViewBinding implements Unbinder {
  private StepInviteCodeActivity target;

  /**
   * Holds the next view so its listener can be removed in unbind().
   */
  private View view7f090591;

  /**
   * Holds the no-code view so its listener can be removed in unbind().
   */
  private View view7f090599;

  public StepInviteCodeActivity_ViewBinding(StepInviteCodeActivity target) {
    // Binds against the whole window, so the activity's content view must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  public StepInviteCodeActivity_ViewBinding(final StepInviteCodeActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if the view is absent or of another type, so a layout lacking any of
    // these ids fails at bind time.
    target.inviteCode = Utils.findRequiredViewAsType(source, R.id.inviteCode, "field 'inviteCode'", ClearWriteEditText.class);
    target.checked = Utils.findRequiredViewAsType(source, R.id.checked, "field 'checked'", CheckedTextView.class);
    view = Utils.findRequiredView(source, R.id.next, "field 'next' and method 'onViewClicked'");
    target.next = Utils.castView(view, R.id.next, "field 'next'", TypefaceTextView.class);
    view7f090591 = view;
    // The debouncing listener drops repeat clicks that arrive before it re-enables, which keeps a
    // fast double tap from sending two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    view = Utils.findRequiredView(source, R.id.nocode, "field 'nocode' and method 'onNoCodeClicked'");
    target.nocode = Utils.castView(view, R.id.nocode, "field 'nocode'", TextView.class);
    view7f090599 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onNoCodeClicked();
      }
    });
  }

  @Override
  public void unbind() {
    StepInviteCodeActivity target = this.target;
    // A null target means unbind() already ran; the target is cleared first so a repeated call
    // fails here instead of touching nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inviteCode = null;
    target.checked = null;
    target.next = null;
    target.text = null;
    target.nocode = null;

    // Detaching the listeners drops their references to the activity after unbinding.
    view7f090591.setOnClickListener(null);
    view7f090591 = null;
    view7f090599.setOnClickListener(null);
    view7f090599 = null;
  }
}
