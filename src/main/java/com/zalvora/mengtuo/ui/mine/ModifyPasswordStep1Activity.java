/*
 * Hands only the fixed string "修改密码" (change password) to PlainActivity.
 */
package com.zalvora.mengtuo.ui.mine;

import com.zalvora.mengtuo.PlainActivity;

public class ModifyPasswordStep1Activity extends PlainActivity {
    public ModifyPasswordStep1Activity() {
        super("修改密码");
    }
}
