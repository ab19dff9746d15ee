/*
 * Hands only the fixed string "退款退货" (refund and return) to PlainActivity.
 */
package com.zalvora.mengtuo.ui.mine;

import com.zalvora.mengtuo.PlainActivity;

public class OrderExchangeActivity extends PlainActivity {
    public OrderExchangeActivity() {
        super("退款退货");
    }
}
