/*
 * A value read by GuideView. Its fields are package-private and final, set once by a constructor,
 * and the two-argument form uses zero offsets.
 */
package com.jalravio.sc.view;

import android.view.View;

/**
 * 引导层上的一个自定义视图及其相对目标的位置: direction 决定贴在目标的哪一边, 再平移 offsetX / offsetY (px)。
 */
public class CustomGuideView {

    final View view;
    final GuideView.Direction direction;
    final int offsetX, offsetY;

    public CustomGuideView(View view, GuideView.Direction direction) {
        this(view, direction, 0, 0);
    }

    public CustomGuideView(View view, GuideView.Direction direction, int offsetX, int offsetY) {
        this.view = view;
        this.direction = direction;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }
}
