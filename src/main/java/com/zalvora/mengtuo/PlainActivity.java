package com.zalvora.mengtuo;

import android.os.Bundle;

/**
 * A screen that is not part of this app's code yet: the common header with its title.
 */
public class PlainActivity extends BaseActivity {

    private final String title;

    public PlainActivity(String title) {
        this.title = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain);
        fullScreen(this);
        setCommonHeader(title);
    }
}
