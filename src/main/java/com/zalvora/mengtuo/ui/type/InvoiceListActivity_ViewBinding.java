/*
 * Connects InvoiceListActivity to its layout. The constructor looks up each view by id, stores it
 * in the activity's fields, and attaches click listeners that call the activity's onTightClicked,
 * bukaifapiao and dianzifapiao methods. unbind reverses this by clearing those fields and
 * listeners, and it may run only once per binding. The single-argument constructor searches the
 * window's decor view.
 */
package com.zalvora.mengtuo.ui.type;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvora.mengtuo.R;

public class InvoiceListActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the binding as released.
   */
  private InvoiceListActivity target;

  /**
   * Views that received click listeners, kept so that unbind can detach them.
   */
  private View tvTightView;

  private View bukaifapiaoView;

  private View dianzifapiaoView;

  @UiThread
  public InvoiceListActivity_ViewBinding(InvoiceListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup throws if source lacks the id or the view has a different type. A layout
   * that drops one of these ids therefore fails here, at bind time, rather than later in the
   * activity.
   */
  @UiThread
  public InvoiceListActivity_ViewBinding(final InvoiceListActivity target, View source) {
    this.target = target;

    View view;
    target.ll_danweicentent = Utils.findRequiredViewAsType(source, R.id.ll_danweicentent, "field 'll_danweicentent'", LinearLayout.class);
    target.ll_spnner = Utils.findRequiredViewAsType(source, R.id.ll_spnner, "field 'll_spnner'", LinearLayout.class);
    target.ll_price = Utils.findRequiredViewAsType(source, R.id.ll_price, "field 'll_price'", LinearLayout.class);
    target.invoiceList = Utils.findRequiredViewAsType(source, R.id.invoiceList, "field 'invoiceList'", RecyclerView.class);
    target.fapiaoTitle = Utils.findRequiredViewAsType(source, R.id.fapiaotitle, "field 'fapiaoTitle'", TextView.class);
    target.rl_list_person = Utils.findRequiredViewAsType(source, R.id.rl_list_person, "field 'rl_list_person'", LinearLayout.class);
    target.rl_list_company = Utils.findRequiredViewAsType(source, R.id.rl_list_company, "field 'rl_list_company'", LinearLayout.class);
    target.fp_type = Utils.findRequiredViewAsType(source, R.id.fp_type, "field 'fp_type'", RadioGroup.class);
    target.optionLayout = Utils.findRequiredViewAsType(source, R.id.optionLayout, "field 'optionLayout'", ViewGroup.class);
    target.add_invoice_spinner_context = Utils.findRequiredViewAsType(source, R.id.add_invoice_spinner_context, "field 'add_invoice_spinner_context'", Spinner.class);
    target.add_invoice_spinner_context_person = Utils.findRequiredViewAsType(source, R.id.add_invoice_spinner_context_person, "field 'add_invoice_spinner_context_person'", Spinner.class);
    view = Utils.findRequiredView(source, R.id.tv_tight, "method 'onTightClicked'");
    tvTightView = view;
    // DebouncingOnClickListener ignores a click that arrives before the main thread has re-enabled
    // it after the previous one, so a quick double tap calls each handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onTightClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.bukaifapiao, "method 'bukaifapiao'");
    bukaifapiaoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.bukaifapiao();
      }
    });
    view = Utils.findRequiredView(source, R.id.dianzifapiao, "method 'dianzifapiao'");
    dianzifapiaoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.dianzifapiao();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InvoiceListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_danweicentent = null;
    target.ll_spnner = null;
    target.ll_price = null;
    target.invoiceList = null;
    target.fapiaoTitle = null;
    target.rl_list_person = null;
    target.rl_list_company = null;
    target.fp_type = null;
    target.optionLayout = null;
    target.add_invoice_spinner_context = null;
    target.add_invoice_spinner_context_person = null;

    // Removing each listener drops its captured reference to the activity.
    tvTightView.setOnClickListener(null);
    tvTightView = null;
    bukaifapiaoView.setOnClickListener(null);
    bukaifapiaoView = null;
    dianzifapiaoView.setOnClickListener(null);
    dianzifapiaoView = null;
  }
}
