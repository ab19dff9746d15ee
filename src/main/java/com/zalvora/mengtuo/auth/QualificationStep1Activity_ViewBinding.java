/*
 * Connects QualificationStep1Activity to its layout: each bound field is looked up by id under a
 * root view and cast to its declared type. The four clickable views (back, tip, companyAddress,
 * next) get listeners that forward to the activity's handler methods. Lookup throws when a view is
 * missing, so binding must follow setContentView. unbind undoes this once, clearing the activity's
 * fields and the kept listener views.
 */
package com.zalvora.mengtuo.auth;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvora.mengtuo.R;
import com.zalvora.mengtuo.widght.ClearWriteEditText;
import com.base.zalvora.widget.TypefaceTextView;

public class QualificationStep1Activity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value marks that the bindings are already gone.
     */
    private QualificationStep1Activity target;

    /**
     * Kept only so unbind can detach the click listeners set on these views.
     */
    private View backView;
    private View tipView;
    private View companyAddressView;
    private View nextView;

    public QualificationStep1Activity_ViewBinding(QualificationStep1Activity target) {
        // Uses the window's decor view as the root, so any view in the activity's content can be
        // found.
        this(target, target.getWindow().getDecorView());
    }

    public QualificationStep1Activity_ViewBinding(final QualificationStep1Activity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws with this description when the id is not in the layout, so a
        // renamed id fails at bind time instead of leaving a null field.
        view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onBackClicked'");
        target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
        backView = view;
        // DebouncingOnClickListener drops a click that follows another too closely, so a quick
        // double tap runs onBackClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onBackClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.tip, "field 'tip' and method 'onTipClicked'");
        target.tip = Utils.castView(view, R.id.tip, "field 'tip'", TypefaceTextView.class);
        tipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onTipClicked();
            }
        });
        // Views with no click handler are found and cast in a single call.
        target.companyName = Utils.findRequiredViewAsType(source, R.id.companyName, "field 'companyName'", ClearWriteEditText.class);
        view = Utils.findRequiredView(source, R.id.companyAddress, "field 'companyAddress' and method 'onCompanyAddressClicked'");
        target.companyAddress = Utils.castView(view, R.id.companyAddress, "field 'companyAddress'", TypefaceTextView.class);
        companyAddressView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onCompanyAddressClicked();
            }
        });
        target.companyAddressDetail = Utils.findRequiredViewAsType(source, R.id.companyAddressDetail, "field 'companyAddressDetail'", ClearWriteEditText.class);
        target.procurementName = Utils.findRequiredViewAsType(source, R.id.procurementName, "field 'procurementName'", ClearWriteEditText.class);
        target.procurementID = Utils.findRequiredViewAsType(source, R.id.procurementID, "field 'procurementID'", EditText.class);
        target.companyMobile = Utils.findRequiredViewAsType(source, R.id.companyMobile, "field 'companyMobile'", EditText.class);
        view = Utils.findRequiredView(source, R.id.next, "field 'next' and method 'onNextClicked'");
        target.next = Utils.castView(view, R.id.next, "field 'next'", TypefaceTextView.class);
        nextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onNextClicked();
            }
        });
        target.step1Info = Utils.findRequiredViewAsType(source, R.id.step1Info, "field 'step1Info'", TextView.class);
        target.step2Info = Utils.findRequiredViewAsType(source, R.id.step2Info, "field 'step2Info'", TextView.class);
        target.dot1 = Utils.findRequiredViewAsType(source, R.id.dot1, "field 'dot1'", ImageView.class);
        target.dot2 = Utils.findRequiredViewAsType(source, R.id.dot2, "field 'dot2'", ImageView.class);
    }

    @Override
    public void unbind() {
        QualificationStep1Activity target = this.target;
        // A second call throws instead of running again, because the first call sets target to
        // null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.back = null;
        target.tip = null;
        target.companyName = null;
        target.companyAddress = null;
        target.companyAddressDetail = null;
        target.procurementName = null;
        target.procurementID = null;
        target.companyMobile = null;
        target.next = null;
        target.step1Info = null;
        target.step2Info = null;
        target.dot1 = null;
        target.dot2 = null;

        // Only the four listeners set here are removed; the listeners that initData puts on
        // step2Info and dot2 are not touched.
        backView.setOnClickListener(null);
        backView = null;
        tipView.setOnClickListener(null);
        tipView = null;
        companyAddressView.setOnClickListener(null);
        companyAddressView = null;
        nextView.setOnClickListener(null);
        nextView = null;
    }
}
