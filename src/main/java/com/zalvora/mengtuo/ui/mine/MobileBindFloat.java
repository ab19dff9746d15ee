/*
 * Passes PlainActivity "绑定手机号", the same string BindMobileActivity uses.
 */
package com.zalvora.mengtuo.ui.mine;

import com.zalvora.mengtuo.PlainActivity;

public class MobileBindFloat extends PlainActivity {
    public MobileBindFloat() {
        super("绑定手机号");
    }
}
