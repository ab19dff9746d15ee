package com.zalvora.mengtuo.custom.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The loading dialog: a spinner with a line of text saying what is under way.
 */
public class MyDialog extends Dialog {

    private final TextView text;

    public MyDialog(Context context, String message) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int pad = (int) (24 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        layout.addView(new ProgressBar(context));
        text = new TextView(context);
        text.setText(message);
        layout.addView(text);
        setContentView(layout);
        setCanceledOnTouchOutside(false);
    }

    /** type 1 is a sign-in, type 2 a load; anything else shows a plain wait text. */
    public static MyDialog showDialog(Context context, int type) {
        String message = type == 1 ? "登录中..." : type == 2 ? "加载中..." : "请稍候...";
        return new MyDialog(context, message);
    }

    public void setMessage(String message) {
        text.setText(message);
    }
}
