package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * The member's orders: list, detail, cancel, delete, receive, buy again, payment, reward orders.
 * Order state "10" is 待确认, or 待付款 when the order is paid online (payment_code "online");
 * the flags the screens read (if_cancel, if_delete, ...) follow from the state.
 */
class OrderApi {

    private static final Map<String, String> STATE_NAMES = new HashMap<>();
    private static final Map<String, String> STATE_MSGS = new HashMap<>();
    /** state_type as the order list and the reward order list send it, to order_state. */
    private static final Map<String, String> STATE_TYPES = new HashMap<>();

    static {
        String[][] states = {{"0", "已取消", "交易关闭"}, {"10", "待确认", "等待商家确认"}, {"pay", "待付款", "等待买家付款"},
                {"20", "已确认", "等待商家发货"}, {"30", "已发货", "等待买家确认收货"}, {"40", "已完成", "交易完成"}};
        for (String[] state : states) {
            STATE_NAMES.put(state[0], state[1]);
            STATE_MSGS.put(state[0], state[2]);
        }
        STATE_TYPES.put("state_beconfirm", "10");
        STATE_TYPES.put("state_confirmed", "20");
        STATE_TYPES.put("state_cancel", "0");
        STATE_TYPES.put("state_pay", "20");
        STATE_TYPES.put("state_send", "30");
    }

    static void register(final ShopServer s) {
        s.on("member_order.order_list", r -> {
            JsonObject member = s.member(r);
            String state = STATE_TYPES.get(r.get("state_type"));
            String key = r.get("order_key").trim();
            JsonArray rows = new JsonArray();
            for (JsonObject order : orders(s, member.get("member_id").getAsString())) {
                if ((state == null || state.equals(str(order, "order_state"))) && (key.isEmpty() || matches(order, key))) {
                    rows.add(row(s, member, order));
                }
            }
            return ShopServer.page(rows, r);
        });
        s.on("member_order.order_info", r -> {
            JsonObject member = s.member(r);
            JsonObject order = order(s, member, r.get("order_id"));
            JsonObject info = row(s, member, order);
            JsonObject docking = s.state.getAsJsonObject("dockings").getAsJsonObject(str(order, "store_id"));
            info.add("docking_info", docking == null ? new JsonObject() : docking);
            info.addProperty("state_msg", STATE_MSGS.get(stateKey(order)));
            JsonObject address = order.getAsJsonObject("address");
            info.addProperty("reciver_name", str(address, "true_name"));
            info.addProperty("reciver_phone", str(address, "mob_phone"));
            info.addProperty("reciver_addr", str(address, "area_info") + " " + str(address, "address"));
            info.addProperty("add_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                    .format(new Date(order.get("add_time").getAsLong() * 1000)));
            JsonArray goodsList = new JsonArray();
            for (JsonElement e : info.getAsJsonArray("extend_order_goods")) {
                JsonObject goods = e.getAsJsonObject().deepCopy();
                goods.addProperty("image_url", str(goods, "goods_image"));
                goodsList.add(goods);
            }
            info.add("goods_list", goodsList);
            JsonObject datas = new JsonObject();
            datas.add("order_info", info);
            return datas;
        });
        s.on("member_order.order_cancel", r -> change(s, r, r.get("order_id"), "10", "该订单不能取消", "order_state", "0"));
        s.on("member_order.order_cancel_batch", r -> change(s, r, r.get("order_id"), "10", "该订单不能取消", "order_state", "0"));
        s.on("member_order.order_receive", r -> change(s, r, r.get("order_id"), "30", "该订单不能确认收货", "order_state", "40"));
        s.on("member_order.order_delete", r -> change(s, r, r.get("order_id"), "0,40", "该订单不能删除", "delete_state", "1"));
        s.on("member_cart.cart_batchadd", r -> {
            String memberId = s.member(r).get("member_id").getAsString();
            JsonObject carts = s.state.getAsJsonObject("carts");
            if (!carts.has(memberId)) {
                carts.add(memberId, new JsonArray());
            }
            JsonArray cart = carts.getAsJsonArray(memberId);
            // "goods_id,quantity" pairs joined by "|".
            for (String pair : r.get("cart_id").split("\\|")) {
                String[] parts = pair.trim().split(",");
                if (parts.length < 2 || ShopServer.find(s.state.getAsJsonArray("goods"), "goods_id", parts[0]) == null) {
                    continue;
                }
                int num = Integer.parseInt(parts[1].trim());
                JsonObject line = ShopServer.find(cart, "goods_id", parts[0]);
                if (line != null) {
                    line.addProperty("goods_num", line.get("goods_num").getAsInt() + num);
                } else {
                    JsonObject ids = s.state.getAsJsonObject("next_ids");
                    line = new JsonObject();
                    line.addProperty("cart_id", ids.get("cart").getAsString());
                    ids.addProperty("cart", ids.get("cart").getAsInt() + 1);
                    line.addProperty("goods_id", parts[0]);
                    line.addProperty("goods_num", num);
                    cart.add(line);
                }
            }
            return "1";
        });
        s.on("member_payment.payment_list", r -> {
            s.member(r);
            JsonObject datas = new JsonObject();
            datas.add("payment_list", s.state.getAsJsonArray("payments"));
            return datas;
        });
        ShopServer.Endpoint wxPay = r -> {
            JsonObject member = s.member(r);
            boolean due = false;
            for (JsonObject order : orders(s, member.get("member_id").getAsString())) {
                due |= str(order, "pay_sn").equals(r.get("pay_sn")) && stateKey(order).equals("pay");
            }
            if (!due) {
                throw new ShopServer.ApiError("该订单无需支付");
            }
            JsonObject wx = s.state.getAsJsonObject("wxpay");
            JsonObject req = new JsonObject();
            req.addProperty("appid", str(wx, "appid"));
            req.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
            req.addProperty("package", "Sign=WXPay");
            req.addProperty("partnerid", str(wx, "partnerid"));
            req.addProperty("prepayid", "wx" + UUID.randomUUID().toString().replace("-", ""));
            req.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            StringBuilder text = new StringBuilder();
            for (String k : new String[]{"appid", "noncestr", "package", "partnerid", "prepayid", "timestamp"}) {
                text.append(k).append('=').append(str(req, k)).append('&');
            }
            req.addProperty("sign", md5(text.append("key=").append(str(wx, "key")).toString()));
            return req;
        };
        s.on("member_payment.wx_app_pay", wxPay);
        s.on("member_payment.wx_app_pay3", wxPay);
        s.on("/mapi/Settlement/getCommissionTotal", r -> {
            String memberId = s.member(r).get("member_id").getAsString();
            Calendar now = Calendar.getInstance();
            double month = 0;
            double total = 0;
            for (JsonObject order : rewards(s, "fans_orders", memberId)) {
                if (!str(order, "order_state").equals("0")) {
                    double commission = Double.parseDouble(str(order, "commission"));
                    total += commission;
                    month += sameMonth(now, order) ? commission : 0;
                }
            }
            for (JsonObject refund : rewards(s, "fans_refunds", memberId)) {
                if (str(refund, "refund_state").equals("3")) {
                    double deduct = Double.parseDouble(str(refund, "commission_deduct"));
                    total -= deduct;
                    month -= sameMonth(now, refund) ? deduct : 0;
                }
            }
            JsonObject datas = new JsonObject();
            datas.addProperty("same_month_commission", money(month));
            datas.addProperty("total_commission", money(total));
            return datas;
        });
        s.on("member_order.get_settlement_order_list", r -> {
            String state = STATE_TYPES.get(r.get("state_type"));
            JsonArray rows = new JsonArray();
            for (JsonObject order : rewards(s, "fans_orders", s.member(r).get("member_id").getAsString())) {
                if (inSettlement(order, r) && matchesFans(order, r) && (state == null || state.equals(str(order, "order_state")))) {
                    JsonObject row = order.deepCopy();
                    row.remove("goods");
                    row.addProperty("store_name", storeName(s, order));
                    row.addProperty("order_state_msg", STATE_NAMES.get(str(order, "order_state")));
                    JsonObject buyer = ShopServer.find(s.state.getAsJsonArray("members"), "member_id", str(order, "buyer_id"));
                    JsonObject buyerInfo = new JsonObject();
                    for (String k : new String[]{"member_avatar", "member_name", "member_mobile"}) {
                        buyerInfo.addProperty(k, str(buyer, k));
                    }
                    row.add("buyer_info", buyerInfo);
                    row.add("order_goods_list", goods(s, order));
                    rows.add(row);
                }
            }
            return ShopServer.page(rows, r);
        });
        s.on("member_order.get_fans_refund_orders", r -> {
            JsonArray rows = new JsonArray();
            for (JsonObject refund : rewards(s, "fans_refunds", s.member(r).get("member_id").getAsString())) {
                JsonObject order = ShopServer.find(s.state.getAsJsonArray("fans_orders"), "order_id", str(refund, "order_id"));
                if (inSettlement(refund, r) && matchesFans(order, r)) {
                    JsonObject row = refund.deepCopy();
                    row.addProperty("order_sn", str(order, "order_sn"));
                    row.addProperty("store_name", storeName(s, order));
                    row.addProperty("state_msg", str(refund, "refund_state").equals("3") ? "退款完成" : "退款处理中");
                    JsonObject goods = ShopServer.find(goods(s, order), "goods_id", str(refund, "goods_id"));
                    row.addProperty("goods_name", str(goods, "goods_name"));
                    row.addProperty("goods_image", str(goods, "goods_image"));
                    rows.add(row);
                }
            }
            return ShopServer.page(rows, r);
        });
    }

    /** The member's orders that are not deleted, newest first. */
    private static List<JsonObject> orders(ShopServer s, String memberId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.state.getAsJsonArray("orders")) {
            JsonObject order = e.getAsJsonObject();
            if (str(order, "member_id").equals(memberId) && !str(order, "delete_state").equals("1")) {
                list.add(order);
            }
        }
        list.sort((a, b) -> a.get("add_time").getAsLong() != b.get("add_time").getAsLong()
                ? Long.compare(b.get("add_time").getAsLong(), a.get("add_time").getAsLong())
                : Integer.compare(b.get("order_id").getAsInt(), a.get("order_id").getAsInt()));
        return list;
    }

    private static JsonObject order(ShopServer s, JsonObject member, String orderId) throws ShopServer.ApiError {
        for (JsonObject order : orders(s, member.get("member_id").getAsString())) {
            if (str(order, "order_id").equals(orderId)) {
                return order;
            }
        }
        throw new ShopServer.ApiError("订单不存在");
    }

    /** Sets field to value on each order of the comma-separated ids, when all are in one of the states allowed. */
    private static Object change(ShopServer s, ShopServer.Request r, String ids, String allowed, String refusal,
                                 String field, String value) throws ShopServer.ApiError {
        List<JsonObject> changed = new ArrayList<>();
        for (String id : ids.split(",")) {
            JsonObject order = order(s, s.member(r), id.trim());
            if (!("," + allowed + ",").contains("," + str(order, "order_state") + ",")) {
                throw new ShopServer.ApiError(refusal);
            }
            changed.add(order);
        }
        for (JsonObject order : changed) {
            order.addProperty(field, value);
        }
        return "1";
    }

    /** "pay" for an online order still to be paid, else the order state. */
    private static String stateKey(JsonObject order) {
        String state = str(order, "order_state");
        return state.equals("10") && str(order, "payment_code").equals("online") ? "pay" : state;
    }

    /** An order as the list, the detail and the grouped order adapter read it. */
    private static JsonObject row(ShopServer s, JsonObject member, JsonObject order) {
        JsonObject row = order.deepCopy();
        row.remove("goods");
        String state = stateKey(order);
        row.addProperty("order_state_name", STATE_NAMES.get(state));
        row.addProperty("state_desc", STATE_NAMES.get(state));
        JsonObject store = ShopServer.find(s.state.getAsJsonArray("stores"), "store_id", str(order, "store_id"));
        row.addProperty("cross_type", str(store, "crosstype"));
        row.addProperty("ownshop", str(store, "is_own_shop"));
        boolean open = state.equals("10") || state.equals("pay");
        row.addProperty("if_cancel", open);
        row.addProperty("if_buyer_cancel", open);
        row.addProperty("if_payment", state.equals("pay"));
        row.addProperty("if_receive", state.equals("30"));
        row.addProperty("if_deliver", state.equals("30"));
        row.addProperty("if_delete", state.equals("0") || state.equals("40"));
        row.addProperty("if_buy_again", !open);
        JsonObject auth = s.state.getAsJsonObject("authentications").getAsJsonObject(member.get("member_id").getAsString());
        row.addProperty("if_limit", auth == null || auth.get("authentication_state").getAsInt() != 2);
        for (String flag : new String[]{"if_lock", "if_evaluation", "if_evaluation_again", "if_refund_cancel"}) {
            row.addProperty(flag, false);
        }
        JsonArray goods = new JsonArray();
        for (JsonElement e : order.getAsJsonArray("goods")) {
            JsonObject line = e.getAsJsonObject().deepCopy();
            line.addProperty("goods_image_url", str(line, "goods_image"));
            goods.add(line);
        }
        row.add("extend_order_goods", goods);
        return row;
    }

    /** The keyword is in the order number or in a goods name. */
    private static boolean matches(JsonObject order, String key) {
        boolean found = str(order, "order_sn").contains(key);
        for (JsonElement e : order.getAsJsonArray("goods")) {
            found |= str(e.getAsJsonObject(), "goods_name").contains(key);
        }
        return found;
    }

    private static List<JsonObject> rewards(ShopServer s, String name, String memberId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.state.getAsJsonArray(name)) {
            if (str(e.getAsJsonObject(), "member_id").equals(memberId)) {
                list.add(e.getAsJsonObject());
            }
        }
        list.sort((a, b) -> Long.compare(b.get("add_time").getAsLong(), a.get("add_time").getAsLong()));
        return list;
    }

    /** One settlement's rows, or the unsettled ones (is_settlement=0), or all. */
    private static boolean inSettlement(JsonObject row, ShopServer.Request r) {
        String settlement = r.get("settlement_id");
        return !settlement.isEmpty() ? str(row, "settlement_id").equals(settlement)
                : !r.get("is_settlement").equals("0") || str(row, "settlement_id").equals("0");
    }

    private static boolean matchesFans(JsonObject order, ShopServer.Request r) {
        return r.get("fans_member_id").isEmpty() || str(order, "buyer_id").equals(r.get("fans_member_id"));
    }

    /** A reward order's goods with their names and images. */
    private static JsonArray goods(ShopServer s, JsonObject order) {
        JsonArray list = new JsonArray();
        for (JsonElement e : order.getAsJsonArray("goods")) {
            JsonObject goods = ShopServer.find(s.state.getAsJsonArray("goods"), "goods_id", str(e.getAsJsonObject(), "goods_id"));
            JsonObject line = new JsonObject();
            line.addProperty("goods_id", str(goods, "goods_id"));
            line.addProperty("goods_name", str(goods, "goods_name"));
            line.addProperty("goods_image", str(goods, "goods_image"));
            line.addProperty("goods_num", str(e.getAsJsonObject(), "goods_num"));
            list.add(line);
        }
        return list;
    }

    private static String storeName(ShopServer s, JsonObject order) {
        return str(ShopServer.find(s.state.getAsJsonArray("stores"), "store_id", str(order, "store_id")), "store_name");
    }

    private static boolean sameMonth(Calendar now, JsonObject row) {
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(row.get("add_time").getAsLong() * 1000);
        return time.get(Calendar.YEAR) == now.get(Calendar.YEAR) && time.get(Calendar.MONTH) == now.get(Calendar.MONTH);
    }

    private static String str(JsonObject o, String field) {
        return o == null || !o.has(field) || o.get(field).isJsonNull() ? "" : o.get(field).getAsString();
    }

    private static String money(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            return String.format("%032X", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
