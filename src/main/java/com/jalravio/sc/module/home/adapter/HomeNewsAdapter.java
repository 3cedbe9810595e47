/*
 * Shows at most the first three news entries as ranked rows, each with a number image and a title.
 * getCount caps the row count, and getView reuses the ViewHolder kept in the view's tag. The
 * holder's setData picks the rank image from the row position and the title from the entry.
 */
package com.jalravio.sc.module.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalravio.sc.R;
import com.jalravio.sc.adapter.CommonAdapter;
import com.fenvolin.model.HomeNewsBean;

import java.util.List;

public class HomeNewsAdapter extends CommonAdapter<HomeNewsBean> {
    private int mPosition = 0;

    public HomeNewsAdapter(Context context, List datas) {
        super(context, datas);
    }

    @Override
    public int getCount() {
        List<HomeNewsBean> list = getList();
        if(list!=null){
            // Caps the rows at three: 5 entries show 3, 2 entries show 2, and a null list shows
            // none.
            return Math.min(list.size(),3);
        }
        return 0;
    }

    public void setChecked(int position) {
        this.mPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null){
            convertView = mInflater.inflate(R.layout.item_home_news,parent,false);
            holder = new ViewHolder(convertView);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        holder.setData(position);

        return convertView;
    }

    class ViewHolder{
        private ImageView iv_no;
        private TextView tv_title;

        public ViewHolder(View convertView){
            // Storing the holder as the tag lets getView reuse it instead of calling findViewById
            // again for a recycled view.
            convertView.setTag(this);
            iv_no = convertView.findViewById(R.id.iv_news_no);
            tv_title = convertView.findViewById(R.id.tv_news_title);
        }

        void setData(int position){
            HomeNewsBean homeNewsBean = mDatas.get(position);
            // The rank image follows the row position alone, so rows 0, 1 and 2 show img_no_1,
            // img_no_2 and img_no_3 whatever the entries contain.
            if (position == 0){
                iv_no.setImageResource(R.mipmap.img_no_1);
            }else if (position == 1){
                iv_no.setImageResource(R.mipmap.img_no_2);
            }else if (position == 2){
                iv_no.setImageResource(R.mipmap.img_no_3);
            }else if (position == 3){
                iv_no.setImageResource(R.mipmap.img_no_4);
            }
            tv_title.setText(homeNewsBean.title);
        }
    }
}
