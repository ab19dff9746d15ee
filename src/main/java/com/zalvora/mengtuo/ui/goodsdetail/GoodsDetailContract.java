/*
 * Declares, in the nested View interface, the callbacks the goods presenter makes on the goods
 * screen: progress dialog, API errors, goods info and images, promotions and specs, delivery area,
 * service, store, evaluations, brand, recommendations, bargain, templates, vouchers and coupon
 * receiving. Some data arrives as parsed beans and some as raw JSON or strings, so implementers
 * must accept both forms.
 */
package com.zalvora.mengtuo.ui.goodsdetail;

import com.zalvora.mengtuo.bean.ContractDetail;
import com.zalvora.mengtuo.bean.goods.PromoBean;
import com.zalvora.mengtuo.bean.goods.evallist.EvalListBean;
import com.zalvora.mengtuo.bean.goods.evaluateinfo.GoodsEvaluateInfoBean;
import com.zalvora.mengtuo.bean.goods.hairinfo.GoodsHairInfoBean;
import com.zalvora.mengtuo.bean.goods.imagelist.ImageBean;
import com.zalvora.mengtuo.bean.goods.info.GoodsInfoBean;
import com.zalvora.mengtuo.bean.goods.store.StoreInfoBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * What the goods presenter shows on the goods screen.
 */
public interface GoodsDetailContract {

    interface View {
        void showDialog(String message);

        void dissMissDialog();

        void showApiError(String json);

        /**
         * This overload gets the parsed bean with the image list still a string, and the next one
         * gets the raw goods JSON, so an implementer must handle whichever the presenter calls.
         */
        void showGoodsInfo(GoodsInfoBean goods, String imageList);

        void showGoodsInfo(JSONObject goodsInfo);

        void imageLoad(List<String> images, String videoPath, List<ImageBean> imageBeans);

        void setBanViews(ArrayList<String> images);

        /**
         * Promotions arrive either as parsed PromoBean items or, in the next overload, as the
         * goods bean plus the spec list and spec name strings.
         */
        void showPromotion(List<PromoBean> data);

        void showPromotion(GoodsInfoBean data, String specList, String specName);

        void showHairInfo(GoodsHairInfoBean goodsHairInfoBean);

        void showServiceInfo(ArrayList<ContractDetail> list);

        void showStoreInfo(StoreInfoBean storeInfoBean);

        void showGoodsEvaluateInfo(GoodsEvaluateInfoBean goodsEvaluate, List<EvalListBean> goodsEvaluateList);

        void setSpec(GoodsInfoBean goodsDetails, String specList);

        void initSpec(GoodsInfoBean goods, String specList);

        void showShare(boolean can);

        void showBrand(JSONObject brand);

        void isFavorate(boolean isFavorate);

        void showCommendList(JSONArray goodsCommendList, JSONArray hot);

        void showBargain(JSONObject bargain);

        void showImageAndText(JSONArray arr);

        void showAdv(JSONObject advData);

        void showTemplate(String content, String template);

        void initStoreVoucher(List<JSONObject> data, List<JSONObject> pwCoupons);

        void showAreaName(GoodsHairInfoBean goodsHairInfoBean, String areaId, String areaInfo);

        void receiveCouponsSuccess(String response);
    }
}
