package com.zalvora.mengtuo.bean;

/**
 * One group-buy channel (a goods class).
 */
public class FightChannelBeanList {

    private String gc_id;

    public String getGc_id() {
        return gc_id;
    }
}
