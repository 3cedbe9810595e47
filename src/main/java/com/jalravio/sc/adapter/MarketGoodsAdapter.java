/*
 * Renders product cards from adapter-wide state: the dark flag, the current product group and the
 * selected position. Each setter stores its value and calls notifyDataSetChanged, so every card is
 * rebound. onBindView reads all three values on every bind.
 */
package com.jalravio.sc.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fenvolin.model.ArithUtil;
import com.fenvolin.model.FormatUtil;
import com.fenvolin.model.ProGroupBean;
import com.fenvolin.model.ProInfoItemBean;
import com.jalravio.sc.R;
import com.jalravio.sc.base.BaseRVAdapter;
import com.jalravio.sc.base.BaseRVHolder;
import com.jalravio.sc.base.MyApplication;

import java.util.List;

/**
 * 行情页的商品卡片 (标准模式): 图片、名称、重量和商品价格 (最新价 × 重量), 选中的卡片加红框。
 */
public class MarketGoodsAdapter extends BaseRVAdapter<ProInfoItemBean> {

    /**
     * Switches the text colours and the unselected border between the dark and light resources.
     */
    private boolean isDark;
    /**
     * Supplies the latest price; while it is null, every price is computed from zero.
     */
    private ProGroupBean mGroupBean;
    /**
     * Index of the highlighted card. It starts at 0, so the first card is selected until
     * setPosition is called.
     */
    private int mPosition;

    public MarketGoodsAdapter(Context context, List<ProInfoItemBean> list) {
        super(context, list);
    }

    @Override
    public int onCreateViewLayoutID(int viewType) {
        return R.layout.item_market_goods_info;
    }

    @Override
    public void onBindView(BaseRVHolder holder, int position) {
        RelativeLayout rl_bg = holder.getViewHolder().get(R.id.rl_bg);
        ImageView iv_goods_img = holder.getViewHolder().get(R.id.iv_goods_img);
        TextView tv_goods_name = holder.getViewHolder().get(R.id.tv_goods_name);
        TextView tv_weight = holder.getViewHolder().get(R.id.tv_weight);
        TextView tv_money = holder.getViewHolder().get(R.id.tv_money);

        ProInfoItemBean item = mList.get(position);
        // One colour serves the name and, on unselected cards, the price.
        int textColor = ContextCompat.getColor(mContext, isDark ? R.color.white : R.color.text_main);
        tv_goods_name.setTextColor(textColor);
        tv_goods_name.setText(item.getProduct_name());
        tv_weight.setText(ArithUtil.format(item.getWeight()) + item.getUnit());
        // Price is latest times weight via ArithUtil.mul, then formatted by formatDouble2 with a
        // yuan suffix; for example, latest 400 and weight 2 give mul(400, 2) = 800 before
        // formatting.
        double latest = mGroupBean == null ? 0 : mGroupBean.getLatest_price();
        tv_money.setText(FormatUtil.formatDouble2(ArithUtil.mul(latest, item.getWeight())) + "元");
        MyApplication.getApplication().showImageRoundByUrl(mContext, item.getProduct_img(), iv_goods_img, 8);

        // Both branches set the background and the price colour, because a recycled view keeps
        // whatever its last bind left.
        if (position == mPosition) {
            rl_bg.setBackgroundResource(R.drawable.border_red_44_empty_dp8);
            tv_money.setTextColor(ContextCompat.getColor(mContext, R.color.buy_red));
        } else {
            rl_bg.setBackgroundResource(isDark ? R.drawable.border_color_black_06_12dp : R.drawable.border_gray_09_empty_dp8);
            tv_money.setTextColor(textColor);
        }
    }

    public void setDark(boolean isDark) {
        this.isDark = isDark;
        notifyDataSetChanged();
    }

    public void setProGroupBean(ProGroupBean bean) {
        mGroupBean = bean;
        notifyDataSetChanged();
    }

    /**
     * Redraws every card, not just the old and new ones; the index is not checked against the
     * list.
     */
    public void setPosition(int position) {
        mPosition = position;
        notifyDataSetChanged();
    }
}
