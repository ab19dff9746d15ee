/*
 * Fetches goods-detail data over HTTP and pushes each section into the GoodsDetailContract view
 * held in pView. Every method starts an asynchronous request through RemoteDataHandler, and its
 * callback reads the response. A code of 200 is split into view calls, and any other code hands
 * the raw body to showApiError. Methods that show a loading dialog before the request dismiss it
 * first thing in the callback. The detail response is parsed twice: once with fastjson into typed
 * beans, and once with org.json for optional keys read by name.
 */
package com.zalvora.mengtuo.goods;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.zalvora.mengtuo.bean.ContractDetail;
import com.zalvora.mengtuo.bean.goods.GoodsDatasBean;
import com.zalvora.mengtuo.bean.goods.hairinfo.GoodsHairInfoBean;
import com.zalvora.mengtuo.bean.goods.info.GoodsInfoBean;
import com.zalvora.mengtuo.bean.goods.store.StoreInfoBean;
import com.zalvora.mengtuo.common.ShopHelper;
import com.zalvora.mengtuo.http.RemoteDataHandler;
import com.zalvora.mengtuo.http.ResponseData;
import com.zalvora.mengtuo.ui.goodsdetail.GoodsDetailContract;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsPresenter implements Presenter {

    GoodsDetailContract.View pView;

    public GoodsPresenter(GoodsDetailContract.View view) {
        pView = view;
    }

    @Override
    public void loadingGoodsDetailsData(String path) {
        // Paired with dissMissDialog at the start of the callback, so the dialog stays up only
        // while the request is in flight.
        pView.showDialog("");
        Logger.d(path);
        Log.i("transform", "view--->start:" + System.currentTimeMillis());
        RemoteDataHandler.asyncDataStringGet(path, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                Log.i("transform", "view--->end:" + System.currentTimeMillis());
                if (pView != null) {
                    pView.dissMissDialog();
                }
                String json = data.getJson();
                if (data.getCode() == 200) {
                    Log.i("transform", json);
                    try {
                        // The typed beans cover the fixed sections; the JSONObject built below
                        // covers keys that may be absent.
                        GoodsDatasBean goodsData = JSON.parseObject(json, GoodsDatasBean.class);
                        GoodsInfoBean goods_info = goodsData.getGoods_info();
                        // After this check, no further null checks are made on pView in this
                        // block.
                        if (pView == null) return;
                        pView.showPromotion(goodsData.getPromo_panel());
                        pView.showGoodsInfo(goods_info, goodsData.getGoods_image());
                        // The comma-separated goods_image string becomes a list of image paths,
                        // for example "a.jpg,b.jpg" gives ["a.jpg", "b.jpg"].
                        pView.imageLoad(Arrays.asList(goodsData.getGoods_image().split(",")), goodsData.getVideo_path(), goodsData.getImage_list());
                        pView.showHairInfo(goodsData.getGoods_hair_info());
                        ArrayList<ContractDetail> details = ContractDetail.newInstanceList(goodsData.getGoods_info().getContractlist());
                        pView.showServiceInfo(details);
                        StoreInfoBean storeInfoBean = goodsData.getStore_info();
                        pView.showStoreInfo(storeInfoBean);
                        pView.showGoodsEvaluateInfo(goodsData.getGoods_evaluate_info(), goodsData.getGoods_eval_list());
                        pView.setSpec(goods_info, goodsData.getSpec_list());
                        JSONObject obj = new JSONObject(json);
                        // A missing key reads as 0 through optInt, so the share button shows only
                        // when the value is exactly 1.
                        pView.showShare(obj.optInt("is_show_share_button") == 1);
                        if (obj.has("brand")) {
                            JSONObject brand = obj.optJSONObject("brand");
                            pView.showBrand(brand);
                        }
                        // A missing is_favorate key reads as false.
                        pView.isFavorate(obj.optBoolean("is_favorate"));
                        // The commend list is shown only when both the hot and goods_commend_list
                        // keys are present.
                        if (obj.has("hot") && obj.has("goods_commend_list")) {
                            pView.showCommendList(obj.optJSONArray("goods_commend_list"), obj.optJSONArray("hot"));
                        }
                        // Bargain data is pushed only for items whose is_prescription_drug is not
                        // "1". In that case the view receives null when bargain_info is missing.
                        if (!"1".equals(goods_info.getIs_prescription_drug())) {
                            if (obj.has("bargain_info")) {
                                JSONObject zhekou = obj.optJSONObject("bargain_info");
                                pView.showBargain(zhekou);
                            } else {
                                pView.showBargain(null);
                            }
                        }
                        // Concatenates top_template, mobile_body and bottom_template into one
                        // array in that order. For example, 1 top, 3 body and 2 bottom entries
                        // give 6 entries with the body in positions 1 to 3. Either template may be
                        // absent and is then skipped.
                        if (obj.has("mobile_body")) {
                            JSONArray body = obj.optJSONArray("mobile_body");
                            JSONArray result = new JSONArray();
                            //顶/底 展示
                            if (obj.has("top_template")) {
                                JSONArray top_template = obj.optJSONArray("top_template");
                                if (top_template != null) {
                                    for (int i = 0, length = top_template.length(); i < length; i++) {
                                        result.put(top_template.optJSONObject(i));
                                    }
                                }
                            }
                            if (body != null) {
                                for (int i = 0, length = body.length(); i < length; i++) {
                                    result.put(body.optJSONObject(i));
                                }
                            }
                            if (obj.has("bottom_template")) {
                                JSONArray bottom_template = obj.optJSONArray("bottom_template");
                                if (bottom_template != null) {
                                    for (int i = 0, length = bottom_template.length(); i < length; i++) {
                                        result.put(bottom_template.optJSONObject(i));
                                    }
                                }
                            }

                            pView.showImageAndText(result);
                        }
                        if (obj.has("adv_list")) {
                            JSONObject adv = obj.optJSONObject("adv_list");
                            pView.showAdv(adv);
                        }
                        if (obj.has("goods_info")) {
                            JSONObject goodsInfo = obj.optJSONObject("goods_info");
                            // This is a second showGoodsInfo call taking the raw JSONObject,
                            // separate from the bean-based call made earlier.
                            pView.showGoodsInfo(goodsInfo);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    if (pView == null) return;
                    pView.showApiError(json);
                }
            }
        });
    }

    @Override
    public void refreshCoupons(String goodsId, String key, String areaId) {
        // The area_id parameter is appended only when areaId is non-empty, so requests without an
        // area omit it entirely.
        String url = "https://api.shop.example/app/v1.7/index.php?act=goods&op=goods_detail&goods_id=" + goodsId + "&key=" + key;
        if (!ShopHelper.isEmpty(areaId)) {
            url += "&area_id=" + areaId;
        }
        pView.showDialog("");
        RemoteDataHandler.asyncDataStringGet(url, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                pView.dissMissDialog();
                String json = data.getJson();
                if (data.getCode() == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        JSONArray arr = jsonObject.optJSONArray("voucher");
                        JSONArray member_vouchers = jsonObject.optJSONArray("voucher_use");
                        // The voucher array is the list of available vouchers and voucher_use is
                        // the member's list; both are converted to lists before going to the view.
                        pView.initStoreVoucher(ShopHelper.jsonArray2List(arr), ShopHelper.jsonArray2List(member_vouchers));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    pView.showApiError(json);
                }
            }
        });
    }

    @Override
    public void loadingGoodsDetailsCouponsData(String path) {
        // No dialog is shown and no status code is checked. The body is parsed whatever the code
        // is, and any failure, including a missing body, ends in the catch.
        RemoteDataHandler.asyncDataStringGet(path, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                try {
                    String json = data.getJson();
                    JSONObject jsonObject = new JSONObject(json);
                    JSONArray arr = jsonObject.optJSONArray("voucher");
                    JSONArray member_vouchers = jsonObject.optJSONArray("voucher_use");
                    pView.initStoreVoucher(ShopHelper.jsonArray2List(arr), ShopHelper.jsonArray2List(member_vouchers));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void setAreaName(String path, final String areaId, final String areaInfo) {
        pView.showDialog("");
        RemoteDataHandler.asyncDataStringGet(path, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                pView.dissMissDialog();
                String json = data.getJson();
                if (data.getCode() == 200) {
                    // Parses the body with Gson into GoodsHairInfoBean. areaId and areaInfo are
                    // passed back unchanged so the view can pair the result with the area it asked
                    // for.
                    GoodsHairInfoBean bean = new Gson().fromJson(json, GoodsHairInfoBean.class);
                    pView.showAreaName(bean, areaId, areaInfo);
                } else {
                    pView.showApiError(json);
                }
            }
        });
    }

    @Override
    public void receiveCoupons(String key, String voucherId) {
        // Sent as form fields: key is the member key and tid is the voucher id.
        HashMap<String, String> map = new HashMap<>();
        map.put("key", key);
        map.put("tid", voucherId);
        RemoteDataHandler.asyncPostDataString("https://api.shop.example/app/v1.7/index.php?act=member_voucher&op=voucher_freeex", map, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                String json = data.getJson();
                if (data.getCode() == 200) {
                    // On success the view receives the fixed message 领取成功; no dialog is shown for
                    // this request.
                    pView.receiveCouponsSuccess("领取成功");
                } else {
                    pView.showApiError(json);
                }
            }
        });
    }
}
