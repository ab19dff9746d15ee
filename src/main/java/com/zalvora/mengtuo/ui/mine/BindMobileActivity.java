/*
 * Hands only the fixed string "绑定手机号" (bind mobile number) to PlainActivity.
 */
package com.zalvora.mengtuo.ui.mine;

import com.zalvora.mengtuo.PlainActivity;

public class BindMobileActivity extends PlainActivity {
    public BindMobileActivity() {
        super("绑定手机号");
    }
}
