/*
 * Holds the guest cart in three levels: a store, its goods groups, and each group's list of goods
 * lines. All three are plain mutable beans filled through setters. Several fields have only a
 * setter, so they are written here and never read back through this class.
 */
package com.zalvora.mengtuo.bean;

import java.util.List;

/**
 * One store of the guest cart kept in Global.cartListBeanArrayList: its goods come in groups,
 * each group a list of goods lines.
 */
public class CartListBean {

    /**
     * store_id is the only scalar of a store with a getter; store_name can be set but not read
     * back here.
     */
    private String store_id;
    private String store_name;
    /**
     * Counting the store's lines means summing the size of each group's list. For example, groups
     * holding 3 and 1 goods give 4 lines.
     */
    private List<GoodsBeanList> goods;

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    /**
     * Returns the held list itself, so changes a caller makes to it change this bean. It is null
     * until setGoods is called.
     */
    public List<GoodsBeanList> getGoods() {
        return goods;
    }

    public void setGoods(List<GoodsBeanList> goods) {
        this.goods = goods;
    }

    /**
     * Wraps one group's lines; getList returns the held list, which is null until set.
     */
    public static class GoodsBeanList {

        private List<GoodsBean> list;

        public List<GoodsBean> getList() {
            return list;
        }

        public void setList(List<GoodsBean> list) {
            this.list = list;
        }
    }

    /**
     * Each line repeats store_id and store_name, so a single line still knows its store outside
     * the CartListBean.
     */
    public static class GoodsBean {

        /**
         * Only cart_id, goods_id and goods_num can be read back; the other fields are write-only
         * here.
         */
        private String cart_id;
        private String goods_id;
        private String goods_name;
        private String goods_price;
        /**
         * The quantity is text, so arithmetic such as adding 1 needs Integer.parseInt, which
         * throws on "" or non-digit text.
         */
        private String goods_num;
        private String goods_total;
        private String goods_spec;
        private String goods_image_url;
        private String store_id;
        private String store_name;

        public String getCart_id() {
            return cart_id;
        }

        public void setCart_id(String cart_id) {
            this.cart_id = cart_id;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public void setGoods_price(String goods_price) {
            this.goods_price = goods_price;
        }

        public String getGoods_num() {
            return goods_num;
        }

        public void setGoods_num(String goods_num) {
            this.goods_num = goods_num;
        }

        public void setGoods_total(String goods_total) {
            this.goods_total = goods_total;
        }

        public void setGoods_spec(String goods_spec) {
            this.goods_spec = goods_spec;
        }

        public void setGoods_image_url(String goods_image_url) {
            this.goods_image_url = goods_image_url;
        }

        public void setStore_id(String store_id) {
            this.store_id = store_id;
        }

        public void setStore_name(String store_name) {
            this.store_name = store_name;
        }
    }
}
