package com.zalvora.mengtuo.common;

import com.google.gson.Gson;

public class JsonUtil {

    /** The bean the JSON text describes, or null when the text is empty or not an object. */
    public static <T> T getBean(String json, Class<T> type) {
        try {
            return new Gson().fromJson(json, type);
        } catch (Exception e) {
            return null;
        }
    }
}
