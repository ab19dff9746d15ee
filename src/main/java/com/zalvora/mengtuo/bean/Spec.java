package com.zalvora.mengtuo.bean;

/**
 * One value of a goods spec group.
 */
public class Spec {

    private String specID;
    private String specName;

    public void setSpecID(String specID) {
        this.specID = specID;
    }

    public void setSpecName(String specName) {
        this.specName = specName;
    }
}
