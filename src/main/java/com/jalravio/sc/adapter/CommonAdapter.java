/*
 * Holds the list behind a list or grid adapter and keeps it non-null: both constructors and
 * setList and setDataSource replace null with a new empty list. Positions double as item ids, and
 * each mutator calls notifyDataSetChanged so the view rebinds.
 */
package com.jalravio.sc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView/GridView 适配器基类: 数据在 mDatas, 子类写 getView.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mDatas;
    protected LayoutInflater mInflater;

    public CommonAdapter(Context context) {
        this(context, new ArrayList<T>());
    }

    public CommonAdapter(Context context, List<T> datas) {
        mContext = context;
        mDatas = datas == null ? new ArrayList<T>() : datas;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        // No bounds check: a position outside 0..getCount()-1 throws from the list.
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public List<T> getList() {
        return mDatas;
    }

    /**
     * 换成给出的列表
     */
    public void setList(List<T> list) {
        // Keeps the caller's list object itself, so the caller's later changes show up here after
        // a notify.
        mDatas = list == null ? new ArrayList<T>() : list;
        notifyDataSetChanged();
    }

    /**
     * 以给出的数据 (复制) 替换当前数据
     */
    public void setDataSource(List<T> list) {
        // Copies the list, so the caller's later changes don't reach the adapter, and addList and
        // clear don't touch the caller's list.
        mDatas = list == null ? new ArrayList<T>() : new ArrayList<>(list);
        notifyDataSetChanged();
    }

    /**
     * Appends in place, so after setList the caller's list grows too; it notifies even when list
     * is null.
     */
    public void addList(List<T> list) {
        if (list != null) {
            mDatas.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        mDatas.clear();
        notifyDataSetChanged();
    }
}
