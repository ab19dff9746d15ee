/*
 * Shows one tab of fan orders as a paged list fetched from the shop API. setArguments supplies the
 * type, member id, settlement id and all-orders flag. initRecyclerView sets up the adapter and
 * requests page 1. Each load-more request bumps page and calls loadDatas again. loadDatas builds
 * the request URL from those inputs, and its callback either replaces the list (page 1) or appends
 * to it, while updating hasmore.
 */
package com.zalvora.mengtuo.ui.mine;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;

import com.zalvora.mengtuo.R;
import com.zalvora.mengtuo.bargain.BaseRecyclerFragment;
import com.zalvora.mengtuo.common.MyShopApplication;
import com.zalvora.mengtuo.common.ShopHelper;
import com.zalvora.mengtuo.http.RemoteDataHandler;
import com.zalvora.mengtuo.http.ResponseData;
import com.base.zalvora.widget.recycler.SwipRecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FunsOrderFragment extends BaseRecyclerFragment implements SwipRecyclerView.LoadMoreListener {

	int type = 0;
	FunsOrderAdapter mAdapter;
	/**
	 * Mirrors the server's hasmore flag; while false, load-more requests no longer advance page.
	 */
	boolean hasmore = true;
	int page = 1;
	/**
	 * memberId comes from the "data" argument. settlement_id switches to the settlement-filtered
	 * URLs when non-empty. A non-empty isAllOrder sends an empty is_settlement value.
	 */
	String isAllOrder, memberId, settlement_id;
	/**
	 * Indexed by type for types 0 to 3; types 2 and 3 both send state_send. Type 4 takes the
	 * refund URL and never reads this array.
	 */
	final String[] stateType = {"", "state_pay", "state_send", "state_send"};

	@Override
	public void initRecyclerView(SwipRecyclerView swipRecyclerView) {

		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
		linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
		swipRecyclerView.setLayoutManager(linearLayoutManager);

		// Built with the current type, so setArguments must already have run.
		mAdapter = new FunsOrderAdapter(new ArrayList<>(), type);
		swipRecyclerView.setAdapter(mAdapter);
		mAdapter.bindToRecyclerView(swipRecyclerView);
		mAdapter.setHeaderFooterEmpty(false, true);
		// The loading, failed and end states all use the same text view in view_loadmore.
		mAdapter.setLoadMoreView(new LoadMoreView() {

			@Override
			public int getLayoutId() {
				return R.layout.view_loadmore;
			}

			@Override
			protected int getLoadingViewId() {
				return R.id.text;
			}

			@Override
			protected int getLoadFailViewId() {
				return R.id.text;
			}

			@Override
			protected int getLoadEndViewId() {
				return R.id.text;
			}
		});

		mAdapter.addFooterView(ShopHelper.emptyView(getActivity()));
		mAdapter.setEmptyView(ShopHelper.emptyListView(getActivity(), "您还没有订单哦"));
		mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
			@Override
			public void onLoadMoreRequested() {

				if (hasmore) {
					page++;
					loadDatas();
				}
			}
		});

		swipRecyclerView.init();
		// The first request uses page 1, which replaces the adapter's data.
		loadDatas();
	}

	private void loadDatas() {

		String url = "";
		if (ShopHelper.isEmpty(settlement_id)) {
			if (type == 4) {
				url = "https://www.shop.example/app/v1.7/index.php?act=member_order&op=get_fans_refund_orders&page=10&curpage=" + page + "&key=" + MyShopApplication.getInstance().getLoginKey() + "&channel_id=2";
				if (!ShopHelper.isEmpty(memberId)) {
					url += "&fans_member_id=" + memberId;
				}
			} else {
				url = "https://www.shop.example/app/v1.7/index.php?act=member_order&op=get_settlement_order_list&key=" + MyShopApplication.getInstance().getLoginKey() + "&is_recommend=0&page=10&curpage=" + page + "&state_type=" + stateType[type] + "&channel_id=2";
				if (!ShopHelper.isEmpty(memberId)) {
					url += "&fans_member_id=" + memberId;
				}
			}
		} else {
			if (type == 4) {

				url = "https://www.shop.example/app/v1.7/index.php?act=member_order&op=get_fans_refund_orders&page=10&curpage=" + page + "&key=" + MyShopApplication.getInstance().getLoginKey() + "&channel_id=2";
				if (!ShopHelper.isEmpty(memberId)) {
					url += "&fans_member_id=" + memberId;
				}
				// "-1" means no settlement filter on refund requests.
				if (!settlement_id.equals("-1")) {
					url += "&settlement_id=" + settlement_id;
				}

			} else {
				// This branch omits channel_id and fans_member_id. If settlement_id is not a
				// number, parseInt throws after curpage has been appended, so the request is sent
				// without a settlement filter. For example, "abc" leaves the URL ending at
				// curpage.
				try {

					url = "https://www.shop.example/app/v1.7/index.php?act=member_order&op=get_settlement_order_list&key=" + MyShopApplication.getInstance().getLoginKey();
					url += "&state_type=" + stateType[type];
					url += "&page=10&curpage=" + page;
					// Only positive ids are sent, so "0" and "-1" both mean unfiltered.
					if (Integer.parseInt(settlement_id) > 0) {
						url += "&settlement_id=" + settlement_id;
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		}

		// With isAllOrder empty, is_settlement is 1 when there is no settlement id and 0 when
		// there is one. Otherwise the value is left empty.
		if (ShopHelper.isEmpty(isAllOrder)) {
			if (ShopHelper.isEmpty(settlement_id)) {
				url += "&is_settlement=1";
			} else {
				url += "&is_settlement=0";
			}
		} else {
			url += "&is_settlement=";
		}

		RemoteDataHandler.asyncDataStringGet(url, new RemoteDataHandler.Callback() {
			@Override
			public void dataLoaded(ResponseData data) {

				try {

					if (data.getCode() == 200) {
						JSONObject jsonObject = new JSONObject(data.getMessage());
						// A missing hasmore key reads as false, which stops paging.
						if (jsonObject.optBoolean("hasmore")) {
							hasmore = true;
							mAdapter.setEnableLoadMore(true);
						} else {
							hasmore = false;
							mAdapter.setEnableLoadMore(false);
						}

						mAdapter.setType(type);
						mAdapter.loadMoreComplete();
						// loadMoreEnd(true) ends the load-more state with its end footer hidden.
						mAdapter.loadMoreEnd(true);

						JSONArray array = jsonObject.optJSONArray("datas");
						// Page 1 replaces the whole list, and later pages append to it.
						if (page == 1) {
							mAdapter.setNewData(ShopHelper.jsonArray2List(array));
							mAdapter.notifyDataSetChanged();
						} else {
							mAdapter.addData(ShopHelper.jsonArray2List(array));
							mAdapter.notifyDataSetChanged();
						}
					} else {
						ShopHelper.showApiError(getActivity(), data.getJson());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void setArguments(Bundle args) {
		super.setArguments(args);
		type = args.getInt("type", 0);
		memberId = args.getString("data");
		settlement_id = args.getString("settlement_id");
		isAllOrder = args.getString("isAllOrder");
	}


	/**
	 * Called from SwipRecyclerView; it follows the same page-bump rule as the adapter's load-more
	 * listener.
	 */
	@Override
	public void loadMore() {
		if (hasmore) {
			page++;
			loadDatas();
		}
	}
}
