package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;

/** Sign-in and account: password and SMS login, SMS codes, password reset, invite codes, WeChat login, the cart count, the app version. */
class AccountApi {

    /** Seconds before another code may be asked for, and how long a code stays good. */
    static final int SMS_TIME = 60;
    static final int SMS_VALID = 600;

    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(final ShopServer s) {
        s.on("login", r -> {
            JsonObject member = ShopServer.find(members(s), "member_name", r.get("username"));
            if (member == null) {
                member = ShopServer.find(members(s), "member_mobile", r.get("username"));
            }
            if (member == null || r.get("password").isEmpty() || !r.get("password").equals(member.get("member_passwd").getAsString())) {
                throw new ShopServer.ApiError("用户名或密码错误");
            }
            return login(s, member);
        });
        // type 2 login by SMS, 3 find password; the member must exist unless skip_check_member=1.
        s.on("connect.get_sms_captcha", r -> {
            String phone = r.get("phone");
            if (phone.isEmpty()) {
                throw new ShopServer.ApiError("请输入手机号");
            }
            if (!"1".equals(r.get("skip_check_member")) && ShopServer.find(members(s), "member_mobile", phone) == null) {
                throw new ShopServer.ApiError("该手机号未注册");
            }
            String key = phone + "/" + r.get("type");
            s.sms.put(key, String.format("%06d", RANDOM.nextInt(1000000)));
            state(s, "sms_sent").addProperty(key, now());
            JsonObject datas = new JsonObject();
            datas.addProperty("sms_time", SMS_TIME);
            return datas;
        });
        s.on("connect.check_sms_captcha", r -> {
            checkCode(s, r.get("phone"), r.get("type"), r.get("captcha"));
            return "1";
        });
        s.on("connect.find_password", r -> {
            String phone = r.get("phone");
            checkCode(s, phone, "3", r.get("captcha"));
            JsonObject member = ShopServer.find(members(s), "member_mobile", phone);
            if (member == null) {
                throw new ShopServer.ApiError("该手机号未注册");
            }
            member.addProperty("member_passwd", r.get("password"));
            s.sms.remove(phone + "/3");
            return login(s, member);
        });
        // A phone not yet a member is kept as checked; its member is made by byym_bind_member.
        s.on("login.login4sms", r -> {
            String phone = r.get("usermobile");
            checkCode(s, phone, "2", r.get("mobilecode"));
            s.sms.remove(phone + "/2");
            JsonObject member = ShopServer.find(members(s), "member_mobile", phone);
            if (member != null) {
                return login(s, member);
            }
            state(s, "sms_checked").addProperty(phone, now());
            JsonObject datas = new JsonObject();
            datas.addProperty("step", "invite_code");
            return datas;
        });
        s.on("login.isOpenRegister", r -> {
            JsonObject datas = new JsonObject();
            datas.addProperty("is_open", s.state.get("register_open").getAsBoolean());
            return datas;
        });
        // An invite code is the inviting member's invite_member_id.
        s.on("login.byym_bind_member", r -> {
            String phone = r.get("usermobile");
            JsonObject checked = state(s, "sms_checked");
            if (!checked.has(phone) || now() - checked.get(phone).getAsLong() > SMS_VALID) {
                throw new ShopServer.ApiError("请先用短信验证码登录");
            }
            String code = r.get("invite_code");
            JsonObject inviter = ShopServer.find(members(s), "invite_member_id", code);
            if (code.isEmpty() && !s.state.get("register_open").getAsBoolean()) {
                throw new ShopServer.ApiError("请输入邀请码");
            }
            if (!code.isEmpty() && inviter == null) {
                throw new ShopServer.ApiError("邀请码不存在");
            }
            int id = 0;
            for (JsonElement e : members(s)) {
                id = Math.max(id, e.getAsJsonObject().get("member_id").getAsInt());
            }
            id++;
            JsonObject member = new JsonObject();
            member.addProperty("member_id", String.valueOf(id));
            member.addProperty("member_name", phone);
            member.addProperty("member_mobile", phone);
            member.addProperty("member_passwd", "");
            member.addProperty("member_nickname", "");
            member.addProperty("member_avatar", "");
            member.addProperty("member_level", 0);
            member.addProperty("weixin_unionid", "");
            member.addProperty("invite_member_id", String.valueOf(1000 + id));
            member.addProperty("inviter_id", inviter == null ? "" : inviter.get("member_id").getAsString());
            members(s).add(member);
            checked.remove(phone);
            return login(s, member);
        });
        // WeChat's own answer (outside the envelope) for a grant it gave: the user's profile, or an errcode.
        s.on("/sns/userinfo", r -> {
            JsonObject user = ShopServer.find(s.state.getAsJsonArray("wechat_users"), "access_token", r.get("access_token"));
            JsonObject answer = new JsonObject();
            if (user == null || !user.get("openid").getAsString().equals(r.get("openid"))) {
                answer.addProperty("errcode", 40001);
                answer.addProperty("errmsg", "invalid credential, access_token is invalid or not latest");
            } else {
                // This stub answers /sns/userinfo with only openid, nickname, headimgurl and
                // unionid, whereas WeChat's own userinfo answer also carries further profile
                // fields such as sex, province, city, country and privilege.
                for (String field : new String[]{"openid", "nickname", "headimgurl", "unionid"}) {
                    answer.add(field, user.get(field));
                }
            }
            return new ShopServer.RawReply(answer.toString());
        });
        s.on("connect.wxLoginByUnionid", r -> {
            String unionid = r.get("unionid");
            JsonObject member = unionid.isEmpty() ? null : ShopServer.find(members(s), "weixin_unionid", unionid);
            if (member == null) {
                throw new ShopServer.ApiError(21003, "该微信未绑定手机号");
            }
            return login(s, member);
        });
        // Pieces in the member's cart: prescription drugs apart from the other goods.
        s.on("member_cart.cart_count", r -> {
            JsonObject member = s.member(r);
            JsonArray lines = s.state.getAsJsonObject("carts").getAsJsonArray(member.get("member_id").getAsString());
            int goods = 0;
            int drugs = 0;
            for (JsonElement e : lines == null ? new JsonArray() : lines) {
                JsonObject line = e.getAsJsonObject();
                JsonObject item = ShopServer.find(s.state.getAsJsonArray("goods"), "goods_id", line.get("goods_id").getAsString());
                if (item != null && item.has("is_prescription_drug") && "1".equals(item.get("is_prescription_drug").getAsString())) {
                    drugs += line.get("goods_num").getAsInt();
                } else {
                    goods += line.get("goods_num").getAsInt();
                }
            }
            JsonObject datas = new JsonObject();
            datas.addProperty("goods_count", goods);
            datas.addProperty("drug_count", drugs);
            datas.addProperty("total_count", goods + drugs);
            return datas;
        });
        // The newest version published for the client.
        s.on("index.apk_version", r -> {
            JsonObject version = s.state.getAsJsonObject("apk_version").getAsJsonObject(r.get("client"));
            if (version == null) {
                throw new ShopServer.ApiError("没有这个客户端");
            }
            return version;
        });
    }

    private static JsonArray members(ShopServer s) {
        return s.state.getAsJsonArray("members");
    }

    /** The login payload: a new key, the member's name and id. */
    private static JsonObject login(ShopServer s, JsonObject member) {
        JsonObject datas = new JsonObject();
        datas.addProperty("key", s.login(member));
        datas.addProperty("username", member.get("member_name").getAsString());
        datas.addProperty("userid", member.get("member_id").getAsString());
        return datas;
    }

    /** The code last sent to the phone for the type, if it is the one given and still good. */
    private static void checkCode(ShopServer s, String phone, String type, String code) throws ShopServer.ApiError {
        String key = phone + "/" + type;
        if (code.isEmpty() || !code.equals(s.sms.get(key))) {
            throw new ShopServer.ApiError("验证码错误");
        }
        if (now() - state(s, "sms_sent").get(key).getAsLong() > SMS_VALID) {
            throw new ShopServer.ApiError("验证码已过期，请重新获取");
        }
    }

    /** A part of the state that starts empty, made when first needed. */
    private static JsonObject state(ShopServer s, String name) {
        if (!s.state.has(name)) {
            s.state.add(name, new JsonObject());
        }
        return s.state.getAsJsonObject(name);
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
