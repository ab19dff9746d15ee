/*
 * A PlainActivity that only sets its title; everything else comes from the base class.
 */
package com.zalvora.mengtuo.ui.type;

import com.zalvora.mengtuo.PlainActivity;

public class EvaluateGoodsActivity extends PlainActivity {
    public EvaluateGoodsActivity() {
        super("评价商品");
    }
}
