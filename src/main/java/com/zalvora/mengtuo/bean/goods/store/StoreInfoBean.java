package com.zalvora.mengtuo.bean.goods.store;

/**
 * The store_info of a goods detail.
 */
public class StoreInfoBean {
}
