package com.zalvora.mengtuo.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The store of a goods detail, read from its store_info.
 */
public class StoreInfo {

    private String member_id;
    private String member_name;
    private String store_id;

    /**
     * Returns null when the text is not a JSON object.
     */
    public static StoreInfo newInstanceList(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            StoreInfo bean = new StoreInfo();
            bean.member_id = obj.optString("member_id");
            bean.member_name = obj.optString("member_name");
            bean.store_id = obj.optString("store_id");
            return bean;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getMemberId() {
        return member_id;
    }

    public String getMemberName() {
        return member_name;
    }

    public String getStoreId() {
        return store_id;
    }
}
