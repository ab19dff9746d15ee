/*
 * Stand-in for SmartRefreshLayout's OnRefreshListener (com.scwang.smartrefresh.layout.listener),
 * which is not served by a registry. Written from the project's callers only.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {

    /** Called when a pull-down is released far enough to start a refresh. */
    void onRefresh(RefreshLayout refreshLayout);
}
