package com.zalvora.mengtuo.ui.type;

import com.zalvora.mengtuo.PlainActivity;

public class OrderSubmissionActivity extends PlainActivity {
    public OrderSubmissionActivity() {
        super("订单支付");
    }
}
