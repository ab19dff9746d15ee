/*
 * Shows a two-column, vertically scrolling grid of goods fetched page by page from a URL the host
 * supplies, with a scroll-to-top button and a fixed footer. onCreateView binds views and calls
 * initView. initView sets up the adapter and the load-more and scroll listeners, starts the
 * request for page 1, and installs the empty and footer views. Each load-more event increments
 * pageno and calls loadingGoodsListData. Its response callback replaces the grid's data for page 1
 * and appends it otherwise. It also updates the loadMore flag and, when fromSearch is set, reports
 * a search tracking event.
 */
package com.zalvora.mengtuo.ui.type;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.zalvora.mengtuo.R;
import com.zalvora.mengtuo.base.BaseFragment;
import com.zalvora.mengtuo.common.MyExceptionHandler;
import com.zalvora.mengtuo.common.MyShopApplication;
import com.zalvora.mengtuo.common.ShopHelper;
import com.zalvora.mengtuo.goods.GoodsGridAdapter;
import com.zalvora.mengtuo.http.RemoteDataHandler;
import com.zalvora.mengtuo.http.ResponseData;
import com.zalvora.mengtuo.track.Statistics;
import com.base.zalvora.widget.TypefaceTextView;
import com.base.zalvora.widget.recycler.SwipRecyclerView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsGridFragment extends BaseFragment {
    /**
     * fromSearch, url and keyword are public and must be set by the host before the view is
     * created, because initView requests the first page at once.
     */
    public boolean fromSearch;
    Unbinder unbinder;
    private GoodsGridAdapter goodsListViewAdapter;
    /**
     * One-based page counter: raised before each load-more request and lowered again when a later
     * page fails.
     */
    public int pageno = 1;
    /**
     * Gates the load-more listener; starts true, then follows hasMore of the last successful
     * response.
     */
    private boolean loadMore = true;
    public String url;
    public String keyword = null ;
    @BindView(R.id.goodsData)
    SwipRecyclerView mGoodsData;
    @BindView(R.id.top_btn)
    Button topBtn;

    @OnClick(R.id.top_btn)
    public void topBtnClicked(){
        // Hidden at once; the upward smooth scroll then gives dy values below zero, which keep it
        // hidden.
        topBtn.setVisibility(View.GONE);
        mGoodsData.smoothScrollToPosition(0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.goods_fragment_grid, container, false);
        unbinder = ButterKnife.bind(this, mainView);
        MyExceptionHandler.getInstance().setContext(getActivity());
        initView();
        return mainView;
    }

    private void initView() {

        // Starts empty; the first successful response fills it.
        goodsListViewAdapter = new GoodsGridAdapter(new ArrayList<>());

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        mGoodsData.setLayoutManager(gridLayoutManager);
        mGoodsData.setAdapter(goodsListViewAdapter);
        goodsListViewAdapter.bindToRecyclerView(mGoodsData);
        mGoodsData.setLoadMoreListener(new SwipRecyclerView.LoadMoreListener() {
            @Override
            public void loadMore() {
                // Once a response reports no more pages, scrolling to the end sends no request and
                // leaves pageno unchanged.
                if (loadMore) {
                    pageno++;
                    loadingGoodsListData();
                }
            }
        });
        mGoodsData.init();
        mGoodsData.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Any scroll toward later items shows the button; a scroll back or a zero dy hides
                // it.
                if (dy > 0) {
                    topBtn.setVisibility(View.VISIBLE);
                } else {
                    topBtn.setVisibility(View.GONE);
                }
            }
        });
        loadingGoodsListData();
        View emptyView = View.inflate(getActivity(), R.layout.app_list_empty_new, null);
        TextView msgView = emptyView.findViewById(R.id.tvNoResult);
        msgView.setText("没有找到相关商品，换个词试试吧");
        goodsListViewAdapter.setHeaderFooterEmpty(false, true);
        goodsListViewAdapter.setEmptyView(emptyView);



        goodsListViewAdapter.setFooterView(footer());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    public void loadingGoodsListData() {
        // The query is appended to a copy of url, which stays as the host set it. For example,
        // pageno 2 adds "&curpage=2&page=10&client=app", requesting 10 items per page.
        String pageUrl = url + "&curpage=" + pageno + "&page=" + 10 + "&client=app";
        // The login key is added only when it is non-empty, so logged-out requests carry no key
        // parameter.
        pageUrl += ShopHelper.isEmpty(MyShopApplication.getInstance().getLoginKey()) ? "" : "&key=" + MyShopApplication.getInstance().getLoginKey();
        com.zalvora.mengtuo.http.RemoteDataHandler.asyncDataStringGet(pageUrl, new com.zalvora.mengtuo.http.RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                // A code other than 200 leaves the list unchanged; a later page is asked for
                // again the next time the grid reaches its end.
                if (data.getCode() == 200) {
                    // unbind nulls mGoodsData when the view is destroyed, so a reply arriving
                    // afterwards is ignored instead of touching released views.
                    if (mGoodsData == null) {
                        return;
                    }
                    String json = data.getJson();
                    if (data.isHasMore()) {
                        loadMore = true;
                    } else {
                        loadMore = false;
                    }
                    mGoodsData.setLoadMoreEnable(loadMore);
                    // The loading state ends before parsing, so a malformed body still lets the
                    // list request again.
                    mGoodsData.loadMoreFinish();
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        JSONArray goodsArray = jsonObject.optJSONArray("goods_list");
                        // 统计相关
                        if (fromSearch) {
                            // Fires on every successful page while fromSearch is set, not only the
                            // first; hasRes_var reflects whether this page's goods_list is
                            // non-empty.
                            Statistics.Instance.track("searchResPageView", Statistics.Instance.params().add("searchKW_var",keyword).add("hasRes_var",jsonObject.optJSONArray("goods_list") != null && jsonObject.optJSONArray("goods_list").length() > 0 ? "是" : "否"));

                        }
                        // Page 1 replaces whatever the grid holds; for example pageno 3 appends
                        // its items after those of pages 1 and 2.
                        if (pageno == 1) {
                            goodsListViewAdapter.setNewData(ShopHelper.jsonArray2List(goodsArray));
                            goodsListViewAdapter.notifyDataSetChanged();
                        } else {
                            goodsListViewAdapter.addData(ShopHelper.jsonArray2List(goodsArray));
                            goodsListViewAdapter.notifyDataSetChanged();
                        }
                    } catch (JSONException e) {
                        // A parse error leaves the grid unchanged, but pageno stays advanced.
                        e.printStackTrace();
                    }
                } else if (mGoodsData != null) {
                    mGoodsData.loadMoreFinish();
                    // Page 1 is never lowered, so pageno stays at least 1.
                    if (pageno > 1) {
                        pageno--;
                    }
                }
            }
        });
    }

    /**
     * Builds the fixed end-of-list label: 10sp grey text, centred, with dp padding converted to
     * pixels and a larger top gap.
     */
    private View footer() {
        TypefaceTextView footer = new TypefaceTextView(getContext());
        footer.setTextColor(ContextCompat.getColor(getContext(), R.color.cl_999999));
        footer.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        footer.setText("已经到底咯~");
        footer.setPadding(ShopHelper.dp2px(10), ShopHelper.dp2px(18), ShopHelper.dp2px(10), ShopHelper.dp2px(10));
        footer.setGravity(Gravity.CENTER);
        // setLetterSpacing exists only from API 21, so older devices show the label without extra
        // spacing.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            footer.setLetterSpacing(0.05f);
        }
        return footer;
    }

}
