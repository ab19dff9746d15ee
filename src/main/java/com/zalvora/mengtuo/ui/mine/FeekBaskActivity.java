/*
 * Hands only the fixed string "意见反馈" (feedback) to PlainActivity.
 */
package com.zalvora.mengtuo.ui.mine;

import com.zalvora.mengtuo.PlainActivity;

public class FeekBaskActivity extends PlainActivity {
    public FeekBaskActivity() {
        super("意见反馈");
    }
}
