package com.zalvora.mengtuo.bean.goods.imagelist;

/**
 * One picture of a goods detail's image_list.
 */
public class ImageBean {

    private String _big;

    public String get_big() {
        return _big;
    }

    public void set_big(String _big) {
        this._big = _big;
    }
}
