/*
 * Holds the whole reply of a goods detail request as one tree of beans. Fastjson fills each field
 * by matching a JSON key to a setter name, so the underscore names of the setters must stay
 * exactly as the keys read. Nested objects land in their own beans (goods info, delivery, store,
 * evaluation counts), and lists land in typed lists. The spec map stays text for the screen to
 * parse itself. Nothing here checks or derives a value, and a key missing from the reply leaves
 * its field null.
 */
package com.zalvora.mengtuo.bean.goods;

import com.zalvora.mengtuo.bean.goods.evallist.EvalListBean;
import com.zalvora.mengtuo.bean.goods.evaluateinfo.GoodsEvaluateInfoBean;
import com.zalvora.mengtuo.bean.goods.hairinfo.GoodsHairInfoBean;
import com.zalvora.mengtuo.bean.goods.imagelist.ImageBean;
import com.zalvora.mengtuo.bean.goods.info.GoodsInfoBean;
import com.zalvora.mengtuo.bean.goods.store.StoreInfoBean;

import java.util.List;

/**
 * The goods_detail payload, parsed by fastjson. goods_image is a comma list; spec_list is kept
 * as its JSON text ({"5|12":"goods id", ...}).
 */
public class GoodsDatasBean {

    /**
     * The core goods record. Its prices and stock are held as text, not numbers, so readers parse
     * them before doing any arithmetic.
     */
    private GoodsInfoBean goods_info;
    private List<PromoBean> promo_panel;
    private String goods_image;
    /**
     * Plain text, not a list; it stays null when the reply carries no such key.
     */
    private String video_path;
    /**
     * The pictures as objects, fed by a key separate from goods_image's comma list; nothing here
     * keeps the two in step.
     */
    private List<ImageBean> image_list;
    private GoodsHairInfoBean goods_hair_info;
    private StoreInfoBean store_info;
    private GoodsEvaluateInfoBean goods_evaluate_info;
    /**
     * Sample reviews for the detail page; the totals for the same goods arrive separately through
     * goods_evaluate_info.
     */
    private List<EvalListBean> goods_eval_list;
    private String spec_list;

    public GoodsInfoBean getGoods_info() {
        return goods_info;
    }

    public void setGoods_info(GoodsInfoBean goods_info) {
        this.goods_info = goods_info;
    }

    public List<PromoBean> getPromo_panel() {
        return promo_panel;
    }

    public void setPromo_panel(List<PromoBean> promo_panel) {
        this.promo_panel = promo_panel;
    }

    public String getGoods_image() {
        return goods_image;
    }

    public void setGoods_image(String goods_image) {
        this.goods_image = goods_image;
    }

    public String getVideo_path() {
        return video_path;
    }

    public void setVideo_path(String video_path) {
        this.video_path = video_path;
    }

    public List<ImageBean> getImage_list() {
        return image_list;
    }

    public void setImage_list(List<ImageBean> image_list) {
        this.image_list = image_list;
    }

    public GoodsHairInfoBean getGoods_hair_info() {
        return goods_hair_info;
    }

    public void setGoods_hair_info(GoodsHairInfoBean goods_hair_info) {
        this.goods_hair_info = goods_hair_info;
    }

    public StoreInfoBean getStore_info() {
        return store_info;
    }

    public void setStore_info(StoreInfoBean store_info) {
        this.store_info = store_info;
    }

    public GoodsEvaluateInfoBean getGoods_evaluate_info() {
        return goods_evaluate_info;
    }

    public void setGoods_evaluate_info(GoodsEvaluateInfoBean goods_evaluate_info) {
        this.goods_evaluate_info = goods_evaluate_info;
    }

    public List<EvalListBean> getGoods_eval_list() {
        return goods_eval_list;
    }

    public void setGoods_eval_list(List<EvalListBean> goods_eval_list) {
        this.goods_eval_list = goods_eval_list;
    }

    public String getSpec_list() {
        return spec_list;
    }

    public void setSpec_list(String spec_list) {
        this.spec_list = spec_list;
    }
}
