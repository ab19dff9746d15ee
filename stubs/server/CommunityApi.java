package server;

/** Upgrade centre, value records, qualification, article comments and classes, group-buys. */
class CommunityApi {

    static void register(final ShopServer s) {
    }
}
