/*
 * Lists product groups, showing only the first two until setOpenAll(true) expands to the full
 * list. getCount derives the row count from isOpen and the current list, and getView binds each
 * row through a ViewHolder cached in the view's tag. The holder's setData hands the group to a
 * ProdNewHomeView and hides the divider on the final group. setDataList swaps in a new list and
 * redraws.
 */
package com.jalravio.sc.module.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalravio.sc.R;
import com.jalravio.sc.adapter.CommonAdapter;
import com.jalravio.sc.base.BaseActivity;
import com.jalravio.sc.base.MyApplication;
import com.jalravio.sc.utils.RouteUtil;
import com.jalravio.sc.view.ProdNewHomeView;
import com.fenvolin.core.AppAction;
import com.fenvolin.model.ProGroupBean;

import java.util.List;

public class HomeProBeanAdapter extends CommonAdapter<ProGroupBean> {
    /**
     * Defaults to false, which means the list is collapsed to two rows.
     */
    private boolean isOpen;
    private AppAction mAppAction;

    public HomeProBeanAdapter(Context context, List datas) {
        super(context, datas);
        // The application context must be a MyApplication, otherwise this cast throws
        // ClassCastException.
        mAppAction = ((MyApplication) mContext.getApplicationContext()).getAppAction();
    }

    public void setOpenAll(boolean isOpen){
        this.isOpen = isOpen;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if(mDatas!=null){
            if (isOpen){
                return mDatas.size();
            }else {
                // Collapsed counts: 5 groups show 2, 1 group shows 1, an empty list shows 0.
                if (mDatas.size() >= 2) return 2;
                return mDatas.size();
            }
        }
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null){
            convertView = mInflater.inflate(R.layout.item_prod_view,parent,false);
            holder = new ViewHolder(convertView);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        holder.setData(position);

        return convertView;
    }

    public void setDataList(List<ProGroupBean> datas){
        // The adapter keeps the passed list itself, so later changes to that list appear after the
        // next notifyDataSetChanged.
        this.mDatas = datas;
        notifyDataSetChanged();
    }

    class ViewHolder{
        private ProdNewHomeView ptv_view;
        private View v_line;
        private LinearLayout ll_content;
        private TextView tv_order_number;

        public ViewHolder(View convertView){
            convertView.setTag(this);
            ptv_view = convertView.findViewById(R.id.ptv_view);
            v_line = convertView.findViewById(R.id.v_line);
            ll_content = convertView.findViewById(R.id.ll_content);
            tv_order_number = convertView.findViewById(R.id.tv_order_number);

            // Opens the order screen on click, which requires mContext to be a BaseActivity.
            ll_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RouteUtil.toMainOrderActivity((BaseActivity) mContext);
                }
            });


        }

        void setData(int position){
            if (mDatas != null && mDatas.size() > 0){
                // The last index is taken from the whole list, not from the visible count, so the
                // line is hidden only on the list's final group.
                if (position == mDatas.size() - 1){
                    v_line.setVisibility(View.GONE);
                }else {
                    v_line.setVisibility(View.VISIBLE);
                }
                ptv_view.setVisibility(View.VISIBLE);
                // Every bound row shows the product view and hides ll_content.
                ll_content.setVisibility(View.GONE);
                ProGroupBean proGroupBean = mDatas.get(position);
                ptv_view.setText(proGroupBean);
            }
        }
    }
}
