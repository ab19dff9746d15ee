/*
 * Hands only the fixed string "物流详情" (shipping details) to PlainActivity.
 */
package com.zalvora.mengtuo.ui.mine;

import com.zalvora.mengtuo.PlainActivity;

public class OrderDeliverDetailsActivity extends PlainActivity {
    public OrderDeliverDetailsActivity() {
        super("物流详情");
    }
}
