package com.yuruiyin.appbarlayoutbehavior;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Stand-in for yuruiyin's AppBarLayoutBehavior (com.yuruiyin.appbarlayoutbehavior, not served):
 * the plain AppBarLayout.Behavior, named from layouts (app:layout_behavior).
 */
public class AppBarLayoutBehavior extends AppBarLayout.Behavior {

    public AppBarLayoutBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
