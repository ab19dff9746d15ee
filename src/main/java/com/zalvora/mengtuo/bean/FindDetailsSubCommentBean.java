/*
 * Parses the replies under one article comment from a JSON array into beans of commenter, text and
 * id. The beans are filled only by newInstanceList and read through getters.
 */
package com.zalvora.mengtuo.bean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One reply to an article comment.
 */
public class FindDetailsSubCommentBean {

    private String comment_id;
    private String member_name;
    private String comment_message;

    /**
     * Parses a JSON array of replies; text that is not an array gives an empty list.
     */
    public static ArrayList<FindDetailsSubCommentBean> newInstanceList(String json) {
        ArrayList<FindDetailsSubCommentBean> list = new ArrayList<>();
        try {
            // Text that is not an array throws before any bean is made, so the result is an empty
            // list.
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                // A non-object element stops the loop but keeps earlier beans: [{...},"x",{...}]
                // gives 1 reply.
                JSONObject obj = array.getJSONObject(i);
                FindDetailsSubCommentBean bean = new FindDetailsSubCommentBean();
                // Missing keys read as "" through optString, never null.
                bean.comment_id = obj.optString("comment_id");
                bean.member_name = obj.optString("member_name");
                bean.comment_message = obj.optString("comment_message");
                list.add(bean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    public String getComment_id() {
        return comment_id;
    }

    public String getMember_name() {
        return member_name;
    }

    public String getComment_message() {
        return comment_message;
    }
}
