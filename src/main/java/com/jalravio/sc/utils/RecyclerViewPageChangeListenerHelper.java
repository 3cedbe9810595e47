/*
 * Scroll listener that turns a snapping RecyclerView's scroll events into page-selected callbacks.
 * It forwards raw scroll and state events to an OnPageChangeListener. When scrolling settles, it
 * asks the SnapHelper which view is snapped and reports that view's position if it differs from
 * the last one reported.
 */
package com.jalravio.sc.utils;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

public class RecyclerViewPageChangeListenerHelper extends RecyclerView.OnScrollListener{
    private SnapHelper snapHelper;
    private OnPageChangeListener onPageChangeListener;
    /**
     * Last position passed to onPageSelected; starting at NO_POSITION lets the first idle state
     * report even position 0.
     */
    private int oldPosition = RecyclerView.NO_POSITION;
    public RecyclerViewPageChangeListenerHelper(SnapHelper snapHelper, OnPageChangeListener listener) {
        this.snapHelper = snapHelper;
        onPageChangeListener = listener;
    }

    public interface OnPageChangeListener {

        void onScrollStateChanged(RecyclerView recyclerView, int newState);

        void onScrolled(RecyclerView recyclerView, int dx, int dy);

        /**
         * 滑动后选择的位置
         */
        void onPageSelected(int position);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (onPageChangeListener != null) {
            onPageChangeListener.onScrolled(recyclerView, dx, dy);
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        // The snapped view is looked up on every state change, but its position is only acted on
        // when the state is idle.
        View view = snapHelper.findSnapView(layoutManager);
        // If no view is snapped, the position stays 0, so an empty list can still report page 0
        // once.
        int position = 0;
        if (view != null) {
            position = layoutManager.getPosition(view);
        }
        if (onPageChangeListener != null) {
            onPageChangeListener.onScrollStateChanged(recyclerView, newState);
            // SCROLL_STATE_IDLE 这个状态只有在滚动结束时才触发!!
            if (newState == RecyclerView.SCROLL_STATE_IDLE && oldPosition!=position) {
                oldPosition = position;
                onPageChangeListener.onPageSelected(position);
            }
        }
    }

}
