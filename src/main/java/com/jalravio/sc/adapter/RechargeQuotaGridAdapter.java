/*
 * Backs a grid of recharge amounts in which one amount is checked at a time. A single checked
 * index is shared by every row. setDefaultQuota and setDataSource derive that index from a default
 * amount. A tap on a row's button sets it, reports it to the listener and redraws, and
 * getCheckedQuota reads the amount at it. Tip titles are shown under amounts whose money text
 * matches exactly.
 */
package com.jalravio.sc.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jalravio.sc.R;
import com.fenvolin.model.RechargeTipsBean;

import java.util.List;

// 充值额度
public class RechargeQuotaGridAdapter extends CommonAdapter<String>{

    /**
     * Gets the tapped index on every click, so it must not be null.
     */
    private OnCheckListener mListener;
    // 默认选中的位置
    private int mCheckedPosition = 0;
    /**
     * The remembered default amount, reused on every data reload. It starts empty, so nothing
     * matches until a default is given.
     */
    private String mDefaultQuota  = "";
    private List <RechargeTipsBean> mTipsListBean; //额度提示
    private String mQuotaDesc = "";

    public RechargeQuotaGridAdapter(Context context, OnCheckListener listener) {
        super(context);
        this.mListener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_recharge_quoat,
                        parent, false);
            holder.findViews(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.setData(mDatas.get(position), position);
        return convertView;
    }

    /**
     * Re-applies the stored default after replacing the data, so the checked index follows that
     * amount into the new list. For example, default "100" in ["50","100","200"] checks index 1.
     */
    @Override
    public void setDataSource(List<String> list) {
        mDatas.clear();
        mDatas.addAll(list);
        setDefaultQuota(mDefaultQuota);
        notifyDataSetChanged();
    }

    /**
     * 设置默认选中
     * @param defaultQuota  默认选中
     */
    public void setDefaultQuota(String defaultQuota) {
        // An empty argument keeps the earlier default, which lets setDataSource pass the stored
        // value straight back in.
        if (!TextUtils.isEmpty(defaultQuota)) {
            this.mDefaultQuota = defaultQuota;
        }
        // Ends on the index whose quota equals the default, or 0 when none matches. With no items
        // the current position is left as it is. The rows are then redrawn.
        for (int i = 0; i < getCount(); i++) {
            mCheckedPosition = 0;
            if (mDefaultQuota.equals(mDatas.get(i))) {
                mCheckedPosition = i;
                break;
            }
        }
        notifyDataSetChanged();
    }

    public void setTipsListBean(List<RechargeTipsBean> tipsListBeans) {
        this.mTipsListBean = tipsListBeans;
        notifyDataSetChanged();
    }

    /**
     * 设置额度说明
     * @param quotaDesc  说明文字
     */
    public void setDefaultDesc(String quotaDesc) {
        this.mQuotaDesc = quotaDesc;
        notifyDataSetChanged();
    }

    class ViewHolder implements View.OnClickListener {

        private RadioButton bt_recharge_quota;
        private TextView tv_remark;
        private ImageView tv_remark_arrow;
        private int mPosition = 0;

        private void findViews(View view) {
            bt_recharge_quota = view.findViewById(R.id.bt_recharge_quota);
            tv_remark = view.findViewById(R.id.tv_remark);
            tv_remark_arrow = view.findViewById(R.id.tv_remark_arrow);
            bt_recharge_quota.setOnClickListener(this);
        }

        /**
         * The position is stored so the click handler knows which index this recycled row now
         * shows.
         */
        private void setData(String quota, int position) {
            this.mPosition = position;
            bt_recharge_quota.setText(quota+"元");
            // A row is checked only when its index equals the shared index. Redrawing after a
            // change therefore unchecks the old row.
            bt_recharge_quota.setChecked(position == mCheckedPosition);
            if (mTipsListBean != null) {
                // The first tip whose money equals the quota shows its title and ends the loop.
                // Tips before it hide the remark, and if none match the remark ends hidden. The
                // comparison is on text, so "100" and "100.00" differ.
                for (RechargeTipsBean  rechargeTipsBean : mTipsListBean) {
                    if (rechargeTipsBean.getMoney().equals(quota)) {
                        tv_remark.setVisibility(View.VISIBLE);
                        tv_remark.setText(rechargeTipsBean.getTitle());
                        break;
                    } else {
                        tv_remark.setVisibility(View.GONE);
                    }
                }
            }
        }

        @Override
        public void onClick(View v) {
            // The index is saved before the listener runs, so getCheckedQuota called from inside
            // the listener already returns the tapped amount.
            mCheckedPosition = mPosition;
            mListener.onCheckPosition(mCheckedPosition);
            RechargeQuotaGridAdapter.this.notifyDataSetChanged();
        }
    }

    /**
     * Reads the amount at the checked index, so at least one amount must be loaded.
     */
    public String getCheckedQuota() {
        return mDatas.get(mCheckedPosition);
    }

    public interface OnCheckListener {
        void onCheckPosition(int position);
    }
}
