/*
 * Hands only the fixed string "我的余额" (my balance) to PlainActivity.
 */
package com.zalvora.mengtuo.ui.mine;

import com.zalvora.mengtuo.PlainActivity;

public class PredepositActivity extends PlainActivity {
    public PredepositActivity() {
        super("我的余额");
    }
}
