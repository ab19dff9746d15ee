/*
 * Shows the logged-in user's shopping cart as one block per store, each holding goods rows, plus
 * one block for goods the server lists as lost. Every row is recorded as a CartGoodsItem in a map
 * keyed by cart id, together with the check button the row renders, so selection state lives in
 * those buttons. setCartTotal, isUseTwoCannel and updateSelectAll read that state back to
 * recompute the footer total, the selected unit count, the cross-type sets and the select-all
 * button. The submit button either sends the selected lines to a cart check and then opens
 * BuyStep1Activity, or, in edit mode, deletes them; quantity edits and deletes go to the server
 * and are followed by a full reload. The isPrescription flag switches every path between the
 * cartGoods family of maps and lists and the cartPGoods family.
 */
package com.zalvora.mengtuo.ui.cart;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.zalvora.mengtuo.R;
import com.zalvora.mengtuo.base.BaseFragment;
import com.zalvora.mengtuo.bean.CarList;
import com.zalvora.mengtuo.bean.CarShoplistBean;
import com.zalvora.mengtuo.bean.CartListBean;
import com.zalvora.mengtuo.bean.Promotion_infoBean;
import com.zalvora.mengtuo.common.Global;
import com.zalvora.mengtuo.common.JsonUtil;
import com.zalvora.mengtuo.common.MyExceptionHandler;
import com.zalvora.mengtuo.common.MyShopApplication;
import com.zalvora.mengtuo.common.ShopHelper;
import com.zalvora.mengtuo.common.StringUtils;
import com.zalvora.mengtuo.custom.NCDialog;
import com.zalvora.mengtuo.custom.dialog.Cartype2Dialog;
import com.zalvora.mengtuo.custom.dialog.CartypeDialog;
import com.zalvora.mengtuo.goods.ChangeCoupeFloat;
import com.zalvora.mengtuo.http.RemoteDataHandler;
import com.zalvora.mengtuo.http.ResponseData;
import com.zalvora.mengtuo.ui.type.BuyStep1Activity;
import com.zalvora.mengtuo.utils.IOSDialog;
import com.zalvora.mengtuo.utils.MessagePerformDialog;
import com.zalvora.mengtuo.utils.TimeUtil;
import com.zalvora.mengtuo.widght.SwipeLinearLayout;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.base.zalvora.widget.BYQuantityView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车Fragment
 */
public class CartFragment extends BaseFragment implements SwipeLinearLayout.OnSwipeListener {
	/**
	 * Holds the store blocks and the lost-goods block; per-store total views are later looked up
	 * inside it by their "stroeTotal" tags, so it must be the parent of every block added by
	 * loadCartData.
	 */
	@BindView(R.id.llCartList)
	LinearLayout llCartList;
	private TextView tvSum;
	private TextView btnLogin;
	private TextView btnSubmit;
	private TextView tv_all;
	private LinearLayout llNoData;
	private LinearLayout llNoLogin;
	private LinearLayout ll_money;
	private TextView tv_edittext;
	private SmartRefreshLayout mPullRefreshScrollView;
	private ImageButton btnSelectAll;
	private CartypeDialog cartypeDialog;
	private Cartype2Dialog cartype2Dialog;
	private CarList carList;
	/**
	 * Total quantity of the selected goods, not the number of lines; isUseTwoCannel and both
	 * setCartTotal overloads reset it to zero and rebuild it on each call.
	 */
	private int selectedUnits;
	/**
	 * One select button per normal store block, appended as each block is built; its contents
	 * decide whether btnSelectAll is shown as selected.
	 */
	private ArrayList<ImageButton> btnStoreSelectList;
	private ArrayList<ImageButton> btnStorePSelectList;// 处方药多家店铺的点击

	/**
	 * Cart id to item for the normal cart. getCartListItemView fills it, and each successful load
	 * clears it first so rows from an earlier load do not linger.
	 */
	private HashMap<String, CartGoodsItem> cartGoods = new HashMap<>();
	/**
	 * Read instead of cartGoods whenever isPrescription is true; it is cleared when no login key
	 * is present.
	 */
	private HashMap<String, CartGoodsItem> cartPGoods = new HashMap<>();
	/**
	 * Lines queued for the checkout that handler message 1 starts; message 3 and each getaddcart
	 * method empty this map, the other two maps and all three counters together.
	 */
	private HashMap<String, CartGoodsItem> cartcrossGoods = new HashMap<>();
	private HashMap<String, CartGoodsItem> cartcrossHuangdaoGoods = new HashMap<>();
	/**
	 * Counter that is reset alongside cartcrossGoods.
	 */
	private int cartcrosss = 0;
	/**
	 * Lines queued for the checkout that handler message 2 starts with g_crosstype "2".
	 */
	private HashMap<String, CartGoodsItem> cartnocrossGoods = new HashMap<>();
	private int cartnocrosss = 0;
	private int carthuangdaocrosss = 0;
	private NCDialog delNCDialog;
	/**
	 * Distinct cross types of the selected normal-cart goods as rebuilt by isUseTwoCannel; a line
	 * whose crossType is not "0" and whose is_huangdao is "1" adds "99" instead of its own
	 * crossType.
	 */
	private Set<String> crossSets = new HashSet<>();
	/**
	 * Same as crossSets but built from cartPGoods; the prescription checkout path clears it just
	 * before opening BuyStep1Activity.
	 */
	private Set<String> crossPSets = new HashSet<>();
	/**
	 * Reset to empty at the start of each successful load before the lost goods are appended to
	 * it.
	 */
	private String shixioacartId = "";
	/**
	 * True in normal mode, where btnSubmit checks out, and false in edit mode, where btnSubmit
	 * deletes the selected lines.
	 */
	private boolean istitile = true;
	private SwipeMenuCreator menuCreator;
	private CarShoplistBean goodslists;

	@Override
	public void onDestroy() {
		// The ButterKnife bindings made in onCreateView are released here, after the superclass
		// teardown.
		super.onDestroy();
		unbinder.unbind();
	}

	@BindView(R.id.back)
	ImageView mBack;

	@BindView(R.id.tvCommonTitle)
	TextView tvCommonTitle;

	@OnClick(R.id.back)
	public void onBackClicked() {
		// Only reached from the back button, which onCreateView shows only when type is not 0.
		getActivity().onBackPressed();
	}

	@OnClick(R.id.tvCommonTitle)
	public void tvCommonTitleClicked() {
		// Returns the screen to the normal cart and recomputes the footer from cartGoods; the
		// empty-state view depends only on whether llCartList has any child, including the
		// lost-goods block.
		isPrescription = false;
		tvCommonTitle.setSelected(true);
		tvCommonTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f);
		llCartList.setVisibility(View.VISIBLE);
		setCartTotal("");
		if (llCartList.getChildCount() == 0) {
			llNoData.setVisibility(View.VISIBLE);
			ll_money.setVisibility(View.VISIBLE);
		} else {
			llNoData.setVisibility(View.GONE);
			ll_money.setVisibility(View.VISIBLE);
		}
	}

	ChangeCoupeFloat changeCoupeFloat;
	/**
	 * Created without an explicit Looper, so it runs messages on the thread that constructed the
	 * fragment. what 1, 2 and 9 start checkout for the cross, no-cross and huangdao maps
	 * respectively, 3 only empties all three maps and counters, and any other value is ignored.
	 */
	Handler checkoutHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1:
					getaddcartcoss();
					break;
				case 2:
					getaddcartnocoss();
					break;
				case 3:
					cartcrossGoods.clear();
					cartnocrossGoods.clear();
					cartcrossHuangdaoGoods.clear();
					cartcrosss = 0;
					cartnocrosss = 0;
					carthuangdaocrosss = 0;
					break;
				case 9:
					getaddcarthuangdaocoss();
					break;
			}

		}
	};

	/**
	 * 处方药购物车
	 */
	boolean isPrescription = false;
	float subSize = 14.0F;
	/**
	 * Read from the "data" argument in setArguments; 0 hides the back button in onCreateView, any
	 * other value shows it.
	 */
	int type = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// ButterKnife must bind before anything below touches mBack, tvCommonTitle or llCartList,
		// and both store button lists must exist before loadCartData at the end of this method
		// uses them.
		View view = inflater.inflate(R.layout.fragment_cart, container, false);
		unbinder = ButterKnife.bind(this, view);
		init();
		MyExceptionHandler.getInstance().setContext(getActivity());
		btnStoreSelectList = new ArrayList<>();
		btnStorePSelectList = new ArrayList<>();
		this.mPullRefreshScrollView = view.findViewById(R.id.pull_refresh_scrollview);

		// With a login key the reload's callback ends the refresh; without one nothing is
		// requested, so the refresh is finished here directly instead of spinning indefinitely.
		mPullRefreshScrollView.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshLayout) {
				String loginKey = application.getLoginKey();
				if (!StringUtils.isEmpty(loginKey)) {
					loadCartData();
				} else {
					mPullRefreshScrollView.finishRefresh();
				}
			}
		});

		llNoData = view.findViewById(R.id.llNoData);
		llNoLogin = view.findViewById(R.id.llNoLogin);
		ll_money = view.findViewById(R.id.ll_money);

		if (type == 0) {
			mBack.setVisibility(View.GONE);
		} else {
			mBack.setVisibility(View.VISIBLE);
		}

		tvSum = view.findViewById(R.id.tvSum);
		tv_all = view.findViewById(R.id.tv_all);
		btnLogin = view.findViewById(R.id.btnLogin);
		tv_edittext = view.findViewById(R.id.tv_edittext);
		// Toggles edit mode. Entering it hides tv_all and tvSum and turns btnSubmit into the
		// delete button, red for the normal cart or the yimei drawable for prescriptions; leaving
		// it restores the label, tv_all and tvSum.
		tv_edittext.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (istitile) {
					tv_edittext.setText("完成");
					tv_all.setVisibility(View.GONE);
					tvSum.setVisibility(View.GONE);
					btnSubmit.setText("删除商品");
					btnSubmit.setTextColor(Color.WHITE);
					if (isPrescription) {
						btnSubmit.setBackgroundResource(R.drawable.yimei_button_bg);
					} else {
						btnSubmit.setBackgroundColor(Color.RED);
					}
					istitile = false;
				} else {
					tv_edittext.setText("编辑");
					tv_all.setVisibility(View.VISIBLE);
					tvSum.setVisibility(View.VISIBLE);
					istitile = true;
				}
			}
		});
		btnSelectAll = view.findViewById(R.id.btnSelectAll);
		// Flips btnSelectAll, applies the new state to every line and store button of the active
		// cart, and rewrites each store's total view in place rather than rebuilding the list.
		btnSelectAll.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean isSelected;
				if (btnSelectAll.isSelected()) {
					btnSelectAll.setSelected(false);
					isSelected = false;
				} else {
					btnSelectAll.setSelected(true);
					isSelected = true;
				}
				// Rebuilt from scratch on every press, so store totals from an earlier press never
				// carry over into this one.
				storeBusinessMap.clear();
				if (!isPrescription) {
					Iterator iter = cartGoods.entrySet().iterator();
					while (iter.hasNext()) {
						Map.Entry entry = (Map.Entry) iter.next();
						CartGoodsItem mGoodsItem = (CartGoodsItem) entry.getValue();
						ImageButton ib = mGoodsItem.getCheckBtn();
						// Lines whose button is tagged "unsale" stay unselected even when
						// selecting all; getCartListItemView tags every normal row "", so with
						// rows it builds this check does not exclude any line.
						if (isSelected&& !"unsale".equals(ib.getTag())) {
							ib.setSelected(true);
						} else {
							ib.setSelected(false);
						}
						if (isSelected) {
							String storeKey = mGoodsItem.getStore_id() + "-" + mGoodsItem.getStore_business_id();
							if (storeBusinessMap.containsKey(storeKey)) {
								// Lines that are not yet on sale (istone false) are selected but
								// add nothing to their store's total.
								if (mGoodsItem.istone) {
									Double doubletotal = storeBusinessMap.get(storeKey);
									doubletotal += Double.parseDouble(mGoodsItem.getGoodsPrice()) * Integer.parseInt(mGoodsItem.getGoodsNum());
									storeBusinessMap.remove(storeKey);
									storeBusinessMap.put(storeKey, doubletotal);
								}
							} else {
								if (mGoodsItem.istone) {
									storeBusinessMap.put(storeKey, Double.parseDouble(mGoodsItem.getGoodsPrice()) * Integer.parseInt(mGoodsItem.getGoodsNum()));
								}
							}
						}

						// When deselecting, each line writes 0.00 onto its store's total view; a
						// store with several lines is simply written several times.
						if (!isSelected) {
							TextView tvStoreSum = llCartList.findViewWithTag((isPrescription ? "stroePTotal" : "stroeTotal") + mGoodsItem.getStore_id()+"-"+mGoodsItem.getStore_business_id());
							if (tvStoreSum != null) {
								tvStoreSum.setText(ShopHelper.getSymbol() + "0.00");
							}
						}
					}
					if (isSelected) {
						for (Map.Entry<String, Double> s : storeBusinessMap.entrySet()) {
							String key = s.getKey();
							Double value = s.getValue();
							TextView itemTotal = llCartList.findViewWithTag((isPrescription ? "stroePTotal" : "stroeTotal") + key);
							if (itemTotal != null) {
								itemTotal.setText(ShopHelper.getSymbol() + String.format("%.2f", value));
							}
						}
					}

					// Store buttons follow the new state as well, so updateSelectAll would derive
					// the same answer from them.
					for (ImageButton ib : btnStoreSelectList) {
						ib.setSelected(isSelected);
					}
					isUseTwoCannel();//是否使用两条通道
					// "allClicked" makes setCartTotal skip updateSelectAll, keeping the select-all
					// state set above rather than re-deriving it.
					setCartTotal("allClicked");
				} else {
					// Prescription variant: no "unsale" or istone filter, so every line is
					// selected and counted, and totals accumulate in storePBusinessMap.
					Iterator iter = cartPGoods.entrySet().iterator();
					while (iter.hasNext()) {
						Map.Entry entry = (Map.Entry) iter.next();
						CartGoodsItem mGoodsItem = (CartGoodsItem) entry.getValue();
						ImageButton ib = mGoodsItem.getCheckBtn();
						ib.setSelected(isSelected);

						if (isSelected) {
							String storeKey = mGoodsItem.getStore_id() + "-" + mGoodsItem.getStore_business_id();
							if (storePBusinessMap.containsKey(storeKey)) {
								Double doubletotal = storePBusinessMap.get(storeKey);
								doubletotal += Double.parseDouble(mGoodsItem.getGoodsPrice()) * Integer.parseInt(mGoodsItem.getGoodsNum());
								storePBusinessMap.remove(storeKey);
								storePBusinessMap.put(storeKey, doubletotal);
							} else {
								storePBusinessMap.put(storeKey, Double.parseDouble(mGoodsItem.getGoodsPrice()) * Integer.parseInt(mGoodsItem.getGoodsNum()));
							}
						}

						if (!isSelected) {
							TextView tvStoreSum = llCartList.findViewWithTag((isPrescription ? "stroePTotal" : "stroeTotal") + mGoodsItem.getStore_id()+"-"+mGoodsItem.getStore_business_id());
							if (tvStoreSum != null) {
								tvStoreSum.setText(ShopHelper.getSymbol() + "0.00");
							}
						}
					}
					if (isSelected) {
						for (Map.Entry<String, Double> s : storePBusinessMap.entrySet()) {
							String key = s.getKey();
							Double value = s.getValue();
							TextView itemTotal = llCartList.findViewWithTag((isPrescription ? "stroePTotal" : "stroeTotal") + key);
							if (itemTotal != null) {
								itemTotal.setText(ShopHelper.getSymbol() + String.format("%.2f", value));
							}
						}
					}

					for (ImageButton ib : btnStorePSelectList) {
						ib.setSelected(isSelected);
					}

					// Extra prescription buttons collected in storePSelectedAllArray follow the
					// same state.
					for (ImageButton ib : storePSelectedAllArray) {
						ib.setSelected(isSelected);
					}

					isUseTwoCannel();//是否使用两条通道
					// Unlike the normal branch this passes "", so updateSelectAll re-derives
					// btnSelectAll from btnStorePSelectList afterwards.
					setCartTotal("");

				}
			}
		});

		btnSubmit = view.findViewById(R.id.btnSubmit);
		// In normal mode collects the selected lines and submits them to checkout; in edit mode
		// collects them for deletion through delallCartGoods.
		btnSubmit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (istitile) {
					// ShopHelper.isLogin decides with the current login key; when it returns false
					// the click does nothing further here.
					if (ShopHelper.isLogin(context, application.getLoginKey())) {
						if (isPrescription) {
							// Builds "cartId|quantity," for every selected line and strips the
							// final comma. Example: id 11 with quantity 2 and id 15 with quantity
							// 1 give "11|2,15|1", in whatever order the HashMap iterates.
							String cartId = "";
							Iterator iter = cartPGoods.entrySet().iterator();
							while (iter.hasNext()) {
								Map.Entry entry = (Map.Entry) iter.next();
								String key = (String) entry.getKey();
								CartGoodsItem goodsItem = (CartGoodsItem) entry.getValue();
								if (goodsItem.getCheckBtn().isSelected()) {
									cartId += key + "|" + goodsItem.getGoodsNum() + ",";
								}
							}
							if (cartId.length() > 0) {
								final HashMap<String, String> map = new HashMap<>();
								map.put("key", application.getLoginKey());
								String cIds = cartId.substring(0, cartId.length() - 1);
								map.put("cart_id", cIds);
								final String finalCId = cIds;
								// Checks the selection on the server. status 0 opens a CheckFloat
								// popup fed with the reply's "data" array; any other status opens
								// BuyStep1Activity with ifcart 1, the mode flag, g_crosstype and
								// is_huangdao copied from the reply, and the id string built
								// above.
								RemoteDataHandler.asyncPostDataString("https://www.shop.example/mapi/checkCart", map, new RemoteDataHandler.Callback() {
									@Override
									public void dataLoaded(ResponseData data) {
										try {
											JSONObject jsonObject = new JSONObject(data.getJson());
											if (jsonObject.optInt("status") == 0) {
												CheckFloat checkFloat = new CheckFloat(getActivity());
												checkFloat.init(jsonObject.optJSONArray("data"));
												checkFloat.showPopupWindow();
											} else {
												Intent gointent = new Intent(getActivity(), BuyStep1Activity.class);
												gointent.putExtra("ifcart", 1);
												gointent.putExtra("isPrescription", isPrescription);
												gointent.putExtra("g_crosstype", jsonObject.optString("g_crosstype"));
												gointent.putExtra("is_huangdao", jsonObject.optString("is_huangdao"));
												crossPSets.clear();
												gointent.putExtra("cart_id", finalCId);
												startActivity(gointent);
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}

									}
								});

							} else {
								ShopHelper.showMessage(getActivity(), "请选择想要购买的商品");
							}
						} else if (isPrescription) {
							String cartId = "";
							Iterator iter = cartPGoods.entrySet().iterator();
							while (iter.hasNext()) {
								Map.Entry entry = (Map.Entry) iter.next();
								String key = (String) entry.getKey();
								CartGoodsItem goodsItem = (CartGoodsItem) entry.getValue();
								if (goodsItem.getCheckBtn().isSelected()) {
									cartId += key + "|" + goodsItem.getGoodsNum() + ",";
								}
							}
							if (cartId.length() > 0) {
								final HashMap<String, String> map = new HashMap<>();
								map.put("key", application.getLoginKey());
								String cIds = cartId.substring(0, cartId.length() - 1);
								map.put("cart_id", cIds);
								final String finalCId = cIds;
								RemoteDataHandler.asyncPostDataString("https://www.shop.example/mapi/checkCart", map, new RemoteDataHandler.Callback() {
									@Override
									public void dataLoaded(ResponseData data) {
										try {
											JSONObject jsonObject = new JSONObject(data.getJson());
											if (jsonObject.optInt("status") == 0) {
												CheckFloat checkFloat = new CheckFloat(getActivity());
												checkFloat.init(jsonObject.optJSONArray("data"));
												checkFloat.showPopupWindow();
											} else {
												Intent gointent = new Intent(getActivity(), BuyStep1Activity.class);
												gointent.putExtra("ifcart", 1);
												gointent.putExtra("isPrescription", isPrescription);
												gointent.putExtra("g_crosstype", jsonObject.optString("g_crosstype"));
												gointent.putExtra("is_huangdao", jsonObject.optString("is_huangdao"));
												crossPSets.clear();
												gointent.putExtra("cart_id", finalCId);
												startActivity(gointent);
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}

									}
								});


							} else {
								ShopHelper.showMessage(getActivity(), "请选择想要购买的商品");
							}
						} else if (isPrescription) {
							String cartId = "";
							Iterator iter = cartPGoods.entrySet().iterator();
							while (iter.hasNext()) {
								Map.Entry entry = (Map.Entry) iter.next();
								String key = (String) entry.getKey();
								CartGoodsItem goodsItem = (CartGoodsItem) entry.getValue();
								if (goodsItem.getCheckBtn().isSelected()) {
									cartId += key + "|" + goodsItem.getGoodsNum() + ",";
								}
							}
							if (cartId.length() > 0) {
								final HashMap<String, String> map = new HashMap<>();
								map.put("key", application.getLoginKey());
								String cIds = cartId.substring(0, cartId.length() - 1);
								map.put("cart_id", cIds);
								final String finalCId = cIds;
								RemoteDataHandler.asyncPostDataString("https://www.shop.example/mapi/checkCart", map, new RemoteDataHandler.Callback() {
									@Override
									public void dataLoaded(ResponseData data) {
										try {
											JSONObject jsonObject = new JSONObject(data.getJson());
											if (jsonObject.optInt("status") == 0) {
												CheckFloat checkFloat = new CheckFloat(getActivity());
												checkFloat.init(jsonObject.optJSONArray("data"));
												checkFloat.showPopupWindow();
											} else {
												Intent gointent = new Intent(getActivity(), BuyStep1Activity.class);
												gointent.putExtra("ifcart", 1);
												gointent.putExtra("isPrescription", isPrescription);
												gointent.putExtra("g_crosstype", jsonObject.optString("g_crosstype"));
												gointent.putExtra("is_huangdao", jsonObject.optString("is_huangdao"));
												crossPSets.clear();
												gointent.putExtra("cart_id", finalCId);
												startActivity(gointent);
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}

									}
								});

							} else {
								ShopHelper.showMessage(getActivity(), "请选择想要购买的商品");
							}
						} else {
							// Normal-cart checkout, using the same id format and cart check as the
							// prescription path.
							String cartId = "";
							Iterator iter = cartGoods.entrySet().iterator();
							while (iter.hasNext()) {
								Map.Entry entry = (Map.Entry) iter.next();
								String key = (String) entry.getKey();
								CartGoodsItem goodsItem = (CartGoodsItem) entry.getValue();
								if (goodsItem.getCheckBtn().isSelected()) {
									cartId += key + "|" + goodsItem.getGoodsNum() + ",";
								}
							}
							if (cartId.length() > 0) {
								final HashMap<String, String> map = new HashMap<>();
								map.put("key", application.getLoginKey());
								String cIds = cartId.substring(0, cartId.length() - 1);
								map.put("cart_id", cIds);
								final String finalCId = cIds;
								RemoteDataHandler.asyncPostDataString("https://www.shop.example/mapi/checkCart", map, new RemoteDataHandler.Callback() {
									@Override
									public void dataLoaded(ResponseData data) {
										// The reply can arrive after the fragment has detached, in
										// which case there is no Activity to start the popup or
										// checkout from.
										if (getActivity() == null) return;
										try {
											JSONObject jsonObject = new JSONObject(data.getJson());
											if (jsonObject.optInt("status") == 0) {
												CheckFloat checkFloat = new CheckFloat(getActivity());
												checkFloat.init(jsonObject.optJSONArray("data"));
												checkFloat.showPopupWindow();
											} else {
												Intent gointent = new Intent(getActivity(), BuyStep1Activity.class);
												gointent.putExtra("ifcart", 1);
												gointent.putExtra("isPrescription", isPrescription);
												gointent.putExtra("g_crosstype", jsonObject.optString("g_crosstype"));
												gointent.putExtra("is_huangdao", jsonObject.optString("is_huangdao"));
												// The normal cart's cross-type set is cleared here
												// before checkout starts; isUseTwoCannel rebuilds it
												// on the next selection change.
												crossSets.clear();
												gointent.putExtra("cart_id", finalCId);
												startActivity(gointent);
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}

									}
								});

							} else {
								ShopHelper.showMessage(getActivity(), "请选择想要购买的商品");
							}
						}
					}
				} else {
					// Edit-mode delete. Ids are joined with a trailing comma that is not stripped,
					// and the selected quantities are summed so a guest cart can lower
					// Global.cartnum by that amount.
					if (isPrescription) {
						String cartId = "";

						int goodsTotal = 0;
						Iterator iter = cartPGoods.entrySet().iterator();
						while (iter.hasNext()) {
							Map.Entry entry = (Map.Entry) iter.next();
							String key = (String) entry.getKey();
							CartGoodsItem goodsItem = (CartGoodsItem) entry.getValue();
							if (goodsItem.getCheckBtn().isSelected()) {
								cartId += key + ",";
								cartPGoods.remove(goodsItem);
								goodsTotal += Integer.valueOf(goodsItem.getGoodsNum());
							}
						}
						// With nothing selected no dialog or request is made, only a prompt.
						if (cartId.equals("")) {
							ShopHelper.showMessage(getActivity(), "请选择要删除的商品");
						} else {
							delallCartGoods(cartId, goodsTotal);
						}

					} else {
						String cartId = "";
						int goodsTotal = 0;
						Iterator iter = cartGoods.entrySet().iterator();
						while (iter.hasNext()) {
							Map.Entry entry = (Map.Entry) iter.next();
							String key = (String) entry.getKey();
							CartGoodsItem goodsItem = (CartGoodsItem) entry.getValue();
							if (goodsItem.getCheckBtn().isSelected()) {
								cartId += key + ",";
								cartGoods.remove(goodsItem);
								goodsTotal += Integer.valueOf(goodsItem.getGoodsNum());
							}
						}
						if (cartId.equals("")) {
							ShopHelper.showMessage(getActivity(), "请选择要删除的商品");
						} else {
							delallCartGoods(cartId, goodsTotal);
						}
					}
				}
			}
		});

		btnLogin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The login flow itself is handled by ShopHelper.openAuthen.
				ShopHelper.openAuthen(getActivity());
			}
		});


		// onResume calls loadCartData as well, so a freshly created fragment issues this request
		// and then another when it resumes.
		loadCartData();
		return view;
	}


	/**
	 * Puts the screen back into normal-cart mode and recomputes the footer from the maps as they
	 * are at call time; loadCartData calls it synchronously, before its request returns.
	 */
	private void updateData() {
		isPrescription = false;
		tvCommonTitle.setSelected(true);
		tvCommonTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f);
		llCartList.setVisibility(View.VISIBLE);
		setCartTotal("");

	}

	/**
	 * Checks out the lines queued in cartcrossGoods with g_crosstype "1". The sum uses each line's
	 * goodsTotal string as the server sent it, and all three queues are emptied before the
	 * decision. Example: totals "3000.00" and "2500.00" give 5500, above 5000, so Cartype2Dialog
	 * is shown and no checkout starts. The map must hold at least one line, because an empty
	 * cartId makes substring(0, -1) throw.
	 */
	private void getaddcartcoss() {
		String cartId = "";
		float carsum = 0;
		for (Map.Entry<String, CartGoodsItem> entry : cartcrossGoods.entrySet()) {
			String key = entry.getKey();
			CartGoodsItem value = entry.getValue();
			cartGoods.remove(value);
			cartId += key + "|" + value.getGoodsNum() + ",";
			carsum += Float.valueOf(value.getGoodsTotal());
		}
		cartcrossGoods.clear();
		cartcrosss = 0;
		cartnocrossGoods.clear();
		cartnocrosss = 0;
		cartcrossHuangdaoGoods.clear();
		carthuangdaocrosss = 0;

		if (carsum > 5000) {
			cartype2Dialog = new Cartype2Dialog(getActivity());
			cartype2Dialog.showPopupWindow();

		} else {
			Intent gointent = new Intent(getActivity(), BuyStep1Activity.class);
			gointent.putExtra("ifcart", 1);
			gointent.putExtra("isPrescription", isPrescription);
			gointent.putExtra("g_crosstype", "1");
			crossSets.clear();
			gointent.putExtra("cart_id", cartId.substring(0, cartId.length() - 1));
			startActivity(gointent);
		}

	}

	/**
	 * args must be non-null; a missing "data" entry leaves type at 0.
	 */
	@Override
	public void setArguments(Bundle args) {
		super.setArguments(args);
		this.type = args.getInt("data", 0);
	}

	/**
	 * Prescription mode counts unselected store buttons, so an empty list counts as fully
	 * selected. Normal mode needs every button selected and at least one button, so an empty cart
	 * leaves btnSelectAll off. Example: 3 store buttons with 2 selected give j = 2, not 3, so it
	 * is turned off.
	 */
	private void updateSelectAll() {
		if (isPrescription) {
			int i = 0;
			for (ImageButton ib : btnStorePSelectList) {
				if (!ib.isSelected()) {
					i = i + 1;
				}
			}
			if (i > 0) {
				btnSelectAll.setSelected(false);
			} else {
				btnSelectAll.setSelected(true);
			}
		} else {
			int j = 0;
			for (ImageButton ib : btnStoreSelectList) {
				if (ib.isSelected()) {
					j = j + 1;
				}
			}
			if (j == btnStoreSelectList.size() && j > 0) {
				btnSelectAll.setSelected(true);
			} else {
				btnSelectAll.setSelected(false);
			}
		}

	}

	/**
	 * Same flow as getaddcartcoss for cartcrossHuangdaoGoods, with a 2000 threshold instead of
	 * 5000 and is_huangdao "1" added to the checkout intent; the map must not be empty for the
	 * same substring reason.
	 */
	private void getaddcarthuangdaocoss() {
		String cartId = "";
		float carsum = 0;
		for (Map.Entry<String, CartGoodsItem> entry : cartcrossHuangdaoGoods.entrySet()) {
			String key = entry.getKey();
			CartGoodsItem value = entry.getValue();
			cartGoods.remove(value);
			cartId += key + "|" + value.getGoodsNum() + ",";
			carsum += Float.valueOf(value.getGoodsTotal());
		}
		cartcrossGoods.clear();
		cartcrosss = 0;
		cartnocrossGoods.clear();
		cartnocrosss = 0;
		cartcrossHuangdaoGoods.clear();
		carthuangdaocrosss = 0;

		if (carsum > 2000) {
			cartype2Dialog = new Cartype2Dialog(getActivity());
			cartype2Dialog.showPopupWindow();

		} else {
			Intent gointent = new Intent(getActivity(), BuyStep1Activity.class);
			gointent.putExtra("ifcart", 1);
			gointent.putExtra("isPrescription", isPrescription);
			gointent.putExtra("is_huangdao", "1");
			gointent.putExtra("g_crosstype", "1");
			crossSets.clear();
			gointent.putExtra("cart_id", cartId.substring(0, cartId.length() - 1));
			startActivity(gointent);
		}

	}

	/**
	 * Checks out cartnocrossGoods with g_crosstype "2" and no amount threshold; the queue must
	 * hold at least one line or the final substring throws.
	 */
	private void getaddcartnocoss() {
		String cartId = "";
		for (Map.Entry<String, CartGoodsItem> entry : cartnocrossGoods.entrySet()) {
			String key = entry.getKey();
			CartGoodsItem value = entry.getValue();
			cartGoods.remove(value);
			cartId += key + "|" + value.getGoodsNum() + ",";
		}
		cartcrossGoods.clear();
		cartcrosss = 0;
		cartnocrossGoods.clear();
		cartnocrosss = 0;
		cartcrossHuangdaoGoods.clear();
		carthuangdaocrosss = 0;
		Intent gointent = new Intent(getActivity(), BuyStep1Activity.class);
		gointent.putExtra("ifcart", 1);
		gointent.putExtra("isPrescription", isPrescription);
		gointent.putExtra("g_crosstype", "2");
		crossSets.clear();
		gointent.putExtra("cart_id", cartId.substring(0, cartId.length() - 1));
		startActivity(gointent);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Queued checkout lines from a previous visit are dropped before the list is rebuilt.
		cartcrossGoods.clear();
		cartcrossHuangdaoGoods.clear();
		carthuangdaocrosss = 0;
		cartcrosss = 0;
		cartnocrossGoods.clear();
		cartnocrosss = 0;
		// The resume flag is true between onResume and onPause.
		resume = true;
		loadCartData();
	}

	@Override
	public void onPause() {
		super.onPause();
		resume = false;
	}

	/**
	 * 页面重新可见时退出编辑状态
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// The visibility hint can arrive before onCreateView has run, which is why each view is
		// null-checked here.
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser && !istitile) {
			if (tv_edittext != null) tv_edittext.setText("编辑");
			if (tv_all != null) tv_all.setVisibility(View.VISIBLE);
			if (tvSum != null) tvSum.setVisibility(View.VISIBLE);
			istitile = true;
		}
	}

	/**
	 * 初始化购物车数据
	 */
	public void loadCartData() {
		 // The prescription button lists are emptied on every load, logged in or not; the normal
		 // list is emptied only on the paths below.
		 storePSelectedAllArray.clear();
		 btnStorePSelectList.clear();
		String key = MyShopApplication.getInstance().getLoginKey();
		llNoLogin.setVisibility(View.GONE);
		llNoData.setVisibility(View.GONE);
		tv_edittext.setVisibility(View.GONE);
		// A null or empty key counts as logged out: all rows and both maps are cleared and the
		// login and empty prompts are shown without any request.
		if (key==null||key.equals("")){
			llCartList.removeAllViews();
			cartGoods.clear();
			cartPGoods.clear();
			btnStoreSelectList.clear();
			llNoLogin.setVisibility(View.VISIBLE);
			llNoData.setVisibility(View.VISIBLE);
			ll_money.setVisibility(View.GONE);
			tv_edittext.setVisibility(View.GONE);
		}else{
			final HashMap<String, String> param = new HashMap<>();
			param.put("key", application.getLoginKey());
			param.put("client", "app");
			// Posts the login key with client "app"; both the list rebuild and the footer update
			// happen in the callback on the reply.
			RemoteDataHandler.asyncLoginPostDataString("https://www.shop.example/app/v1.7/index.php?act=member_cart&op=cart_list", param, application, new RemoteDataHandler.Callback() {
				@Override
				public void dataLoaded(ResponseData data) {
					// Ends the pull-to-refresh whichever way the load was started, before the
					// reply code is checked.
					if (getActivity() == null) return;
					mPullRefreshScrollView.finishRefresh();
					String result = data.getJson();
					if (data.getCode() == 200) {
						try {
							// Views, items and swipe rows are cleared before rebuilding so
							// repeated loads do not duplicate rows; btnStoreSelectList is only
							// cleared when the reply has stores.
							llCartList.removeAllViews();
							cartGoods.clear();
							shixioacartId = "";
							swipeLinearLayouts.clear();
							JSONObject jsonRes = new JSONObject(result);
							JSONArray jsonArray = jsonRes.optJSONArray("cart_list");
							JSONArray lose_list = jsonRes.optJSONArray("lose_list");

							if (jsonArray != null && jsonArray.length() > 0) {
								btnStoreSelectList.clear();
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject cart = (JSONObject) jsonArray.opt(i);

									// Each cart_list entry is one store; its goods become rows and
									// CartGoodsItem entries inside getCartListItemView.
									View cartlist = getCartListItemView(cart);
									llCartList.addView(cartlist);
								}
								ll_money.setVisibility(View.VISIBLE);
								tv_edittext.setVisibility(View.GONE);

							} else {
								llNoData.setVisibility(View.VISIBLE);
								ll_money.setVisibility(View.GONE);
								tv_edittext.setVisibility(View.GONE);
							}
							// Lost goods go into a single car_shixiao block. Its delete button
							// passes this load's comma-terminated ids with a quantity of 0.
							if (lose_list != null && lose_list.length() > 0) {
								LinearLayout shixiao = null;
								TextView tv_shixiao = null;
								View inflate = getActivity().getLayoutInflater().inflate(R.layout.car_shixiao, null);
								shixiao = inflate.findViewById(R.id.ll_shixiao);
								tv_shixiao = inflate.findViewById(R.id.tv_delete_lnvalid);
								for (int i = 0; i < lose_list.length(); i++) {
									JSONObject cart = (JSONObject) lose_list.get(i);
									shixiao.addView(getInvalidView(cart));
									shixioacartId += cart.optString("cart_id") + ",";
								}
								llCartList.addView(inflate);
								tv_shixiao.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										delallCartGoods(shixioacartId, 0);
									}
								});

							}

							// Overwrites the locally computed footer with the server's sum_app; if
							// that field is absent getString throws and the catch below only logs
							// it.
							tvSum.setText(ShopHelper.getSymbol() + jsonRes.getString("sum_app"));

						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						// A non-200 code leaves the previous rows removed only if the 200 branch
						// ran, so the screen keeps whatever it had.
						ShopHelper.showApiError(getActivity(), result);
					}
				}
			});

		}

		// Runs straight after the request is posted, not after the reply.
		updateData();
	}

	/**
	 * Builds a row for a lost goods line: the check button is disabled and only the image and name
	 * are filled in, both opening the goods page. A null entry yields null.
	 */
	private View getInvalidView(JSONObject cart) {
		if (cart != null) {
			ImageView iv;
			PromType promType = new PromType();

			// saleState is -1 before goods_selltime, 0 at it and 1 after, all in Unix seconds.
			long sellTime = cart.optLong("goods_selltime");
			long now = System.currentTimeMillis() / 1000;
			int saleState = 0;
			if (now < sellTime) {
				saleState = -1;
			} else if (now == sellTime) {
				saleState = 0;
			} else {
				saleState = 1;
			}
			int showChangePromo = cart.optInt("is_show_change_promo");
			final String cartId = cart.optString("cart_id");
			final String goodsId = cart.optString("goods_id");
			String goodsPrice = cart.optString("goods_price");
			final String goodsNum = cart.optString("goods_num");

			String promoType = cart.optString("promo_type");
			String goodsTotal = cart.optString("goods_total");

			String goodsName = cart.optString("goods_name");
			String goodsSpec = cart.optString("goods_spec");
			String goodsImageurl = cart.optString("goods_image_url");

			String crossType = cart.optString("goods_crosstype");
			String is_huangdao = cart.optString("is_huangdao");
			String is_own_shop = cart.optString("is_own_shop");
			int storage = cart.optInt("goods_storage");
			String tax_price = cart.optString("tax_price");

			String goods_storage_alarm = cart.optString("goods_storage_alarm");

			String strPromotionInfo = cart.optString("promotion_info");
			String strPromType = "";

			Promotion_infoBean promotion_info = new Promotion_infoBean();

			// promotion_info is parsed only when it is neither empty nor "[]", so PromType ends up
			// holding "" for both of those.
			if (!strPromotionInfo.equals("") && !strPromotionInfo.equals("[]")) {
				promotion_info = JsonUtil.getBean(strPromotionInfo, Promotion_infoBean.class);
				strPromType = promotion_info.getType();
				promType.setValue(strPromType);
			} else {
				promType.setValue(strPromType);
			}

			ImageButton checkbox;

			//列表项
			View itemView = View.inflate(getContext(), R.layout.cart_list_invalid_goods_item, null);
			final LinearLayout llCarlist = itemView.findViewById(R.id.ll_carlist);

			checkbox = itemView.findViewById(R.id.btnSelect);
			// Lost lines cannot be selected, so they never enter cartGoods or the totals.
			checkbox.setEnabled(false);
			iv = itemView.findViewById(R.id.ivGoodsImage);

			iv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					ShopHelper.showGoods(getActivity(), goodsId);
				}
			});

			TextView tvGoodsName = itemView.findViewById(R.id.tvGoodsName);
			tvGoodsName.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					ShopHelper.showGoods(getActivity(), goodsId);
				}
			});

			ShopHelper.loadImage(iv, goodsImageurl);
			tvGoodsName.setText(goodsName);
			return itemView;
		}else {
			return null;
		}
	}

	/**
	 * 获取店铺商品列表项
	 */
	private View getCartListItemView(JSONObject cartItem) {
		// Builds one store block: a header with the store name, a select button and a total view,
		// then one row per goods entry. Each row starts selected, is registered in cartGoods under
		// its cart id and gets click, swipe, quantity and delete handlers that all work off shared
		// holders and the store's list of cart ids.
		View goodsItem = null;

		ImageView iv;
		TextView cartGoodsPrice;

		// 列表项
		View listItem = View.inflate(getContext(), R.layout.cart_list_item, null);
		String storeName = cartItem.optString("store_name");
		final String store_id = cartItem.optString("store_id");
		final String store_business_id = cartItem.optString("store_business_id");
		TextView tvStoreName = listItem.findViewById(R.id.tvStoreName);
		tvStoreName.setText(storeName);

		//店铺内商品的购物车id
		List<String> taskIds = new ArrayList<>();
		//店铺商品选中
		ImageButton btnSelectStore = listItem.findViewById(R.id.btnSelectStore);
		// The store starts selected, matching every row's check button below.
		btnSelectStore.setSelected(true);
		//店铺合计
		final TextView storeSum = listItem.findViewById(R.id.storeSum);
		// The tag is "stroeTotal" plus store_id-store_business_id; select-all and the two-argument
		// setCartTotal find this view only through that exact string.
		storeSum.setTag("stroeTotal" + store_id+"-"+store_business_id);//设置店铺合计tag，便于后期显示合计
		// BYDouble is a mutable holder, so the final locals captured by the click listeners can
		// still change the running store total. storeTotlaPrice is the selected total.
		// storeAllTotlaPrice is the full on-sale total as loaded.
		final BYDouble storeTotlaPrice = new BYDouble();
		final BYDouble storeAllTotlaPrice = new BYDouble();
		LinearLayout llCartGoodsesList = listItem.findViewById(R.id.llCartGoodsList);
		JSONArray goodsArray = cartItem.optJSONArray("goods");
		StringBuffer goodsIds = new StringBuffer();

		try {
			// goods must be present in the store entry; each element is cast to JSONObject, so a
			// non-object element fails the cast.
			for (int j = 0, m = goodsArray.length(); j < m; j++) {
				JSONObject goods = (JSONObject) goodsArray.get(j);

				if (goods != null) {
					long sellTime = goods.optLong("goods_selltime");
					boolean isTone = false;//判断是否已开售
					long now = System.currentTimeMillis() / 1000;
					// On sale only strictly after goods_selltime: at now equal to goods_selltime
					// isTone stays false, so the line is selectable but excluded from the store
					// totals below.
					if (now > sellTime) { //正常销售
						isTone = true;
					}

					int showChangePromo = goods.optInt("is_show_change_promo");
					final String cartId = goods.optString("cart_id");
					// The store's cart ids are shared with the row and store click listeners,
					// which re-read every line of the store through them.
					taskIds.add(cartId);

					final String goodsId = goods.optString("goods_id");
					goodsIds.append(goodsId).append(",");
					final String goodsPrice = goods.optString("goods_price");
					final String goodsNum = goods.optString("goods_num");

					String promoType = goods.optString("promo_type");
					PromType promType = new PromType();
					String goodsTotal = goods.optString("goods_total");

					String goodsName = goods.optString("goods_name");
					String goodsSpec = goods.optString("goods_spec");
					String goodsImageurl = goods.optString("goods_image_url");

					String crossType = goods.optString("goods_crosstype");
					String is_huangdao = goods.optString("is_huangdao");
					String is_own_shop = goods.optString("is_own_shop");
					int storage = goods.optInt("goods_storage");
					String tax_price = goods.optString("tax_price");
					String goods_storage_alarm = goods.optString("goods_storage_alarm");
					String strPromotionInfo = goods.optString("promotion_info");

					// 已开售商品计入店铺合计
					if (isTone) {
						// Both running totals grow by price times quantity. Example: price "12.50"
						// and num "2" add 25.0. Both fields must parse as numbers.
						storeTotlaPrice.setValue(storeTotlaPrice.getValue() + Double.parseDouble(goodsPrice) * Integer.parseInt(goodsNum));
						storeAllTotlaPrice.setValue(storeAllTotlaPrice.getValue() + Double.parseDouble(goodsPrice) * Integer.parseInt(goodsNum));
					}

					Promotion_infoBean promotion_info = new Promotion_infoBean();
					if (!strPromotionInfo.equals("") && !strPromotionInfo.equals("[]")) {
						promotion_info = JsonUtil.getBean(strPromotionInfo, Promotion_infoBean.class);
						promType.setValue(promotion_info.getType());
					} else {
						promType.setValue("");
					}

					ImageButton checkbox;
					//列表项
					cartGoodsPrice = null;
					goodsItem = View.inflate(getContext(), R.layout.cart_list_goods_item, null);
					final SwipeLinearLayout sll = goodsItem.findViewById(R.id.sll);
					final LinearLayout llCarlist = goodsItem.findViewById(R.id.ll_carlist);
					final TextView tvDelete = goodsItem.findViewById(R.id.tv_delete);

					// Every row is registered for onDirectionJudged and starts scrolled to 0, 0.
					sll.setOnSwipeListener(this);
					swipeLinearLayouts.add(sll);
					sll.scrollTo(0, 0);
					final BYQuantityView quantityView = goodsItem.findViewById(R.id.quantityView);
					// goods_num must parse as an integer here as well.
					quantityView.setQuantity(Integer.parseInt(goodsNum));

					checkbox = goodsItem.findViewById(R.id.btnSelect);
					checkbox.setSelected(true);

					//设置单个商品状态
					checkbox.setEnabled(true);
					// An empty tag keeps the row out of the "unsale" exclusion used by select-all
					// and the store button.
					checkbox.setTag("");

					final String goodsId1 = goodsId;
					final String store_business_id1 = store_business_id;
					final String store_id1 = store_id;
					final String cartId1 = cartId;

					final BYDouble storeTotlaPrice1 = storeTotlaPrice;
					final String goodsNum1 = goodsNum;
					final ArrayList<String> storeCardId = (ArrayList<String>) taskIds;
					final ImageButton btnSelectStore1 = btnSelectStore;
					final TextView stroeTotal1 = storeSum;
					// Toggles one row, then recomputes the store total from scratch over the
					// store's cart ids using each line's current price and quantity, without an
					// istone check. Example: A 10.00 x 1 and B 5.00 x 2 both selected; unchecking
					// B counts 1 of 2 selected, turns the store button off and shows 10.00. The
					// running BYDouble is also adjusted, using the quantity captured when the row
					// was built.
					checkbox.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							CartGoodsItem mGoodsItem = cartGoods.get(cartId1);
							if (mGoodsItem.checkBtn.isSelected()) {
								mGoodsItem.checkBtn.setSelected(false);
								storeTotlaPrice1.setValue(storeTotlaPrice1.getValue() - Double.parseDouble(mGoodsItem.getGoodsPrice()) * Integer.parseInt(goodsNum1));
							} else {
								mGoodsItem.checkBtn.setSelected(true);
								storeTotlaPrice1.setValue(storeTotlaPrice1.getValue() + Double.parseDouble(mGoodsItem.getGoodsPrice()) * Integer.parseInt(goodsNum1));
							}
							Double sTotal = 0.0;
							int i = 0;
							for (String cardId : storeCardId) {
								CartGoodsItem mGoodsItem1 = cartGoods.get(cardId);
								if (mGoodsItem1.getCheckBtn().isSelected()) {
									i += 1;
									sTotal += Double.parseDouble(mGoodsItem1.getGoodsPrice()) * Integer.parseInt(mGoodsItem1.getGoodsNum());
								}
							}

							if (storeCardId.size() == i) {
								btnSelectStore1.setSelected(true);
							} else {
								btnSelectStore1.setSelected(false);
							}
							stroeTotal1.setText(ShopHelper.getSymbol() + String.format("%.2f", sTotal));
							isUseTwoCannel();//是否使用两条通道
							setCartTotal("");
						}
					});

					iv = goodsItem.findViewById(R.id.ivGoodsImage);
					iv.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							ShopHelper.showGoods(getActivity(), goodsId1);
						}
					});
					TextView tvGoodsName = goodsItem.findViewById(R.id.tvGoodsName);
					tvGoodsName.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							ShopHelper.showGoods(getActivity(), goodsId1);
						}
					});
					cartGoodsPrice = goodsItem.findViewById(R.id.tvGoodsPrice);

					ShopHelper.loadImage(iv, goodsImageurl);
					tvGoodsName.setText(goodsName);
					cartGoodsPrice.setText(ShopHelper.getSymbol() + goodsPrice);

					final TextView tvGoodsPrice1 = cartGoodsPrice;
					final PromType promType2 = promType;
					// Caps the quantity widget at 9999; the server request goes out only from the
					// done callback.
					quantityView.setLimit(9999);
					quantityView.setCallback(new BYQuantityView.Callback() {
						@Override
						public void done(int value) {
							//更新价格
							changeCartGoodsQuantity(cartId1, store_id1, store_business_id1, quantityView.getTvAppCommonCount(), tvGoodsPrice1, value, promType2.getValue());

						}
					});

					llCarlist.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Tapping the row body calls scrollAuto(1), the same call
							// onDirectionJudged uses on other rows.
							sll.scrollAuto(1);
						}
					});
					final String cartId2 = cartId1;
					tvDelete.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// The count TextView is passed so a guest cart can subtract the
							// displayed quantity from Global.cartnum.
							delCartGoods(cartId2, quantityView.getTvAppCommonCount());
							sll.scrollAuto(1);
						}
					});
					llCartGoodsesList.addView(goodsItem);

					// 购物车商品列表
					CartGoodsItem mCartGoodsItem = new CartGoodsItem(goodsPrice, goodsNum, goodsTotal, crossType, checkbox, is_huangdao, goodsId);
					mCartGoodsItem.setStore_id(store_id);
					mCartGoodsItem.setStore_business_id(store_business_id);
					mCartGoodsItem.setIstone(isTone);
					cartGoods.put(cartId1, mCartGoodsItem);
					// Recomputed after every row, so the footer is current even if a later entry
					// fails to parse.
					setCartTotal("");
				}
			}
			// Rebuilds crossSets and selectedUnits once all of this store's lines are registered.
			isUseTwoCannel();

		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The store button joins the list only after its goods are built, so updateSelectAll sees
		// it once the block exists.
		btnStoreSelectList.add(btnSelectStore);
		storeSum.setText(ShopHelper.getSymbol()+ String.format("%.2f", storeTotlaPrice.getValue()));

		final TextView stroeTotal = storeSum;
		final BYDouble storeTotlaPrice1 = storeTotlaPrice;
		final BYDouble storeAllTotlaPrice1 = storeAllTotlaPrice;
		final ArrayList<String> storeCardId = (ArrayList<String>) taskIds;

		// Deselecting the store zeroes its total. Reselecting selects every goods except those
		// tagged "unsale" and totals the on-sale ones at their current price and quantity.
		// btnSelectAll follows only when every store button is selected.
		btnSelectStore.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				boolean flag = false;
				if (btnSelectStore.isSelected()) {
					btnSelectStore.setSelected(false);
					flag = false;
					storeTotlaPrice1.setValue(0);
				} else {
					btnSelectStore.setSelected(true);
					flag = true;
					storeTotlaPrice1.setValue(0);
				}
				for (String cartId : storeCardId) {
					CartGoodsItem mGoodsItem = cartGoods.get(cartId);
					if (!flag || "unsale".equals(mGoodsItem.checkBtn.getTag())) {
						mGoodsItem.checkBtn.setSelected(false);
					} else {
						mGoodsItem.checkBtn.setSelected(true);
						if (mGoodsItem.istone) storeTotlaPrice1.setValue(storeTotlaPrice1.getValue() + Double.parseDouble(mGoodsItem.getGoodsPrice()) * Integer.parseInt(mGoodsItem.getGoodsNum()));
					}
				}

				// Counts selected store buttons across all stores; zero writes 0.00 into tvSum,
				// which setCartTotal below then recomputes from the lines.
				int i = 0;
				for (ImageButton ib : btnStoreSelectList) {
					if (ib.isSelected()) {
						i += 1;
					}
				}
				if (i == 0) {
					tvSum.setText(ShopHelper.getSymbol() + "0.00");
				}
				if (i == btnStoreSelectList.size() && i > 0) {
					btnSelectAll.setSelected(true);
				} else {
					btnSelectAll.setSelected(false);
				}

				isUseTwoCannel();//是否使用两条通道
				setCartTotal("");
				// Writes the on-sale total accumulated in the loop above, which is 0 after a
				// deselect.
				stroeTotal.setText(ShopHelper.getSymbol() + String.format("%.2f", storeTotlaPrice.getValue()));
			}
		});

		setCartTotal("");
		return listItem;
	}

	/**
	 * Keyed "store_id-store_business_id", the same suffix as the store total tags; select-all
	 * clears and refills the normal map on each press.
	 */
	Map<String, Double> storeBusinessMap = new HashMap<>();
	Map<String, Double> storePBusinessMap = new HashMap<>();

	/**
	 * 是否使用两条通道
	 */

	public void isUseTwoCannel() {
		if (isPrescription) {
			crossPSets.clear();
			selectedUnits = 0;
			Iterator iter = cartPGoods.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				CartGoodsItem goodsItem = (CartGoodsItem) entry.getValue();
				if (goodsItem.getCheckBtn().isSelected()) {
					if (goodsItem.crossType.equals("0")) {
						crossPSets.add(goodsItem.crossType);
					} else {
						if (goodsItem.is_huangdao.equals("1")) {
							crossPSets.add("99");
						} else {
							crossPSets.add(goodsItem.crossType);
						}
					}
					selectedUnits = selectedUnits + Integer.valueOf(goodsItem.getGoodsNum());
				}
			}
		}else{
			crossSets.clear();
			selectedUnits = 0;
			Iterator iter = cartGoods.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				CartGoodsItem goodsItem = (CartGoodsItem) entry.getValue();
				if (goodsItem.getCheckBtn().isSelected()) {
					if (goodsItem.crossType.equals("0")) {
						crossSets.add(goodsItem.crossType);
					} else {
						if (goodsItem.is_huangdao.equals("1")) {
							crossSets.add("99");
						} else {
							crossSets.add(goodsItem.crossType);
						}
					}
					selectedUnits = selectedUnits + Integer.valueOf(goodsItem.getGoodsNum());
				}
			}
		}
	}

	/**
	 * Deletes one line after a confirmation dialog. With no login key it edits the in-memory guest
	 * cart and reloads; otherwise it calls cart_del and on code 200 reloads, broadcasts action
	 * "22" and shows a success message.
	 */
	private void delCartGoods(final String cartId, final TextView tvGoodsNum) {
		IOSDialog.showDialog(getActivity(), "确认删除进货单吗？", "删除进货单后将无法恢复", "确定", "取消", new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Guest path: a match removes the whole goods group that holds the id, lowers
				// Global.cartnum by the displayed quantity and broadcasts "22". A store bean left
				// without groups is removed and the outer loop stops there.
				if(StringUtils.isEmpty(application.getLoginKey())){//游客
					for (int i = 0; i < Global.cartListBeanArrayList.size(); i++) {
						CartListBean cartListBean = Global.cartListBeanArrayList.get(i);
						for (int j = 0; j < cartListBean.getGoods().size(); j++) {
							CartListBean.GoodsBeanList goodsBean2 = cartListBean.getGoods().get(j);
							int size = goodsBean2.getList().size();
							for (int k = 0; k < size; k++) {
								CartListBean.GoodsBean goodsBean = goodsBean2.getList().get(k);
								if (goodsBean.getCart_id().equals(cartId)) {
									Global.cartnum = Global.cartnum - Integer.valueOf(tvGoodsNum.getText().toString());
									cartListBean.getGoods().remove(goodsBean2);
									j--;
									Intent intent = new Intent("22");
									context.sendBroadcast(intent);
								}
							}
						}
						if (cartListBean.getGoods().size() == 0) {
							Global.cartListBeanArrayList.remove(cartListBean);
							break;
						}

					}
					loadCartData();
					return;
				}

				final HashMap<String, String> param = new HashMap<>();
				param.put("key", application.getLoginKey());
				param.put("cart_id", cartId);

				// The loading indicator is dismissed first thing in the callback, before the
				// detached check, so it is hidden even when the fragment has gone.
				showLoading();
				RemoteDataHandler.asyncLoginPostDataString("https://www.shop.example/app/v1.7/index.php?act=member_cart&op=cart_del",
						param, application, new RemoteDataHandler.Callback() {
							@Override
							public void dataLoaded(ResponseData data) {
								dismissLoading();
								if (getActivity() == null) return;
								String result = data.getJson();
								if (data.getCode() == 200) {
									loadCartData();
									Intent intent = new Intent("22");
									getActivity().sendBroadcast(intent);
									ShopHelper.showMessage(getActivity(), "删除成功");
								} else {
									ShopHelper.showApiError(getActivity(), result);
								}

							}
						});
			}
		}, null).show();

	}

	/**
	 * Deletes several lines after a confirmation dialog; cartId is comma-separated and may end
	 * with a comma. Guest carts are edited in memory and Global.cartnum drops by goodsCount once;
	 * logged-in carts call cart_del_batch and reload on code 200.
	 */
	private void delallCartGoods(final String cartId, final int goodsCount) {
		IOSDialog.showDialog(getActivity(), "确认删除?", "确定删除这个商品吗？", "确定", "取消", new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(StringUtils.isEmpty(application.getLoginKey())){//游客
					// split drops trailing empty strings, so a trailing comma adds no empty id to
					// compare against.
					String[] cIds = cartId.split(",");
					for (int i = 0; i < Global.cartListBeanArrayList.size(); i++) {
						CartListBean bean = Global.cartListBeanArrayList.get(i);
						for (int j = 0; j < bean.getGoods().size(); j++) {
							CartListBean.GoodsBeanList goodsBean2 = bean.getGoods().get(j);
							int size = goodsBean2.getList().size();
							for (int k = 0; k < size; k++) {
								CartListBean.GoodsBean goodsBean = goodsBean2.getList().get(k);
								for (int l = 0; l < cIds.length; l++) {
									if (goodsBean.getCart_id().equals(cIds[l].toString())){
										bean.getGoods().remove(goodsBean2);
										j--;
									}
								}
							}
						}
						if (bean.getGoods().size() == 0) {
							Global.cartListBeanArrayList.remove(bean);
							break;
						}
					}
					// Subtracted once for the whole batch, using the quantity sum the caller
					// computed.
					Global.cartnum = Global.cartnum - goodsCount;
					Intent intent = new Intent("22");
					context.sendBroadcast(intent);
					loadCartData();
					return;
				}


				final HashMap<String, String> param = new HashMap<>();
				// Takes the login key from the application singleton, the same source loadCartData
				// checks.
				param.put("key", MyShopApplication.getInstance().getLoginKey());
				param.put("cart_id",cartId);
				RemoteDataHandler.asyncLoginPostDataString("https://www.shop.example/app/v1.7/index.php?act=member_cart&op=cart_del_batch",
						param, application, new RemoteDataHandler.Callback() {
							@Override
							public void dataLoaded(ResponseData data) {
								if (getActivity() == null) return;
								String result = data.getJson();
								if (data.getCode() == 200) {
									loadCartData();
									Intent intent = new Intent("22");
									getActivity().sendBroadcast(intent);
								} else {
									ShopHelper.showApiError(getActivity(), result);
								}
							}
						});
			}
		}, null).show();
	}


	/**
	 * Sends a new quantity for one line and, on a reply without msg, stores the returned price,
	 * quantity and total on the item and refreshes that row, its store total and the footer.
	 */
	private void changeCartGoodsQuantity(final String cartId, final String storeId, final String store_business_id, final TextView tvNum,
										 final TextView tvGoodsPrice, int value, final String promoType) {
		// Zero or negative quantities are dropped without a request or loading indicator.
		if (value <= 0) {//数量必须大于0
			return;
		}
		showLoading();

		// The param map is final because the dialog's first button reuses it, replacing only
		// quantity.
		final String quantity = String.valueOf(value);

		final HashMap<String, String> param = new HashMap<>();
		param.put("key", application.getLoginKey());
		param.put("cart_id", cartId);
		param.put("quantity", quantity);
		param.put("client", "app");
		param.put("promo_type", promoType);

		RemoteDataHandler.asyncPostDataString("https://www.shop.example/app/v1.7/index.php?act=member_cart&op=cart_edit_quantity",
				param, new RemoteDataHandler.Callback() {
					@Override
					public void dataLoaded(ResponseData data) {
						if (getActivity() == null) return;
						String result = data.getJson();
						if (data.getCode() == 200) {
							try {
								JSONObject obj = new JSONObject(result);
								String dataMsg = obj.optString("msg");
								// An empty msg means the change was accepted as sent; a non-empty
								// one goes to the dialog below.
								if (ShopHelper.isEmpty(dataMsg)) {
									String goodsPrice = obj.optString("goods_price");
									String goodsNum = obj.optString("quantity");
									String goodsTotal = obj.optString("total_price");

										// The reply's values replace the item's strings, so later
										// totals use the server's price and quantity.
										if (isPrescription){
											CartGoodsItem mCartPGoodsItem = cartPGoods.get(cartId);
											mCartPGoodsItem.setGoodsNum(goodsNum);
											mCartPGoodsItem.setGoodsPrice(goodsPrice);
											mCartPGoodsItem.setGoodsTotal(goodsTotal);
										}else{
											CartGoodsItem mCartGoodsItem = cartGoods.get(cartId);
											mCartGoodsItem.setGoodsNum(goodsNum);
											mCartGoodsItem.setGoodsPrice(goodsPrice);
											mCartGoodsItem.setGoodsTotal(goodsTotal);
										}
									// Reformats the server price to two decimals, for example
									// "12.5" becomes "12.50".
									double goodspriceD = Double.parseDouble(goodsPrice);
									tvGoodsPrice.setText(ShopHelper.getSymbol() + String.format("%.2f", goodspriceD));
									tvNum.setText(goodsNum);
									// The two-argument overload refreshes only this store's total
									// view plus tvSum.
									setCartTotal(storeId, store_business_id);

									Intent intent = new Intent("22");
									// Broadcast with action "22" after the quantity has been
									// applied.
									getActivity().sendBroadcast(intent);
								} else {
									// A non-empty msg opens a dialog. The first button sends back
									// the quantity the line had before this change and ignores that
									// reply. The second button applies the price, quantity and
									// total from this reply.
									MessagePerformDialog.showDialog(getActivity(), dataMsg, "取消", new OnClickListener() {
										@Override
										public void onClick(View v) {
											param.put("quantity", cartGoods.get(cartId).getGoodsNum());
											RemoteDataHandler.asyncPostDataString("https://www.shop.example/app/v1.7/index.php?act=member_cart&op=cart_edit_quantity",
													param, new RemoteDataHandler.Callback() {
														@Override
														public void dataLoaded(ResponseData data) {

														}
													}
											);
										}
									}, new OnClickListener() {
										@Override
										public void onClick(View v) {
											// Reads from the same reply object, captured by this
											// listener.
											String goodsPrice = obj.optString("goods_price");
											String goodsNum = obj.optString("quantity");
											String goodsTotal = obj.optString("total_price");
											if (isPrescription){
												CartGoodsItem mCartPGoodsItem = cartPGoods.get(cartId);
												mCartPGoodsItem.setGoodsNum(goodsNum);
												mCartPGoodsItem.setGoodsPrice(goodsPrice);
												mCartPGoodsItem.setGoodsTotal(goodsTotal);
											}else{
												CartGoodsItem mCartGoodsItem = cartGoods.get(cartId);
												mCartGoodsItem.setGoodsNum(goodsNum);
												mCartGoodsItem.setGoodsPrice(goodsPrice);
												mCartGoodsItem.setGoodsTotal(goodsTotal);
											}
											double goodspriceD = Double.parseDouble(goodsPrice);
											tvGoodsPrice.setText(ShopHelper.getSymbol() + String.format("%.2f", goodspriceD));
											tvNum.setText(goodsNum);
											setCartTotal(storeId, store_business_id);
											Intent intent = new Intent("22");
											getActivity().sendBroadcast(intent);
										}
									}).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						} else {
							ShopHelper.showApiError(getActivity(), result);
						}

						// Runs at the end of the callback on every path after the detached check.
						dismissLoading();
					}
				});
	}

	/**
	 * Recomputes tvSum and selectedUnits from the selected goods in the active map, as price times
	 * quantity. For example, 12.50 x 2 plus 3.00 x 1 shows 28.00. btnSubmit serves both checkout
	 * and delete, so when the selected total is exactly 0.0 it is disabled in edit mode too.
	 */
	private void setCartTotal(String str) {
		// Any other value, including "", re-derives btnSelectAll from the store buttons first.
		if (!str.equals("allClicked")) updateSelectAll();

		double price = 0.0;
		selectedUnits = 0;

		if (isPrescription) {
			Iterator iter = cartPGoods.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				CartGoodsItem mCartGoodsItem = (CartGoodsItem) entry.getValue();
				if (mCartGoodsItem.getCheckBtn().isSelected()) {
					price += Double.valueOf(mCartGoodsItem.getGoodsPrice()) * Integer.valueOf(mCartGoodsItem.getGoodsNum());
					selectedUnits = selectedUnits + Integer.valueOf(mCartGoodsItem.getGoodsNum());
				}
			}
		} else {
			Iterator iter = cartGoods.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				CartGoodsItem mCartGoodsItem = (CartGoodsItem) entry.getValue();
				if (mCartGoodsItem.getCheckBtn().isSelected()) {
					price += Double.valueOf(mCartGoodsItem.getGoodsPrice()) * Integer.valueOf(mCartGoodsItem.getGoodsNum());
					selectedUnits = selectedUnits + Integer.valueOf(mCartGoodsItem.getGoodsNum());
				}
			}

		}
		// ShopHelper.getPriceString formats the summed double.
		tvSum.setText(ShopHelper.getSymbol() + ShopHelper.getPriceString(price));

		if (Double.compare(0.0, price) == 0) {
			btnSubmit.setEnabled(false);
		} else {
			btnSubmit.setEnabled(true);
		}
	}


	/**
	 * Recomputes one store's selected subtotal and the overall selected total in a single pass,
	 * writes the subtotal to that store's tagged view and the total to tvSum, and leaves
	 * btnSubmit's enabled state unchanged. Example: store "3-7" with 10.00 x 2 selected and
	 * another store with 5.00 x 1 selected give 20.00 on the store view and 25.00 in tvSum.
	 */
	private void setCartTotal(String store_id, String store_business_id) {
		updateSelectAll();
		double price = 0.0, totalPrice = 0.0;
		selectedUnits = 0;
		if (isPrescription) {
			Iterator iter = cartPGoods.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				CartGoodsItem mCartGoodsItem = (CartGoodsItem) entry.getValue();
				if (mCartGoodsItem.getCheckBtn().isSelected()) {
					// Lines are matched by both store_id and store_business_id, the same pair the
					// tag uses.
					if (mCartGoodsItem.getStore_id().equals(store_id) && mCartGoodsItem.getStore_business_id().equals(store_business_id)) {
						price += Double.valueOf(mCartGoodsItem.getGoodsPrice()) * Integer.valueOf(mCartGoodsItem.getGoodsNum());
					}
					totalPrice += Double.valueOf(mCartGoodsItem.getGoodsPrice()) * Integer.valueOf(mCartGoodsItem.getGoodsNum());
					selectedUnits = selectedUnits + Integer.valueOf(mCartGoodsItem.getGoodsNum());
				}
			}
		} else {
			Iterator iter = cartGoods.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				CartGoodsItem mCartGoodsItem = (CartGoodsItem) entry.getValue();
				if (mCartGoodsItem.getCheckBtn().isSelected()) {
					if (mCartGoodsItem.getStore_id().equals(store_id) && mCartGoodsItem.getStore_business_id().equals(store_business_id)) {
						price += Double.valueOf(mCartGoodsItem.getGoodsPrice()) * Integer.valueOf(mCartGoodsItem.getGoodsNum());
					}
					totalPrice += Double.valueOf(mCartGoodsItem.getGoodsPrice()) * Integer.valueOf(mCartGoodsItem.getGoodsNum());
					selectedUnits = selectedUnits + Integer.valueOf(mCartGoodsItem.getGoodsNum());
				}
			}
		}
		// If no view carries the tag the store total is not shown, but tvSum is still updated.
		TextView itemTotal = llCartList.findViewWithTag((isPrescription ? "stroePTotal" : "stroeTotal") + store_id+"-"+store_business_id);
		if (itemTotal != null) {
			itemTotal.setText(ShopHelper.getSymbol() + String.format("%.2f", price));
		}
		tvSum.setText(ShopHelper.getSymbol() + ShopHelper.getPriceString(totalPrice));
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(String str) {
		if (str.equals("sync")) {
			loadCartData();
			Log.i("transform", "sync");
		}
	}

	/**
	 * Set in onResume and cleared in onPause.
	 */
	boolean resume = false;
	/**
	 * One SwipeLinearLayout per goods row from the latest load; a successful load clears it before
	 * the rows are rebuilt.
	 */
	List<SwipeLinearLayout> swipeLinearLayouts = new ArrayList<>();
	List<SwipeLinearLayout> swipePLinearLayouts = new ArrayList<>();

	@Override
	public void onDirectionJudged(SwipeLinearLayout view, boolean horizontal) {
		if (horizontal) {
			for (SwipeLinearLayout layout : swipeLinearLayouts) {
				if (layout == null || layout.equals(view)) continue;
				layout.scrollAuto(1);
			}
		} else {
			for (SwipeLinearLayout layout : swipeLinearLayouts) {
				if (layout == null) continue;
				layout.scrollAuto(1);
			}
		}
	}



	/**
	 * Enlarges the first occurrence of sizeString to size in dip (the true flag). Example: "Total
	 * 12.50" with "12.50" spans 6 to 11. sizeString must occur in content, because indexOf returns
	 * -1 otherwise and setSpan rejects a negative start.
	 */
	private SpannableString getSizeString(String content, String sizeString, float size) {
		//要改变字体大小的文字
		SpannableString spannableString = new SpannableString(content);
		int start = content.indexOf(sizeString);
		//设置改变字体大小
		AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan((int) size, true);
		//设置要改变字体大小的部分
		spannableString.setSpan(sizeSpan, start, start + sizeString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		return spannableString;
	}

	private SpannableString getBeforeSaleString(long selltime) {
		try {
			// Any exception while computing or styling the countdown is logged and the method
			// returns null, so callers must accept null.
			String timeLeft = TimeUtil.getTimeDistance(selltime);
			String text = "距离发售还有\n" + timeLeft;
			SpannableString spannableString = new SpannableString(text);
			// The countdown text follows a fixed prefix and a newline, and only the countdown part
			// is coloured red.
			int start = text.indexOf(timeLeft);
			ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.RED);
			spannableString.setSpan(colorSpan, start, start + timeLeft.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			return spannableString;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Extra prescription select buttons; loadCartData clears the list and the prescription
	 * select-all toggles every entry.
	 */
	List<ImageButton> storePSelectedAllArray = new ArrayList<>();

	/**
	 * Starts at 0.0; its only state is the double value that the listeners read and overwrite.
	 */
	class BYDouble {
		double value;

		public double getValue() {
			return value;
		}

		public void setValue(double value) {
			this.value = value;
		}
	}

	/**
	 * One cart line: price, quantity and total are the server's strings, and checkBtn is the view
	 * whose selected state every total reads, so an item is only meaningful while its row is on
	 * screen.
	 */
	class CartGoodsItem {
		private String goodsPrice;
		private String goodsNum;
		private String goodsTotal;
		private String crossType;
		private ImageButton checkBtn;
		private String is_huangdao;
		/**
		 * True only when the line was past goods_selltime at load; select-all and the store button
		 * leave non-istone lines out of store totals but still select them.
		 */
		boolean istone;
		private String store_id;
		private String store_business_id;

		public String getStore_id() {
			return store_id;
		}

		public void setStore_id(String store_id) {
			this.store_id = store_id;
		}

		public String getStore_business_id() {
			return store_business_id;
		}

		public void setStore_business_id(String store_business_id) {
			this.store_business_id = store_business_id;
		}

		String goodsId;

		/**
		 * store_id, store_business_id and istone are not constructor arguments and are set
		 * separately right after construction.
		 */
		public CartGoodsItem(String goodsPrice, String goodsNum, String goodsTotal, String crossType,
							 ImageButton checkBtn, String is_huangdao, String goodsId) {
			super();
			this.goodsPrice = goodsPrice;
			this.goodsNum = goodsNum;
			this.goodsTotal = goodsTotal;
			this.crossType = crossType;
			this.checkBtn = checkBtn;
			this.is_huangdao = is_huangdao;
			this.goodsId = goodsId;
		}

		public String getGoodsId() {
			return goodsId;
		}

		public void setGoodsId(String goodsId) {
			this.goodsId = goodsId;
		}

		public String getIs_huangdao() {
			return is_huangdao;
		}

		public void setIs_huangdao(String is_huangdao) {
			this.is_huangdao = is_huangdao;
		}

		public String getGoodsPrice() {
			return goodsPrice;
		}

		public void setGoodsPrice(String goodsPrice) {
			this.goodsPrice = goodsPrice;
		}

		public String getGoodsNum() {
			return goodsNum;
		}

		public void setGoodsNum(String goodsNum) {
			this.goodsNum = goodsNum;
		}

		public String getGoodsTotal() {
			return goodsTotal;
		}

		public void setGoodsTotal(String goodsTotal) {
			this.goodsTotal = goodsTotal;
		}

		public String getCrossType() {
			return crossType;
		}

		public void setCrossType(String crossType) {
			this.crossType = crossType;
		}

		public ImageButton getCheckBtn() {
			return checkBtn;
		}

		public void setCheckBtn(ImageButton checkBtn) {
			this.checkBtn = checkBtn;
		}

		public boolean isIstone() {
			return istone;
		}

		public void setIstone(boolean istone) {
			this.istone = istone;
		}
	}

	private void init() {
	}

	/**
	 * Assigned by ButterKnife.bind in onCreateView and released in onDestroy, so it is null before
	 * the view is created.
	 */
	Unbinder unbinder;
}
