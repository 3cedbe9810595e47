package com.jalravio.sc.view;

import android.view.View;

/**
 * 引导层上的一个自定义视图及其相对目标的位置。
 */
public class CustomGuideView {

    public CustomGuideView(View view, GuideView.Direction direction) {
        this(view, direction, 0, 0);
    }

    public CustomGuideView(View view, GuideView.Direction direction, int offsetX, int offsetY) {
    }
}
