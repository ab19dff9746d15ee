/*
 * Hands only the fixed string "在线充值" (online recharge) to PlainActivity.
 */
package com.zalvora.mengtuo.ui.mine;

import com.zalvora.mengtuo.PlainActivity;

public class RechargeOnlineActivity extends PlainActivity {
    public RechargeOnlineActivity() {
        super("在线充值");
    }
}
