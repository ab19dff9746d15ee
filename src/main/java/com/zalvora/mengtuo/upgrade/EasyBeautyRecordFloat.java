/*
 * Shows the signed-in user's nickname and avatar above a three-tab pager of record lists, one
 * EasyRecordFragment per tab. Each fragment gets a "type" argument of "1", "2" or "3" from its tab
 * position. Tapping a tab moves the pager, and swiping the pager moves the tab highlight. The
 * "data" intent extra becomes page_id, which tipArrow passes to ShopHelper.showSpecial. The close
 * button finishes the activity.
 */
package com.zalvora.mengtuo.upgrade;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvora.mengtuo.BaseActivity;
import com.zalvora.mengtuo.NoScrollViewPager;
import com.zalvora.mengtuo.R;
import com.zalvora.mengtuo.common.MyShopApplication;
import com.zalvora.mengtuo.common.ShopHelper;
import com.base.zalvora.widget.TypefaceTextView;
import com.facebook.drawee.view.SimpleDraweeView;

public class EasyBeautyRecordFloat extends BaseActivity {
    String type = "1";
    String page_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_easy_beauty_record_float);

        // Stored in a field because the tipArrow click handler reads it when tapped, long after
        // onCreate returns.
        page_id = getIntent().getStringExtra("data");

        init();

        fullScreen(this);
    }

    public void init() {

        TypefaceTextView name  = findViewById(R.id.name);
        TypefaceTextView record  = findViewById(R.id.record);
        SimpleDraweeView avator = findViewById(R.id.avator);

        name.setText(MyShopApplication.getInstance().getNick());
        avator.setImageURI(MyShopApplication.getInstance().getAvator());

        ImageView close = findViewById(R.id.close);
        TextView tipArrow = findViewById(R.id.tipArrow);
        // Indexed by position in getPageTitle, so its length has to match the count of 3 returned
        // by getCount.
        final String[] tabTitle = {"全部", "获取", "扣减"};

        final NoScrollViewPager viewPager = findViewById(R.id.viewPager);
        TabLayout tabLayout = findViewById(R.id.tabLayout);

        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                Bundle bundle = new Bundle();
                EasyRecordFragment fragment = new EasyRecordFragment();
                // Integer addition runs before the string concatenation, so position 2 gives 2 + 1
                // = 3 and then "3". The fragment picks this value up in its setArguments override.
                type = position + 1+"";
                bundle.putString("type", type);
                fragment.setArguments(bundle);
                return fragment;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabTitle[position];
            }

            @Override
            public int getCount() {
                return 3;
            }
        };

        // This listener drives tab-to-pager with a smooth scroll. The listener added on the next
        // statement drives pager-to-tab.
        tabLayout.addOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition(), true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // Tabs are built from the adapter's page titles before the adapter is attached to the
        // pager.
        tabLayout.setTabsFromPagerAdapter(adapter);
        viewPager.setAdapter(adapter);
        // With three pages, a limit of 3 keeps every fragment alive. Switching tabs then does not
        // recreate a list or restart its loading from page 1.
        viewPager.setOffscreenPageLimit(3);

        tipArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShopHelper.showSpecial(EasyBeautyRecordFloat.this,page_id);
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
}
