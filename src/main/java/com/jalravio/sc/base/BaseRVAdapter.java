/*
 * Generic RecyclerView adapter: subclasses give a layout id per view type and bind a position. The
 * base inflates a BaseRVHolder and, when a listener is set, attaches a click handler at each bind.
 * The list is held by reference and may be null, which counts as empty.
 */
package com.jalravio.sc.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * RecyclerView 适配器基类: 子类给出布局和绑定, 基类创建 BaseRVHolder 并转发条目点击.
 */
public abstract class BaseRVAdapter<T> extends RecyclerView.Adapter<BaseRVHolder> {
    protected Context mContext;
    protected List<T> mList;
    private OnItemClickListener mOnItemClickListener;

    public BaseRVAdapter(Context context, List<T> list) {
        mContext = context;
        mList = list;
    }

    public abstract int onCreateViewLayoutID(int viewType);

    public abstract void onBindView(BaseRVHolder holder, int position);

    @NonNull
    @Override
    public BaseRVHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself.
        View view = LayoutInflater.from(mContext).inflate(onCreateViewLayoutID(viewType), parent, false);
        return new BaseRVHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final BaseRVHolder holder, int position) {
        onBindView(holder, position);
        // The listener is checked at bind time, so one set after rows are bound only reaches rows
        // bound later.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the position at click time, so a row moved since binding reports its
                    // current index; NO_POSITION during removal is ignored.
                    int pos = holder.getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION) {
                        // Passes the whole list, with the position used as both position and id.
                        mOnItemClickListener.onItemClick(mList, v, pos, pos);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * 换成给出的列表 (可以是适配器自己的列表: 不清空、不复制)
     */
    public boolean setData(List<T> list) {
        mList = list;
        notifyDataSetChanged();
        // Always returns true.
        return true;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(List data, View view, int position, long id);
    }
}
