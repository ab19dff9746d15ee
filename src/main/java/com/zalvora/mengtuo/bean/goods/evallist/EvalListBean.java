/*
 * Holds one buyer review, filled through its setters from the review's JSON keys: the reviewer's
 * name and avatar, the review text, and the addresses of the attached pictures.
 */
package com.zalvora.mengtuo.bean.goods.evallist;

import java.util.List;

/**
 * One evaluation of a goods detail's goods_eval_list.
 */
public class EvalListBean {

    private String geval_frommembername;
    private String geval_content;
    private String member_avatar;
    /**
     * One entry per attached picture; when the key is absent the field is null rather than an
     * empty list.
     */
    private List<String> geval_image_1024;

    public String getGeval_frommembername() {
        return geval_frommembername;
    }

    public void setGeval_frommembername(String geval_frommembername) {
        this.geval_frommembername = geval_frommembername;
    }

    public String getGeval_content() {
        return geval_content;
    }

    public void setGeval_content(String geval_content) {
        this.geval_content = geval_content;
    }

    public String getMember_avatar() {
        return member_avatar;
    }

    public void setMember_avatar(String member_avatar) {
        this.member_avatar = member_avatar;
    }

    public List<String> getGeval_image_1024() {
        return geval_image_1024;
    }

    public void setGeval_image_1024(List<String> geval_image_1024) {
        this.geval_image_1024 = geval_image_1024;
    }
}
