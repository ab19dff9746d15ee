/*
 * Parses one order group's orders from a JSON array into beans whose fields are all strings. Money
 * amounts, the state and every if_ flag are copied with optString. The nested goods, gift and
 * refund arrays are kept as text for their own parsers, such as OrderGoodsList.newInstanceList for
 * extend_order_goods. newInstanceList is the only writer, so a parsed bean is read-only to its
 * callers.
 */
package com.zalvora.mengtuo.bean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One order of an order group. Flags are the text "true"/"false"; extend_order_goods,
 * zengpin_list and refund_list are kept as their JSON text.
 */
public class OrderList {

    private String order_id;
    /**
     * The state code is text, so any comparison is a string comparison.
     */
    private String order_state;
    private String state_desc;
    private String cross_type;
    private String store_name;
    private String ownshop;
    /**
     * Amounts stay text, so formatting such as "0.00" is kept and arithmetic needs parsing first.
     */
    private String shipping_fee;
    private String order_amount;
    private String real_pay_amount;
    /**
     * Holds the array's JSON text when present and "" when absent. Feeding "" to
     * OrderGoodsList.newInstanceList gives an empty list.
     */
    private String extend_order_goods;
    private String zengpin_list;
    private String refund_list;
    /**
     * Each flag is read with optString, so a missing flag is "". That matches neither "true" nor
     * "false", so checks should test equals("true").
     */
    private String if_cancel;
    private String if_receive;
    private String if_lock;
    private String if_buy_again;
    private String if_evaluation;
    private String if_evaluation_again;
    private String if_refund_cancel;
    private String if_deliver;
    private String if_delete;
    private String if_payment;
    private String if_limit;

    /**
     * Parses a JSON array of orders; text that is not an array gives an empty list.
     */
    public static ArrayList<OrderList> newInstanceList(String json) {
        ArrayList<OrderList> list = new ArrayList<>();
        try {
            // Text that is not an array throws here, before any bean exists, and the method
            // returns an empty list.
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                // A non-object element stops the loop but keeps earlier orders: [{...},7,{...}]
                // gives 1 order.
                JSONObject obj = array.getJSONObject(i);
                OrderList bean = new OrderList();
                bean.order_id = obj.optString("order_id");
                bean.order_state = obj.optString("order_state");
                bean.state_desc = obj.optString("state_desc");
                bean.cross_type = obj.optString("cross_type");
                bean.store_name = obj.optString("store_name");
                bean.ownshop = obj.optString("ownshop");
                bean.shipping_fee = obj.optString("shipping_fee");
                bean.order_amount = obj.optString("order_amount");
                bean.real_pay_amount = obj.optString("real_pay_amount");
                // optString on an array value returns its JSON text, which is what lets the nested
                // lists be parsed later.
                bean.extend_order_goods = obj.optString("extend_order_goods");
                bean.zengpin_list = obj.optString("zengpin_list");
                bean.refund_list = obj.optString("refund_list");
                bean.if_cancel = obj.optString("if_cancel");
                bean.if_receive = obj.optString("if_receive");
                bean.if_lock = obj.optString("if_lock");
                bean.if_buy_again = obj.optString("if_buy_again");
                bean.if_evaluation = obj.optString("if_evaluation");
                bean.if_evaluation_again = obj.optString("if_evaluation_again");
                bean.if_refund_cancel = obj.optString("if_refund_cancel");
                bean.if_deliver = obj.optString("if_deliver");
                bean.if_delete = obj.optString("if_delete");
                bean.if_payment = obj.optString("if_payment");
                bean.if_limit = obj.optString("if_limit");
                list.add(bean);
            }
        } catch (JSONException e) {
            // Only logs, so a caller cannot tell a failed parse from an empty order group.
            e.printStackTrace();
        }
        return list;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getOrder_state() {
        return order_state;
    }

    public String getState_desc() {
        return state_desc;
    }

    public String getCross_type() {
        return cross_type;
    }

    public String getStore_name() {
        return store_name;
    }

    public String getOwnshop() {
        return ownshop;
    }

    public String getShipping_fee() {
        return shipping_fee;
    }

    public String getOrder_amount() {
        return order_amount;
    }

    public String getReal_pay_amount() {
        return real_pay_amount;
    }

    /**
     * Returns JSON text, not a list, so it must be parsed before its goods can be used.
     */
    public String getExtend_order_goods() {
        return extend_order_goods;
    }

    public String getZengpin_list() {
        return zengpin_list;
    }

    public String getRefund_list() {
        return refund_list;
    }

    /**
     * The flag getters return the raw text, so callers compare it as a string instead of relying
     * on a boolean conversion.
     */
    public String getIf_cancel() {
        return if_cancel;
    }

    public String getIf_receive() {
        return if_receive;
    }

    public String getIf_lock() {
        return if_lock;
    }

    public String getIf_buy_again() {
        return if_buy_again;
    }

    public String getIf_evaluation() {
        return if_evaluation;
    }

    public String getIf_evaluation_again() {
        return if_evaluation_again;
    }

    public String getIf_refund_cancel() {
        return if_refund_cancel;
    }

    public String getIf_deliver() {
        return if_deliver;
    }

    public String getIf_delete() {
        return if_delete;
    }

    public String getIf_payment() {
        return if_payment;
    }

    /**
     * Like every other flag, "" here means the key was absent, not false.
     */
    public String getIf_limit() {
        return if_limit;
    }
}
