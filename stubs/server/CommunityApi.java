package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Upgrade centre, value records, qualification, article comments and classes, group-buys. */
class CommunityApi {

    /** The fields each step of the qualification form sends and reads back. */
    private static final String[][] STEP_FIELDS = {
            {"corporate_name", "province_id", "city_id", "area_id", "addres", "real_name", "number_id", "contac_tel"},
            {"gs_company_name", "organization_code", "gs_addres", "bank_account_name", "bank_account_number", "company_phone"}};

    static void register(final ShopServer s) {
        s.on("yimei_upgrade.upgrade_center", r -> {
            s.member(r);
            return s.state.getAsJsonObject("upgrade").deepCopy();
        });
        s.on("yimei_upgrade.get_rule", r -> {
            s.member(r);
            JsonObject upgrade = s.state.getAsJsonObject("upgrade");
            JsonObject rule = new JsonObject();
            rule.add("member_upgrade_vip_need_value", upgrade.get("member_upgrade_vip_need_value"));
            rule.add("vip_upgrade_vp_need_value", upgrade.get("vip_upgrade_vp_need_value"));
            return rule;
        });
        // type 1 all records, 2 those that add, 3 those that take away; newest first, in pages.
        s.on("yimei_upgrade.get_yimei_value_list", r -> {
            String id = s.member(r).get("member_id").getAsString();
            JsonArray records = s.state.getAsJsonObject("yimei_records").getAsJsonArray(id);
            JsonArray rows = new JsonArray();
            String type = r.get("type");
            for (JsonElement e : records == null ? new JsonArray() : records) {
                boolean minus = e.getAsJsonObject().get("change_value").getAsString().startsWith("-");
                if ("1".equals(type) || ("2".equals(type) && !minus) || ("3".equals(type) && minus)) {
                    rows.add(e);
                }
            }
            ShopServer.Reply reply = ShopServer.page(rows, r);
            JsonObject datas = new JsonObject();
            datas.add("list", (JsonArray) reply.datas);
            reply.datas = datas;
            return reply;
        });

        s.on("purchase.getAuthenticationInfo", r -> {
            JsonObject auth = authentication(s, s.member(r)).deepCopy();
            JsonObject regions = s.state.getAsJsonObject("regions");
            StringBuilder address = new StringBuilder();
            for (String field : new String[]{"province_id", "city_id", "area_id"}) {
                String region = auth.has(field) && regions.has(auth.get(field).getAsString())
                        ? regions.get(auth.get(field).getAsString()).getAsString() : "";
                if (!region.isEmpty()) {
                    address.append(address.length() > 0 ? " " : "").append(region);
                }
            }
            auth.addProperty("address", address.toString());
            return auth;
        });
        // Steps 1 and 2 keep their fields and mark the step done; step 3 sends the papers for checking.
        s.on("purchase.insAuthentication", r -> {
            JsonObject auth = authentication(s, s.member(r));
            int step = auth.get("step").getAsInt();
            switch (r.get("step")) {
                case "1":
                case "2":
                    int done = Integer.parseInt(r.get("step"));
                    for (String field : STEP_FIELDS[done - 1]) {
                        auth.addProperty(field, r.get(field));
                    }
                    // Papers already sent (step 4) are being made again from this step on.
                    auth.addProperty("step", step >= 4 ? done + 1 : Math.max(step, done + 1));
                    return "保存成功";
                case "3":
                    if (step < 3) {
                        throw new ShopServer.ApiError("请先填写企业信息");
                    }
                    auth.addProperty("step", 4);
                    auth.addProperty("authentication_state", 1);
                    auth.addProperty("reason", "");
                    return "提交成功，请等待审核";
                default:
                    throw new ShopServer.ApiError("参数错误");
            }
        });

        // page is the number of comments shown; the replies of those come under sublist by comment_id.
        s.on("cms_comment.comment_list", r -> {
            JsonArray top = new JsonArray();
            for (JsonElement e : s.state.getAsJsonArray("comments")) {
                JsonObject comment = e.getAsJsonObject();
                if (comment.get("comment_object_id").getAsString().equals(r.get("comment_object_id")) && "0".equals(comment.get("comment_parent_id").getAsString())) {
                    top.add(comment);
                }
            }
            ShopServer.Reply reply = ShopServer.page(top, r);
            JsonObject sublist = new JsonObject();
            for (JsonElement e : s.state.getAsJsonArray("comments")) {
                String parent = e.getAsJsonObject().get("comment_parent_id").getAsString();
                if (ShopServer.find((JsonArray) reply.datas, "comment_id", parent) != null) {
                    if (!sublist.has(parent)) {
                        sublist.add(parent, new JsonArray());
                    }
                    sublist.getAsJsonArray(parent).add(e);
                }
            }
            JsonObject datas = new JsonObject();
            datas.add("list", (JsonArray) reply.datas);
            datas.add("sublist", sublist.size() == 0 ? new JsonArray() : sublist);
            reply.datas = datas;
            return reply;
        });
        // A reply goes under the comment replied to, or under that comment's own parent.
        s.on("cms_comment.comment_save", r -> {
            JsonObject member = s.member(r);
            if (r.get("comment_message").trim().isEmpty()) {
                throw new ShopServer.ApiError("评论不能为空");
            }
            JsonArray comments = s.state.getAsJsonArray("comments");
            String parent = "0";
            if (!r.get("comment_id").isEmpty()) {
                JsonObject target = ShopServer.find(comments, "comment_id", r.get("comment_id"));
                if (target == null) {
                    throw new ShopServer.ApiError("评论不存在");
                }
                String targetParent = target.get("comment_parent_id").getAsString();
                parent = "0".equals(targetParent) ? r.get("comment_id") : targetParent;
            }
            int id = 0;
            for (JsonElement e : comments) {
                id = Math.max(id, e.getAsJsonObject().get("comment_id").getAsInt());
            }
            JsonObject comment = new JsonObject();
            comment.addProperty("comment_id", String.valueOf(id + 1));
            comment.addProperty("comment_object_id", r.get("comment_object_id"));
            comment.addProperty("comment_type", r.get("comment_type"));
            comment.addProperty("comment_parent_id", parent);
            comment.addProperty("member_id", member.get("member_id").getAsString());
            comment.addProperty("member_name", member.get("member_name").getAsString());
            comment.addProperty("comment_message", r.get("comment_message"));
            JsonArray updated = new JsonArray();
            if ("0".equals(parent)) {
                updated.add(comment);
            }
            updated.addAll(comments);
            if (!"0".equals(parent)) {
                updated.add(comment);
            }
            s.state.add("comments", updated);
            return "评论成功";
        });
        s.on("cms_comment.comment_drop", r -> {
            JsonObject member = s.member(r);
            JsonArray comments = s.state.getAsJsonArray("comments");
            JsonObject comment = ShopServer.find(comments, "comment_id", r.get("comment_id"));
            if (comment == null) {
                throw new ShopServer.ApiError("评论不存在");
            }
            if (!comment.get("member_id").getAsString().equals(member.get("member_id").getAsString())) {
                throw new ShopServer.ApiError("只能删除自己的评论");
            }
            JsonArray kept = new JsonArray();
            for (JsonElement e : comments) {
                JsonObject other = e.getAsJsonObject();
                if (other != comment && !other.get("comment_parent_id").getAsString().equals(r.get("comment_id"))) {
                    kept.add(other);
                }
            }
            s.state.add("comments", kept);
            return "删除成功";
        });

        s.on("cms_article.class", r -> s.state.getAsJsonArray("article_classes").deepCopy());

        // The group-buys of the goods in a class (all when gc_id is empty).
        s.on("pintuan.list", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : s.state.getAsJsonArray("pintuan")) {
                JsonObject pintuan = e.getAsJsonObject();
                JsonObject goods = ShopServer.find(s.state.getAsJsonArray("goods"), "goods_id", pintuan.get("goods_id").getAsString());
                if (r.get("gc_id").isEmpty() || r.get("gc_id").equals(goods.get("gc_id").getAsString())) {
                    JsonObject item = pintuan.deepCopy();
                    item.addProperty("goods_name", goods.get("goods_name").getAsString());
                    item.addProperty("goods_image_url", goods.get("goods_image").getAsString());
                    list.add(item);
                }
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            JsonObject datas = new JsonObject();
            datas.add("data", data);
            return datas;
        });
    }

    /** The member's qualification record, made at step 1 when there is none. */
    private static JsonObject authentication(ShopServer s, JsonObject member) {
        JsonObject all = s.state.getAsJsonObject("authentications");
        String id = member.get("member_id").getAsString();
        if (!all.has(id)) {
            JsonObject auth = new JsonObject();
            auth.addProperty("step", 1);
            auth.addProperty("authentication_state", 0);
            all.add(id, auth);
        }
        return all.getAsJsonObject(id);
    }
}
