/*
 * Hosts CartFragment in a full-screen container and forwards the int extra "data" to it, using 0
 * when the intent does not carry one.
 */
package com.zalvora.mengtuo.ui.cart;

import android.os.Bundle;

import com.zalvora.mengtuo.BaseActivity;
import com.zalvora.mengtuo.R;

/**
 * The cart as a screen of its own: CartFragment with the caller's int "data".
 */
public class CartActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);
        fullScreen(this);
        // Only on first creation. After a recreation the fragment manager restores the existing
        // fragment, and adding another here would stack a second cart.
        if (savedInstanceState == null) {
            CartFragment fragment = new CartFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("data", getIntent().getIntExtra("data", 0));
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.fragmentContainer, fragment).commit();
        }
    }
}
