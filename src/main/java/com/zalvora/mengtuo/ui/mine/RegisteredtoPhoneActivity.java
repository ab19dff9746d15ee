/*
 * Hands only the fixed string "注册" (register) to PlainActivity.
 */
package com.zalvora.mengtuo.ui.mine;

import com.zalvora.mengtuo.PlainActivity;

public class RegisteredtoPhoneActivity extends PlainActivity {
    public RegisteredtoPhoneActivity() {
        super("注册");
    }
}
