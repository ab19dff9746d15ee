package com.zalvora.mengtuo.common;

import com.zalvora.mengtuo.bean.CartListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A guest's cart, kept in memory until the guest logs in: the goods by store, their count, and the
 * "goods_id,quantity|" list.
 */
public class Global {
    public static int cartnum = 0;
    public static String cartlist = "";
    public static List<CartListBean> cartListBeanArrayList = new ArrayList<>();
}
