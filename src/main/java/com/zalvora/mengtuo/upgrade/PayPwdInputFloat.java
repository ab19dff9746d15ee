/*
 * A full-screen float. Its constructor fixes the mode, and init wires the views of the content
 * view. setTipInfo, setTipListener and init all read getContentView, so they need that view to
 * exist. The password leaves only through Callback.done, which the text watcher calls.
 */
package com.zalvora.mengtuo.upgrade;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvora.mengtuo.R;
import com.base.zalvora.widget.BaseFullScreenFloat;

/**
 * Six-digit pay password input. The sixth digit closes the float and hands the password to the
 * callback. type 0 asks for a new password, type 1 for the existing one. A tip line under the input
 * shows setTipInfo's text and runs setTipListener's listener.
 */
public class PayPwdInputFloat extends BaseFullScreenFloat {

    /**
     * The check below is for exactly this length, so completion fires when the text reaches 6
     * characters, not when it grows past it.
     */
    private static final int LENGTH = 6;

    /**
     * Only 0 selects the new-password title; any other value gets the enter-password title.
     */
    private final int type;
    private Callback callback;

    public PayPwdInputFloat(Context context, int type) {
        super(context);
        this.type = type;
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.view_pay_pwd_input_float);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setTipInfo(String tipInfo) {
        ((TextView) getContentView().findViewById(R.id.tip)).setText(tipInfo);
    }

    public void setTipListener(View.OnClickListener listener) {
        getContentView().findViewById(R.id.tip).setOnClickListener(listener);
    }

    public void init() {
        View contentView = getContentView();
        ((TextView) contentView.findViewById(R.id.title)).setText(type == 0 ? "设置支付密码" : "请输入支付密码");
        contentView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        final EditText input = contentView.findViewById(R.id.input);
        // Each init call adds another watcher, so init is meant to run once per float.
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // For example, typing the sixth digit of 123456 makes the length 6: the float
                // closes, then done receives "123456". The input is not cleared here.
                if (s.length() == LENGTH) {
                    dismiss();
                    if (callback != null) {
                        callback.done(s.toString());
                    }
                }
            }
        });
    }

    public interface Callback {
        void done(String pwd);
    }
}
