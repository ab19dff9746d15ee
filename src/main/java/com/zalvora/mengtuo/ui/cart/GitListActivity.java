package com.zalvora.mengtuo.ui.cart;

import android.os.Bundle;

import com.zalvora.mengtuo.BaseActivity;
import com.zalvora.mengtuo.R;

/**
 * The gift-bag list as a screen: GitListFragment with the caller's "data" (the member grade the
 * gift bag leads to).
 */
public class GitListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);
        fullScreen(this);
        if (savedInstanceState == null) {
            GitListFragment fragment = new GitListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("data", getIntent().getStringExtra("data"));
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.fragmentContainer, fragment).commit();
        }
    }
}
