/*
 * Base ListView adapter that inflates the subclass's item layout once per recycled row, keeps a
 * ViewHolder in that row's tag, and hands both to getItemView for binding. Subclasses give the
 * layout through getItemResource and fill the views in getItemView. The list is held by reference,
 * so changes to it appear after notifyDataSetChanged.
 */
package com.jalravio.sc.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * ListView 适配器基类: 子类给出条目布局, 在 getItemView 里通过 ViewHolder 取视图.
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mList;

    public MyBaseAdapter(Context context, List<T> list) {
        mContext = context;
        mList = list;
    }

    public abstract int getItemResource();

    public abstract View getItemView(int position, View convertView, ViewHolder holder);

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are requested.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflating against parent without attaching gives the row the parent's layout params;
            // the ListView attaches the row itself.
            convertView = LayoutInflater.from(mContext).inflate(getItemResource(), parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A recycled row always carries the holder that was set when it was first inflated.
            holder = (ViewHolder) convertView.getTag();
        }
        return getItemView(position, convertView, holder);
    }

    public static class ViewHolder extends BaseViewHolder {

        public ViewHolder(View convertView) {
            super(convertView);
        }

        public <V extends View> V getView(int id) {
            return get(id);
        }
    }
}
