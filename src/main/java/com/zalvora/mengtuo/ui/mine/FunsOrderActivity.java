/*
 * Shows a screen of order lists on five tabs, with a header panel above them that depends on how
 * the screen was opened. onCreate reads the "data", "settlement_id" and "isAllOrder" intent extras
 * into fields, then calls updateVisiable to choose and fill the header, initTab to build the
 * pager, and loadCommissionData to fetch totals. The settlement id picks the header: if it is
 * empty, the totals panel shows only when the member id is also empty; a negative id shows an
 * unsettled panel with four values; a non-negative id shows a settled panel with three values.
 * Every tab gets a FunsOrderFragment with the same extras plus its position.
 */
package com.zalvora.mengtuo.ui.mine;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalvora.mengtuo.BaseActivity;
import com.zalvora.mengtuo.NoScrollViewPager;
import com.zalvora.mengtuo.R;
import com.zalvora.mengtuo.common.MyShopApplication;
import com.zalvora.mengtuo.common.ShopHelper;
import com.zalvora.mengtuo.http.RemoteDataHandler;
import com.zalvora.mengtuo.http.ResponseData;
import com.zalvora.mengtuo.ui.type.EaringMeasureDescFloat;

import org.json.JSONException;
import org.json.JSONObject;

public class FunsOrderActivity extends BaseActivity {

    @BindView(R.id.tabLayout)
    TabLayout mTabLayout;
    @BindView(R.id.content)
    NoScrollViewPager mContent;
    @BindView(R.id.monthEaring)
    TextView monthEaring;
    @BindView(R.id.allEaring)
    TextView allEaring;
    @BindView(R.id.earingLayout)
    View earingLayout;

    @BindView(R.id.secondLayout)
    View secondLayout;
    @BindView(R.id.settlementdivider)
    View settlementdivider;
    @BindView(R.id.leixing)
    TextView leixing;
    @BindView(R.id.jiesuanId)
    TextView jiesuanId;
    @BindView(R.id.jiesuanLayout)
    View jiesuanLayout;
    @BindView(R.id.jiesuanzhouqi)
    TextView jiesuanzhouqi;
    @BindView(R.id.settlementdetailView)
    TextView settlementdetailView;
    @BindView(R.id.settlementmonthEaring)
    TextView settlementmonthEaring;
    @BindView(R.id.earningDirectly)
    TextView earningDirectly;
    @BindView(R.id.earningNoDirectly)
    TextView earningNoDirectly;
    @BindView(R.id.earningSaleDirectly)
    TextView earningSaleDirectly;
    @BindView(R.id.settlementleftLayout)
    View settlementleftLayout;
    @BindView(R.id.settlementrightLayout)
    View settlementrightLayout;

    @BindView(R.id.yongjinjine)
    TextView yongjinjine;
    @BindView(R.id.shuihoushifa)
    TextView shuihoushifa;
    /**
     * Both ids are set from intent extras in onCreate before any view logic runs, and either may
     * be null; isAllOrder's empty default is replaced by the extra, so it can also become null.
     */
    String fans_member_id;
    String settlement_id;
    String isAllOrder = "";

    /**
     * Called from onCreate and again whenever tab 0 is selected, so it must reset every panel's
     * visibility rather than assume an earlier state.
     */
    public void updateVisiable() {
        if (ShopHelper.isEmpty(settlement_id)) {
            if (ShopHelper.isEmpty(fans_member_id)) {
                // Only this path fetches totals, since earingLayout is visible only here.
                loadCommissionData();
                earingLayout.setVisibility(View.VISIBLE);
            } else {
                earingLayout.setVisibility(View.GONE);
            }

            secondLayout.setVisibility(View.GONE);
        } else {
            earingLayout.setVisibility(View.GONE);
            secondLayout.setVisibility(View.VISIBLE);
            try {
                // The sign of the id chooses the branch; for example "-1" gives the unsettled
                // panel and "42" the settled one. A non-numeric id throws and is caught below,
                // which leaves secondLayout visible with its layout defaults.
                Integer id = Integer.parseInt(settlement_id);
                if (id < 0) {
                    jiesuanLayout.setVisibility(View.GONE);
                    settlementdivider.setVisibility(View.VISIBLE);
                    settlementleftLayout.setVisibility(View.VISIBLE);
                    settlementrightLayout.setVisibility(View.VISIBLE);
                    settlementdetailView.setText("未结奖励金订单明细");


                    String[] values = getIntent().getStringArrayExtra("commission");
                    // Any other array length leaves the four labels unchanged.
                    if (values != null && values.length == 4) {
                        settlementmonthEaring.setText(values[0]);
                        earningDirectly.setText(values[1]);
                        earningNoDirectly.setText(values[2]);
                        // The fourth value is shown as a deduction, so "12.00" displays as
                        // "-12.00".
                        earningSaleDirectly.setText("-" + values[3]);
                    }
                } else {
                    jiesuanId.setText(settlement_id);
                    jiesuanLayout.setVisibility(View.VISIBLE);
                    settlementdivider.setVisibility(View.GONE);
                    settlementleftLayout.setVisibility(View.GONE);
                    settlementrightLayout.setVisibility(View.GONE);
                    settlementdetailView.setText("任务订单明细");
                    // A missing type_name makes str null, and string concatenation turns it into
                    // the text "null"; getBoldSpan receives both the full label and the name.
                    String str = getIntent().getStringExtra("type_name");
                    String all = "类型    " + str;
                    leixing.setText(getBoldSpan(all, str));


                    String[] values = getIntent().getStringArrayExtra("commission");
                    // Index 0 is the settlement period, and indexes 1 and 2 get the currency
                    // symbol from ShopHelper.getSymbol().
                    if (values != null && values.length == 3) {
                        jiesuanzhouqi.setText(values[0]);
                        yongjinjine.setText(ShopHelper.getSymbol() + values[1]);
                        shuihoushifa.setText(ShopHelper.getSymbol() + values[2]);
                    }
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

        }


    }

    /**
     * Tapping the settlement period opens a popup that explains which orders are counted in that
     * period.
     */
    @OnClick(R.id.jiesuanzhouqi)
    public void jiesuanzhouqi() {
        EaringMeasureDescFloat emdf = new EaringMeasureDescFloat(this);
        emdf.init("此处计算奖励金为该结算时间周期内，订单状态为已完成且超出售后申请时长的订单。未完成且仍在售后期内的订单将计入下次结算周期，可在未结奖励金订单明细查看。");
        emdf.showPopupWindow();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_funs_order);
        // Binding must come before updateVisiable, which touches the bound views.
        ButterKnife.bind(this);
        fans_member_id = getIntent().getStringExtra("data");
        settlement_id = getIntent().getStringExtra("settlement_id");
        isAllOrder = getIntent().getStringExtra("isAllOrder");
        updateVisiable();
        initTab();
        setCommonHeader("奖励订单");


        fullScreen(this);
        loadCommissionData();
    }

    /**
     * Sends the login key as a query parameter. Only a 200 response is parsed, and optString
     * yields "" for a missing key, so that label shows just the currency symbol. Any other code,
     * or invalid JSON, leaves both labels as they were.
     */
    private void loadCommissionData() {
        RemoteDataHandler.asyncDataStringGet("https://www.shop.example/mapi/Settlement/getCommissionTotal" +
                "?key=" + MyShopApplication.getInstance().getLoginKey(), new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData responseData) {
                String result = responseData.getJson();
                if (responseData.getCode() == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        monthEaring.setText(ShopHelper.getSymbol() + jsonObject.optString("same_month_commission"));
                        allEaring.setText(ShopHelper.getSymbol() + jsonObject.optString("total_commission"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    private void initTab() {
        // Each page is a new fragment whose "type" is its position, 0 to 4, along with the same
        // extras the activity read.
        PagerAdapter mPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                Bundle bundle = new Bundle();
                bundle.putInt("type", position);
                bundle.putString("data", getIntent().getStringExtra("data"));
                bundle.putString("settlement_id", getIntent().getStringExtra("settlement_id"));
                bundle.putString("isAllOrder", isAllOrder);
                FunsOrderFragment fragment = new FunsOrderFragment();
                fragment.setArguments(bundle);
                return fragment;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // The funsOrderTabText array needs at least as many entries as getCount returns,
                // or this index throws.
                return getResources().getStringArray(R.array.funsOrderTabText)[position];
            }

            @Override
            public int getCount() {
                // The tab count is fixed at five; it must stay equal to the title array length and
                // the offscreen limit below.
                return 5;
            }
        };

        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Only the first tab shows a header; the other tabs hide both panels and leave
                // more room for the list.
                if (tab.getPosition() == 0) {
                    updateVisiable();
                } else {
                    earingLayout.setVisibility(View.GONE);
                    secondLayout.setVisibility(View.GONE);
                }
                mContent.setCurrentItem(tab.getPosition(), true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Keeps the tab indicator in step when the pager changes page.
        mContent.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));

        // Creates the tabs from the adapter's titles. This must run before the loop, which
        // replaces each existing tab's view.
        mTabLayout.setTabsFromPagerAdapter(mPagerAdapter);

        int iCount = mTabLayout.getTabCount();
        for (int i = 0; i < iCount; i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            // Each tab gets a custom view with its badge hidden and a single line of 10sp text
            // copied from the tab title.
            View view = View.inflate(this, R.layout.home_tab_item_view, null);
            TextView badge = view.findViewById(R.id.badge);
            badge.setVisibility(View.GONE);
            TextView text = view.findViewById(R.id.main);
            text.setLines(1);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            text.setSingleLine(true);
            text.setText(tab.getText());
            tab.setCustomView(view);
        }

        mContent.setAdapter(mPagerAdapter);
        // A limit of 5 is more than the four neighbours that five pages can have, so every
        // fragment stays alive once created.
        mContent.setOffscreenPageLimit(5);

        // The screen always starts on the first tab.
        mTabLayout.getTabAt(0).select();


    }


}
