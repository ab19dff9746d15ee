package com.zalvora.mengtuo.ui.cart;

/** The promotion type of a cart line, sent back with its quantity changes. */
public class PromType {
    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
