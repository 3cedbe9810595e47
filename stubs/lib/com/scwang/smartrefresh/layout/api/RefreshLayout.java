package com.scwang.smartrefresh.layout.api;

/**
 * Stand-in for SmartRefreshLayout 1.x's RefreshLayout interface (not served): the layout as the
 * creators and listeners see it.
 */
public interface RefreshLayout {

    /**
     * The refresh look's colours: the first is the background, the second the accent.
     */
    void setPrimaryColorsId(int... primaryColorId);
}
