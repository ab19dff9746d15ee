package com.zalvora.mengtuo.bean.goods;

/**
 * One promotion of a goods detail's promo_panel.
 */
public class PromoBean {
}
