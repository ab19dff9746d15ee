package com.zalvora.mengtuo.custom.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * A password dialog the code only names as a field's type, so nothing says what it shows.
 */
public class PasswordDialog extends Dialog {

    public PasswordDialog(Context context) {
        super(context);
    }
}
