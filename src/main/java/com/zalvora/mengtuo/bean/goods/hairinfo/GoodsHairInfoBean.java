package com.zalvora.mengtuo.bean.goods.hairinfo;

/**
 * The delivery (freight) information of a goods item; parsed by fastjson and by Gson.
 */
public class GoodsHairInfoBean {

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
