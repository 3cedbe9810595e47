/*
 * Shows a list of strings and highlights at most one of them. setChecked stores the chosen index
 * and refreshes the list; then each bound row compares its position with that index, using blue
 * for a match and gray otherwise. Row views are reused through a holder that stores itself as the
 * view's tag.
 */
package com.jalravio.sc.module.order.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jalravio.sc.R;
import com.jalravio.sc.adapter.CommonAdapter;

import java.util.List;

public class LevelPopAdapter extends CommonAdapter<String>{

    /**
     * -1 matches no position, so no row is highlighted until setChecked is called.
     */
    private int mPosition = -1;

    public LevelPopAdapter(Context context,List productNameList) {
        super(context,productNameList);
    }

    public void setChecked(int position){
        mPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // The new ViewHolder sets itself as the tag in its constructor, which the reuse branch
        // relies on.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_product_name, parent, false);
            holder = new ViewHolder(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.setData(position);
        return convertView;
    }

    class ViewHolder{

        private TextView tv_product_name;

        public ViewHolder(View convertView){
            convertView.setTag(this);
            tv_product_name = convertView.findViewById(R.id.tv_product_name);
        }

        void setData(int position){
            // Both branches set the colour, because a recycled view may be the one that was
            // highlighted before.
            if(position == mPosition){
                tv_product_name.setTextColor(ContextCompat.getColor(mContext, R.color.color_blue_07));
            }else{
                tv_product_name.setTextColor(ContextCompat.getColor(mContext, R.color.color_gray_03));
            }
            String productName = mDatas.get(position);
            tv_product_name.setText(productName);
        }
    }
}
