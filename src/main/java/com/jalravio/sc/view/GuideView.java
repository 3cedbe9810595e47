package com.jalravio.sc.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 新手引导层。
 */
public class GuideView extends FrameLayout {

    public enum Direction {
        ALIGN_LEFT_TOP, ALIGN_LEFT_BOTTOM, ALIGN_RIGHT_BOTTOM
    }

    public enum MyShape {
        RECT
    }

    public GuideView(Context context) {
        super(context);
    }

    public void show() {
    }

    public void hide() {
    }

    public static class Builder {
        private final Context mContext;

        private Builder(Context context) {
            mContext = context;
        }

        public static Builder newInstance(Context context) {
            return new Builder(context);
        }

        public Builder setTargetView(View view) {
            return this;
        }

        public Builder addCustomGuideView(CustomGuideView view) {
            return this;
        }

        public Builder setShape(MyShape shape) {
            return this;
        }

        public GuideView build() {
            return new GuideView(mContext);
        }
    }
}
