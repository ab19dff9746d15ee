package com.zalvora.mengtuo.coupe;

/**
 * Adapter of the coupon list shown with a goods item. GoodsInfoView only declares a field of this
 * type.
 */
public class CoupeAdapter {
}
