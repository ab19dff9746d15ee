package com.zalvora.mengtuo.http;

import org.json.JSONObject;

/**
 * One server reply. The server answers {"code":200,"hasmore":false,"page_total":1,"datas":...}:
 * getJson() is datas as text (an object or array as its JSON, a plain string as itself),
 * getMessage() the whole reply, isHasMore() its hasmore. A failure is a non-200 code whose datas is
 * {"error":"..."}.
 */
public class ResponseData {

    public static final int NETWORK_ERROR = -1;

    private int code;
    private String json;
    private String message;
    private boolean hasMore;

    public static ResponseData parse(String body) {
        ResponseData data = new ResponseData();
        data.message = body;
        try {
            JSONObject envelope = new JSONObject(body);
            data.code = envelope.optInt("code");
            data.hasMore = envelope.optBoolean("hasmore");
            Object datas = envelope.opt("datas");
            data.json = datas == null || datas == JSONObject.NULL ? "" : datas.toString();
        } catch (Exception e) {
            return error("数据解析失败");
        }
        return data;
    }

    public static ResponseData error(String message) {
        ResponseData data = new ResponseData();
        data.code = NETWORK_ERROR;
        try {
            data.json = new JSONObject().put("error", message).toString();
        } catch (Exception e) {
            data.json = "";
        }
        data.message = data.json;
        return data;
    }

    public int getCode() {
        return code;
    }

    public String getJson() {
        return json;
    }

    public String getMessage() {
        return message;
    }

    public boolean isHasMore() {
        return hasMore;
    }
}
