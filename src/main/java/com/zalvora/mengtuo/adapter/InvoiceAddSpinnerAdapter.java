package com.zalvora.mengtuo.adapter;

import android.app.Activity;
import android.widget.ArrayAdapter;

/**
 * Spinner adapter of the invoice contents on the add-invoice form.
 */
public class InvoiceAddSpinnerAdapter extends ArrayAdapter<String> {

    public InvoiceAddSpinnerAdapter(Activity activity) {
        super(activity, android.R.layout.simple_spinner_item);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }
}
