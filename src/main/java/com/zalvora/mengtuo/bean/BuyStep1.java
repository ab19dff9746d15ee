/*
 * Turns the checkout payload into one bean whose fields are set only by newInstanceList and then
 * read through getters. Nested values are left as text for other parsers: address_info for
 * AddressDetails, inv_info for InvoiceInFO. Money amounts and flags stay strings, so callers parse
 * them when they need numbers or booleans.
 */
package com.zalvora.mengtuo.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The checkout payload of /mapi/store/checkout. Nested values (store_cart_list, address_info,
 * inv_info) are kept as their JSON text.
 */
public class BuyStep1 {

    private String first_store_id;
    /**
     * optString on an object or array value yields that value's JSON text, which is how the nested
     * fields keep their content for later parsing.
     */
    private String store_cart_list;
    private String address_info;
    private String vat_hash;
    /**
     * optDouble gives NaN when the key is missing or not numeric. For example,
     * {"available_give_balance":"abc"} yields NaN, and any comparison with NaN is false, so
     * callers check with Double.isNaN.
     */
    private double available_give_balance;
    /**
     * Unlike available_give_balance this stays text, so "0.00" keeps its formatting.
     */
    private String give_balance;
    private String ifshow_inv;
    private String inv_info;
    private String ifshow_offpay;
    private String available_predeposit;
    private String can_pd_pay;
    private String order_amount;

    /**
     * Returns null when the text is not a JSON object.
     */
    public static BuyStep1 newInstanceList(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            BuyStep1 bean = new BuyStep1();
            bean.first_store_id = obj.optString("first_store_id");
            bean.store_cart_list = obj.optString("store_cart_list");
            // Holds "" when the key is absent; AddressDetails.newInstanceDetails then gets text
            // that is not an object and returns null.
            bean.address_info = obj.optString("address_info");
            bean.vat_hash = obj.optString("vat_hash");
            bean.available_give_balance = obj.optDouble("available_give_balance");
            bean.give_balance = obj.optString("give_balance");
            bean.ifshow_inv = obj.optString("ifshow_inv");
            // Same pattern as address_info: InvoiceInFO.newInstanceList returns null when this is
            // not an object.
            bean.inv_info = obj.optString("inv_info");
            bean.ifshow_offpay = obj.optString("ifshow_offpay");
            bean.available_predeposit = obj.optString("available_predeposit");
            bean.can_pd_pay = obj.optString("can_pd_pay");
            bean.order_amount = obj.optString("order_amount");
            return bean;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getFirst_store_id() {
        return first_store_id;
    }

    public String getStore_cart_list() {
        return store_cart_list;
    }

    public String getAddress_info() {
        return address_info;
    }

    public String getVat_hash() {
        return vat_hash;
    }

    public double getAvailable_give_balance() {
        return available_give_balance;
    }

    public String getGive_balance() {
        return give_balance;
    }

    public String getIfshow_inv() {
        return ifshow_inv;
    }

    public String getInv_info() {
        return inv_info;
    }

    public String getIfshow_offpay() {
        return ifshow_offpay;
    }

    public String getAvailable_predeposit() {
        return available_predeposit;
    }

    public String getCan_pd_pay() {
        return can_pd_pay;
    }

    public String getOrder_amount() {
        return order_amount;
    }
}
