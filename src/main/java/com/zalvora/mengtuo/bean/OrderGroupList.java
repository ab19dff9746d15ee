package com.zalvora.mengtuo.bean;

/**
 * One order group (one payment) of the order list; order_list is kept as its JSON text.
 */
public class OrderGroupList {

    private String pay_sn;
    private String add_time;
    private String pay_amount;
    private String order_list;

    public String getPay_sn() {
        return pay_sn;
    }

    public String getAdd_time() {
        return add_time;
    }

    public String getPay_amount() {
        return pay_amount;
    }

    public String getOrder_list() {
        return order_list;
    }
}
