package com.zalvora.mengtuo.bean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One refund of an order. An order's refund_list comes either as a JSON array of refunds
 * (newInstanceList) or as an object keyed by id, whose values are read one by one
 * (newInstanceLists).
 */
public class refund_list {

    private String goods_id;
    private String seller_state;
    private String refund_state;

    /**
     * Parses a JSON array of refunds; returns null when the text is not an array.
     */
    public static ArrayList<refund_list> newInstanceList(String json) {
        try {
            JSONArray array = new JSONArray(json);
            ArrayList<refund_list> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(newInstance(array.getJSONObject(i)));
            }
            return list;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Parses one refund object; returns null when the text is not an object.
     */
    public static refund_list newInstanceLists(String json) {
        try {
            return newInstance(new JSONObject(json));
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static refund_list newInstance(JSONObject obj) {
        refund_list bean = new refund_list();
        bean.goods_id = obj.optString("goods_id");
        bean.seller_state = obj.optString("seller_state");
        bean.refund_state = obj.optString("refund_state");
        return bean;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getSeller_state() {
        return seller_state;
    }

    public String getRefund_state() {
        return refund_state;
    }
}
