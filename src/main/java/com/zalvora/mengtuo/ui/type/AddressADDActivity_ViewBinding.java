/*
 * Binds AddressADDActivity's views by id, filling the address input, delete and save fields and
 * wiring clicks on delete, clear and discern to the activity's matching methods. The one-argument
 * constructor binds against the window's decor view, so the activity's content must be set first.
 * unbind clears the fields and listeners and may run only once.
 */
package com.zalvora.mengtuo.ui.type;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvora.mengtuo.R;

public class AddressADDActivity_ViewBinding implements Unbinder {
  private AddressADDActivity target;

  /**
   * These view references are kept only so unbind can remove their listeners.
   */
  private View view7f09022a;

  private View view7f0901d2;

  private View view7f090244;

  public AddressADDActivity_ViewBinding(AddressADDActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddressADDActivity_ViewBinding(final AddressADDActivity target, View source) {
    this.target = target;

    View view;
    target.addressInput = Utils.findRequiredViewAsType(source, R.id.addressInput, "field 'addressInput'", EditText.class);
    // A required lookup throws when the id is missing from source, instead of leaving a null
    // field.
    view = Utils.findRequiredView(source, R.id.deleteAddr, "field 'mDeleteAddr' and method 'onDeleteClicked'");
    target.mDeleteAddr = Utils.castView(view, R.id.deleteAddr, "field 'mDeleteAddr'", TextView.class);
    view7f09022a = view;
    // The debouncing listener drops rapid repeat clicks before calling the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteClicked();
      }
    });
    target.mSave = Utils.findRequiredViewAsType(source, R.id.save, "field 'mSave'", TextView.class);
    view = Utils.findRequiredView(source, R.id.clear, "method 'clear'");
    view7f0901d2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clear();
      }
    });
    view = Utils.findRequiredView(source, R.id.discern, "method 'discern'");
    view7f090244 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.discern();
      }
    });
  }

  @Override
  public void unbind() {
    AddressADDActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a second unbind hits the check above and throws.
    this.target = null;

    target.addressInput = null;
    target.mDeleteAddr = null;
    target.mSave = null;

    // Removing the listeners stops the views from keeping the activity reachable through the
    // handlers.
    view7f09022a.setOnClickListener(null);
    view7f09022a = null;
    view7f0901d2.setOnClickListener(null);
    view7f0901d2 = null;
    view7f090244.setOnClickListener(null);
    view7f090244 = null;
  }
}
