package com.zalvora.mengtuo.bean;

import java.util.List;

/**
 * A page of group-buy goods, parsed from pintuan list's data.
 */
public class PintuanList {

    private List<Object> list;

    public List<Object> getList() {
        return list;
    }

    public void setList(List<Object> list) {
        this.list = list;
    }
}
