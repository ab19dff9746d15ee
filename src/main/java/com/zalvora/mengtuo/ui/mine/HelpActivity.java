/*
 * Hands only the fixed string "帮助中心" (help centre) to PlainActivity.
 */
package com.zalvora.mengtuo.ui.mine;

import com.zalvora.mengtuo.PlainActivity;

public class HelpActivity extends PlainActivity {
    public HelpActivity() {
        super("帮助中心");
    }
}
