package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** The member's own data: profile, settings, avatar, nickname, ranking, WeChat binding, phone change, pay password. */
class MemberApi {

    static void register(final ShopServer s) {
        s.on("purchase.getMemberInfo", r -> {
            JsonObject member = s.member(r);
            String id = member.get("member_id").getAsString();
            int beconfirm = 0;
            for (JsonElement e : s.state.getAsJsonArray("orders")) {
                JsonObject order = e.getAsJsonObject();
                if (order.get("member_id").getAsString().equals(id) && "10".equals(order.get("order_state").getAsString())) {
                    beconfirm++;
                }
            }
            JsonObject info = new JsonObject();
            info.addProperty("member_nickname", member.get("member_nickname").getAsString());
            info.addProperty("member_avatar", member.get("member_avatar").getAsString());
            info.addProperty("member_mobile", member.get("member_mobile").getAsString());
            info.addProperty("member_level", member.get("member_level").getAsInt());
            info.addProperty("order_beconfirm_count", beconfirm);
            JsonObject auth = s.state.getAsJsonObject("authentications").getAsJsonObject(id);
            JsonObject authentication = new JsonObject();
            authentication.addProperty("step", auth == null ? 1 : auth.get("step").getAsInt());
            authentication.addProperty("authentication_state", auth == null ? 0 : auth.get("authentication_state").getAsInt());
            JsonObject datas = new JsonObject();
            datas.add("member_info", info);
            datas.add("authentication", authentication);
            return datas;
        });
    }
}
