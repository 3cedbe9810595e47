/*
 * Caches findViewById results per id for one item view.
 */
package com.jalravio.sc.base;

import android.util.SparseArray;
import android.view.View;

/**
 * 条目视图的查找缓存
 */
public class BaseViewHolder {
    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mItemView;

    public BaseViewHolder(View itemView) {
        mItemView = itemView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T get(int id) {
        // A miss searches the item view once; a null result is stored but reads back as a miss, so
        // a missing id is searched again each time.
        View view = mViews.get(id);
        if (view == null) {
            view = mItemView.findViewById(id);
            mViews.put(id, view);
        }
        // Unchecked cast: a wrong target type fails with a ClassCastException at the caller's
        // assignment.
        return (T) view;
    }
}
