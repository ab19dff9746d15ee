package server;

/** The member's own data: profile, settings, avatar, nickname, ranking, WeChat binding, phone change, pay password. */
class MemberApi {

    static void register(final ShopServer s) {
    }
}
