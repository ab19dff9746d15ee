package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Random;

/** The member's own data: profile, settings, avatar, nickname, ranking, WeChat binding, phone change, pay password. */
class MemberApi {

    private static final Random RANDOM = new Random();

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

        // The settings screen's rows. A member is on the ranking until switching it off.
        s.on("purchase.getSetUpInfo", r -> {
            JsonObject member = s.member(r);
            String id = member.get("member_id").getAsString();
            JsonObject auth = s.state.getAsJsonObject("authentications").getAsJsonObject(id);
            JsonObject datas = new JsonObject();
            datas.addProperty("paypwd_state", !text(member, "member_paypwd").isEmpty());
            datas.addProperty("member_avatar", text(member, "member_avatar"));
            datas.addProperty("member_id", id);
            datas.addProperty("nickname", text(member, "member_nickname"));
            datas.addProperty("mobile", text(member, "member_mobile"));
            datas.addProperty("member_mobile", text(member, "member_mobile"));
            datas.addProperty("address_auth", auth != null && auth.get("authentication_state").getAsInt() == 2);
            datas.addProperty("weixin_unionid", text(member, "weixin_unionid"));
            datas.addProperty("member_ranking", member.has("member_ranking") ? member.get("member_ranking").getAsInt() : 1);
            datas.addProperty("ranking_clone_time", member.has("ranking_clone_time") ? member.get("ranking_clone_time").getAsLong() : 0);
            datas.addProperty("invite_member_id", text(member, "invite_member_id"));
            return datas;
        });

        // The member's city: province and city names as the region picker joins them.
        s.on("member_account.getAddressInfo", r -> {
            JsonObject member = s.member(r);
            JsonObject regions = s.state.getAsJsonObject("regions");
            JsonObject datas = new JsonObject();
            datas.addProperty("text", member.has("province_id")
                    ? regions.get(member.get("province_id").getAsString()).getAsString() + " " + regions.get(member.get("city_id").getAsString()).getAsString()
                    : "请设置");
            return datas;
        });

        s.on("member_account.setAddressInfo", r -> {
            JsonObject member = s.member(r);
            JsonObject regions = s.state.getAsJsonObject("regions");
            String province = r.get("province_id");
            String city = r.get("city_id");
            if (!regions.has(province) || !regions.has(city) || !province.startsWith(city.substring(0, 2))) {
                throw new ShopServer.ApiError("请选择所在城市");
            }
            member.addProperty("province_id", province);
            member.addProperty("city_id", city);
            return "设置成功";
        });

        // Keeps the uploaded file, serves it, and makes it the member's avatar.
        s.on("member_account.updateMemberAvatar", r -> {
            JsonObject member = s.member(r);
            byte[] image = r.files.get("member_avatar");
            if (image == null || image.length == 0) {
                throw new ShopServer.ApiError("请选择头像图片");
            }
            String path = "/upload/avatar/" + member.get("member_id").getAsString() + "_" + System.currentTimeMillis() + ".jpg";
            s.putFile(path, image);
            String url = "https://www.shop.example" + path;
            member.addProperty("member_avatar", url);
            return url;
        });

        s.on("member_index.updateMemberNickName", r -> {
            JsonObject member = s.member(r);
            String nick = r.get("nick_name").trim();
            if (nick.isEmpty() || nick.length() > 16) {
                throw new ShopServer.ApiError("昵称不能超过16字符");
            }
            member.addProperty("member_nickname", nick);
            return "昵称修改成功";
        });

        // ranking 1 puts the member on the ranking, 2 takes them off; the time of the switch is kept.
        s.on("member_index.updateMemberRanking", r -> {
            JsonObject member = s.member(r);
            String ranking = r.get("ranking");
            if (!"1".equals(ranking) && !"2".equals(ranking)) {
                throw new ShopServer.ApiError("参数错误");
            }
            member.addProperty("member_ranking", Integer.parseInt(ranking));
            member.addProperty("ranking_clone_time", System.currentTimeMillis() / 1000);
            return "设置成功";
        });

        // A WeChat account belongs to one member: 21001 while another has it, unless proceed=1 moves it.
        s.on("connect.app_bind_wx", r -> {
            JsonObject member = s.member(r);
            String unionid = r.get("unionid");
            if (unionid.isEmpty()) {
                throw new ShopServer.ApiError("微信授权失败");
            }
            JsonObject other = ShopServer.find(s.state.getAsJsonArray("members"), "weixin_unionid", unionid);
            if (other != null && other != member) {
                if (!"1".equals(r.get("proceed"))) {
                    throw new ShopServer.ApiError(21001, "该微信已绑定其他账号");
                }
                other.addProperty("weixin_unionid", "");
                other.addProperty("weixin_openid", "");
            }
            member.addProperty("weixin_unionid", unionid);
            member.addProperty("weixin_openid", r.get("openid"));
            return "绑定成功";
        });

        s.on("member_index.unbind_wx", r -> {
            JsonObject member = s.member(r);
            if (text(member, "weixin_unionid").isEmpty()) {
                throw new ShopServer.ApiError("未绑定微信");
            }
            member.addProperty("weixin_unionid", "");
            member.addProperty("weixin_openid", "");
            return "解绑成功";
        });

        // Changing the phone: a code to the current phone, then checking it unbinds that phone.
        s.on("purchase.getSmsIphone", r -> {
            JsonObject member = s.member(r);
            return sendSms(s, ownPhone(member, r.get("phone")), r.get("type"));
        });

        s.on("purchase.updateIphone", r -> {
            JsonObject member = s.member(r);
            // Only checks the code sent to the current phone; the phone stays until a new one is bound.
            checkSms(s, ownPhone(member, r.get("phone")), r.get("type"), r.get("sms_code"));
            return "验证成功";
        });

        s.on("member_account.get_paypwd_info", r -> {
            JsonObject datas = new JsonObject();
            datas.addProperty("state", !text(s.member(r), "member_paypwd").isEmpty());
            return datas;
        });

        s.on("member_account.send_paypwd_sms", r -> sendSms(s, ownPhone(s.member(r), null), "paypwd"));

        s.on("member_account.set_paypwd", r -> {
            JsonObject member = s.member(r);
            String paypwd = r.get("paypwd");
            if (!paypwd.matches("\\d{6}")) {
                throw new ShopServer.ApiError("支付密码为6位数字");
            }
            checkSms(s, ownPhone(member, null), "paypwd", r.get("sms_code"));
            member.addProperty("member_paypwd", paypwd);
            return "支付密码设置成功";
        });
    }

    private static String text(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }

    /** The member's bound phone, which a phone sent along must be. */
    private static String ownPhone(JsonObject member, String phone) throws ShopServer.ApiError {
        String own = text(member, "member_mobile");
        if (own.isEmpty()) {
            throw new ShopServer.ApiError("请先绑定手机号");
        }
        if (phone != null && !phone.equals(own)) {
            throw new ShopServer.ApiError("手机号与绑定的手机号不一致");
        }
        return own;
    }

    private static JsonObject sendSms(ShopServer s, String phone, String type) {
        s.sms.put(phone + "/" + type, String.format("%06d", RANDOM.nextInt(1000000)));
        JsonObject datas = new JsonObject();
        datas.addProperty("sms_time", AccountApi.SMS_TIME);
        return datas;
    }

    /** A code is good once. */
    private static void checkSms(ShopServer s, String phone, String type, String code) throws ShopServer.ApiError {
        if (code.isEmpty() || !code.equals(s.sms.get(phone + "/" + type))) {
            throw new ShopServer.ApiError("验证码错误");
        }
        s.sms.remove(phone + "/" + type);
    }
}
