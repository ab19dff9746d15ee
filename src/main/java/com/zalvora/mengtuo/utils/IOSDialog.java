/*
 * A Dialog whose layout, texts and listeners are all set in its constructor. The static showDialog
 * only builds it, and the two color setters restyle the buttons afterwards. IOSSingleDialog and
 * MessageDialog reuse this constructor with a null cancel text, which hides the cancel button.
 */
package com.zalvora.mengtuo.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zalvora.mengtuo.R;
import com.zalvora.mengtuo.common.ShopHelper;

/**
 * iOS-style alert: a title (hidden when empty), a message and an ok button, with a cancel button
 * when a cancel text is given. Each button closes the dialog and then runs its listener; a null
 * listener only closes.
 */
public class IOSDialog extends Dialog {

    /**
     * Kept as fields only so the color setters can reach the buttons after construction.
     */
    private final TextView ok;
    private final TextView cancel;

    protected IOSDialog(Context context, String title, String message, String okText, String cancelText,
                        final View.OnClickListener okListener, final View.OnClickListener cancelListener) {
        super(context);
        // Has to come before setContentView, since Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_ios);
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView titleView = findViewById(R.id.title);
        // Whether a title counts as absent is decided by ShopHelper.isEmpty; an absent title is
        // removed from the layout, not just blanked.
        if (ShopHelper.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
        }
        TextView messageView = findViewById(R.id.message);
        messageView.setText(message);

        ok = findViewById(R.id.ok);
        ok.setText(okText);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the listener runs, so a listener may open another
                // dialog without stacking on this one.
                dismiss();
                if (okListener != null) {
                    okListener.onClick(v);
                }
            }
        });

        cancel = findViewById(R.id.cancel);
        // Only null hides the button; an empty cancelText still shows a cancel button with no
        // text.
        if (cancelText == null) {
            cancel.setVisibility(View.GONE);
            // The divider between the buttons goes with the cancel button, so a lone ok button has
            // no stray line.
            findViewById(R.id.buttonDivider).setVisibility(View.GONE);
        } else {
            cancel.setText(cancelText);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (cancelListener != null) {
                        cancelListener.onClick(v);
                    }
                }
            });
        }
    }

    /**
     * Builds the dialog without showing it; the caller calls show().
     */
    public static IOSDialog showDialog(Context context, String title, String message, String okText, String cancelText,
                                       View.OnClickListener okListener, View.OnClickListener cancelListener) {
        return new IOSDialog(context, title, message, okText, cancelText, okListener, cancelListener);
    }

    public void setOkColor(int color) {
        ok.setTextColor(color);
    }

    /**
     * When cancel is hidden, the color is still applied but cannot be seen.
     */
    public void setCancelColor(int color) {
        cancel.setTextColor(color);
    }
}
