/*
 * ViewHolder that gives each row a BaseViewHolder, so rebinding a recycled row reuses its cached
 * child views.
 */
package com.jalravio.sc.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseRVHolder extends RecyclerView.ViewHolder {
    private final BaseViewHolder mViewHolder;

    public BaseRVHolder(View itemView) {
        super(itemView);
        mViewHolder = new BaseViewHolder(itemView);
    }

    public BaseViewHolder getViewHolder() {
        return mViewHolder;
    }
}
