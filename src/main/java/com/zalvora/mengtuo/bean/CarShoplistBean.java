package com.zalvora.mengtuo.bean;

/**
 * The goods of a cart store (only held as a field type).
 */
public class CarShoplistBean {
}
