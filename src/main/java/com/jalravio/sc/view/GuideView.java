/*
 * show() adds this overlay over the activity's content frame, and hide() removes it. onLayout
 * finds the target's bounds relative to the overlay and places each custom view beside them.
 * onDraw dims everything except those bounds, and because the overlay is clickable it consumes
 * taps that no child handles. The Builder must set a target before the overlay is laid out,
 * because onLayout reads it.
 */
package com.jalravio.sc.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 新手引导层: 盖在整个界面上的半透明遮罩, 目标视图的区域 (MyShape.RECT: 矩形) 留亮;
 * 自定义视图 (图片、可点击的区域) 按 Direction 摆在目标旁边。遮罩吃掉其余的点击。
 */
public class GuideView extends FrameLayout {

    public enum Direction {
        /** 在目标上方, 左边对齐 */
        ALIGN_LEFT_TOP,
        /** 在目标下方, 左边对齐 */
        ALIGN_LEFT_BOTTOM,
        /** 在目标下方, 右边对齐 */
        ALIGN_RIGHT_BOTTOM
    }

    public enum MyShape {
        RECT
    }

    private View mTargetView;
    private final List<CustomGuideView> mCustomViews = new ArrayList<>();
    private final Rect mTarget = new Rect();
    private final Paint mMaskPaint = new Paint();

    public GuideView(Context context) {
        super(context);
        // FrameLayout skips onDraw by default; this turns it on so the mask is drawn.
        setWillNotDraw(false);
        // Taps on the dimmed area stop here instead of reaching the screen beneath.
        setClickable(true);
        mMaskPaint.setColor(Color.argb(0xB0, 0, 0, 0));
    }

    public void show() {
        // Prevents adding the overlay twice. The context must be an Activity, or the cast throws.
        if (getParent() == null) {
            ViewGroup content = ((Activity) getContext()).findViewById(android.R.id.content);
            content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void hide() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // super positions the children first, and the loop below then moves them to their guide
        // positions.
        super.onLayout(changed, left, top, right, bottom);
        int[] self = new int[2];
        int[] target = new int[2];
        getLocationInWindow(self);
        mTargetView.getLocationInWindow(target);
        // Window coordinates are subtracted to get the target's position inside the overlay. For
        // example, a target at (40, 300) in an overlay at (0, 72) gives (40, 228).
        int x = target[0] - self[0];
        int y = target[1] - self[1];
        mTarget.set(x, y, x + mTargetView.getWidth(), y + mTargetView.getHeight());
        for (CustomGuideView custom : mCustomViews) {
            View view = custom.view;
            int w = view.getMeasuredWidth();
            int h = view.getMeasuredHeight();
            // Example: target (40, 228, 240, 328) and a 120x60 view. ALIGN_RIGHT_BOTTOM gives left
            // 120 and top 328, ALIGN_LEFT_TOP gives left 40 and top 168, and the offsets are added
            // afterwards.
            int l = (custom.direction == Direction.ALIGN_RIGHT_BOTTOM ? mTarget.right - w : mTarget.left) + custom.offsetX;
            int t = (custom.direction == Direction.ALIGN_LEFT_TOP ? mTarget.top - h : mTarget.bottom) + custom.offsetY;
            view.layout(l, t, l + w, t + h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 目标四周画遮罩, 目标本身留亮
        canvas.drawRect(0, 0, getWidth(), mTarget.top, mMaskPaint);
        canvas.drawRect(0, mTarget.bottom, getWidth(), getHeight(), mMaskPaint);
        // The side pieces cover only the target's rows, so no area is dimmed twice.
        canvas.drawRect(0, mTarget.top, mTarget.left, mTarget.bottom, mMaskPaint);
        canvas.drawRect(mTarget.right, mTarget.top, getWidth(), mTarget.bottom, mMaskPaint);
    }

    public static class Builder {
        private final GuideView mGuideView;

        private Builder(Context context) {
            mGuideView = new GuideView(context);
        }

        public static Builder newInstance(Context context) {
            return new Builder(context);
        }

        public Builder setTargetView(View view) {
            mGuideView.mTargetView = view;
            return this;
        }

        public Builder addCustomGuideView(CustomGuideView view) {
            mGuideView.mCustomViews.add(view);
            // The view also becomes a child here, so it is measured and drawn with the overlay.
            mGuideView.addView(view.view);
            return this;
        }

        /** 只有矩形一种 */
        public Builder setShape(MyShape shape) {
            return this;
        }

        public GuideView build() {
            return mGuideView;
        }
    }
}
