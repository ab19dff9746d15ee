package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Checkout: the order preview, delivery areas, order save, addresses, invoices, real-name check,
 * payment results. Seed keys: addresses, unsold_areas (goods id to the cities it is not sold in),
 * freight, invoices, invoice_contents, order_end_special_id.
 */
class BuyApi {

    static void register(final ShopServer s) {
        // Both the checkout screen and the goods detail (to learn whether the goods can be bought).
        s.on("/mapi/store/checkout", r -> {
            JsonObject member = s.member(r);
            Map<String, JsonObject> stores = stores(s, items(s, member, r));
            JsonObject address = address(s, member, r.get("address_id"));
            JsonObject list = new JsonObject();
            double goodsTotal = 0;
            double freightTotal = 0;
            boolean cross = false;
            for (JsonObject store : stores.values()) {
                list.add(store.get("store_id").getAsString(), store);
                goodsTotal += store.get("goods_total").getAsDouble();
                freightTotal += store.get("goods_freight").getAsDouble();
                cross |= "1".equals(store.get("crosstype").getAsString());
            }
            JsonObject datas = new JsonObject();
            datas.addProperty("first_store_id", stores.keySet().iterator().next());
            datas.add("store_cart_list", list);
            datas.add("address_info", address == null ? new JsonArray() : address);
            datas.addProperty("ifshow_inv", cross ? "0" : "1");
            JsonObject inv = new JsonObject();
            inv.addProperty("content", "不需要发票");
            datas.add("inv_info", inv);
            datas.addProperty("available_give_balance", 0);
            datas.addProperty("give_balance", "0.00");
            datas.addProperty("available_predeposit", member.has("available_predeposit") ? member.get("available_predeposit").getAsString() : "0.00");
            datas.addProperty("can_pd_pay", "0");
            datas.addProperty("goods_total", CartApi.money(goodsTotal));
            datas.addProperty("freight_total", CartApi.money(freightTotal));
            datas.addProperty("voucher_total", "0.00");
            datas.addProperty("order_discount_total", "0.00");
            datas.addProperty("handpick_discount_total", "0.00");
            datas.addProperty("tax_price_total", "0.00");
            datas.addProperty("order_amount", CartApi.money(goodsTotal + freightTotal));
            return datas;
        });

        // The chosen goods (goods_list) that are not sold in the city, with the cart line they came
        // from among cart_id (none when bought as one goods).
        s.on("member_buy.checkAvailArea", r -> {
            JsonObject member = s.member(r);
            JsonObject unsold = s.state.getAsJsonObject("unsold_areas");
            JsonArray list = new JsonArray();
            for (String goodsId : r.get("goods_list").split(",")) {
                if (!unsold.has(goodsId) || !unsold.getAsJsonArray(goodsId).toString().contains("\"" + r.get("city_id") + "\"")) {
                    continue;
                }
                JsonObject goods = CartApi.goods(s, goodsId);
                JsonObject item = new JsonObject();
                item.addProperty("goods_id", goodsId);
                item.addProperty("cart_id", "");
                for (String cartId : r.get("cart_id").split(",")) {
                    JsonObject line = ShopServer.find(CartApi.cart(s, member), "cart_id", cartId);
                    if (line != null && line.get("goods_id").getAsString().equals(goodsId)) {
                        item.addProperty("cart_id", cartId);
                    }
                }
                item.addProperty("goods_name", goods.get("goods_name").getAsString());
                item.addProperty("goods_image_url", goods.get("goods_image").getAsString());
                list.add(item);
            }
            JsonObject datas = new JsonObject();
            datas.add("list", list);
            return datas;
        });

        // One order per store, unpaid (state 10); the bought lines leave the cart and the stock.
        s.on("/mapi/store/order/save", r -> {
            JsonObject member = s.member(r);
            List<JsonObject> items = items(s, member, r);
            Map<String, JsonObject> stores = stores(s, items);
            JsonObject address = address(s, member, r.get("address_id"));
            if (address == null || r.get("address_id").isEmpty()) {
                throw new ShopServer.ApiError("请选择收货地址");
            }
            JsonArray orders = s.state.getAsJsonArray("orders");
            long now = System.currentTimeMillis() / 1000;
            String paySn = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(now * 1000)) + (orders.size() + 1);
            JsonArray made = new JsonArray();
            for (JsonObject store : stores.values()) {
                int id = 1;
                for (JsonElement e : orders) {
                    id = Math.max(id, e.getAsJsonObject().get("order_id").getAsInt() + 1);
                }
                JsonObject order = new JsonObject();
                order.addProperty("order_id", String.valueOf(id));
                order.addProperty("order_sn", paySn.substring(0, 8) + String.format("%06d", id));
                order.addProperty("pay_sn", paySn);
                order.addProperty("member_id", member.get("member_id").getAsString());
                order.addProperty("store_id", store.get("store_id").getAsString());
                order.addProperty("store_name", store.get("store_name").getAsString());
                order.addProperty("order_state", "10");
                order.addProperty("add_time", now);
                order.addProperty("goods_amount", store.get("goods_total").getAsString());
                order.addProperty("shipping_fee", store.get("goods_freight").getAsString());
                order.addProperty("order_amount", store.get("store_order_total").getAsString());
                order.addProperty("real_pay_amount", store.get("store_order_total").getAsString());
                order.addProperty("payment_name", "offline".equals(r.get("pay_name")) ? "线下支付" : r.get("pay_name"));
                order.addProperty("delete_state", 0);
                order.addProperty("invoice_id", r.get("invoice_id"));
                order.addProperty("pay_message", payMessage(r.get("pay_message"), store.get("store_id").getAsString()));
                order.addProperty("sick_id", r.get("sick_id"));
                JsonObject to = new JsonObject();
                for (String field : new String[]{"true_name", "mob_phone", "area_info", "address", "city_id"}) {
                    to.add(field, address.get(field));
                }
                order.add("address", to);
                JsonArray goods = new JsonArray();
                for (JsonElement e : store.getAsJsonArray("goods_list")) {
                    JsonObject item = e.getAsJsonObject().deepCopy();
                    item.add("goods_image", item.remove("goods_image_url"));
                    item.remove("cart_id");
                    goods.add(item);
                }
                order.add("goods", goods);
                orders.add(order);
                made.add(order);
            }
            for (JsonObject item : items) {
                JsonObject goods = item.getAsJsonObject("goods");
                goods.addProperty("goods_storage", String.valueOf(goods.get("goods_storage").getAsInt() - item.get("num").getAsInt()));
                if (item.has("line")) {
                    CartApi.cart(s, member).remove(item.get("line"));
                }
            }
            JsonObject presale = ShopServer.find(s.state.getAsJsonArray("presale_codes"), "code", r.get("voucher_sn"));
            if (presale != null) {
                presale.addProperty("state", "1");
            }
            JsonObject datas = new JsonObject();
            datas.addProperty("pay_sn", paySn);
            datas.add("order_list", made);
            return datas;
        });

        s.on("member_address.address_list", r -> {
            String id = s.member(r).get("member_id").getAsString();
            JsonArray list = new JsonArray();
            for (JsonElement e : s.state.getAsJsonArray("addresses")) {
                if (e.getAsJsonObject().get("member_id").getAsString().equals(id)) {
                    list.add(e);
                }
            }
            JsonObject datas = new JsonObject();
            datas.add("address_list", list);
            return datas;
        });

        s.on("member_address.address_add", r -> {
            JsonObject member = s.member(r);
            JsonArray all = s.state.getAsJsonArray("addresses");
            int id = 1;
            for (JsonElement e : all) {
                id = Math.max(id, e.getAsJsonObject().get("address_id").getAsInt() + 1);
            }
            JsonObject address = new JsonObject();
            address.addProperty("address_id", String.valueOf(id));
            address.addProperty("member_id", member.get("member_id").getAsString());
            address.addProperty("id_number", "");
            address.addProperty("identity_confirmed", "0");
            all.add(address);
            fill(s, member, address, r);
            JsonObject datas = new JsonObject();
            datas.addProperty("address_id", String.valueOf(id));
            return datas;
        });

        // The member's patients (用药人) named for prescription orders; the order save keeps the sick_id.
        s.on("member_sick.sick_add", r -> {
            JsonObject member = s.member(r);
            if (r.get("sick_user_name").trim().isEmpty() || r.get("mobile_phone").trim().isEmpty()) {
                throw new ShopServer.ApiError("请填写用药人姓名和手机号");
            }
            JsonArray all = s.state.getAsJsonArray("sicks");
            JsonObject sick = new JsonObject();
            sick.addProperty("sick_id", String.valueOf(all.size() + 1));
            sick.addProperty("member_id", member.get("member_id").getAsString());
            for (String field : new String[]{"sick_user_name", "mobile_phone", "is_recipe"}) {
                sick.addProperty(field, r.get(field));
            }
            all.add(sick);
            JsonObject datas = new JsonObject();
            datas.addProperty("sick_id", sick.get("sick_id").getAsString());
            return datas;
        });

        s.on("member_address.address_edit", r -> {
            JsonObject member = s.member(r);
            fill(s, member, mine(s, member, r.get("address_id")), r);
            return "1";
        });

        s.on("member_address.address_del", r -> {
            JsonObject member = s.member(r);
            s.state.getAsJsonArray("addresses").remove(mine(s, member, r.get("address_id")));
            return "1";
        });

        // The member's real name for customs: kept on the member.
        s.on("member_address.avatar_card_new", r -> {
            JsonObject member = s.member(r);
            if (r.get("id_name").trim().isEmpty() || r.get("id_number").trim().isEmpty()) {
                throw new ShopServer.ApiError("请输入姓名和证件号码");
            }
            member.addProperty("id_name", r.get("id_name").trim());
            member.addProperty("id_number", r.get("id_number").trim().toUpperCase());
            JsonObject datas = new JsonObject();
            datas.add("id_name", member.get("id_name"));
            datas.add("id_number", member.get("id_number"));
            return datas;
        });

        s.on("member_invoice.invoice_list", r -> {
            String id = s.member(r).get("member_id").getAsString();
            JsonArray list = new JsonArray();
            for (JsonElement e : s.state.getAsJsonArray("invoices")) {
                if (e.getAsJsonObject().get("member_id").getAsString().equals(id)) {
                    list.add(e);
                }
            }
            JsonObject datas = new JsonObject();
            datas.add("invoice_list", list);
            return datas;
        });

        s.on("member_invoice.invoice_content_list", r -> {
            s.member(r);
            JsonObject datas = new JsonObject();
            datas.add("invoice_content_list", s.state.getAsJsonArray("invoice_contents"));
            return datas;
        });

        s.on("member_invoice.invoice_add", r -> {
            JsonObject member = s.member(r);
            if (r.get("inv_title").isEmpty() || r.get("inv_content").isEmpty()) {
                throw new ShopServer.ApiError("请填写发票抬头和内容");
            }
            JsonArray all = s.state.getAsJsonArray("invoices");
            int id = 1;
            for (JsonElement e : all) {
                id = Math.max(id, e.getAsJsonObject().get("inv_id").getAsInt() + 1);
            }
            JsonObject invoice = new JsonObject();
            invoice.addProperty("inv_id", String.valueOf(id));
            invoice.addProperty("member_id", member.get("member_id").getAsString());
            invoice.addProperty("inv_title", r.get("inv_title"));
            invoice.addProperty("inv_content", r.get("inv_content"));
            invoice.addProperty("company_code", r.get("company_code"));
            all.add(invoice);
            JsonObject datas = new JsonObject();
            datas.addProperty("inv_id", String.valueOf(id));
            return datas;
        });

        s.on("member_invoice.invoice_del", r -> {
            String id = s.member(r).get("member_id").getAsString();
            JsonArray all = s.state.getAsJsonArray("invoices");
            JsonObject invoice = ShopServer.find(all, "inv_id", r.get("inv_id"));
            if (invoice == null || !invoice.get("member_id").getAsString().equals(id)) {
                throw new ShopServer.ApiError("发票信息不存在");
            }
            all.remove(invoice);
            return "1";
        });

        // The orders of one payment, as the order statistics read them.
        s.on("member_order.get_gio_info", r -> {
            String id = s.member(r).get("member_id").getAsString();
            JsonArray list = new JsonArray();
            for (JsonElement e : s.state.getAsJsonArray("orders")) {
                JsonObject order = e.getAsJsonObject();
                if (!order.get("member_id").getAsString().equals(id) || !order.get("pay_sn").getAsString().equals(r.get("pay_sn"))) {
                    continue;
                }
                String city = s.state.getAsJsonObject("regions").get(order.getAsJsonObject("address").get("city_id").getAsString()).getAsString();
                JsonObject info = new JsonObject();
                for (String field : new String[]{"order_id", "order_sn", "shipping_fee", "order_amount"}) {
                    info.add(field, order.get(field));
                }
                info.addProperty("city_name", city);
                info.addProperty("discount", CartApi.money(order.get("goods_amount").getAsDouble()
                        + order.get("shipping_fee").getAsDouble() - order.get("order_amount").getAsDouble()));
                JsonArray goods = new JsonArray();
                for (JsonElement g : order.getAsJsonArray("goods")) {
                    JsonObject item = g.getAsJsonObject();
                    JsonObject row = new JsonObject();
                    for (String field : new String[]{"goods_id", "goods_name", "goods_price"}) {
                        row.add(field, item.get(field));
                    }
                    row.add("gc_id", CartApi.goods(s, item.get("goods_id").getAsString()).get("gc_id"));
                    row.add("store_id", order.get("store_id"));
                    row.addProperty("city_name", city);
                    goods.add(row);
                }
                info.add("order_goods", goods);
                list.add(info);
            }
            return list;
        });

        s.on("special.orderEndToSpecial", r -> {
            JsonObject datas = new JsonObject();
            datas.add("special_id", s.state.get("order_end_special_id"));
            return datas;
        });
    }

    /**
     * The chosen lines of cart_id ("id|n,..."): cart lines when ifcart is 1, else goods ids. Each is
     * {goods, num[, line]}; goods that cannot be bought now fail the request.
     */
    private static List<JsonObject> items(ShopServer s, JsonObject member, ShopServer.Request r) throws ShopServer.ApiError {
        List<JsonObject> items = new ArrayList<>();
        for (String pair : r.get("cart_id").split(",")) {
            String[] idNum = pair.split("\\|");
            if (idNum.length != 2) {
                continue;
            }
            JsonObject item = new JsonObject();
            String goodsId = idNum[0];
            if ("1".equals(r.get("ifcart"))) {
                JsonObject line = CartApi.line(s, member, idNum[0]);
                item.add("line", line);
                goodsId = line.get("goods_id").getAsString();
            }
            JsonObject goods = CartApi.goods(s, goodsId);
            if (goods == null) {
                throw new ShopServer.ApiError("商品不存在");
            }
            int num = Integer.parseInt(idNum[1]);
            String why = CartApi.unavailable(goods, num);
            if (why != null) {
                throw new ShopServer.ApiError(goods.get("goods_name").getAsString() + why);
            }
            item.add("goods", goods);
            item.addProperty("num", num);
            items.add(item);
        }
        if (items.isEmpty()) {
            throw new ShopServer.ApiError("请选择商品");
        }
        return items;
    }

    /** The buyer's message to one store, out of pay_message "storeId|message,storeId|message". */
    private static String payMessage(String payMessage, String storeId) {
        for (String part : payMessage.split(",")) {
            if (part.startsWith(storeId + "|")) {
                return part.substring(storeId.length() + 1);
            }
        }
        return "";
    }

    /** The items by store, with each store's goods, total and freight (seed "freight"). */
    private static Map<String, JsonObject> stores(ShopServer s, List<JsonObject> items) {
        JsonObject freight = s.state.getAsJsonObject("freight");
        Map<String, JsonObject> stores = new LinkedHashMap<>();
        for (JsonObject item : items) {
            JsonObject goods = item.getAsJsonObject("goods");
            String storeId = goods.get("store_id").getAsString();
            JsonObject store = stores.get(storeId);
            if (store == null) {
                store = CartApi.store(s, storeId);
                store.addProperty("goods_total", "0.00");
                store.add("goods_list", new JsonArray());
                stores.put(storeId, store);
            }
            double price = CartApi.price(goods);
            int num = item.get("num").getAsInt();
            JsonObject row = new JsonObject();
            row.addProperty("cart_id", item.has("line") ? item.getAsJsonObject("line").get("cart_id").getAsString() : "");
            row.addProperty("goods_id", goods.get("goods_id").getAsString());
            row.addProperty("goods_name", goods.get("goods_name").getAsString());
            row.addProperty("goods_price", CartApi.money(price));
            row.addProperty("goods_num", num);
            row.addProperty("goods_image_url", goods.get("goods_image").getAsString());
            store.getAsJsonArray("goods_list").add(row);
            store.addProperty("goods_total", CartApi.money(store.get("goods_total").getAsDouble() + price * num));
        }
        for (JsonObject store : stores.values()) {
            double total = store.get("goods_total").getAsDouble();
            double fee = total >= freight.get("free_over").getAsDouble() ? 0 : freight.get("fee").getAsDouble();
            store.addProperty("goods_freight", CartApi.money(fee));
            store.addProperty("store_discount_total", "0.00");
            store.addProperty("store_order_total", CartApi.money(total + fee));
        }
        return stores;
    }

    /** The member's address of that id; with no id the default one, else the first; null when none. */
    private static JsonObject address(ShopServer s, JsonObject member, String addressId) {
        JsonObject found = null;
        for (JsonElement e : s.state.getAsJsonArray("addresses")) {
            JsonObject address = e.getAsJsonObject();
            if (!address.get("member_id").getAsString().equals(member.get("member_id").getAsString())) {
                continue;
            }
            if (address.get("address_id").getAsString().equals(addressId)) {
                return address;
            }
            if (found == null || "1".equals(address.get("is_default").getAsString())) {
                found = address;
            }
        }
        return addressId.isEmpty() ? found : null;
    }

    private static JsonObject mine(ShopServer s, JsonObject member, String addressId) throws ShopServer.ApiError {
        JsonObject address = ShopServer.find(s.state.getAsJsonArray("addresses"), "address_id", addressId);
        if (address == null || !address.get("member_id").getAsString().equals(member.get("member_id").getAsString())) {
            throw new ShopServer.ApiError("地址不存在");
        }
        return address;
    }

    /** Sets the form's fields; a new default address takes the mark from the member's others. */
    private static void fill(ShopServer s, JsonObject member, JsonObject address, ShopServer.Request r) throws ShopServer.ApiError {
        for (String field : new String[]{"true_name", "mob_phone", "province_id", "city_id", "area_id", "area_info", "address"}) {
            if (r.get(field).trim().isEmpty()) {
                throw new ShopServer.ApiError("请填写完整的收货地址");
            }
            address.addProperty(field, r.get(field).trim());
        }
        address.addProperty("is_default", "1".equals(r.get("is_default")) ? "1" : "0");
        if ("1".equals(r.get("is_default"))) {
            for (JsonElement e : s.state.getAsJsonArray("addresses")) {
                JsonObject other = e.getAsJsonObject();
                if (other != address && other.get("member_id").getAsString().equals(member.get("member_id").getAsString())) {
                    other.addProperty("is_default", "0");
                }
            }
        }
    }
}
