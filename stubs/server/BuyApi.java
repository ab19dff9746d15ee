package server;

/** Checkout: the order preview, delivery areas, order save, addresses, invoices, real-name check, payment results. */
class BuyApi {

    static void register(final ShopServer s) {
    }
}
