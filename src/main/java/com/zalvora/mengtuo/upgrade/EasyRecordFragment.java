/*
 * Shows one paged list of records whose "type" comes from the fragment arguments, fetched from a
 * remote endpoint. initRecyclerView builds the adapter and the load-more and footer views, then
 * requests page 1. loadDatas posts the request with the login key, pageno and type. Its callback
 * reads "hasmore" from the response message and "list" from the response JSON, replacing rows on
 * page 1 and appending them afterwards. The pageno and hasmore fields are shared between the
 * callback and both load-more paths. Adapter draws each row, greying expired entries and switching
 * sections by change_type_value.
 */
package com.zalvora.mengtuo.upgrade;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvora.mengtuo.R;
import com.zalvora.mengtuo.bargain.BaseRecyclerFragment;
import com.zalvora.mengtuo.common.MyShopApplication;
import com.zalvora.mengtuo.common.ShopHelper;
import com.zalvora.mengtuo.http.RemoteDataHandler;
import com.zalvora.mengtuo.http.ResponseData;
import com.base.zalvora.widget.recycler.SwipRecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EasyRecordFragment extends BaseRecyclerFragment implements SwipRecyclerView.LoadMoreListener {
    Adapter mAdapter;
    /**
     * One-based page counter. It is only ever incremented, once before each follow-up request.
     */
    int pageno = 1;
    String type;
    /**
     * Stays false until a successful response sets it, so load-more requests made before then do
     * nothing.
     */
    boolean hasmore = false;
    /**
     * Text inside the footer view, shown with a hint while more pages remain and hidden otherwise.
     */
    TextView footer;

    public void initRecyclerView(SwipRecyclerView recyclerView) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        mAdapter = new Adapter(new ArrayList<JSONObject>());
        recyclerView.setAdapter(mAdapter);

        mAdapter.bindToRecyclerView(recyclerView);
        // Keeps the footer visible together with the empty view while the header stays hidden.
        mAdapter.setHeaderFooterEmpty(false, true);
        mAdapter.setEmptyView(ShopHelper.emptyListView(getContext(), "没有相关明细"));
        // All three load-more states use the same R.id.text view, so one text view shows loading,
        // failure and end.
        mAdapter.setLoadMoreView(new LoadMoreView() {
            @Override
            public int getLayoutId() {
                return R.layout.view_loadmore;
            }

            protected int getLoadingViewId() {
                return R.id.text;
            }

            protected int getLoadFailViewId() {
                return R.id.text;
            }

            protected int getLoadEndViewId() {
                return R.id.text;
            }
        });
        View footerView = View.inflate(getContext(), R.layout.view_footer_view, null);
        footer = footerView.findViewById(R.id.text);
        mAdapter.setFooterView(footerView);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Fetches the next page only if the last response reported more. Otherwise the
                // adapter has already been put in its end state by loadMoreEnd.
                if (hasmore) {
                    pageno++;
                    loadDatas();
                }
            }
        }, recyclerView);

        recyclerView.init();

        // First request; pageno is still 1 here, so the response replaces the list contents.
        loadDatas();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // Captures the type before the fragment is attached. args must be non-null, since
        // getString is called on it directly.
        type = args.getString("type");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void loadDatas() {
        // The query carries the login key, curpage = pageno and type. The key is also repeated in
        // the POST body.
        String baseUrl = "https://www.shop.example/app/v1.7/index.php?act=yimei_upgrade&op=get_yimei_value_list&key=";
        baseUrl += MyShopApplication.getInstance().getLoginKey();
        String url = baseUrl + "&curpage=" + pageno;
        url = url + "&type=" + type;

        final HashMap<String, String> params = new HashMap<>();
        params.put("key", MyShopApplication.getInstance().getLoginKey());

        RemoteDataHandler.asyncPostDataString(url, params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                // Non-200 responses are ignored, leaving the rows, footer and load-more state as
                // they were.
                if (data.getCode() == 200) {
                    try {
                        // The message and the JSON arrive as separate strings. "hasmore" is read
                        // from the first and "list" from the second.
                        JSONObject packet = new JSONObject(data.getMessage());
                        JSONObject datas = new JSONObject(data.getJson());

                        hasmore = packet.optBoolean("hasmore");

                        if (hasmore) {
                            footer.setVisibility(View.VISIBLE);
                            footer.setText("滑动加载更多");
                        } else {
                            footer.setVisibility(View.GONE);
                        }

                        if (hasmore) {
                            // loadMoreComplete lets the adapter request again on the next scroll.
                            // loadMoreEnd switches it to its end state so no further requests
                            // follow.
                            mAdapter.loadMoreComplete();
                        } else {
                            mAdapter.loadMoreEnd();
                        }
                        JSONArray list = datas.optJSONArray("list");
                        // For example, page 1 swaps in its rows, and page 2 appends its rows after
                        // them.
                        if (pageno == 1) {
                            mAdapter.setNewData(ShopHelper.jsonArray2List(list));
                        } else {
                            mAdapter.addData(ShopHelper.jsonArray2List(list));
                        }
                        mAdapter.notifyDataSetChanged();

                    } catch (Exception e) {
                        // Any parse error stops the steps that follow. If "list" is what fails,
                        // hasmore and the footer may already reflect the new response.
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void loadMore() {
        // Path used by SwipRecyclerView's own load-more callback. It applies the same hasmore
        // guard as the adapter listener.
        Toast.makeText(getContext(), "more--->" + hasmore, Toast.LENGTH_SHORT).show();
        if (hasmore) {
            pageno++;
            loadDatas();
        }
    }


    /**
     * Renders each JSONObject into view_easy_beauty_record_item.
     */
    class Adapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {

        public Adapter(List<JSONObject> datas) {
            super(R.layout.view_easy_beauty_record_item, datas);
        }

        @Override
        protected void convert(BaseViewHolder helper, JSONObject item) {
            helper.setText(R.id.title, item.optString("change_type"));
            String changeValue = item.optString("change_value");
            helper.setText(R.id.date, item.optString("created_at"));
            // Local variable that shadows the fragment's type field. optInt yields 0 when the key
            // is missing, and 0 matches none of the branches below.
            int type = item.optInt("change_type_value");
            helper.setText(R.id.desc, item.optString("change_desc"));

            //如果是已过期的就灰色显示
            boolean isOverdue = item.optInt("state") == 2 ? true : false;
            // In this library setGone(id, true) makes the view visible, so a state of 2 shows the
            // overdue badge and greys the title.
            if (isOverdue) {
                helper.setGone(R.id.overdue, true);
                helper.setTextColor(R.id.title, ContextCompat.getColor(getContext(), R.color.cl_989898));
                // A value starting with "-" is shown as it is, and anything else gets a "+"
                // prefix: "-3" stays "-3", while "5" becomes "+5". Expired rows stay grey whatever
                // the sign.
                if (changeValue.startsWith("-")) {//显示扣减
                    helper.setTextColor(R.id.changeValue, ContextCompat.getColor(getContext(), R.color.cl_989898));
                    helper.setText(R.id.changeValue, item.optString("change_value"));
                } else {
                    helper.setTextColor(R.id.changeValue, ContextCompat.getColor(getContext(), R.color.cl_989898));
                    helper.setText(R.id.changeValue, "+" + item.optString("change_value"));
                }
            } else {
                helper.setGone(R.id.overdue, false);

                helper.setTextColor(R.id.title, ContextCompat.getColor(getContext(), R.color.cl_333333));
                if (changeValue.startsWith("-")) {
                    helper.setTextColor(R.id.changeValue, ContextCompat.getColor(getContext(), R.color.cl_333333));
                    helper.setText(R.id.changeValue, item.optString("change_value"));
                } else {
                    // Only positive values on rows that have not expired get the baiyanghong
                    // color.
                    helper.setTextColor(R.id.changeValue, ContextCompat.getColor(getContext(), R.color.baiyanghong));
                    helper.setText(R.id.changeValue, "+" + item.optString("change_value"));
                }

            }

            //按变更类型切换描述与成员信息的显示
            if (type == 1) {
                // Type 1 shows the description unless change_desc is empty, and hides the member
                // section.
                helper.setGone(R.id.desc, true);
                helper.setGone(R.id.memberLayout, false);


                if (ShopHelper.isEmpty(item.optString("change_desc"))) {
                    helper.setGone(R.id.desc, false);
                }

            } else if (type == 2) {

                helper.setGone(R.id.desc, true);
                helper.setGone(R.id.memberLayout, false);

            } else if (type == 3) {
                // Type 3 hides both the description and the member section.
                helper.setGone(R.id.desc, false);
                helper.setGone(R.id.memberLayout, false);

            } else if (type == 4) {
                helper.setGone(R.id.desc, false);
                // Type 4 reuses change_desc as the member's name and loads member_avatar into the
                // row's avatar view.
                helper.setGone(R.id.memberLayout, true);

                helper.setText(R.id.name, item.optString("change_desc"));
                SimpleDraweeView memberAvatar = helper.getView(R.id.avator);
                memberAvatar.setImageURI(item.optString("member_avatar"));


            } else if (type == 7) {
                // Types 7 and 8 match type 2: the description is shown and the member section is
                // hidden.
                helper.setGone(R.id.desc, true);
                helper.setGone(R.id.memberLayout, false);

            } else if (type == 8) {
                helper.setGone(R.id.desc, true);
                helper.setGone(R.id.memberLayout, false);

            }

        }
    }


}
