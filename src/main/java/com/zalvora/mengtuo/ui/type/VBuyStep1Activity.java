package com.zalvora.mengtuo.ui.type;

import com.zalvora.mengtuo.PlainActivity;

public class VBuyStep1Activity extends PlainActivity {
    public VBuyStep1Activity() {
        super("确认订单");
    }
}
