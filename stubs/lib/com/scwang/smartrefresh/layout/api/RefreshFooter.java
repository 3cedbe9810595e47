package com.scwang.smartrefresh.layout.api;

/**
 * Stand-in for SmartRefreshLayout 1.x's RefreshFooter (not served): what a footer creator returns.
 */
public interface RefreshFooter {
}
