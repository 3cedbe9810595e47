/*
 * Fills a list of day cells, each with a month/day label and a description, and highlights one
 * cell. getView reuses the ViewHolder stored as the convert view's tag, and the holder's setData
 * reads the shared mPosition. While mPosition is -1 the cell flagged is_today is highlighted;
 * after setPosition the chosen index is highlighted instead.
 */
package com.jalravio.sc.module.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jalravio.sc.R;
import com.jalravio.sc.adapter.CommonAdapter;
import com.fenvolin.model.DayBean;

import java.util.List;

public class HomeDayAdapter extends CommonAdapter<DayBean> {
    /**
     * Selected index; -1 means nothing has been picked, so highlighting follows each day's
     * is_today flag.
     */
    private int mPosition = -1;
    public HomeDayAdapter(Context context, List<DayBean> datas) {
        super(context, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if(convertView == null){
            convertView = mInflater.inflate(R.layout.item_home_index_day,parent,false);
            holder = new ViewHolder(convertView);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        holder.setData(position);

        return convertView;
    }

    /**
     * Passing -1 returns to today-based highlighting, and any other index highlights only that
     * row; notifyDataSetChanged redraws every visible cell so the old highlight is cleared.
     */
    public void setPosition(int position) {
        this.mPosition = position;
        notifyDataSetChanged();
    }

    class ViewHolder{

        private TextView day_desc,day_time;

        ViewHolder(View convertView){
            // getView reads this tag back when the view is recycled, so it must be set before the
            // holder is used again.
            convertView.setTag(this);
            day_desc = convertView.findViewById(R.id.day_desc);
            day_time = convertView.findViewById(R.id.day_time);
        }

        void setData(int position){
            DayBean dayBean = mDatas.get(position);
            // Takes characters 4–5, a slash, then everything from index 6, so an eight-character
            // day renders characters 4–5 and 6–7 joined by "/"; a day shorter than 6 characters
            // throws StringIndexOutOfBoundsException.
            String time = dayBean.day.substring(4, 6) + "/" + dayBean.day.substring(6, dayBean.day.length());
            day_time.setText(time);
            day_desc.setText(dayBean.day_desc);
            if (mPosition == -1){
                if (dayBean.is_today){
                    // Highlight is a blue background with white text; the else branches restore
                    // the screen background and black text so a recycled cell never keeps a stale
                    // highlight.
                    day_time.setBackgroundResource(R.color.color_blue_07);
                    day_time.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                }else {
                    day_time.setBackgroundResource(R.color.screen_bg);
                    day_time.setTextColor(ContextCompat.getColor(mContext, R.color.color_black_01));
                }
            }else {
                if (position == mPosition){
                    day_time.setBackgroundResource(R.color.color_blue_07);
                    day_time.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                }else {
                    day_time.setBackgroundResource(R.color.screen_bg);
                    day_time.setTextColor(ContextCompat.getColor(mContext, R.color.color_black_01));
                }
            }
        }
    }
}
