/*
 * Hands only the fixed string "虚拟订单" (virtual orders) to PlainActivity.
 */
package com.zalvora.mengtuo.ui.mine;

import com.zalvora.mengtuo.PlainActivity;

public class VirtualListActivity extends PlainActivity {
    public VirtualListActivity() {
        super("虚拟订单");
    }
}
