package com.zalvora.mengtuo.bean;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * One service promise of a goods item, from its goods_info contractlist.
 */
public class ContractDetail {

    /**
     * One entry per element of the JSON array; no contractlist, or text that is not an array,
     * gives an empty list.
     */
    public static ArrayList<ContractDetail> newInstanceList(String json) {
        ArrayList<ContractDetail> list = new ArrayList<>();
        if (json == null) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                list.add(new ContractDetail());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}
