/*
 * Lists who took points from a red packet. The constructor takes the initial data and the
 * application's BBSAppAction. getView reuses rows through a ViewHolder kept in the tag. setData
 * loads the avatar, then fills points, name and time, and shows the tv_best marker for items
 * flagged as first.
 */
package com.jalravio.sc.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalravio.sc.R;
import com.jalravio.sc.base.MyApplication;
import com.fenvolin.core.BBSAppAction;
import com.fenvolin.model.FormatUtil;
import com.fenvolin.model.RedBoxDetailBean;

import java.util.List;

/**
 * 红包记录
 */
public class RedPacketRecordAdapter extends CommonAdapter<RedBoxDetailBean> {


    private BBSAppAction mBBSAppAction;

    public RedPacketRecordAdapter(Context context, List<RedBoxDetailBean> data) {
        super(context, data);
        // The application context must be a MyApplication. The image loader is taken from it once
        // and reused for every row.
        MyApplication application = (MyApplication) context.getApplicationContext();
        mBBSAppAction = application.getBBSAppAction();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_red_packet_record,
                    parent, false);
            holder.findViews(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.setData(position);
        return convertView;
    }

    class ViewHolder {

        private ImageView iv_header;
        private TextView tv_integral;
        private TextView tv_user_name;
        private TextView tv_time;
        private TextView tv_best;

        void findViews(View view) {
            iv_header = view.findViewById(R.id.iv_header);
            tv_integral = view.findViewById(R.id.tv_integral);
            tv_user_name = view.findViewById(R.id.tv_user_name);
            tv_time = view.findViewById(R.id.tv_time);
            tv_best = view.findViewById(R.id.tv_best);
        }

        void setData(int position) {
            RedBoxDetailBean itemBean = mDatas.get(position);
            // The avatar URL is loaded into the image view, with the transparent color passed to
            // displayImage as well.
            mBBSAppAction.displayImage(iv_header, itemBean.getHeaderImg(), R.color.transparent);
            tv_integral.setText(itemBean.getRedBoxNum() + "积分");
            tv_user_name.setText(itemBean.getUserName());
            // addTime is multiplied by 1000L, which makes the product a long. If the getter
            // returns an int, a value such as 1700000000 × 1000 therefore does not overflow.
            tv_time.setText(FormatUtil.format(itemBean.getAddTime()* 1000L));
            // Non-first rows use INVISIBLE rather than GONE, so the marker's space is kept and
            // rows keep the same layout.
            if (itemBean.getIsFirst()) {
                tv_best.setVisibility(View.VISIBLE);
            } else {
                tv_best.setVisibility(View.INVISIBLE);
            }
        }

    }
}
