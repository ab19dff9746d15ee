/*
 * A full-screen float showing the invoice notice layout, whose close button dismisses it.
 */
package com.zalvora.mengtuo.custom;

import android.content.Context;
import android.view.View;

import com.zalvora.mengtuo.R;
import com.base.zalvora.widget.BaseFullScreenFloat;

/**
 * The invoice notice shown from the invoice screen; its button closes it.
 */
public class NCInvoicePopupWindow extends BaseFullScreenFloat {

    public NCInvoicePopupWindow(Context context) {
        super(context);
        getContentView().findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public View onCreateContentView() {
        // Supplies the float's content; this layout must hold the R.id.close view that the
        // constructor wires.
        return createPopupById(R.layout.view_nc_invoice_popup);
    }
}
