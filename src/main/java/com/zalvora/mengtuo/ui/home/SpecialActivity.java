/*
 * Opens a special page by adding WeexSpecialFragment to the host container, passing the intent's
 * "data" extra on as the fragment's "data" argument.
 */
package com.zalvora.mengtuo.ui.home;

import android.os.Bundle;

import com.zalvora.mengtuo.BaseActivity;
import com.zalvora.mengtuo.R;

/**
 * Hosts a special page: WeexSpecialFragment with the special's id in "data".
 */
public class SpecialActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_host);
        fullScreen(this);
        setCommonHeader("专题");
        // Only a fresh start adds the fragment; after recreation the FragmentManager restores it,
        // and adding it again would stack a copy.
        if (savedInstanceState == null) {
            WeexSpecialFragment fragment = new WeexSpecialFragment();
            Bundle bundle = new Bundle();
            bundle.putString("data", getIntent().getStringExtra("data"));
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.fragmentContainer, fragment).commit();
        }
    }
}
