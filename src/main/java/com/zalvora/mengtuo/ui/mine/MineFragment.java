/*
 * Shows the member's profile tab: it builds the view, wires clicks for settings, login, order
 * lists by state, address, customer service and qualification, and fetches member details from the
 * server. onCreateView binds views, finds the rest and registers a broadcast receiver. onResume
 * calls setLoginInfo, which switches between the logged-in and logged-out layouts and calls
 * loadMemberInfo when a login key exists. That load fills the name, avatar, pending-confirmation
 * count and qualification badge, and stores nickname, avatar, mobile and auth data in the
 * application singleton. onDestroyView unregisters the receiver, unbinds and sets destroyView so
 * late responses are dropped.
 */
package com.zalvora.mengtuo.ui.mine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.zalvora.mengtuo.R;
import com.zalvora.mengtuo.base.BaseFragment;
import com.zalvora.mengtuo.common.AnimateFirstDisplayListener;
import com.zalvora.mengtuo.common.MyExceptionHandler;
import com.zalvora.mengtuo.common.MyShopApplication;
import com.zalvora.mengtuo.common.ShopHelper;
import com.zalvora.mengtuo.common.SystemHelper;
import com.zalvora.mengtuo.custom.entry.BYCustomManager;
import com.zalvora.mengtuo.http.RemoteDataHandler;
import com.zalvora.mengtuo.http.ResponseData;
import com.zalvora.mengtuo.ui.type.AddressListActivity;
import com.zalvora.mengtuo.widght.BYBadgeView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.readystatesoftware.viewbadger.BadgeView;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MineFragment extends BaseFragment {

    // 加载会员头像
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Display options for the avatar load in loadMemberInfo, built by SystemHelper for rounded
     * bitmaps.
     */
    private DisplayImageOptions options = SystemHelper.getRoundedBitmapDisplayImageOptions(100);
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

    private LinearLayout llLogin;

    // 会员头像
    private SimpleDraweeView ivMemberAvatar;
    // 会员昵称
    private TextView tvMemberName;
    // 待确认
    private TextView orderPreConfirm;

    private Button btton_login;
    private LinearLayout llMemberInfo;

    String url = null;

    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder = null;
    /**
     * False while a view exists; the loadMemberInfo callback reads it to skip updating views that
     * are gone.
     */
    boolean destroyView = false;

    @BindView(R.id.zizhi)
    TextView mTvZizhi;
    @BindView(R.id.memberLayout)
    View memberLayout;
    /**
     * Created in initZizhiBadge on top of mTvZizhi, then hidden or relabelled by loadMemberInfo
     * from the authentication state.
     */
    BadgeView zizhiBadge;


    /**
     * Registered in onCreateView; only an intent whose action is "2" reloads member info, any
     * other action does nothing.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("2"))
                loadMemberInfo();
        }
    };

    String movie_msg = "";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_mine_view, container, false);
        MyExceptionHandler.getInstance().setContext(getActivity());

        // Must run before initZizhiBadge, which anchors the badge on mTvZizhi, and before
        // onResume, where setLoginInfo uses memberLayout.
        unbinder = ButterKnife.bind(this, view);
        destroyView = false;
        // 设置按钮
        initSettingButton(view);
        // 订单类型 按钮
        initOrderButton(view);
        // 注册广播接受器
        registerBroadcastReceiver();
        //初始化资质信息
        initZizhiBadge();
        return view;
    }

    /**
     * One handler for three views, chosen by view id; the binding class routes their clicks here.
     */
    @OnClick({R.id.zizhi, R.id.address, R.id.kefu})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.kefu:
                ShopHelper.newshowIm(getActivity(), "", "", null, 1);
                break;
            case R.id.address:
                Intent intent = new Intent(getActivity(), AddressListActivity.class);
                intent.putExtra("addressFlag", "0");
                startActivity(intent);
                break;
            case R.id.zizhi:
                ShopHelper.gotoQualification(getActivity());
                break;
        }
    }

    /**
     * The badge starts with the pending-verification text and stays shown until loadMemberInfo
     * reports a state.
     */
    void initZizhiBadge() {
        zizhiBadge = new BYBadgeView(getActivity(), mTvZizhi);
        zizhiBadge.setBackgroundResource(R.mipmap.auth_text_bg);
        zizhiBadge.setBadgePosition(BadgeView.POSITION_TOP_LEFT);
        // Offsets the badge 110dp and 10dp from the top-left corner of mTvZizhi.
        zizhiBadge.setBadgeMargin(ShopHelper.dp2px(110), ShopHelper.dp2px(10));
        zizhiBadge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        zizhiBadge.setPadding(ShopHelper.dp2px(5), ShopHelper.dp2px(0), ShopHelper.dp2px(5), ShopHelper.dp2px(0));
        zizhiBadge.setTextColor(Color.WHITE);
        zizhiBadge.setText("待认证");
        zizhiBadge.show();
    }

    private void initSettingButton(View view) {
        ImageView btnSetting = view.findViewById(R.id.btnSetting);
        btnSetting.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // If isLogin returns false, the settings screen is not opened.
                if (!ShopHelper.isLogin(getActivity(), application.getLoginKey()))
                    return;

                Intent intent = new Intent(getActivity(), SettingActivity.class);
                startActivity(intent);
            }
        });

        llLogin = view.findViewById(R.id.llLogin);
        // The login area and the login button both call openAuthen, with no login check.
        llLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShopHelper.openAuthen(getActivity());
            }
        });

        btton_login = view.findViewById(R.id.btton_login);
        btton_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShopHelper.openAuthen(getActivity());
            }
        });

        llMemberInfo = view.findViewById(R.id.llMemberInfo);
        ivMemberAvatar = view.findViewById(R.id.ivMemberAvatar);
        tvMemberName = view.findViewById(R.id.tvMemberName);
        orderPreConfirm = view.findViewById(R.id.daiziti_num);
    }

    /**
     * Each order entry opens OrderListActivity with a state_type; the all-orders button and the
     * new-orders entry both pass an empty string.
     */
    private void initOrderButton(View view) {
        TextView btnOrderAll = view.findViewById(R.id.btnOrderAll);
        btnOrderAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!ShopHelper.isLogin(getActivity(), application.getLoginKey()))
                    return;

                showOrderList("");
            }
        });

        FrameLayout llOrderNew = view.findViewById(R.id.llOrderNew);
        setOrderButtonEvent(llOrderNew, "");

        FrameLayout llOrderSend = view.findViewById(R.id.llOrderSend);
        setOrderButtonEvent(llOrderSend, "state_confirmed");

        FrameLayout llOrderNotakes = view.findViewById(R.id.llOrderNotakes);
        setOrderButtonEvent(llOrderNotakes, "state_beconfirm");

        FrameLayout llOrderNoeval = view.findViewById(R.id.llOrderNoeval);
        setOrderButtonEvent(llOrderNoeval, "state_cancel");
    }

    /**
     * The state is final so the anonymous listener can capture it; a login check runs before each
     * open.
     */
    private void setOrderButtonEvent(View orderButton, final String orderState) {
        orderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!ShopHelper.isLogin(getActivity(), application.getLoginKey()))
                    return;

                showOrderList(orderState);
            }
        });
    }

    private void showOrderList(String orderState) {
        Intent intent = new Intent(getActivity(), OrderListActivity.class);
        intent.putExtra("state_type", orderState);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so a login or logout made on another screen shows when the tab
        // returns.
        setLoginInfo();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This pairs with registerBroadcastReceiver in onCreateView. Each view creation registers
        // again, so each destroy must unregister once.
        getActivity().unregisterReceiver(mBroadcastReceiver);
        unbinder.unbind();
        destroyView = true;
    }

    // 注册广播接受器
    public void registerBroadcastReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("2");
        filter.addAction("loginout");
        getActivity().registerReceiver(mBroadcastReceiver, filter);
    }

    /**
     * A non-empty login key shows member info and loads it. Otherwise the member views are made
     * INVISIBLE, which keeps their layout space, and the login area is shown.
     */
    public void setLoginInfo() {
        if (!ShopHelper.isEmpty(MyShopApplication.getInstance().getLoginKey())) {
            llMemberInfo.setVisibility(View.VISIBLE);
            llLogin.setVisibility(View.GONE);
            memberLayout.setVisibility(View.VISIBLE);
            loadMemberInfo();
        } else {
            llMemberInfo.setVisibility(View.INVISIBLE);
            llLogin.setVisibility(View.VISIBLE);
            orderPreConfirm.setVisibility(View.INVISIBLE);
            memberLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 会员信息
     */
    public void loadMemberInfo() {
        HashMap<String, String> params = new HashMap<String, String>();
        // The server identifies the member only by this login key.
        params.put("key", application.getLoginKey());
        RemoteDataHandler.asyncLoginPostDataString("https://api.mall.example/app/v1.7/index.php?act=purchase&op=getMemberInfo", params, application, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                // A response that arrives after onDestroyView is ignored, so it never touches
                // unbound views.
                if (destroyView) return;
                String json = data.getJson();
                // Any code other than 200 passes the raw response body to showApiError and changes
                // no view.
                if (data.getCode() == 200) {
                    try {
                        JSONObject jobj = new JSONObject(json);
                        // getJSONObject throws if member_info is missing; the catch below then
                        // leaves every view and stored value unchanged.
                        JSONObject member_info = jobj.getJSONObject("member_info");

                        // An empty nickname shows placeholder text, but the raw, possibly empty,
                        // value is still stored on the next line.
                        tvMemberName.setText(
                                ShopHelper.isEmpty(member_info.optString("member_nickname")) ?
                                        "未设置昵称" : member_info.optString("member_nickname"));
                        MyShopApplication.getInstance().setNick(member_info.optString("member_nickname"));
                        MyShopApplication.getInstance().setAvator(member_info.optString("member_avatar"));
                        MyShopApplication.getInstance().setMobile(member_info.optString("member_mobile"));
                        // The mobile number is passed as both the first and the third argument.
                        BYCustomManager.getInstance().setUserInfo(member_info.optString("member_mobile"), null, member_info.optString("member_mobile"), null);

                        imageLoader.displayImage(member_info.optString("member_avatar"),
                                ivMemberAvatar, options, animateFirstListener);

                        // optInt yields 0 when the field is missing, so the count is hidden. For
                        // example, 7 shows "7" and 150 shows "99+".
                        if (member_info.optInt("order_beconfirm_count") > 0) {
                            orderPreConfirm.setVisibility(View.VISIBLE);
                            if (member_info.optInt("order_beconfirm_count") > 99) {
                                orderPreConfirm.setText("99+");
                            } else {
                                orderPreConfirm.setText(member_info.optString("order_beconfirm_count"));
                            }
                        } else {
                            orderPreConfirm.setVisibility(View.INVISIBLE);
                        }

                        // optJSONObject returns null when the field is absent; the badge then
                        // keeps whatever it last showed.
                        JSONObject authentication = jobj.optJSONObject("authentication");
                        if (authentication!=null) {
                            // Step and state are stored as strings, then the state is read again
                            // as an int to choose the badge.
                            MyShopApplication.getInstance().setAuthStep(authentication.optString("step"));
                            MyShopApplication.getInstance().setAuthStatus(authentication.optString("authentication_state"));
                            int state = authentication.optInt("authentication_state");
                            // State 2 hides the badge; 0, 3 and 1 each set a label and show it.
                            // Any other value leaves the badge unchanged.
                            if (2 == (state)) {
                                zizhiBadge.hide();
                            } else if ((0 == state)) {
                                zizhiBadge.setText("待认证");
                                zizhiBadge.show();
                            } else if ((3 == state)) {
                                zizhiBadge.setText("审核失败");
                                zizhiBadge.show();
                            } else if (1 == state) {
                                zizhiBadge.setText("审核中");
                                zizhiBadge.show();
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    ShopHelper.showApiError(getActivity(), json);
                }
            }
        });
    }
}
