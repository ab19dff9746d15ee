/*
 * Parses the goods lines of one order from a JSON array into beans with read-only string fields.
 * Price, quantity and the prescription flag all stay text, so a caller that needs numbers or a
 * boolean must convert them.
 */
package com.zalvora.mengtuo.bean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One goods line of an order, read from its extend_order_goods.
 */
public class OrderGoodsList {

    private String goods_id;
    private String goods_name;
    private String goods_price;
    private String goods_num;
    private String goods_spec;
    private String goods_image;
    /**
     * Kept as text, so it has to be tested with string equality rather than as a boolean.
     */
    private String is_prescription_drug;

    /**
     * Parses a JSON array of goods lines; text that is not an array gives an empty list.
     */
    public static ArrayList<OrderGoodsList> newInstanceList(String json) {
        ArrayList<OrderGoodsList> list = new ArrayList<>();
        try {
            // OrderList keeps extend_order_goods as "" when the key is missing, and that text is
            // not an array. It throws here, and the method returns an empty list.
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                // A non-object element stops the loop but keeps the earlier lines:
                // [{...},{...},null] gives 2.
                JSONObject obj = array.getJSONObject(i);
                OrderGoodsList bean = new OrderGoodsList();
                bean.goods_id = obj.optString("goods_id");
                bean.goods_name = obj.optString("goods_name");
                bean.goods_price = obj.optString("goods_price");
                // Quantity as text: "2" must go through Integer.parseInt before any arithmetic,
                // and parseInt throws on "".
                bean.goods_num = obj.optString("goods_num");
                bean.goods_spec = obj.optString("goods_spec");
                bean.goods_image = obj.optString("goods_image");
                bean.is_prescription_drug = obj.optString("is_prescription_drug");
                list.add(bean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public String getGoods_num() {
        return goods_num;
    }

    public String getGoods_spec() {
        return goods_spec;
    }

    public String getGoods_image() {
        return goods_image;
    }

    public String getIs_prescription_drug() {
        return is_prescription_drug;
    }
}
