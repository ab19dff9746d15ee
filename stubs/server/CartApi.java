package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The member's cart: list, quantity, delete, and the checkout check. The cart lines live in
 * state "carts" by member ({cart_id, goods_id, goods_num}); cart_add and cart_count are served by
 * the goods and account modules on the same lines.
 */
class CartApi {

    static void register(final ShopServer s) {
        // The cart tab gets each store's goods as a flat list; the gift-bag list (is_upgrade_giftbag
        // 1) gets only gift bags, grouped under goods[].list[], with the member's upgrade gap.
        s.on("member_cart.cart_list", r -> {
            JsonObject member = s.member(r);
            boolean bag = "1".equals(r.get("is_upgrade_giftbag"));
            String grade = r.get("buy_after_member_grade");
            Map<String, JsonObject> stores = new LinkedHashMap<>();
            JsonArray lose = new JsonArray();
            double sum = 0;
            for (JsonElement e : cart(s, member)) {
                JsonObject line = e.getAsJsonObject();
                JsonObject goods = goods(s, line.get("goods_id").getAsString());
                if (goods.get("is_upgrade_giftbag").getAsInt() == 1) {
                    if (!bag || !grade.isEmpty() && !grade.equals(goods.get("buy_after_member_grade").getAsString())) {
                        continue;
                    }
                } else if (bag) {
                    continue;
                }
                JsonObject row = row(s, line, goods);
                if (unavailable(goods, 1) != null) {
                    lose.add(row);
                    continue;
                }
                sum += price(goods) * line.get("goods_num").getAsInt();
                String storeId = goods.get("store_id").getAsString();
                JsonObject store = stores.get(storeId);
                if (store == null) {
                    store = store(s, storeId);
                    store.add("goods", new JsonArray());
                    stores.put(storeId, store);
                }
                if (bag) {
                    JsonObject group = new JsonObject();
                    group.add("list", new JsonArray());
                    group.getAsJsonArray("list").add(row);
                    store.getAsJsonArray("goods").add(group);
                } else {
                    // The spec popup reads the same reply as groups and counts goods[].list[].goods_num.
                    JsonObject piece = new JsonObject();
                    piece.add("goods_num", line.get("goods_num"));
                    JsonArray group = new JsonArray();
                    group.add(piece);
                    row.add("list", group);
                    store.getAsJsonArray("goods").add(row);
                }
            }
            JsonObject datas = new JsonObject();
            JsonArray list = new JsonArray();
            stores.values().forEach(list::add);
            datas.add("cart_list", list);
            datas.add("lose_list", lose);
            datas.addProperty("sum_app", money(sum));
            if (bag) {
                datas.add("upgrade_msg", upgrade(s, member, grade.isEmpty() ? "1" : grade));
            }
            return datas;
        });

        // Past the stock the line is set to the stock, and msg says so.
        s.on("member_cart.cart_edit_quantity", r -> {
            JsonObject line = line(s, s.member(r), r.get("cart_id"));
            JsonObject goods = goods(s, line.get("goods_id").getAsString());
            int quantity = r.getInt("quantity", 0);
            if (quantity < 1) {
                throw new ShopServer.ApiError("数量不正确");
            }
            int storage = goods.get("goods_storage").getAsInt();
            String msg = "";
            if (quantity > storage) {
                quantity = storage;
                msg = "库存不足，最多可购买" + storage + "件";
            }
            line.addProperty("goods_num", quantity);
            JsonObject datas = new JsonObject();
            datas.addProperty("msg", msg);
            datas.addProperty("goods_price", money(price(goods)));
            datas.addProperty("quantity", String.valueOf(quantity));
            datas.addProperty("total_price", money(price(goods) * quantity));
            return datas;
        });

        s.on("member_cart.cart_del", r -> {
            JsonObject member = s.member(r);
            cart(s, member).remove(line(s, member, r.get("cart_id")));
            return "1";
        });

        s.on("member_cart.cart_del_batch", r -> {
            JsonArray cart = cart(s, s.member(r));
            for (String id : r.get("cart_id").split(",")) {
                JsonObject line = ShopServer.find(cart, "cart_id", id.trim());
                if (line != null) {
                    cart.remove(line);
                }
            }
            return "1";
        });

        // status 0 with the lines that cannot be bought now; else 1 with the kind of the order.
        s.on("/mapi/checkCart", r -> {
            JsonObject member = s.member(r);
            JsonArray bad = new JsonArray();
            String crosstype = "2";
            for (String pair : r.get("cart_id").split(",")) {
                String[] idNum = pair.split("\\|");
                JsonObject goods = goods(s, line(s, member, idNum[0]).get("goods_id").getAsString());
                String msg = unavailable(goods, Integer.parseInt(idNum[1]));
                if (msg != null) {
                    JsonObject item = new JsonObject();
                    item.addProperty("goods_name", goods.get("goods_name").getAsString());
                    item.addProperty("goods_image_url", goods.get("goods_image").getAsString());
                    item.addProperty("msg", msg);
                    bad.add(item);
                } else if ("1".equals(goods.get("goods_crosstype").getAsString())) {
                    crosstype = "1";
                }
            }
            JsonObject datas = new JsonObject();
            datas.addProperty("status", bad.size() > 0 ? 0 : 1);
            datas.add("data", bad);
            datas.addProperty("g_crosstype", crosstype);
            datas.addProperty("is_huangdao", "0");
            return datas;
        });
    }

    static JsonArray cart(ShopServer s, JsonObject member) {
        JsonObject carts = s.state.getAsJsonObject("carts");
        String id = member.get("member_id").getAsString();
        if (!carts.has(id)) {
            carts.add(id, new JsonArray());
        }
        return carts.getAsJsonArray(id);
    }

    static JsonObject line(ShopServer s, JsonObject member, String cartId) throws ShopServer.ApiError {
        JsonObject line = ShopServer.find(cart(s, member), "cart_id", cartId);
        if (line == null) {
            throw new ShopServer.ApiError("购物车中没有该商品");
        }
        return line;
    }

    /** A store's heading as the cart and checkout lists show it. */
    static JsonObject store(ShopServer s, String storeId) {
        JsonObject record = ShopServer.find(s.state.getAsJsonArray("stores"), "store_id", storeId);
        JsonObject store = new JsonObject();
        store.addProperty("store_id", storeId);
        store.addProperty("store_name", record.get("store_name").getAsString());
        store.addProperty("store_business_id", record.get("store_business_id").getAsString());
        store.addProperty("crosstype", record.get("crosstype").getAsString());
        return store;
    }

    static JsonObject goods(ShopServer s, String goodsId) {
        return ShopServer.find(s.state.getAsJsonArray("goods"), "goods_id", goodsId);
    }

    static double price(JsonObject goods) {
        String promotion = goods.get("promotion_price").getAsString();
        return Double.parseDouble(promotion.isEmpty() ? goods.get("goods_price").getAsString() : promotion);
    }

    static String money(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    /** Why num of the goods cannot be bought now, or null. */
    static String unavailable(JsonObject goods, int num) {
        if (!"1".equals(goods.get("goods_state").getAsString())) {
            return "商品已下架";
        }
        if (goods.get("goods_storage").getAsInt() < num) {
            return "库存不足";
        }
        return null;
    }

    /** A cart line as the cart screens read it. */
    private static JsonObject row(ShopServer s, JsonObject line, JsonObject goods) {
        int num = line.get("goods_num").getAsInt();
        String storeId = goods.get("store_id").getAsString();
        JsonObject row = new JsonObject();
        row.addProperty("cart_id", line.get("cart_id").getAsString());
        row.addProperty("goods_id", goods.get("goods_id").getAsString());
        row.addProperty("goods_name", goods.get("goods_name").getAsString());
        row.addProperty("goods_price", money(price(goods)));
        row.addProperty("goods_num", String.valueOf(num));
        row.addProperty("goods_total", money(price(goods) * num));
        row.addProperty("goods_image_url", goods.get("goods_image").getAsString());
        row.addProperty("goods_crosstype", goods.get("goods_crosstype").getAsString());
        row.addProperty("goods_storage", goods.get("goods_storage").getAsString());
        row.addProperty("is_huangdao", "0");
        row.addProperty("is_own_shop", ShopServer.find(s.state.getAsJsonArray("stores"), "store_id", storeId).get("is_own_shop").getAsString());
        row.addProperty("promotion_info", "");
        row.addProperty("buy_after_member_grade", goods.get("buy_after_member_grade").getAsInt());
        row.addProperty("upgrade_type", goods.get("upgrade_type").getAsInt());
        row.addProperty("state", "1".equals(goods.get("goods_state").getAsString()));
        row.addProperty("storage_state", goods.get("goods_storage").getAsInt() > 0);
        return row;
    }

    /**
     * The way to a member grade: the gift-bag amount it needs (seed "upgrade_rules"), the amount of
     * the member's gift-bag orders for it within the rule's window, and the seconds left of that
     * window, which starts at the first such order.
     */
    private static JsonObject upgrade(ShopServer s, JsonObject member, String grade) {
        JsonObject rule = s.state.getAsJsonObject("upgrade_rules").getAsJsonObject(grade);
        long now = System.currentTimeMillis() / 1000;
        long window = rule.get("window").getAsLong();
        long first = now;
        double total = 0;
        for (JsonElement e : s.state.getAsJsonArray("orders")) {
            JsonObject order = e.getAsJsonObject();
            long time = order.get("add_time").getAsLong();
            if (!order.get("member_id").getAsString().equals(member.get("member_id").getAsString())
                    || "0".equals(order.get("order_state").getAsString()) || time < now - window) {
                continue;
            }
            for (Iterator<JsonElement> it = order.getAsJsonArray("goods").iterator(); it.hasNext(); ) {
                JsonObject item = it.next().getAsJsonObject();
                JsonObject goods = goods(s, item.get("goods_id").getAsString());
                if (goods.get("is_upgrade_giftbag").getAsInt() == 1 && grade.equals(goods.get("buy_after_member_grade").getAsString())) {
                    total += Double.parseDouble(item.get("goods_price").getAsString()) * item.get("goods_num").getAsInt();
                    first = Math.min(first, time);
                }
            }
        }
        JsonObject msg = new JsonObject();
        msg.addProperty("upgrade_msg", "购买礼包满" + rule.get("need").getAsString() + "元即可升级为" + rule.get("name").getAsString() + "会员");
        msg.addProperty("upgrade_need_amount", rule.get("need").getAsString());
        msg.addProperty("upgrade_total_amount", money(total));
        msg.addProperty("ttl", total > 0 ? first + window - now : 0);
        return msg;
    }
}
