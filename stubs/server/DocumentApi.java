package server;

import com.google.gson.JsonObject;

/** The documents: privacy policy and registration agreement. */
class DocumentApi {

    static void register(final ShopServer s) {
        s.on("document.privacy_get_info", r -> document(s, "privacy"));
        s.on("document.register_get_info", r -> document(s, "register"));
    }

    private static JsonObject document(ShopServer s, String name) {
        return s.state.getAsJsonObject("documents").getAsJsonObject(name);
    }
}
