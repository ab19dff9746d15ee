/*
 * Shows the signed-in member's orders in a paged list that can be filtered by order state and
 * searched by keyword, and lets the user cancel, delete, re-buy or open an order. Every reload
 * goes through loadingListData, which posts the shared fields pageno, stateType, keyWords and
 * search_type to the order_list endpoint and either replaces the adapter data (page 1) or appends
 * to it. The tab buttons, the keyboard search action, the search reset handler and the "777"
 * broadcast set pageno back to 1 before reloading. The reconnect callback reloads with pageno
 * unchanged, and the load-more listener advances pageno only when the last response reported more
 * pages. OrderAdapter renders each JSON order and wires its row actions.
 */
package com.zalvora.mengtuo.ui.mine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalvora.mengtuo.BaseActivity;
import com.zalvora.mengtuo.MainFragmentManager;
import com.zalvora.mengtuo.R;
import com.zalvora.mengtuo.bean.OrderGroupList;
import com.zalvora.mengtuo.common.DialogHelper;
import com.zalvora.mengtuo.common.MyExceptionHandler;
import com.zalvora.mengtuo.common.MyShopApplication;
import com.zalvora.mengtuo.common.ShopHelper;
import com.zalvora.mengtuo.common.T;
import com.zalvora.mengtuo.common.zalvora.TimeUtils;
import com.zalvora.mengtuo.http.RemoteDataHandler;
import com.zalvora.mengtuo.http.ResponseData;
import com.zalvora.mengtuo.utils.IOSDialog;
import com.zalvora.mengtuo.widght.NoNetworkView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.loadmore.LoadMoreView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so the two toolbar icons, moremenu and findmenu, share the
 * onClick switch below.
 */
public class OrderListActivity extends BaseActivity implements View.OnClickListener{

	private MyShopApplication myApplication;
	@BindView(R.id.no_network_view)
	NoNetworkView no_network_view;
	@BindView(R.id.dataView)
	RecyclerView mDataView;
	OrderAdapter mOrderAdapter;
	private ArrayList<OrderGroupList> orderLists;
	/**
	 * 1-based page index sent as curpage; 1 means the next response replaces the list, anything
	 * larger appends to it.
	 */
	private int pageno=1;
	/**
	 * Mirrors the search box text after every edit; sent as order_key only when not empty.
	 */
	String keyWords;
	/**
	 * Sent as search_type only when not empty; btnOrderSearchClick clears it.
	 */
	String search_type;
	@BindView(R.id.tvCommonTitle)
	TextView tvCommonTitle;
	@BindView(R.id.tabLayout)
	View tabLayout;
	private Button btnOrderAll,btnOrderNew,btnOrderSend,btnOrderNotakes;

	private EditText etOrderSearch;
	private LinearLayout ll_find;
	public ImageView moremenu,findmenu;
	private PopupWindow popupWindow;
	/**
	 * Server-side filter sent as state_type on every request: null or "" for all orders, otherwise
	 * state_beconfirm, state_cancel or state_confirmed.
	 */
	private String stateType;
	OrderSearchFloat orderSearchFloat;
	@OnClick(R.id.btnBack)
	public void onBackClicked() {
		onBackPressed();
	}
	/**
	 * Copied from the last successful response; the load-more listener does nothing while it is
	 * false, so pageno does not advance past the last reported page.
	 */
	boolean hasmore=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_list_view);
		ButterKnife.bind(this);
		MyExceptionHandler.getInstance().setContext(this);
		myApplication = (MyShopApplication) getApplicationContext();
		tvCommonTitle.setText("我的订单");
		etOrderSearch = findViewById(R.id.etOrderSearch);
		// Editing only updates keyWords and sends no request; a search runs only from the
		// keyboard's search action.
		etOrderSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				keyWords = etOrderSearch.getText().toString();

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		etOrderSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
				// Resets to page 1 so the search results replace the current list; returning true
				// consumes the action, and any other action falls through to default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					pageno=1;
					loadingListData();
					return true;
				}
				return false;
			}
		});

		// On reconnection the list reloads with the current page, filter and keyword.
		no_network_view.setNetworkCallback(new NoNetworkView
				.NetworkCallback() {
			@Override
			public void onConnected() {
				loadingListData();
			}
		});
		no_network_view.refresh();

		ll_find = findViewById(R.id.ll_find);
		orderLists = new ArrayList<>();

		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		mDataView.setLayoutManager(layoutManager);

		// The adapter starts empty with load-more off; loadingListData turns load-more on once a
		// response says more pages exist.
		mOrderAdapter = new OrderAdapter(new ArrayList<JSONObject>());
		mOrderAdapter.setEnableLoadMore(hasmore);
		mDataView.setAdapter(mOrderAdapter);
		mOrderAdapter.setEmptyView(ShopHelper.emptyViewList(this,"没有相关订单"));

		mXLHandler = new Handler();
		// The loading, failed and end states all use the same R.id.text view inside view_loadmore.
		mOrderAdapter.setLoadMoreView(new LoadMoreView() {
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
		// Bound to mDataView so the adapter can request the next page when the user scrolls to the
		// footer.
		mOrderAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
			@Override
			public void onLoadMoreRequested() {
				if (hasmore) {
					pageno++;
					loadingListData();
				}
			}
		}, mDataView);

		moremenu =  findViewById(R.id.moremenu);
		moremenu.setOnClickListener(this);
		findmenu =  findViewById(R.id.findmenu);
		findmenu.setOnClickListener(this);
		initPopupWindow();
		initStateTabButton();

		setCombinButton();

		// The initial filter comes from the launching Intent's state_type extra; a missing extra
		// gives null, which selects the All tab. This call also sends the first request, so
		// initStateTabButton must run before it or the tab buttons would still be null.
		setOrderStateType(getIntent().getStringExtra("state_type"));

		fullScreen(this);
		//动态实现广播接收器
		registerBroadcastReceiver();

	}


	/**
	 * Marks the regular-order tab active; the virtual-order tab starts VirtualListActivity and
	 * finishes this screen, so Back does not return here.
	 */
	private void setCombinButton() {
		Button btnOrder = findViewById(R.id.btnOrder);
		btnOrder.setActivated(true);
		Button btnVirtualOrder = findViewById(R.id.btnVirtualOrder);
		btnVirtualOrder.setActivated(false);

		btnVirtualOrder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(OrderListActivity.this,VirtualListActivity.class));
				finish();
			}
		});
	}

	/**
	 * 初始化切换订单状态按钮
	 */
	private void initStateTabButton() {
		// Each tab maps to the state_type it sends: btnOrderAll "", btnOrderNew state_beconfirm,
		// btnOrderSend state_cancel, btnOrderNotakes state_confirmed.
		btnOrderAll = findViewById(R.id.btnOrderAll);
		btnOrderAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				setOrderStateType("");
			}
		});

		btnOrderNew = findViewById(R.id.btnOrderNew);
		btnOrderNew.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				setOrderStateType("state_beconfirm");
			}
		});

		btnOrderSend = findViewById(R.id.btnOrderSend);
		btnOrderSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				setOrderStateType("state_cancel");
			}
		});

		btnOrderNotakes = findViewById(R.id.btnOrderNotakes);
		btnOrderNotakes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				setOrderStateType("state_confirmed");
			}
		});


	}

	/**
	 * 按钮状态切换
	 */
	private void setOrderStateType(String stateType) {
		// pageno goes back to 1 so the first page for the new filter replaces the old list instead
		// of being appended to it.
		this.stateType=stateType;
		pageno=1;
		// All four tabs are cleared first so that at most one stays activated; a value other than
		// the four known ones leaves none activated but still loads.
		btnOrderAll.setActivated(false);
		btnOrderNew.setActivated(false);
		btnOrderSend.setActivated(false);
		btnOrderNotakes.setActivated(false);

		this.stateType=stateType;
		if (stateType==null||stateType.equals("")) {
			btnOrderAll.setActivated(true);
		} else{
			if (this.stateType.equals("state_beconfirm")){
				btnOrderNew.setActivated(true);
			}else if (this.stateType.equals("state_confirmed")){
				btnOrderNotakes.setActivated(true);
			}else if (this.stateType.equals("state_cancel")){
				btnOrderSend.setActivated(true);
			}
		}


		loadingListData();
	}

	/**
	 * Hides the search bar, clears both the keyword and the search type, and reloads page 1, so
	 * the list shows the unfiltered results for the current state tab.
	 */
	@SuppressWarnings("deprecation")
	public void btnOrderSearchClick(View view){
		ll_find.setVisibility(View.GONE);
		keyWords="";
		etOrderSearch.setText(keyWords);
		search_type="";
		pageno=1;
		loadingListData();

	}


	public void loadingListData() {
		// The page number and page size of 10 go both into the query string and into the POST
		// body.
		String url = "https://www.shop.example/app/v1.7/index.php?act=member_order&op=order_list" +
				"&curpage=" + pageno + "&page=" + 10;
		HashMap params = new HashMap();
		params.put("curpage", "" + pageno);
		params.put("page", "" + 10);
		// The login key identifies the member whose orders are listed.
		params.put("key", myApplication.getLoginKey());
		params.put("state_type", stateType);
		if (!ShopHelper.isEmpty(keyWords)) {
			params.put("order_key", keyWords);
		}
		if (!ShopHelper.isEmpty(search_type)) {
			params.put("search_type", search_type);
		}
		RemoteDataHandler.asyncPostDataString(url, params, new RemoteDataHandler.Callback() {
			@Override
			public void dataLoaded(ResponseData data) {
				// The footer's loading state is ended before the response code is checked, so it
				// clears on success and on error alike.
				mOrderAdapter.loadMoreComplete();
				mOrderAdapter.loadMoreEnd();
				String json = data.getJson();
				if (data.getCode() == 200) {

					// hasmore and the adapter's load-more switch are both taken from the response,
					// so scrolling stops requesting pages once the server reports none left.
					hasmore = data.isHasMore();
					if (!data.isHasMore()) {
						mOrderAdapter.setEnableLoadMore(false);
					} else {
						mOrderAdapter.setEnableLoadMore(true);
					}
					JSONArray jsonArray;
					try {
						jsonArray = new JSONArray(json);
						// Page 1 replaces the adapter data and later pages append; e.g. after two
						// scroll-triggered loads pageno is 3 and the third page is added below the
						// first two.
						if (pageno == 1) {
							mOrderAdapter.setNewData(ShopHelper.jsonArray2List(jsonArray));
							mOrderAdapter.notifyDataSetChanged();
						} else {
							mOrderAdapter.addData(ShopHelper.jsonArray2List(jsonArray));
							mOrderAdapter.notifyDataSetChanged();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				else{
					// Any non-200 code passes the raw body to ShopHelper.showApiError and leaves
					// the list unchanged.
					ShopHelper.showApiError(OrderListActivity.this,json);
				}

			}
		});
	}


	/**
	 * Binds one JSON order per row with view_order_item; rows are recycled, so each bind sets
	 * every view it touches again.
	 */
	class OrderAdapter extends BaseQuickAdapter<JSONObject,BaseViewHolder> {

		public OrderAdapter(List<JSONObject> data) {
			super(R.layout.view_order_item, data);
		}

		@Override
		protected void convert(BaseViewHolder helper, final JSONObject item) {
			// One goods item shows its name, image, price and quantity in goodsLayout; two or more
			// show only thumbnails in goodsMultyLayout. With no goods, neither layout's visibility
			// is set here.
			JSONArray store_orders = item.optJSONArray("extend_order_goods");
			if (null != store_orders && store_orders.length() > 0) {
				if (store_orders.length() == 1) {
					JSONObject store_order = store_orders.optJSONObject(0);
					helper.setGone(R.id.goodsLayout, true);
					helper.setGone(R.id.goodsMultyLayout, false);
					helper.setText(R.id.goodsName,store_order.optString("goods_name"));
					ShopHelper.loadImage(helper.getView(R.id.goodsImage),store_order.optString("goods_image_url"));
					helper.setText(R.id.goodsPrice,ShopHelper.getSymbol()+store_order.optString("goods_price"));
					helper.setText(R.id.goodsNum, "x" + store_order.optString("goods_num"));
				}else{
					helper.setGone(R.id.goodsLayout, false);
					helper.setGone(R.id.goodsMultyLayout, true);

					LinearLayout addViewID = helper.getView(R.id.addViewID);

					int cur_s = store_orders.length();
					// Removes thumbnails left from the row's previous order, otherwise images from
					// earlier orders would pile up in the recycled view.
					addViewID.removeAllViews();
					for (int j = 0; j < cur_s; j++) {
						final JSONObject store_order = store_orders.optJSONObject(j);
						ImageView order_bg = new ImageView(OrderListActivity.this);

						// Each thumbnail is 70dp square with a 5dp gap on its right.
						LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ShopHelper.dp2px(70), ShopHelper.dp2px(70));
						linearParams.rightMargin = ShopHelper.dp2px(5);

						ShopHelper.loadImage(order_bg, store_order.optString("goods_image_url"));
						addViewID.addView(order_bg, linearParams);

						// A thumbnail tap opens the order's details, just as a tap on the rest of
						// the row does.
						order_bg.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								Intent intent = new Intent(OrderListActivity.this, OrderDetailsActivity.class);
								intent.putExtra("order_id", item.optString("order_id"));
								startActivity(intent);
							}
						});
					}
				}


			}


			helper.setText(R.id.textOrderStoreName,item.optString("store_name"));

			helper.setText(R.id.textOrderState, ShopHelper.isEmpty(item.optString("order_state_name"))?"":item.optString("order_state_name"));
			// order_state 0 is shown grey and any other value orange; a missing field reads as 0
			// and is also grey.
			if (item.optInt("order_state") == 0) {
				helper.setTextColor(R.id.textOrderState, 0xFF999999);
			} else {
				helper.setTextColor(R.id.textOrderState, 0xFFFF7200);
			}

			// add_time is in seconds and is turned into milliseconds before formatting; e.g.
			// 1500000000 becomes 1500000000000.
			helper.setText(R.id.orderTime, TimeUtils.formatDate(1000L * item.optLong("add_time"), "yyyy-MM-dd"));


			// Each action is shown only when its flag is true; a missing flag reads as false and
			// hides the action.
			helper.setGone(R.id.textOrderOperationCancel,item.optBoolean("if_cancel"));
			helper.setGone(R.id.textOrderOperationBuyAgain,item.optBoolean("if_buy_again"));
			helper.setGone(R.id.textOrderOperationDelete,item.optBoolean("if_delete"));

			// The single-goods area, the multi-goods area and the top bar all open
			// OrderDetailsActivity with the same order_id.
			helper.getView(R.id.goodsLayout).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(OrderListActivity.this, OrderDetailsActivity.class);
					intent.putExtra("order_id",item.optString("order_id"));
					startActivity(intent);
				}
			});
			helper.getView(R.id.goodsMultyLayout).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(OrderListActivity.this, OrderDetailsActivity.class);
					intent.putExtra("order_id",item.optString("order_id"));
					startActivity(intent);
				}
			});
			helper.getView(R.id.topLayout).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(OrderListActivity.this, OrderDetailsActivity.class);
					intent.putExtra("order_id",item.optString("order_id"));
					startActivity(intent);
				}
			});

			// Confirming the dialog posts the order id to order_cancel through
			// loadingSaveOrderData; the negative button only closes the dialog.
			helper.getView(R.id.textOrderOperationCancel).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					IOSDialog.showDialog(OrderListActivity.this, "确定删除订单吗", "删除订单后将无法恢复，请确定", "确定", "取消", new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							//确定
							loadingSaveOrderData("https://www.shop.example/app/v1.7/index.php?act=member_order&op=order_cancel"
									,item.optString("order_id"));
						}
					}, new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							//取消
						}
					}).show();

				}
			});

			// Confirming the dialog posts the order id to order_delete; the negative button only
			// closes the dialog.
			helper.getView(R.id.textOrderOperationDelete).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					IOSDialog.showDialog(OrderListActivity.this, "确定删除订单吗", "删除订单后将无法恢复，请确定", "确定", "取消", new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							//确定
							loadingSaveOrderData("https://www.shop.example/app/v1.7/index.php?act=member_order&op=order_delete"
									,item.optString("order_id"));
						}
					}, new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							//取消
						}
					}).show();

				}
			});
			helper.getView(R.id.textOrderOperationBuyAgain).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					//再次购买
					try {

						JSONArray store_orders = item.optJSONArray("extend_order_goods");
						if (store_orders != null) {
							int size_order = store_orders.length();
							// Builds goods_id,1 pairs separated by |, adding one unit of each
							// item; e.g. goods 12 and 34 give "12,1|34,1".
							StringBuffer cartItems = new StringBuffer();
							for (int s = 0; s < size_order; s++) {
								JSONObject jsonObject = store_orders.optJSONObject(s);
								cartItems.append(jsonObject.optString("goods_id"));
								cartItems.append(",");
								cartItems.append("1");
								cartItems.append("|");
							}

							// Trims the trailing | left by the loop; an order with no goods gives
							// an empty string.
							if (cartItems.length() > 0) {
								cartItems.setLength(cartItems.length() - 1);
							}
							// The callback does not check the response code; it sends an Intent
							// with action "3" and opens MainFragmentManager.
							ShopHelper.addCartBatch(context, myApplication, cartItems.toString(), new RemoteDataHandler.Callback() {
								@Override
								public void dataLoaded(ResponseData response) {
									Intent intent = new Intent(context, MainFragmentManager.class);
									MyShopApplication.getInstance().sendBroadcast(new Intent("3"));
									context.startActivity(intent);
								}
							});

						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});

		}
	}


	private Handler mXLHandler;
	@Override
	protected void onResume(){
		super.onResume();
	}


	public void onDestroy(){
		super.onDestroy();
		// The receiver is registered in onCreate and removed here.
		unregisterReceiver(mBroadcastReceiver);//解绑广播接收器
	}
	//自定义的广播接收器
	private BroadcastReceiver mBroadcastReceiver=new BroadcastReceiver(){
		@Override
		public void onReceive(Context context,Intent intent){
			// Any "777" broadcast restarts from page 1 with the current filter and keyword.
			if(intent.getAction().equals("777")){//过滤器的action，与传递方的相同
				pageno=1;
				loadingListData();
			}
		}
	};

	//注册广播
	public void registerBroadcastReceiver(){
		IntentFilter myIntentFilter=new IntentFilter();
		myIntentFilter.addAction("777");//只有持有相同的action的接受者才能接收此广播
		//注册广播
		registerReceiver(mBroadcastReceiver,myIntentFilter);
	}

	private void initPopupWindow() {
		popupWindow = DialogHelper.initPopupWindow(this);
	}

	private void showPopupWindow() {

		// Tapping moremenu toggles the popup: it closes it if open, otherwise shows it below the
		// icon, offset by half of the icon's layout width.
		if (!popupWindow.isShowing()) {

			popupWindow.showAsDropDown(moremenu, moremenu.getLayoutParams().width / 2, 0);
		} else {
			popupWindow.dismiss();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {


			case R.id.moremenu:

				// The popup needs a login; without one a short toast asks the user to log in.
				if (ShopHelper.isLogin(this, MyShopApplication.getInstance().getLoginKey())) {
					showPopupWindow();
				} else {
					T.showShort(this, "请登录");
				}
				break;
			case R.id.findmenu:
				// Only reveals the search bar; the search itself starts from the keyboard's search
				// action.
				ll_find.setVisibility(View.VISIBLE);


				break;
		}

	}


	/**
	 * Builds a search prompt in which the field name is red and the keyword bold; index 5 uses the
	 * 为 wording and the other indices use 中含有. position must be 0 to 5 and keyWords must be
	 * non-null, since one indexes typeStrings and the other is measured.
	 */
	private SpannableString getSpan(int position){
		String title = typeStrings[position];

		String all = "";
		if (position==5){
			all = "搜索 "+title+" 为 "+keyWords+" 的订单";
		} else {

			all = "搜索 "+title+" 中含有 "+keyWords+" 的订单";
		}

		int titleStart = all.indexOf(title);
		int titleLen = title.length();
		int keyWordsStart = all.indexOf(keyWords);
		int keyWordsLen = keyWords.length();

		SpannableString s = new SpannableString(all);  //需要显示的字符串构造在这个里面
		//设置颜色

		s.setSpan(new ForegroundColorSpan(Color.parseColor("#FF2323")),titleStart,titleStart+titleLen,Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		//粗体
		s.setSpan(new StyleSpan(Typeface.BOLD), keyWordsStart, keyWordsStart+keyWordsLen, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		return s;
	}

	/**
	 * Field names indexed by getSpan's position; index 5 is the order number.
	 */
	String[] typeStrings =new String[]{"商品名称","收件人姓名","收件人地址","收件人电话","买家留言","订单编号"};

}
