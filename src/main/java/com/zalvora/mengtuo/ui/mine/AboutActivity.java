/*
 * Hands only the fixed string "关于我们" (about us) to PlainActivity.
 */
package com.zalvora.mengtuo.ui.mine;

import com.zalvora.mengtuo.PlainActivity;

public class AboutActivity extends PlainActivity {
    public AboutActivity() {
        super("关于我们");
    }
}
