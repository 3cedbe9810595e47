/*
 * Shows at most ten FollowGreatPeople entries as ranked rows. Each row has a Glide-loaded avatar
 * that uses the application's shared image options, a nickname, a win rate with a percent sign and
 * a rank number. The rank comes from list order, so the caller's sorting decides who appears in
 * which place, and the first three places get their own rank backgrounds.
 */
package com.jalravio.sc.module.order.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalravio.sc.R;
import com.jalravio.sc.base.BaseRVAdapter;
import com.jalravio.sc.base.BaseRVHolder;
import com.jalravio.sc.base.BaseViewHolder;
import com.jalravio.sc.base.MyApplication;
import com.fenvolin.model.FollowGreatPeople;

import java.util.List;

/**
 * 跟单达人排名
 */
public class FollowOrderRankRvAdapter extends BaseRVAdapter<FollowGreatPeople> {

    public FollowOrderRankRvAdapter(Context context, List<FollowGreatPeople> list) {
        super(context, list);
    }

    @Override
    public int onCreateViewLayoutID(int i) {
        return R.layout.item_follow_rank_home_info;
    }

    @Override
    public void onBindView(BaseRVHolder holder, final int position) {
        BaseViewHolder viewHolder = holder.getViewHolder();
        ImageView iv_header = viewHolder.get(R.id.iv_header);
        TextView tv_rank_number = viewHolder.get(R.id.tv_rank_number);
        TextView tv_user_name = viewHolder.get(R.id.tv_user_name);
        TextView tv_win_rate = viewHolder.get(R.id.tv_win_rate);

        FollowGreatPeople bean = mList.get(position);

        tv_user_name.setText(bean.nickname);
        tv_win_rate.setText(bean.win_lv+"%");

        Glide.with(mContext).load(bean.header_img).apply(MyApplication.mImageOptions).into(iv_header);
        // The rank is one-based, so position 0 shows "1".
        tv_rank_number.setText(String.valueOf(position+1));
        //前三名添加背景图
        if(position == 0){
            tv_rank_number.setBackgroundResource(R.mipmap.img_rankbg);
        }else if(position == 1){
            tv_rank_number.setBackgroundResource(R.mipmap.img_rankbg2);
        }else if(position == 2){
            tv_rank_number.setBackgroundResource(R.mipmap.img_rankbg3);
        }else{
            // Every other row gets the common background, which also replaces a top-three
            // background left on a recycled view.
            tv_rank_number.setBackgroundResource(R.mipmap.img_follow_rank_tab_bg);
        }

    }

    @Override
    public int getItemCount() {
        // Caps the list at ten rows: a 15-item list shows 10 rows and a 4-item list shows 4, and
        // items past the tenth are never bound.
        return mList.size() <= 10 ? mList.size() : 10;
    }
}
