package server;

/** Sign-in and account: password and SMS login, SMS codes, password reset, invite codes, WeChat login, the cart count, the app version. */
class AccountApi {

    static void register(final ShopServer s) {
    }
}
