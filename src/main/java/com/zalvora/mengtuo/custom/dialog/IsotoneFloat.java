/*
 * A full-screen float for typing a pre-sale code. The constructor only builds the layout; init
 * must then be called to wire the cancel and confirm buttons, and setCallback may come before or
 * after, since the field is read on click.
 */
package com.zalvora.mengtuo.custom.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.zalvora.mengtuo.R;
import com.base.zalvora.widget.BaseFullScreenFloat;

/**
 * Pre-sale code input. Confirm closes the float and hands the entered code to the callback; cancel
 * only closes.
 */
public class IsotoneFloat extends BaseFullScreenFloat {

    private Callback callback;

    public IsotoneFloat(Context context) {
        super(context);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.view_isotone_float);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Callers can use the returned input view to preset or read the code.
     */
    public EditText getEditText() {
        return getContentView().findViewById(R.id.input);
    }

    public void init() {
        View contentView = getContentView();
        contentView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        contentView.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read before dismiss and trimmed, so "  AB12 " reaches the callback
                // as "AB12"; an empty box yields "".
                String code = getEditText().getText().toString().trim();
                dismiss();
                if (callback != null) {
                    callback.done(code);
                }
            }
        });
    }

    /**
     * Receives the trimmed code, which may be empty.
     */
    public interface Callback {
        void done(String code);
    }
}
