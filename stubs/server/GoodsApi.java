package server;

/** Goods: detail, specs, evaluations, vouchers, bargains, pre-sale codes, earnings and goods lists. */
class GoodsApi {

    static void register(final ShopServer s) {
    }
}
