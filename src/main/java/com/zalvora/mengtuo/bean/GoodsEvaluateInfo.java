package com.zalvora.mengtuo.bean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One evaluation row of the evaluation screen, from goods_evaluate's goods_eval_list.
 */
public class GoodsEvaluateInfo {

    private String geval_frommembername;
    private String geval_content;
    private String member_avatar;
    private String geval_image;

    /**
     * One entry per element of the JSON array; text that is not an array gives an empty list.
     */
    public static ArrayList<GoodsEvaluateInfo> newInstanceList(String json) {
        ArrayList<GoodsEvaluateInfo> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                GoodsEvaluateInfo info = new GoodsEvaluateInfo();
                if (obj != null) {
                    info.geval_frommembername = obj.optString("geval_frommembername");
                    info.geval_content = obj.optString("geval_content");
                    info.member_avatar = obj.optString("member_avatar");
                    JSONArray images = obj.optJSONArray("geval_image_1024");
                    info.geval_image = images == null || images.length() == 0 ? "" : images.optString(0);
                }
                list.add(info);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    public String getGeval_frommembername() {
        return geval_frommembername;
    }

    public String getGeval_content() {
        return geval_content;
    }

    public String getMember_avatar() {
        return member_avatar;
    }

    /** The first picture of the evaluation, or "" when it has none. */
    public String getGeval_image() {
        return geval_image;
    }
}
