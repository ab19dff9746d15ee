/*
 * Connects LoginActivity's annotated fields and click handlers to its layout: the constructor
 * looks up btnLogin, btnPhone and autoLogin and attaches debounced listeners that call
 * autoLoginClicked and onPhoneLogin, and unbind reverses all of it. The one-argument constructor
 * searches the activity's decor view. unbind works once; a second call throws because target is
 * already null.
 */
package com.zalvora.mengtuo.ui.mine;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvora.mengtuo.R;

public class LoginActivity_ViewBinding implements Unbinder {
    private LoginActivity target;
    /**
     * Kept so unbind can detach the listeners attached here.
     */
    private View autoLoginView;
    private View codeLoginView;

    public LoginActivity_ViewBinding(LoginActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;


        target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btnLogin, "field 'btnLogin'", TextView.class);
        target.btnPhone = Utils.findRequiredViewAsType(source, R.id.btnPhone, "field 'btnPhone'", TextView.class);
        View view;
        // One lookup serves both the autoLogin field and its click handler before the view is cast
        // to CheckedTextView.
        view = Utils.findRequiredView(source, R.id.autoLogin, "field 'autoLogin' and method 'autoLoginClicked'");
        target.autoLogin = Utils.castView(view, R.id.autoLogin, "field 'autoLogin'", CheckedTextView.class);
        autoLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.autoLoginClicked();
            }
        });
        // codeLogin has only a handler and no field, so just the view is kept.
        view = Utils.findRequiredView(source, R.id.codeLogin, "method 'onPhoneLogin'");
        codeLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPhoneLogin();
            }
        });
    }

    @Override
    public void unbind() {
        LoginActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        target.btnLogin = null;
        target.btnPhone = null;
        target.autoLogin = null;

        // Clearing the listeners stops the views from holding the anonymous listeners that
        // reference the activity.
        autoLoginView.setOnClickListener(null);
        autoLoginView = null;
        codeLoginView.setOnClickListener(null);
        codeLoginView = null;
    }
}
