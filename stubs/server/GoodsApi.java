package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Locale;

/** Goods: detail, specs, evaluations, vouchers, bargains, pre-sale codes, earnings and goods lists. */
class GoodsApi {

    static void register(final ShopServer s) {
        s.on("goods.goods_detail", r -> {
            JsonObject goods = goods(s, r.get("goods_id"));
            JsonObject member = optMember(s, r);
            JsonObject info = goods.deepCopy();
            for (String name : new String[]{"spec_name", "spec_value", "goods_spec"}) {
                // The readers take these as JSON text, and as the text "null" when the goods has none.
                info.addProperty(name, goods.has(name) ? goods.get(name).toString() : "null");
            }
            info.remove("spec_list");
            info.remove("goods_images");
            info.remove("mobile_body");
            info.addProperty("goods_line_price", goods.get("goods_marketprice").getAsString());
            info.addProperty("cart", "1");
            info.addProperty("is_fcode", "0");
            JsonObject store = ShopServer.find(s.state.getAsJsonArray("stores"), "store_id", goods.get("store_id").getAsString());
            JsonObject storeInfo = new JsonObject();
            for (String name : new String[]{"store_id", "store_name", "member_id", "member_name"}) {
                storeInfo.add(name, store.get(name));
            }
            String images = goods.has("goods_images") ? goods.get("goods_images").getAsString() : goods.get("goods_image").getAsString();
            JsonArray imageList = new JsonArray();
            for (String image : images.split(",")) {
                JsonObject big = new JsonObject();
                big.addProperty("_big", image);
                imageList.add(big);
            }
            JsonObject datas = vouchers(s, goods, member);
            datas.add("goods_info", info);
            datas.add("store_info", storeInfo);
            datas.addProperty("goods_image", images);
            datas.add("image_list", imageList);
            datas.addProperty("video_path", "");
            // Empty when the goods has no specs.
            datas.addProperty("spec_list", goods.has("spec_list") ? goods.get("spec_list").toString() : "");
            datas.add("goods_hair_info", hairInfo(s, goods, r.get("area_id")));
            JsonArray evaluations = evaluations(s, goods.get("goods_id").getAsString(), 0);
            datas.add("goods_evaluate_info", evaluateCounts(s, goods.get("goods_id").getAsString()));
            JsonArray latest = new JsonArray();
            for (int i = 0; i < Math.min(3, evaluations.size()); i++) {
                latest.add(evaluations.get(i));
            }
            datas.add("goods_eval_list", latest);
            datas.add("mobile_body", goods.has("mobile_body") ? goods.get("mobile_body") : new JsonArray());
            datas.addProperty("is_show_share_button", 0);
            datas.addProperty("is_favorate", false);
            JsonObject bargain = ShopServer.find(s.state.getAsJsonArray("bargains"), "goods_id", goods.get("goods_id").getAsString());
            if (bargain != null) {
                datas.add("bargain_info", bargainInfo(s, bargain, member, System.currentTimeMillis() / 1000));
            }
            return datas;
        });

        s.on("goods.get_goods_detail_voucher", r -> vouchers(s, goods(s, r.get("goods_id")), optMember(s, r)));

        s.on("goods.calc", r -> hairInfo(s, goods(s, r.get("goods_id")), r.get("area_id")));

        s.on("goods.goods_evaluate", r -> {
            goods(s, r.get("goods_id"));
            ShopServer.Reply reply = ShopServer.page(evaluations(s, r.get("goods_id"), r.getInt("type", 0)), r);
            JsonObject datas = new JsonObject();
            datas.add("goods_eval_list", (JsonArray) reply.datas);
            reply.datas = datas;
            return reply;
        });

        // The goods a GoodsGridFragment lists: goods on sale, by keyword, category or store.
        s.on("goods.goods_list", r -> {
            JsonArray all = new JsonArray();
            for (JsonElement e : s.state.getAsJsonArray("goods")) {
                JsonObject goods = e.getAsJsonObject();
                if (!"1".equals(goods.get("goods_state").getAsString())
                        || !goods.get("goods_name").getAsString().contains(r.get("keyword"))
                        || !r.get("gc_id").isEmpty() && !r.get("gc_id").equals(goods.get("gc_id").getAsString())
                        || !r.get("store_id").isEmpty() && !r.get("store_id").equals(goods.get("store_id").getAsString())) {
                    continue;
                }
                JsonObject row = new JsonObject();
                row.add("goods_id", goods.get("goods_id"));
                row.add("goods_name", goods.get("goods_name"));
                row.add("goods_image_url", goods.get("goods_image"));
                String promotion = goods.get("promotion_price").getAsString();
                row.addProperty("goods_promotion_price", promotion.isEmpty() ? goods.get("goods_price").getAsString() : promotion);
                row.add("goods_marketprice", goods.get("goods_marketprice"));
                row.addProperty("is_prescription_drug", goods.has("is_prescription_drug") ? goods.get("is_prescription_drug").getAsInt() : 0);
                all.add(row);
            }
            ShopServer.Reply reply = ShopServer.page(all, r);
            JsonObject datas = new JsonObject();
            datas.add("goods_list", (JsonArray) reply.datas);
            reply.datas = datas;
            return reply;
        });

        s.on("member_cart.cart_add", r -> {
            String memberId = s.member(r).get("member_id").getAsString();
            JsonObject goods = goods(s, r.get("goods_id"));
            int quantity = r.getInt("quantity", 0);
            if (quantity < 1) {
                throw new ShopServer.ApiError("购买数量不正确");
            }
            if (!"1".equals(goods.get("goods_state").getAsString())) {
                throw new ShopServer.ApiError("商品已下架");
            }
            JsonObject carts = s.state.getAsJsonObject("carts");
            if (!carts.has(memberId)) {
                carts.add(memberId, new JsonArray());
            }
            JsonObject line = ShopServer.find(carts.getAsJsonArray(memberId), "goods_id", goods.get("goods_id").getAsString());
            int inCart = line == null ? 0 : line.get("goods_num").getAsInt();
            if (inCart + quantity > goods.get("goods_storage").getAsInt()) {
                throw new ShopServer.ApiError("库存不足");
            }
            if (line == null) {
                JsonObject ids = s.state.getAsJsonObject("next_ids");
                line = new JsonObject();
                line.addProperty("cart_id", ids.get("cart").getAsString());
                ids.addProperty("cart", ids.get("cart").getAsInt() + 1);
                line.add("goods_id", goods.get("goods_id"));
                carts.getAsJsonArray(memberId).add(line);
            }
            line.addProperty("goods_num", inCart + quantity);
            return "1";
        });

        s.on("member_index.getVouchererIsExist", r -> {
            s.member(r);
            JsonObject code = ShopServer.find(s.state.getAsJsonArray("presale_codes"), "code", r.get("code").trim());
            if (code == null) {
                throw new ShopServer.ApiError("预售码不存在");
            }
            if (!"0".equals(code.get("state").getAsString())) {
                throw new ShopServer.ApiError("预售码已使用");
            }
            return "1";
        });

        s.on("member_index.getMemberGoodsEarnings", r -> {
            s.member(r);
            JsonObject goods = goods(s, r.get("goods_id"));
            JsonObject rates = s.state.getAsJsonObject("earning_rates");
            double price = goods.get("goods_price").getAsDouble();
            double tax = "1".equals(goods.get("goods_crosstype").getAsString()) ? rates.get("cross_tax").getAsDouble() : 0;
            JsonObject datas = new JsonObject();
            for (String tier : new String[]{"member", "vip", "vp"}) {
                JsonArray rate = rates.getAsJsonArray(tier);
                double tierPrice = price * rate.get(0).getAsDouble();
                String prefix = tier.equals("member") ? "member_" : tier + "_";
                datas.addProperty(tier.equals("member") ? "member_price" : tier + "_member_price", money(tierPrice));
                datas.addProperty(prefix + "price_tax_price", money(tierPrice * (1 + tax)));
                datas.addProperty(prefix + "earnings", money(price * rate.get(1).getAsDouble()));
            }
            return datas;
        });

        s.on("member_voucher.voucher_freeex", r -> {
            String memberId = s.member(r).get("member_id").getAsString();
            JsonObject voucher = ShopServer.find(s.state.getAsJsonArray("store_vouchers"), "voucher_t_id", r.get("tid"));
            if (voucher == null) {
                throw new ShopServer.ApiError("代金券不存在");
            }
            JsonArray claimed = voucher.getAsJsonArray("claimed");
            if (claimed.contains(new JsonPrimitive(memberId))) {
                throw new ShopServer.ApiError("您已领取过该代金券");
            }
            if (claimed.size() >= voucher.get("voucher_t_total").getAsInt()) {
                throw new ShopServer.ApiError("代金券已领完");
            }
            claimed.add(memberId);
            return "1";
        });

        // The buy step of virtual goods: the goods, the quantity and the total, if it may be bought.
        s.on("member_vr_buy.buy_step2", r -> {
            s.member(r);
            JsonObject goods = goods(s, r.get("goods_id"));
            int quantity = r.getInt("quantity", 0);
            if (!"1".equals(goods.get("is_virtual").getAsString())) {
                throw new ShopServer.ApiError("该商品不是虚拟商品");
            }
            if (!"1".equals(goods.get("goods_state").getAsString())) {
                throw new ShopServer.ApiError("商品已下架");
            }
            if (quantity < 1 || quantity > goods.get("goods_storage").getAsInt()) {
                throw new ShopServer.ApiError("库存不足");
            }
            JsonObject info = new JsonObject();
            info.add("goods_id", goods.get("goods_id"));
            info.add("goods_name", goods.get("goods_name"));
            info.add("goods_price", goods.get("goods_price"));
            info.addProperty("quantity", quantity);
            info.addProperty("goods_total", money(goods.get("goods_price").getAsDouble() * quantity));
            JsonObject datas = new JsonObject();
            datas.add("goods_info", info);
            return datas;
        });

        // Starts the member's bargain and makes the first cut.
        s.on("bargain.make_bargain", r -> {
            JsonObject member = s.member(r);
            JsonObject bargain = ShopServer.find(s.state.getAsJsonArray("bargains"), "id", r.get("id"));
            if (bargain == null || !bargain.get("bargain_act_id").getAsString().equals(r.get("bargain_act_id"))) {
                throw new ShopServer.ApiError("砍价活动不存在");
            }
            if (started(s, bargain, member) != null) {
                throw new ShopServer.ApiError("您已发起过该商品的砍价");
            }
            double price = bargain.get("goods_price").getAsDouble();
            double cut = Math.min(bargain.get("cut_price").getAsDouble(), price - bargain.get("goods_floor_price").getAsDouble());
            long now = System.currentTimeMillis() / 1000;
            JsonArray all = s.state.getAsJsonArray("bargain_goods");
            JsonObject started = new JsonObject();
            started.addProperty("bargain_goods_id", String.valueOf(all.size() + 1));
            started.add("id", bargain.get("id"));
            started.add("member_id", member.get("member_id"));
            started.addProperty("current_price", money(price - cut));
            started.addProperty("finish_time", now + bargain.get("bargain_hours").getAsLong() * 3600);
            started.addProperty("share_status", 0);
            all.add(started);
            JsonObject datas = new JsonObject();
            datas.add("goods_info", bargainInfo(s, bargain, member, now));
            datas.addProperty("real_interval_price", money(cut));
            return datas;
        });
    }

    static String money(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    private static JsonObject goods(ShopServer s, String goodsId) throws ShopServer.ApiError {
        JsonObject goods = ShopServer.find(s.state.getAsJsonArray("goods"), "goods_id", goodsId);
        if (goods == null) {
            throw new ShopServer.ApiError("商品不存在");
        }
        return goods;
    }

    /** The member of the request's key, or null for a guest. */
    private static JsonObject optMember(ShopServer s, ShopServer.Request r) {
        try {
            return s.member(r);
        } catch (ShopServer.ApiError e) {
            return null;
        }
    }

    /** The freight of the goods to the area (the region's name first when one is given). */
    private static JsonObject hairInfo(ShopServer s, JsonObject goods, String areaId) {
        double freight = goods.has("goods_freight") ? goods.get("goods_freight").getAsDouble() : 0;
        JsonObject regions = s.state.getAsJsonObject("regions");
        String area = regions.has(areaId) ? regions.get(areaId).getAsString() + " " : "";
        JsonObject hair = new JsonObject();
        hair.addProperty("content", area + (freight > 0 ? "运费 " + "¥" + money(freight) : "免运费"));
        return hair;
    }

    /** The store's vouchers of the goods (voucher) and those of them the member holds (voucher_use). */
    private static JsonObject vouchers(ShopServer s, JsonObject goods, JsonObject member) {
        JsonArray offered = new JsonArray();
        JsonArray held = new JsonArray();
        for (JsonElement e : s.state.getAsJsonArray("store_vouchers")) {
            JsonObject voucher = e.getAsJsonObject();
            if (!voucher.get("store_id").equals(goods.get("store_id"))) {
                continue;
            }
            JsonObject row = voucher.deepCopy();
            row.remove("claimed");
            offered.add(row);
            if (member != null && voucher.getAsJsonArray("claimed").contains(member.get("member_id"))) {
                held.add(row);
            }
        }
        JsonObject datas = new JsonObject();
        datas.add("voucher", offered);
        datas.add("voucher_use", held);
        return datas;
    }

    /** The goods' evaluations of a type: 0 all, 1 good, 2 normal, 3 bad, 4 with pictures, 5 added later. */
    private static JsonArray evaluations(ShopServer s, String goodsId, int type) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : s.state.getAsJsonArray("evaluations")) {
            JsonObject ev = e.getAsJsonObject();
            int scores = ev.get("geval_scores").getAsInt();
            boolean match = type == 0 || type == 1 && scores >= 4 || type == 2 && scores == 3 || type == 3 && scores <= 2
                    || type == 4 && ev.getAsJsonArray("geval_image_1024").size() > 0
                    || type == 5 && !ev.get("geval_content_again").getAsString().isEmpty();
            if (match && ev.get("geval_goodsid").getAsString().equals(goodsId)) {
                rows.add(ev);
            }
        }
        return rows;
    }

    private static JsonObject evaluateCounts(ShopServer s, String goodsId) {
        JsonObject counts = new JsonObject();
        String[] names = {"all", "good", "normal", "bad", "img"};
        for (int type = 0; type < names.length; type++) {
            counts.addProperty(names[type], evaluations(s, goodsId, type).size());
        }
        int all = counts.get("all").getAsInt();
        counts.addProperty("good_percent", all == 0 ? 100 : Math.round(counts.get("good").getAsInt() * 100f / all));
        return counts;
    }

    private static JsonObject started(ShopServer s, JsonObject bargain, JsonObject member) {
        if (member == null) {
            return null;
        }
        for (JsonElement e : s.state.getAsJsonArray("bargain_goods")) {
            JsonObject started = e.getAsJsonObject();
            if (started.get("id").equals(bargain.get("id")) && started.get("member_id").equals(member.get("member_id"))) {
                return started;
            }
        }
        return null;
    }

    /** The bargain as the member sees it: with bargain_goods_id and its time left once started. */
    private static JsonObject bargainInfo(ShopServer s, JsonObject bargain, JsonObject member, long now) {
        JsonObject info = new JsonObject();
        for (String name : new String[]{"id", "bargain_act_id", "goods_id", "goods_price", "goods_floor_price", "goods_storage_status"}) {
            info.add(name, bargain.get(name));
        }
        JsonObject started = started(s, bargain, member);
        if (started != null) {
            info.add("bargain_goods_id", started.get("bargain_goods_id"));
            info.add("current_price", started.get("current_price"));
            info.add("share_status", started.get("share_status"));
            info.add("str_finish_time", started.get("finish_time"));
            info.addProperty("str_now_time", now);
        }
        return info;
    }
}
