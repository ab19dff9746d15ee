/*
 * Extends the app's root BaseActivity with public header view fields and a back handler.
 */
package com.zalvora.mengtuo.base;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Screen base whose common header is bound by BaseActivity_ViewBinding.
 */
public class BaseActivity extends com.zalvora.mengtuo.BaseActivity {
    /**
     * None of these is assigned in this class; they stay null until the binding fills them.
     */
    public RelativeLayout rlHeader;
    public ImageButton btnMore;
    public TextView btnClear;
    public ImageButton btnBack;
    public TextView tvCommonTitle;
    public ImageView ivSearch;
    public RelativeLayout rlMore;
    public View vhintMenu;

    /**
     * Takes the clicked View, as a click handler must, ignores it and runs the normal back
     * handling.
     */
    public void btnBack(View view) {
        onBackPressed();
    }
}
