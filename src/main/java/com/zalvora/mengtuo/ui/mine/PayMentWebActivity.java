/*
 * Hands only the fixed string "支付" (payment) to PlainActivity.
 */
package com.zalvora.mengtuo.ui.mine;

import com.zalvora.mengtuo.PlainActivity;

public class PayMentWebActivity extends PlainActivity {
    public PayMentWebActivity() {
        super("支付");
    }
}
