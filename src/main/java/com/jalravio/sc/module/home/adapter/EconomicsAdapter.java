/*
 * Binds news entries into RecyclerView rows, each showing a time, title, description and colored
 * tag. The base adapter inflates item_home_economics for every view type and calls onBindView for
 * each position. onBindView reads the entry from mList and picks the tag's border and text color
 * from its tag_type.
 */
package com.jalravio.sc.module.home.adapter;

import android.content.Context;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jalravio.sc.R;
import com.jalravio.sc.base.BaseRVAdapter;
import com.jalravio.sc.base.BaseRVHolder;
import com.jalravio.sc.base.BaseViewHolder;
import com.fenvolin.model.HomeNewsBean;

import java.util.List;

/**
 * 功能：经济学
 */
public class EconomicsAdapter extends BaseRVAdapter<HomeNewsBean> {

    /**
     * These four fields are refilled on every bind and hold only the views of the row bound last,
     * since each bind looks its views up again through the holder.
     */
    private TextView tv_time;
    private TextView tv_title;
    private TextView tv_describe;
    private TextView tv_tag;

    public EconomicsAdapter(Context context, List<HomeNewsBean> list) {
        super(context, list);
    }

    @Override
    public int onCreateViewLayoutID(int viewType) {
        return R.layout.item_home_economics;
    }

    @Override
    public void onBindView(BaseRVHolder holder, int position) {
        BaseViewHolder viewHolder = holder.getViewHolder();
        tv_time = viewHolder.get(R.id.tv_time);
        tv_title = viewHolder.get(R.id.tv_title);
        tv_describe = viewHolder.get(R.id.tv_describe);
        tv_tag = viewHolder.get(R.id.tv_tag);
        // A null entry skips every setter, so a recycled row keeps the text and colors it showed
        // before.
        HomeNewsBean bean = mList.get(position);
        if (bean != null){
            tv_time.setText(bean.add_time);
            tv_title.setText(bean.title);
            tv_tag.setText(bean.tag);
            tv_describe.setText(bean.description);
            // tag_type 1 gives blue and 2 gives yellow; every other value, including 0, falls
            // through to red.
            if (bean.tag_type == 1){
                tv_tag.setBackgroundResource(R.drawable.border_home_tag_blue);
                tv_tag.setTextColor(ContextCompat.getColor(mContext, R.color.color_blue_21));
            }else if (bean.tag_type == 2){
                tv_tag.setBackgroundResource(R.drawable.border_home_tag_yellow);
                tv_tag.setTextColor(ContextCompat.getColor(mContext, R.color.color_yellow_30));
            }else {
                tv_tag.setBackgroundResource(R.drawable.border_home_tag_red);
                tv_tag.setTextColor(ContextCompat.getColor(mContext, R.color.color_red_35));
            }
        }
    }
}
