/*
 * Shows a product's reviews in a paged list filtered by one of six review types, using the goods
 * id and an optional summary bean from the launching intent. onCreate puts the summary counts on
 * the filter buttons, builds the list and its empty view, then calls changeType with the
 * all-reviews type. changeType resets the page to 1, highlights one button and calls
 * loadingGoodsEvaluate, which requests the current type and page. The list's load-more callback
 * raises the page and calls the same method. currentType and currentPage are shared between a
 * request and its reply, and the reply is applied only if both still match.
 */
package com.zalvora.mengtuo.goods;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalvora.mengtuo.BaseActivity;
import com.zalvora.mengtuo.R;
import com.zalvora.mengtuo.adapter.GoodsEvaluateDetailListViewAdapter;
import com.zalvora.mengtuo.bean.GoodsEvaluateInfo;
import com.zalvora.mengtuo.bean.goods.evaluateinfo.GoodsEvaluateInfoBean;
import com.zalvora.mengtuo.common.CustomDivider;
import com.zalvora.mengtuo.common.MyExceptionHandler;
import com.zalvora.mengtuo.common.ShopHelper;
import com.zalvora.mengtuo.http.RemoteDataHandler;
import com.zalvora.mengtuo.http.ResponseData;
import com.base.zalvora.widget.recycler.SwipRecyclerView;
import com.chad.library.adapter.base.loadmore.LoadMoreView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsEvaluateActivity extends BaseActivity {
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.ll_comment_menu)
    LinearLayout ll_comment_menu;
    @BindView(R.id.lineBlack)
    LinearLayout lineBlack;
    @BindView(R.id.commentRateId)
    TextView commentRateId;
    @BindView(R.id.lvEvaluateList)
    SwipRecyclerView lvEvaluateList;

    @BindView(R.id.btnEvaluateAll)
    Button btnEvaluateAll;
    @BindView(R.id.btnEvaluateGood)
    Button btnEvaluateGood;
    @BindView(R.id.btnEvaluateNormal)
    Button btnEvaluateNormal;
    @BindView(R.id.btnEvaluateBad)
    Button btnEvaluateBad;
    @BindView(R.id.btnEvaluateImage)
    Button btnEvaluateImage;
    @BindView(R.id.btnEvaluateAgain)
    Button btnEvaluateAgain;

    /**
     * Holds the rows: a page-1 reply replaces them and any later page is appended.
     */
    GoodsEvaluateDetailListViewAdapter goodsEvaluateDetailListViewAdapter;
    GoodsEvaluateInfoBean goodsEvaluateInfoBean;

    /**
     * Type codes. changeType turns the chosen code into a decimal string that becomes the type
     * query parameter, so EVALUATE_TYPE_BAD is sent as type=3.
     */
    private static final int EVALUATE_TYPE_ALL = 0;
    private static final int EVALUATE_TYPE_GOOD = 1;
    private static final int EVALUATE_TYPE_NORMAL = 2;
    private static final int EVALUATE_TYPE_BAD = 3;
    private static final int EVALUATE_TYPE_IMAGE = 4;
    private static final int EVALUATE_TYPE_AGAIN = 5;

    /**
     * Intent extra key for the goods id that goes into every request; the summary bean is read
     * under the key "data" instead.
     */
    private static final String ARG_GOODS_ID = "goods_id";

    /**
     * Set only by changeType; the reply check compares against it to drop answers for a type the
     * user has already left.
     */
    private String currentType;
    /**
     * 1-based page sent as curpage. At 1 the reply replaces the list; any higher value appends to
     * it.
     */
    private int currentPage;
    int total = Integer.MAX_VALUE;
    /**
     * Starts false, so load-more does nothing until a successful reply reports that more pages
     * exist.
     */
    boolean isHasMore = false;
    /**
     * True from the start of a request until a reply that passes the type and page check arrives.
     */
    boolean loading = false;
    String goods_id;
    boolean isLastRow = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_evaluate);
        ButterKnife.bind(this);

        fullScreen(this);

        // Read once here; every request this screen sends uses this value.
        goods_id = getIntent().getStringExtra(ARG_GOODS_ID);
        goodsEvaluateInfoBean = getIntent().getParcelableExtra("data");

        // Without the summary bean the buttons keep their layout text and the rate stays unset.
        // With it, each label's format string gets that type's count, and the rate shows the good
        // percentage with a sign, e.g. 98%.
        if (goodsEvaluateInfoBean!=null) {
            btnEvaluateAll.setText(String.format(getString(R.string.evaluateAll), goodsEvaluateInfoBean.getAll()));
            btnEvaluateGood.setText(String.format(getString(R.string.evaluateGood), goodsEvaluateInfoBean.getGood()));
            btnEvaluateNormal.setText(String.format(getString(R.string.evaluateNormal), goodsEvaluateInfoBean.getNormal()));
            btnEvaluateBad.setText(String.format(getString(R.string.evaluateBad), goodsEvaluateInfoBean.getBad()));
            btnEvaluateImage.setText(String.format(getString(R.string.evaluateImage), goodsEvaluateInfoBean.getImg()));
            commentRateId.setText(goodsEvaluateInfoBean.getGood_percent() + "%");
        }
        // 捕获异常
        MyExceptionHandler.getInstance().setContext(this);
        MyExceptionHandler.getInstance().setContext(this);

        // A vertical list whose divider is built from 10dp converted to pixels.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        lvEvaluateList.setLayoutManager(layoutManager);
        goodsEvaluateDetailListViewAdapter = new GoodsEvaluateDetailListViewAdapter(new ArrayList<>());
        lvEvaluateList.addItemDecoration(new CustomDivider(0, 0, 0, ShopHelper.dp2px(10)));
        lvEvaluateList.setAdapter(goodsEvaluateDetailListViewAdapter);
        goodsEvaluateDetailListViewAdapter.bindToRecyclerView(lvEvaluateList);
        // Registered before init. Each call moves on one page only when the last reply reported
        // more, e.g. page 1 with more pages leads to a request for curpage=2.
        lvEvaluateList.setLoadMoreListener(new SwipRecyclerView.LoadMoreListener() {
            @Override
            public void loadMore() {
                if (isHasMore) {
                    currentPage++;
                    loadingGoodsEvaluate();
                }
            }
        });
        lvEvaluateList.init();

        // The adapter shows this view while its data list is empty, so a type with no reviews
        // shows this message instead of a blank list.
        View emptyView = View.inflate(this, R.layout.app_list_empty_new, null);
        TextView tvNoResult = emptyView.findViewById(R.id.tvNoResult);
        tvNoResult.setText("暂时还没有相关评论哦~");

        goodsEvaluateDetailListViewAdapter.setEmptyView(emptyView);

        // Sends the first request: type 0, page 1.
        changeType(EVALUATE_TYPE_ALL);

    }


    @OnClick(R.id.btnEvaluateAll)
    public void btnEvaluateAllClicked() {
        changeType(EVALUATE_TYPE_ALL);
    }

    @OnClick(R.id.btnEvaluateGood)
    public void btnEvaluateGoodClicked() {
        changeType(EVALUATE_TYPE_GOOD);
    }

    @OnClick(R.id.back)
    public void btnBackClicked() {
        onBackPressed();
    }

    @OnClick(R.id.btnEvaluateNormal)
    public void btnEvaluateNormalClicked() {
        changeType(EVALUATE_TYPE_NORMAL);
    }

    @OnClick(R.id.btnEvaluateBad)
    public void btnEvaluateBadClicked() {
        changeType(EVALUATE_TYPE_BAD);
    }

    @OnClick(R.id.btnEvaluateImage)
    public void btnEvaluateImageClicked() {
        changeType(EVALUATE_TYPE_IMAGE);
    }

    @OnClick(R.id.btnEvaluateAgain)
    public void btnEvaluateAgainClicked() {
        changeType(EVALUATE_TYPE_AGAIN);
    }

    /**
     * Sends a GET with goods_id, type, curpage and a fixed page=10 query, then updates the paging
     * state and the list from the reply. Callers set currentType and currentPage first; both
     * changeType and the load-more listener do so.
     */
    public void loadingGoodsEvaluate() {

        loading = true;
        // A reply that comes after the user has moved to another type or page is dropped.
        final String type = currentType;
        final int page = currentPage;
        String url = "https://shop.example/app/v1.7/index.php?act=goods&op=goods_evaluate&goods_id=" + goods_id + "&type=" + currentType + "&curpage=" + String.valueOf(currentPage) + "&page=10";
        RemoteDataHandler.asyncDataStringGet(url, new RemoteDataHandler.Callback() {

            @Override
            public void dataLoaded(ResponseData data) {
                if (!type.equals(currentType) || page != currentPage) {
                    return;
                }
                String json = data.getJson();
                loading = false;
                // A non-200 code leaves the list as it was and shows the API error; a later page
                // is asked for again the next time the list reaches its end.
                if (data.getCode() == 200) {
                    // The server's more-pages flag sets both the gate that loadMore checks and
                    // whether the list keeps offering to load more.
                    if (data.isHasMore()) {
                        isHasMore = true;

                    } else {
                        isHasMore = false;
                    }
                    lvEvaluateList.setLoadMoreEnable(isHasMore);
                    // Called before parsing, so it still runs if the JSON below fails.
                    lvEvaluateList.loadMoreFinish();
                    try {
                        JSONObject jo = new JSONObject(json);
                        // Equal to the captured page here, because stale replies already returned.
                        // Page 1 replaces whatever the previous type showed, e.g. when switching
                        // from all to bad while rows are on screen.
                        if (currentPage == 1) {
                            goodsEvaluateDetailListViewAdapter.setNewData(GoodsEvaluateInfo.newInstanceList(jo.getString("goods_eval_list")));
                        } else {
                            goodsEvaluateDetailListViewAdapter.addData(GoodsEvaluateInfo.newInstanceList(jo.getString("goods_eval_list")));
                        }
                        goodsEvaluateDetailListViewAdapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    lvEvaluateList.loadMoreFinish();
                    // Page 1 is never lowered, so the counter cannot drop below the first page.
                    if (currentPage > 1) {
                        currentPage--;
                    }
                    ShopHelper.showApiError(GoodsEvaluateActivity.this, json);
                }
            }
        });
    }

    /**
     * Resets paging for the given type code and starts a request. An unknown code still sets
     * currentType and page 1, but it highlights nothing and sends nothing.
     */
    private void changeType(int type) {
        currentType = String.valueOf(type);
        currentPage = 1;

        // Every button is cleared first so that exactly one is activated after the switch.
        btnEvaluateAll.setActivated(false);
        btnEvaluateGood.setActivated(false);
        btnEvaluateNormal.setActivated(false);
        btnEvaluateBad.setActivated(false);
        btnEvaluateImage.setActivated(false);
        btnEvaluateAgain.setActivated(false);

        switch (type) {
            case EVALUATE_TYPE_ALL:
                btnEvaluateAll.setActivated(true);
                loadingGoodsEvaluate();
                break;
            case EVALUATE_TYPE_GOOD:
                btnEvaluateGood.setActivated(true);
                loadingGoodsEvaluate();
                break;
            case EVALUATE_TYPE_NORMAL:
                btnEvaluateNormal.setActivated(true);
                loadingGoodsEvaluate();
                break;
            case EVALUATE_TYPE_BAD:
                btnEvaluateBad.setActivated(true);
                loadingGoodsEvaluate();
                break;
            case EVALUATE_TYPE_IMAGE:
                btnEvaluateImage.setActivated(true);
                loadingGoodsEvaluate();
                break;
            case EVALUATE_TYPE_AGAIN:
                btnEvaluateAgain.setActivated(true);
                loadingGoodsEvaluate();
                break;

        }
    }

    /**
     * 自定义的LoadMore样式
     */
    class LView extends LoadMoreView {

        /**
         * Points the load-more footer at app_list_loadmore, and its loading, fail and end states
         * at the child views view, fail and success, which the library shows by state.
         */
        @Override
        public int getLayoutId() {
            return R.layout.app_list_loadmore;
        }

        @Override
        protected int getLoadingViewId() {
            return R.id.view;
        }

        @Override
        protected int getLoadFailViewId() {
            return R.id.fail;
        }

        @Override
        protected int getLoadEndViewId() {
            return R.id.success;
        }
    }
}
