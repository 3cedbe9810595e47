/*
 * Lists received-gift records in a ListView. getView inflates item_receive_gift for new rows. The
 * ViewHolder constructor tags the row with itself and looks up its views. setData fills avatar,
 * nickname, gift text and time for the item at the position.
 */
package com.jalravio.sc.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalravio.sc.R;
import com.jalravio.sc.base.MyApplication;
import com.fenvolin.core.AppAction;
import com.fenvolin.model.ReceiveGiftBean;

public class ReceiveGiftAdapter extends CommonAdapter<ReceiveGiftBean> {

    private AppAction mAppAction;

    public ReceiveGiftAdapter(Context context) {
        super(context);
        // The application context must be a MyApplication, or the cast throws. Its AppAction is
        // fetched once, at construction.
        MyApplication application = (MyApplication) context.getApplicationContext();
        mAppAction = application.getAppAction();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
             convertView = mInflater.inflate(R.layout.item_receive_gift, parent, false);
             // The holder sets itself as the view's tag in its constructor, which is what lets the
             // else branch read it back.
             holder = new ViewHolder(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.setData(position);
        return convertView;
    }

    class ViewHolder {

        private ImageView iv_header;
        private TextView tv_user_name;
        private TextView tv_content;
        private TextView tv_time;

        public ViewHolder(View view) {
            view.setTag(this);
            iv_header = view.findViewById(R.id.iv_header);
            tv_user_name  = view.findViewById(R.id.tv_user_name);
            tv_content = view.findViewById(R.id.tv_content);
            tv_time = view.findViewById(R.id.tv_time);
        }
        void setData(int position) {
            ReceiveGiftBean giftBean =  getItem(position);
            // When getItem returns null, the row keeps whatever it showed before.
            if (giftBean != null) {
                MyApplication application = MyApplication.getApplication();
                application.showImageByUrl(mContext, giftBean.getHeaderUrl(), iv_header);
                tv_user_name.setText(giftBean.getNickName());
                // The content text carries the gift name, followed by its points in parentheses.
                tv_content.setText(String.format("赠送了%s(%s积分)",giftBean.getGiftName(), giftBean.getGiftIntegral()));
                tv_time.setText(giftBean.getAddTimeStr());
            }
        }
    }
}
