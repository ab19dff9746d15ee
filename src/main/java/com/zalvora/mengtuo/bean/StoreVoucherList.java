package com.zalvora.mengtuo.bean;

/**
 * One store voucher offered at checkout.
 */
public class StoreVoucherList {

    private String voucher_id;

    public String getVoucher_id() {
        return voucher_id;
    }
}
