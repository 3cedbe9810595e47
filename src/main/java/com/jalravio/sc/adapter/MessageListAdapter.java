/*
 * Chat-style ListView adapter for MessageBean entries. A message goes to the right-hand layout
 * when its uid equals the current user id from DataUtils, and to the left-hand layout otherwise.
 * Declaring two view types makes ListView hand getView only a recycled view of the same type. This
 * keeps the holder cast in getView matching the view.
 */
package com.jalravio.sc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalravio.sc.R;
import com.fenvolin.model.DataUtils;
import com.fenvolin.model.MessageBean;

import java.util.List;

/**
 * des:消息列表适配器
 */
public class MessageListAdapter extends CommonAdapter<MessageBean> {

    public MessageListAdapter(Context context, List<MessageBean> list) {
        super(context, list);
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 marks the current user's own messages and type 0 all others. Values must stay
        // within 0 to getViewTypeCount() - 1.
        return mDatas.get(position).getUid().equals(DataUtils.getUserId(mContext)) ? 1 : 0;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the two values that getItemViewType returns.
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LeftViewHolder leftViewHolder = null;
        RightViewHolder rightViewHolder = null;
        // Because ListView only recycles a view of the same type, a non-null convertView in each
        // branch carries the holder class that branch casts to.
        int itemViewType = getItemViewType(position);

        if (itemViewType == 0) {
            if (convertView == null) {
                leftViewHolder = new LeftViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_message_left,
                        parent, false);
                leftViewHolder.findViews(convertView);
                convertView.setTag(leftViewHolder);
            } else {
                leftViewHolder = (LeftViewHolder) convertView.getTag();
            }
        } else {
            if (convertView == null) {
                rightViewHolder = new RightViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_message_right,
                        parent, false);
                rightViewHolder.findViews(convertView);
                convertView.setTag(rightViewHolder);
            } else {
                rightViewHolder = (RightViewHolder) convertView.getTag();
            }
        }

        // Gives the same type as at the start of getView, so the holder that was just filled is
        // the one used here.
        if (getItemViewType(position) == 0) {
            leftViewHolder.setData(mDatas.get(position));
        } else {
            rightViewHolder.setData(mDatas.get(position));
        }

        return convertView;
    }

    /**
     * Holder for other users' messages. It shows the sender name and the text, and a null bean
     * leaves the row as last bound.
     */
    class LeftViewHolder {
        private TextView tv_name, tv_content;

        private void findViews(View contentView) {
            tv_name = contentView.findViewById(R.id.tv_name);
            tv_content = contentView.findViewById(R.id.tv_content);
        }

        private void setData(MessageBean bean) {
            if (bean != null) {
                tv_name.setText(bean.getName());
                tv_content.setText(bean.getContent());
            }
        }
    }

    /**
     * Same fields and binding as the left holder. The only difference is the layout inflated for
     * it.
     */
    class RightViewHolder {
        private TextView tv_name, tv_content;

        private void findViews(View contentView) {
            tv_name = contentView.findViewById(R.id.tv_name);
            tv_content = contentView.findViewById(R.id.tv_content);
        }

        private void setData(MessageBean bean) {
            if (bean != null) {
                tv_name.setText(bean.getName());
                tv_content.setText(bean.getContent());
            }
        }
    }

}
