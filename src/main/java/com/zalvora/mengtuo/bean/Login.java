package com.zalvora.mengtuo.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The login payload: the session key and the member's name and id.
 */
public class Login {

    private String key;
    private String username;
    private String userid;

    /**
     * Returns null when the text is not a JSON object.
     */
    public static Login newInstanceList(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            Login bean = new Login();
            bean.key = obj.optString("key");
            bean.username = obj.optString("username");
            bean.userid = obj.optString("userid");
            return bean;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getKey() {
        return key;
    }

    public String getUsername() {
        return username;
    }

    public String getUserid() {
        return userid;
    }
}
