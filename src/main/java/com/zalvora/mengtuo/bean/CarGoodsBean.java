package com.zalvora.mengtuo.bean;

/**
 * A cart goods line with its promotion.
 */
public class CarGoodsBean {

    private Promotion_infoBean promotion_info;

    public void setPromotion_info(Promotion_infoBean promotion_info) {
        this.promotion_info = promotion_info;
    }
}
