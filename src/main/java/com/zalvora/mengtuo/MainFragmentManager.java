/*
 * Runs the app's main screen: a four-page pager tied to a tab bar with custom tab views, a
 * cart-count badge on the third tab, a WeChat login flow and an update check. onCreate binds the
 * views and calls initViews, which builds the pager and tabs, fills the badge and starts
 * versionUpdate. onCreate then registers a broadcast receiver through which other screens switch
 * tabs, refresh the badge, start WeChat login or toggle the loading indicator. The badge shows the
 * server cart count when a login key exists, and Global.cartnum otherwise. The application's
 * socket connects in onStart and disconnects in onDestroy, and the back key needs two presses
 * within two seconds to finish.
 */
package com.zalvora.mengtuo;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalvora.mengtuo.common.Global;
import com.zalvora.mengtuo.common.MyExceptionHandler;
import com.zalvora.mengtuo.common.MyShopApplication;
import com.zalvora.mengtuo.common.ShopHelper;
import com.zalvora.mengtuo.common.StringUtils;
import com.zalvora.mengtuo.custom.UpdateView;
import com.zalvora.mengtuo.custom.dialog.MyDialog;
import com.zalvora.mengtuo.http.HttpHelper;
import com.zalvora.mengtuo.http.RemoteDataHandler;
import com.zalvora.mengtuo.http.ResponseData;
import com.zalvora.mengtuo.ui.cart.CartFragment;
import com.zalvora.mengtuo.ui.home.WeexHomePageFragment;
import com.zalvora.mengtuo.ui.home.WeexSpecialFragment;
import com.zalvora.mengtuo.ui.mine.MineFragment;
import com.zalvora.mengtuo.ui.mine.MobileBindFloat;
import com.zalvora.mengtuo.utils.IOSSingleDialog;
import com.zalvora.mengtuo.widght.BYBadgeView;
import com.base.zalvora.widget.bean.Version;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MainFragmentManager extends BaseActivity {

    @BindView(R.id.fragment_container)
    NoScrollViewPager mContent;

    @BindView(R.id.tabLayout)
    TabLayout mTabLayout;

    /**
     * Clears the exit flag when the delayed message sent by exit() arrives, so a second back press
     * counts only within two seconds of the first; DownCallback also posts its progress ticks to
     * this handler.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }
    };

    private FragmentManager fragmentManager;
    MyDialog dialog;
    UMShareAPI mShareAPI;
    BYBadgeView mBadgeView;

    // 退出程序
    private static boolean isExit = false;

    /**
     * Maps each registered action to a reaction: "3", "9", "7" and "1" select tabs 2, 0, 1 and 3,
     * "22" refreshes the cart badge, and the last three start WeChat login or show or hide the
     * loading indicator; any other action does nothing.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("3")) {
                mTabLayout.getTabAt(2).select();
            } else if (action.equals("9")) {
                mTabLayout.getTabAt(0).select();
            } else if (action.equals("7")) {
                mTabLayout.getTabAt(1).select();
            } else if (action.equals("1")) {
                mTabLayout.getTabAt(3).select();
            } else if (action.equals("22")) {
                // With no login key the badge shows the locally kept Global.cartnum; with one it
                // asks the server through setCartNumShow.
                if (StringUtils.isEmpty(myApplication.getLoginKey())) {
                    if (Global.cartnum == 0) {
                        mBadgeView.hide();
                    } else {
                        mBadgeView.show();
                        // The badge text is capped, so a count of 150 shows "99+" and a count of 7
                        // shows "7".
                        if (Integer.valueOf(Global.cartnum) > 99) {
                            mBadgeView.setText("99+");
                        } else {
                            mBadgeView.setText(Global.cartnum + "");
                        }
                    }
                } else {
                    setCartNumShow();
                }
            } else if (action.equals("loginWX")) {
                callWX();
            } else if (action.equals("loading")) {
                showLoading();
            } else if (action.equals("unloading")) {
                dismissLoading();
            }
        }
    };
    /**
     * Tab to start on, read in initViews from the launching intent's "index" extra, which defaults
     * to 0.
     */
    int index = 0;
    public final static String REFRESH_MSG = "com.zalvora.easybeauty.refresh_msg";
    private MyShopApplication myApplication;
    long downloadId = -1;
    Runnable downloadRunnable = new Runnable() {
        @Override
        public void run() {
        }
    };
    /**
     * The system download service, fetched in onCreate and fetched again lazily by
     * getBytesAndStatus if it is still null.
     */
    DownloadManager downloadManager = null;

    private void loadAd() {
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_view);
        ButterKnife.bind(this);
        downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        MyExceptionHandler.getInstance().setContext(this);

        fragmentManager = getSupportFragmentManager();

        myApplication = (MyShopApplication) getApplicationContext();
        // When the activity is recreated, every back-stack entry is popped, inclusively, before
        // the pager and tabs are rebuilt.
        if (savedInstanceState != null) {
            fragmentManager = getSupportFragmentManager();
            fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

        }
        fullScreen(this);
        mShareAPI = UMShareAPI.get(this);
        initViews();

        // A user who is not logged in is sent to the authentication screen at once, while the main
        // UI still builds behind it.
        if (!ShopHelper.isLogin()) {
            ShopHelper.openAuthen(this);
        }
        // Registered after initViews, because the receiver's tab selection and badge updates need
        // mTabLayout and mBadgeView to be set.
        registerBroadcastReceiver();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the disconnect in onDestroy.
        myApplication.getmSocket().connect();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mBadgeView is set only when initViews builds the third tab; the badge rule here matches
        // the receiver's "22" branch.
        if (mBadgeView != null) {
            if (!StringUtils.isEmpty(myApplication.getLoginKey())) {
                setCartNumShow();
            } else {
                if (Global.cartnum == 0) {
                    mBadgeView.hide();
                } else {
                    mBadgeView.show();
                    if (Integer.valueOf(Global.cartnum) > 99) {
                        mBadgeView.setText("99+");
                    } else {
                        mBadgeView.setText(Global.cartnum + "");
                    }
                }
            }
        }
    }

    /**
     * Runs WeChat OAuth through UMShareAPI, fetches the WeChat profile on threadPool, and posts
     * back to handler to call loginWx with or without the nickname and avatar; the outcome only
     * arrives because onActivityResult forwards to mShareAPI.
     */
    private void callWX() {
        mShareAPI.doOauthVerify(this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                if (data != null) {
                    if (platform == SHARE_MEDIA.WEIXIN) {
                        final String access_token = data.get("access_token");
                        final String openid = data.get("openid");
                        final String unionid = data.get("unionid");
                        final String url = "https://api.weixin.qq.com/sns/userinfo?access_token=" + access_token + "&openid=" + openid;
                        threadPool.execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    String s = HttpHelper.get(url);
                                    Log.i("transform", s);
                                    // Turns the string back into bytes as ISO-8859-1 and decodes
                                    // those bytes as UTF-8, which gives the right text when UTF-8
                                    // bytes were read as ISO-8859-1.
                                    JSONObject obj = new JSONObject(new String(s.getBytes("ISO-8859-1"), "UTF-8"));
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // If the profile endpoint answers with an error, login
                                            // still goes ahead, but with the ids only and no
                                            // nickname or avatar.
                                            if (obj.has("errcode")) {
                                                loginWx(access_token, openid, unionid);
                                            } else {
                                                String nickname = obj.optString("nickname");
                                                String headimgurl = obj.optString("headimgurl");
                                                loginWx(access_token, openid, unionid, nickname, headimgurl);
                                            }
                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int action, Throwable throwable) {
                ShopHelper.showMessage(getApplicationContext(), "授权失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int action) {
                ShopHelper.showMessage(getApplicationContext(), "取消授权");
            }
        });

    }


    /**
     * Posts openid and unionid, plus the nickname and avatar when present, to the server. Code 200
     * logs in through ShopHelper.login, and code 21003 opens MobileBindFloat with the same ids for
     * phone binding (request 1999). Any other code shows the returned JSON in a dialog.
     */
    private void loginWx(final String accessToken, final String openid, final String unionid, final String... userInfo) {
        Map<String, String> data = new HashMap<>();
        data.put("client", "android");
        data.put("openid", openid);
        data.put("unionid", unionid);
        // userInfo is either empty (ids-only call) or nickname then headimgurl; any other length
        // adds nothing.
        if (userInfo != null && userInfo.length == 2) {
            data.put("nickname", userInfo[0]);
            data.put("headimgurl", userInfo[1]);
        }
        // The progress dialog is dismissed first in the callback, whatever the response code.
        dialog = MyDialog.showDialog(this, 1);
        dialog.show();
        RemoteDataHandler.asyncPostDataString("https://www.shop.example/app/v1.7/index.php?act=connect&op=wxLoginByUnionid", data, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {

                String json = data.getJson();
                dialog.dismiss();
                if (data.getCode() == 200) {
                    ShopHelper.login(MainFragmentManager.this, myApplication, json);
                } else if (data.getCode() == 21003) {
                    //跳转绑定手机号
                    Intent intent = new Intent(MainFragmentManager.this, MobileBindFloat.class);
                    intent.putExtra("openid", openid);
                    intent.putExtra("unionid", unionid);
                    if (userInfo != null && userInfo.length == 2) {
                        intent.putExtra("nickname", userInfo[0]);
                        intent.putExtra("headimgurl", userInfo[1]);
                    }
                    startActivityForResult(intent, 1999);
                } else {
                    ShopHelper.showDialog(MainFragmentManager.this, json, null);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreate, then disconnects the socket and drops any
        // pending downloadRunnable.
        unregisterReceiver(mBroadcastReceiver);
        myApplication.getmSocket().disconnect();
        mHandler.removeCallbacks(downloadRunnable);
    }

    /**
     * This action list must match the branches in mBroadcastReceiver; an action handled there but
     * not added here is never delivered.
     */
    public void registerBroadcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("3");
        myIntentFilter.addAction("9");
        myIntentFilter.addAction("7");
        myIntentFilter.addAction("1");
        myIntentFilter.addAction("22");
        myIntentFilter.addAction("loginWX");
        myIntentFilter.addAction("loading");
        myIntentFilter.addAction("unloading");
        //注册广播
        registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results to UMShareAPI so it can report the OAuth outcome to the listener in
        // callWX.
        mShareAPI.onActivityResult(requestCode, resultCode, data);
    }


    private void initViews() {
        Intent intent = getIntent();
        index = intent.getIntExtra("index", 0);
        // Creates each page's fragment by position: home, special (given the hot id under "data"),
        // cart and mine. The count of 4 must match the icons array and the homeTabText entries,
        // since both are indexed by position.
        FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return new WeexHomePageFragment();
                    case 1:
                        Fragment goodsListFragment = new WeexSpecialFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("data", MyShopApplication.getInstance().getHotId());
                        goodsListFragment.setArguments(bundle);

                        return goodsListFragment;
                    case 2: {
                        return new CartFragment();
                    }
                    case 3:
                        return new MineFragment();
                }
                // Not reached for positions 0 to 3, given getCount of 4.
                return null;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getResources().getStringArray(R.array.homeTabText)[position];
            }

            @Override
            public int getCount() {
                return 4;
            }
        };
        // Tab selection moves the pager, and the TabLayoutOnPageChangeListener below moves the tab
        // when the page changes, so the two stay in step.
        mTabLayout.addOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mContent.setCurrentItem(tab.getPosition(), true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        mContent.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
        // Creates one tab per page, titled by getPageTitle, before the loop below attaches the
        // custom views.
        mTabLayout.setTabsFromPagerAdapter(fragmentPagerAdapter);
        mContent.setAdapter(fragmentPagerAdapter);
        // With four pages, a limit of 4 keeps every fragment alive across tab switches.
        mContent.setOffscreenPageLimit(4);


        final int[] icons = new int[]{R.drawable.tab_home_image, R.drawable.tab_category_image, R.drawable.tab_cart_image, R.drawable.tab_mine_image};
        int tabCount = mTabLayout.getTabCount();
        String[] texts = getResources().getStringArray(R.array.homeTabText);

        // Gives each tab an inflated custom view holding its title and icon, and on tab 2 the
        // badge.
        for (int i = 0; i < tabCount; i++) {
            final int tabPosition = i;
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            View view = View.inflate(this, R.layout.home_tab_item_view, null);
            TextView textView = view.findViewById(R.id.main);
            textView.setText(texts[i]);
            final ImageView imageView = view.findViewById(R.id.icon);
            imageView.setImageResource(icons[i]);
            // Each icon drawable is cast to AnimationDrawable, so every tab image resource must be
            // an animation list; only the start tab's animation is started here.
            if (i == index) {
                AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();
                animationDrawable.start();
            }
            TextView badgeView = view.findViewById(R.id.badge);
            // Only the cart tab at position 2 gets mBadgeView, and the badge code elsewhere relies
            // on it.
            if (i == 2) {
                mBadgeView = new BYBadgeView(this, badgeView);
                mBadgeView.setBackgroundResource(R.drawable.bg_num_red);
                mBadgeView.setOnShowListener(new BYBadgeView.OnShowListener() {
                    @Override
                    public void onShow(boolean isShow) {
                    }
                });
                mBadgeView.setBadgePosition(BYBadgeView.POSITION_TOP_RIGHT);
                mBadgeView.setBadgeMargin(ShopHelper.dp2px(15), ShopHelper.dp2px(0));
                mBadgeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);

            }
            // For tabs 0 to 2, the user must be logged in and have auth status "2"; otherwise the
            // login screen or a dialog leading to the qualification screen opens and the tab does
            // not change. The "mine" tab at position 3 skips both checks.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 除“我的”外，需登录且认证通过
                    if (tabPosition != 3) {
                        if (!ShopHelper.isLogin()) {
                            ShopHelper.openAuthen(MainFragmentManager.this);
                            return;
                        }
                        if (!MyShopApplication.getInstance().getAuthStatus().equals("2")) {
                            IOSSingleDialog dialog = IOSSingleDialog.showDialog(MainFragmentManager.this, "提示", "认证通过后才可进行采购", "立即认证", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ShopHelper.gotoQualification(MainFragmentManager.this);
                                }
                            });
                            dialog.setOkColor(Color.parseColor("#37a1f2"));
                            dialog.show();
                            return;
                        }
                    }
                    // Setting the icon resource again on the selected tab replaces its running
                    // animation with a fresh drawable. A position of -1 means no tab is selected,
                    // so tab 0 is reset instead.
                    int selectedTabPosition = mTabLayout.getSelectedTabPosition();
                    if (selectedTabPosition != -1) {
                        View customView = mTabLayout.getTabAt(selectedTabPosition).getCustomView();
                        ((ImageView) customView.findViewById(R.id.icon)).setImageResource(icons[selectedTabPosition]);
                    } else {
                        View customView = mTabLayout.getTabAt(0).getCustomView();
                        ((ImageView) customView.findViewById(R.id.icon)).setImageResource(icons[0]);
                    }
                    mContent.setCurrentItem(tabPosition, true);
                    // Starts the clicked tab's animation after the page switch.
                    AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();
                    animationDrawable.start();
                }
            });
            tab.setCustomView(view);
        }


        // The same badge rule as onResume, but the login key is compared with "null" and ""
        // directly.
        if (!myApplication.getLoginKey().equals("null") && !myApplication.getLoginKey().equals("")) {
            setCartNumShow();
        } else {
            if (Global.cartnum == 0) {
                mBadgeView.hide();
            } else {
                mBadgeView.show();
                if (Integer.valueOf(Global.cartnum) > 99) {
                    mBadgeView.setText("99+");
                } else {
                    mBadgeView.setText(Global.cartnum + "");
                }
            }
        }


        versionUpdate();
        // TabLayout already selects the first tab it adds, so only a non-zero index needs explicit
        // selection, which then moves the pager through the listener.
        if (index > 0)
            mTabLayout.getTabAt(index).select();


    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Posts the login key and sets the badge from goods_count alone. The badge hides on a count of
     * 0, a parse error or any non-200 code.
     */
    public void setCartNumShow() {
        HashMap<String, String> data = new HashMap<>();
        data.put("key", myApplication.getLoginKey());

        RemoteDataHandler.asyncPostDataString("https://www.shop.example/app/v1.7/index.php?act=member_cart&op=cart_count", data, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                String json = data.getJson();
                if (data.getCode() == 200) {
                    try {
                        JSONObject jo = new JSONObject(json);
                        int goods_count = jo.optInt("goods_count");
                        int drug_count = jo.optInt("drug_count");
                        int total_count = jo.optInt("total_count");
                        if (goods_count == 0) {
                            mBadgeView.hide();
                        } else {
                            mBadgeView.show();
                            // A count of 120 shows "99+", and a count of 5 shows "5".
                            if (goods_count > 99) {
                                mBadgeView.setText("99+");
                            } else {
                                mBadgeView.setText(String.valueOf(goods_count));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        mBadgeView.hide();
                    }
                } else {
                    mBadgeView.hide();
                }
            }
        });

    }

    /**
     * Progress ticker that re-posts itself to mHandler every 100 ms while downloadStart is true,
     * copying the latest downloadProgress, written from the download callback, into the
     * UpdateView. Once the flag is false, its last run sets 100.
     */
    class DownCallback implements Runnable {
        boolean downloadStart = false;
        UpdateView updateView;
        int downloadProgress;

        public DownCallback(UpdateView updateView) {
            this.updateView = updateView;
        }

        public boolean isDownloadStart() {
            return downloadStart;
        }

        public void setDownloadProgress(int downloadProgress) {
            this.downloadProgress = downloadProgress;
        }

        public void setDownloadStart(boolean downloadStart) {
            this.downloadStart = downloadStart;

        }

        @Override
        public void run() {
            if (downloadStart) {
                updateView.setProgress(downloadProgress);
                mHandler.postDelayed(this, 100);
            } else {
                updateView.setProgress(100);
            }
        }
    }

    /**
     * Fetches version info and parses it with gson into Version. When its version code is above
     * the installed versionCode, it shows an UpdateView popup whose done button downloads the APK
     * into the files directory and installs it when finished.
     */
    public void versionUpdate() {
        Map<String, String> datas = new HashMap<>();
        datas.put("client", "store_android");
        RemoteDataHandler.asyncDataStringGet("https://www.shop.example/app/v1.7/index.php?act=index&op=apk_version" + "&client=store_android", new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() == 200) {
                    String json = data.getJson();
                    try {
                        final Version version = gson.fromJson(json, Version.class);
                        if (version != null) {
                            // Compares against the installed versionCode: for example, server 12
                            // against installed 11 shows the popup, while equal or lower shows
                            // nothing.
                            int installed = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
                            if (version.getVersion_code() > installed) {
                                final UpdateView updateView = new UpdateView(MainFragmentManager.this, true);
                                updateView.delayInit();
                                updateView.setVersion(version);
                                updateView.setDoneListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (!ShopHelper.isEmpty(version.getUrl())) {
                                            File file = new File(getFilesDir(), "baiyangapp/");
                                            if (!file.exists()) {
                                                file.mkdirs();
                                            }
                                            // The file is named after the version string, inside
                                            // the "baiyangapp" folder created under the app's
                                            // files directory.
                                            final File apkFile = new File(file, version.getVersion() + ".apk");
                                            final DownCallback downCallback = new DownCallback(updateView);
                                            // The first progress callback starts the ticker;
                                            // finish and error clear its flag and remove pending
                                            // ticks, so it stops posting.
                                            RemoteDataHandler.download(version.getUrl(), apkFile, new HttpHelper.Call() {
                                                @Override
                                                public void finish() {
                                                    Log.i("transform", "finish");
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            updateView.setProgress(100);
                                                        }
                                                    });
                                                    downCallback.setDownloadStart(false);
                                                    mHandler.removeCallbacks(downCallback);
                                                    ShopHelper.installApk(context, ShopHelper.getUriFromFile(context, apkFile));
                                                }

                                                @Override
                                                public void error(String message) {
                                                    Log.i("transform", message);
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            downCallback.setDownloadStart(false);
                                                            mHandler.removeCallbacks(downCallback);
                                                            updateView.setProgress(0);
                                                        }
                                                    });
                                                }

                                                @Override
                                                public void progress(long loaded, long total) {
                                                    // Percentage as a float, then truncated; for
                                                    // example, 512 of 2048 bytes gives 25.
                                                    downCallback.setDownloadProgress((int) ((float) (loaded * 100) / total));
                                                    // Only the first progress callback posts the ticker;
                                                    // later calls just update the value it reads.
                                                    if (!downCallback.isDownloadStart()) {
                                                        downCallback.setDownloadStart(true);
                                                        mHandler.post(downCallback);
                                                    }
                                                }
                                            });
                                        }
                                    }
                                });
                                updateView.init();
                                // The popup can be closed by an outside tap or the back key only
                                // when the update is not compulsive and the installed code is not
                                // below minimum_version; minimum 10 with installed 9 makes it
                                // mandatory.
                                updateView.setOutSideDismiss(!(version.is_compulsive == 1 || version.minimum_version > installed));
                                updateView.setBackPressEnable(!(version.is_compulsive == 1 || version.minimum_version > installed));

                                updateView.showPopupWindow();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Queries the download manager by id and returns {bytes so far, total bytes, status}. With no
     * matching row it returns {-1, -1, 0}, and the cursor is closed in finally either way.
     */
    private int[] getBytesAndStatus(long downloadId) {
        if (downloadManager == null) {
            downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        }
        int[] bytesAndStatus = new int[]{-1, -1, 0};
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor c = null;
        try {
            c = downloadManager.query(query);
            if (c != null && c.moveToFirst()) {
                bytesAndStatus[0] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                bytesAndStatus[1] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                bytesAndStatus[2] = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return bytesAndStatus;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The back key goes through the two-press exit and is reported as not handled;
                // other keys keep their default handling.
                exit();
                return false;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * The first press sets isExit, shows a hint and schedules the message that clears it after
     * 2000 ms; a press before then finishes the activity. isExit is static, so all instances share
     * it.
     */
    private void exit() {
        if (!isExit) {
            isExit = true;
            ShopHelper.showMessage(getApplicationContext(), "再按一次退出程序");
            mHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            finish();
        }
    }

}
