package com.scwang.smartrefresh.layout.api;

/**
 * Stand-in for SmartRefreshLayout 1.x's RefreshHeader (not served): what a header creator returns.
 */
public interface RefreshHeader {
}
