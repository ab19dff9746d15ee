package server;

/** The member's orders: list, detail, cancel, delete, receive, payment, reward orders. */
class OrderApi {

    static void register(final ShopServer s) {
    }
}
