package com.zalvora.mengtuo.bean;

/**
 * The promotion of a cart goods line, parsed from its promotion_info.
 */
public class Promotion_infoBean {

    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
