package com.zalvora.mengtuo.bean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One article class of the find tab.
 */
public class FindClassBean {

    private String class_id;
    private String class_name;
    private String class_sort;

    public FindClassBean(String class_id, String class_name, String class_sort) {
        this.class_id = class_id;
        this.class_name = class_name;
        this.class_sort = class_sort;
    }

    /**
     * Parses a JSON array of classes; text that is not an array gives an empty list.
     */
    public static ArrayList<FindClassBean> newInstanceList(String json) {
        ArrayList<FindClassBean> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                list.add(new FindClassBean(obj.optString("class_id"), obj.optString("class_name"),
                        obj.optString("class_sort")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    public String getClass_name() {
        return class_name;
    }
}
