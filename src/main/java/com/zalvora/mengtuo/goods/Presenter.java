/*
 * Operations a goods-detail presenter provides: load the detail, load or refresh vouchers, fetch
 * delivery info for an area, and claim a voucher.
 */
package com.zalvora.mengtuo.goods;

interface Presenter {
    //商品详情数据加载
    void loadingGoodsDetailsData(String path);

    //刷新优惠券
    void refreshCoupons(String goodsId, String key, String areaId);

    //加载优惠券
    void loadingGoodsDetailsCouponsData(String path);

    //获取 配送区域信息
    void setAreaName(String path, String areaId, String areaInfo);

    //领取优惠券
    void receiveCoupons(String key, String voucherId);
}
