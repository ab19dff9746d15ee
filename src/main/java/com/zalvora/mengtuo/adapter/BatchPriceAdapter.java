package com.zalvora.mengtuo.adapter;

/**
 * Adapter of a goods item's batch prices. GoodsInfoView only declares a field of this type.
 */
public class BatchPriceAdapter {
}
