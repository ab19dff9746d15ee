/*
 * Single-method listener that a caller invokes to ask for a refresh.
 */
package com.zalvora.mengtuo.bargain;

public interface RefreshCallback
{
    public void onRefresh();
}
