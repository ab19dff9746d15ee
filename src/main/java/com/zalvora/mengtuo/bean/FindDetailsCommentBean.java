/*
 * Parses an article's comments from a JSON array into beans that hold the commenter, the text and
 * a replies list. newInstanceList fills only the scalar fields. Replies are parsed separately by
 * FindDetailsSubCommentBean.newInstanceList and attached through the setter, so the list is null
 * until then.
 */
package com.zalvora.mengtuo.bean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One comment of an article, with the replies attached to it.
 */
public class FindDetailsCommentBean {

    private String comment_id;
    private String member_name;
    private String comment_message;
    /**
     * newInstanceList never sets this, so getFindDetailsSubCommentBeans returns null until a
     * caller attaches replies.
     */
    private ArrayList<FindDetailsSubCommentBean> findDetailsSubCommentBeans;

    /**
     * Parses a JSON array of comments; text that is not an array gives an empty list.
     */
    public static ArrayList<FindDetailsCommentBean> newInstanceList(String json) {
        ArrayList<FindDetailsCommentBean> list = new ArrayList<>();
        try {
            // Text that is not an array throws here, before any bean is added, and the caught
            // exception leaves the list empty.
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                // getJSONObject throws on an element that is not an object. The loop stops there
                // but keeps the beans already added: [{...},{...},5] gives 2 comments.
                JSONObject obj = array.getJSONObject(i);
                FindDetailsCommentBean bean = new FindDetailsCommentBean();
                // optString gives "" for a missing key, so a comment without a member_name still
                // parses.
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

    public ArrayList<FindDetailsSubCommentBean> getFindDetailsSubCommentBeans() {
        return findDetailsSubCommentBeans;
    }

    public void setFindDetailsSubCommentBeans(ArrayList<FindDetailsSubCommentBean> findDetailsSubCommentBeans) {
        this.findDetailsSubCommentBeans = findDetailsSubCommentBeans;
    }
}
