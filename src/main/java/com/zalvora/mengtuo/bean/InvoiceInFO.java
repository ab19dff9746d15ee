package com.zalvora.mengtuo.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The default invoice of a checkout, read from its inv_info.
 */
public class InvoiceInFO {

    private String content;

    /**
     * Returns null when inv_info is not a JSON object (no invoice).
     */
    public static InvoiceInFO newInstanceList(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            InvoiceInFO bean = new InvoiceInFO();
            bean.content = obj.optString("content");
            return bean;
        } catch (JSONException e) {
            return null;
        }
    }

    public String getContent() {
        return content;
    }
}
