/*
 * Stand-in for SmartRefreshLayout's RefreshLayout interface (com.scwang.smartrefresh.layout.api),
 * which is not served by a registry. Written from the project's callers only: the layout handed
 * to OnRefreshListener.onRefresh, whose refresh the caller ends.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

    /** Ends the refreshing state started by a pull. */
    void finishRefresh();
}
