package server;

/** The member's cart: list, add, quantity, delete, and the checkout check. */
class CartApi {

    static void register(final ShopServer s) {
    }
}
