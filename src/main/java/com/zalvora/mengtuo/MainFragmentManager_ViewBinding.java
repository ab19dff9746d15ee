/*
 * Binds the activity's pager and tab bar by id, failing when a view is missing or of the wrong
 * type. unbind nulls both fields and throws on a repeated call.
 */
package com.zalvora.mengtuo;

import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MainFragmentManager_ViewBinding implements Unbinder {
    private MainFragmentManager target;

    public MainFragmentManager_ViewBinding(MainFragmentManager target) {
        // The one-argument form looks the views up in the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public MainFragmentManager_ViewBinding(MainFragmentManager target, View source) {
        this.target = target;
        target.mContent = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'mContent'", NoScrollViewPager.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", TabLayout.class);
    }

    @Override
    public void unbind() {
        MainFragmentManager target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mContent = null;
        target.mTabLayout = null;
    }
}
