package com.zalvora.mengtuo.bean;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * One evaluation row of the evaluation screen, from goods_evaluate's goods_eval_list.
 */
public class GoodsEvaluateInfo {

    /**
     * One entry per element of the JSON array; text that is not an array gives an empty list.
     */
    public static ArrayList<GoodsEvaluateInfo> newInstanceList(String json) {
        ArrayList<GoodsEvaluateInfo> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                list.add(new GoodsEvaluateInfo());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}
