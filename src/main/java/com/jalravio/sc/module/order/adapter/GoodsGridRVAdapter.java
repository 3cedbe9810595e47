/*
 * Shows each ProInfoItemBean as a single text cell holding only its product name, read through
 * getPro_name, in the item_pro_info_layout view.
 */
package com.jalravio.sc.module.order.adapter;

import android.content.Context;
import android.widget.TextView;

import com.jalravio.sc.R;
import com.jalravio.sc.base.BaseRVAdapter;
import com.jalravio.sc.base.BaseRVHolder;
import com.jalravio.sc.base.BaseViewHolder;
import com.fenvolin.model.ProInfoItemBean;

import java.util.List;

public class GoodsGridRVAdapter extends BaseRVAdapter<ProInfoItemBean> {

    public GoodsGridRVAdapter(Context context, List<ProInfoItemBean> list) {
        super(context, list);
    }

    @Override
    public int onCreateViewLayoutID(int i) {
        return R.layout.item_pro_info_layout;
    }

    @Override
    public void onBindView(BaseRVHolder holder, int position) {
        BaseViewHolder viewHolder = holder.getViewHolder();
        TextView tv_pro_name = viewHolder.get(R.id.tv_pro_name);

        tv_pro_name.setText(mList.get(position).getPro_name());
    }
}
