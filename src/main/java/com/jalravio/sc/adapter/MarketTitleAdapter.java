/*
 * Binds the rows of a market header list, one per ProInfoItemBean, showing the item's name, unit,
 * weight and image plus prices worked out from the latest price of the shared ProGroupBean. Each
 * setter stores display state and calls notifyDataSetChanged, so every visible row rebinds with
 * the new value. The ticked row is kept through DataUtils under the key "sp_pro_code" plus the
 * group's pro_code, not in a field. Taps on the description and the image are passed to
 * MarketTitleListener. setProGroupBean has to be called before any row with data binds, because
 * onBindView reads mGroupBean's price and code.
 */
package com.jalravio.sc.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jalravio.sc.R;
import com.jalravio.sc.base.BaseRVAdapter;
import com.jalravio.sc.base.BaseRVHolder;
import com.jalravio.sc.base.MyApplication;
import com.fenvolin.model.ArithUtil;
import com.fenvolin.model.DataUtils;
import com.fenvolin.model.FormatUtil;
import com.fenvolin.model.ProGroupBean;
import com.fenvolin.model.ProInfoItemBean;
import com.fenvolin.model.UserTicketBean;
import com.fenvolin.model.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description 行情头部
 */

public class MarketTitleAdapter extends BaseRVAdapter<ProInfoItemBean> {

    private boolean isUp;

    private boolean isRise;
    /**
     * Colour int used for both the unit-price and total-price text. It stays 0, a fully
     * transparent colour on Android, until setPriceColor is called.
     */
    private int mPriceColor;
    private int mCheckPosition;
    /**
     * Adapter position of the highlighted row. It is also the index handed to showCostDialog,
     * whichever row's description was tapped.
     */
    private int mPosition;

    private boolean isDark;
    /**
     * Worked out again at the start of every onBindView from isDark, so a setDark call shows on
     * the next rebind.
     */
    private int bgColor, bgTradeColor, textColor;

    /**
     * Gives every row its latest price and the pro_code that makes up the storage key for the
     * ticked row.
     */
    private ProGroupBean mGroupBean;

    /**
     * Maps goods id to ticket count. It is cleared and rebuilt on each logged-in setTicketInfo
     * call.
     */
    private Map<String, Integer> ticketMap = new HashMap<>();

    public MarketTitleAdapter(Context context, List<ProInfoItemBean> datas) {
        super(context, datas);
    }

    @Override
    public int onCreateViewLayoutID(int viewType) {
        return R.layout.item_market_title_goods_info_new;
    }

    @Override
    public void onBindView(BaseRVHolder holder, int position) {
        RelativeLayout rl_goods_bg = holder.getViewHolder()
                .get(R.id.rl_goods_bg);
        RelativeLayout rl_choose = holder.getViewHolder()
                .get(R.id.rl_choose);
        View v_right = holder.getViewHolder()
                .get(R.id.v_right);
        ImageView iv_goods_img = holder.getViewHolder()
                .get(R.id.iv_goods_img);
        TextView tv_goods_unit_01 = holder.getViewHolder()
                .get(R.id.tv_goods_unit_01);
        TextView tv_goods_unit_02 = holder.getViewHolder()
                .get(R.id.tv_goods_unit_02);
        TextView tv_goods_name = holder.getViewHolder()
                .get(R.id.tv_goods_name);
        TextView tv_weight = holder.getViewHolder()
                .get(R.id.tv_weight);
        TextView tv_unit_price = holder.getViewHolder()
                .get(R.id.tv_unit_price);
        TextView tv_goods_price = holder.getViewHolder()
                .get(R.id.tv_goods_price);
        TextView tv_goods_desc = holder.getViewHolder().get(R.id.tv_goods_desc);
        TextView tv_goods_title_01 = holder.getViewHolder().get(R.id.tv_goods_title_01);
        TextView tv_goods_title_02 = holder.getViewHolder().get(R.id.tv_goods_title_02);
        TextView tv_goods_title_03 = holder.getViewHolder().get(R.id.tv_goods_title_03);
        TextView tv_goods_title_04 = holder.getViewHolder().get(R.id.tv_goods_title_04);
        TextView tv_goods_symbol_01 = holder.getViewHolder().get(R.id.tv_goods_symbol_01);
        TextView tv_goods_symbol_02 = holder.getViewHolder().get(R.id.tv_goods_symbol_02);

        ImageView iv_check = holder.getViewHolder().get(R.id.iv_check);

        // Fixed HTML text with one coloured font span, rendered by Utils.setHtmlText. The whole
        // text view, not just the coloured part, opens the cost dialog when tapped.
        String goods_desc = "交货期限：30天(<font color=\"#00AAFF\">其他杂费</font>，提货时收取)";
        Utils.setHtmlText(tv_goods_desc, goods_desc);
        final ProInfoItemBean infoItemBean = mList.get(position);

        // Both branches set all three colour fields and the rounded card background, so a row
        // recycled from the other theme is fully overwritten.
        if (isDark) {
            bgColor = ContextCompat.getColor(mContext, R.color.color_black_05);
            bgTradeColor = ContextCompat.getColor(mContext, R.color.mychart_background);
            textColor = ContextCompat.getColor(mContext, R.color.white);
            rl_goods_bg.setBackgroundResource(R.drawable.border_color_black_06_12dp);
        } else {
            bgColor = ContextCompat.getColor(mContext, R.color.white);
            bgTradeColor = ContextCompat.getColor(mContext, R.color.mychart_gray_bg_time_type);
            textColor = ContextCompat.getColor(mContext, R.color.text_main);
            rl_goods_bg.setBackgroundResource(R.drawable.border_white_corners_12dp);
        }

        tv_goods_name.setTextColor(textColor);
        tv_goods_title_01.setTextColor(textColor);
        tv_goods_title_02.setTextColor(textColor);
        tv_goods_title_03.setTextColor(textColor);
        tv_goods_title_04.setTextColor(textColor);

        tv_goods_symbol_01.setTextColor(textColor);
        tv_goods_symbol_02.setTextColor(textColor);
        tv_weight.setTextColor(textColor);

        // The price colour comes only from setPriceColor and does not change with the theme.
        tv_goods_price.setTextColor(mPriceColor);
        tv_unit_price.setTextColor(mPriceColor);

        if (infoItemBean != null) {
            tv_goods_name.setText(infoItemBean.getProduct_name());
            tv_goods_unit_01.setText("(" + infoItemBean.getUnit() + ")：");
            tv_goods_unit_02.setText("(元/" + infoItemBean.getUnit() + ")：");
            // Weight uses four decimals and prices use two. The total is the latest price times
            // the weight through ArithUtil.mul, so price 12.5 and weight 2 give 25 before it is
            // formatted.
            tv_weight.setText(FormatUtil.formatDouble4(infoItemBean.getWeight()));
            tv_unit_price.setText(FormatUtil.formatDouble2(mGroupBean.getLatest_price()));
            tv_goods_price.setText(FormatUtil.formatDouble2(ArithUtil.mul(mGroupBean.getLatest_price(), infoItemBean.getWeight())));
            MyApplication.getApplication().showImageRoundByUrl(
                    mContext, infoItemBean.getProduct_img(), iv_goods_img, 12);

            // The stored value is an adapter position, not an item id. If the list changes order,
            // the tick stays on the index rather than following the item.
            int sp_value = DataUtils.getIntSPByTag(mContext, "sp_pro_code" + mGroupBean.getPro_code());
            if (sp_value == position) {
                iv_check.setImageResource(R.mipmap.img_market_goods_checked);
            } else {
                iv_check.setImageResource(R.mipmap.img_market_goods_check);
            }
        }

        // Only the row at mPosition gets the selection frame: a red border when isRise is true,
        // green otherwise. Every other row hides it.
        if (mPosition == position) {
            rl_choose.setVisibility(View.VISIBLE);
            if (isRise) {
                rl_choose.setBackgroundResource(R.drawable.border_red_44_empty_dp8);
            } else {
                rl_choose.setBackgroundResource(R.drawable.border_green_11_empty_dp8);
            }
        } else {
            rl_choose.setVisibility(View.GONE);
        }

        // Listeners are replaced on every bind, so a recycled view never keeps a click handler
        // that captured an earlier row's position.
        tv_goods_desc.setOnClickListener(v -> {
            mListener.showCostDialog(mPosition);
        });

        iv_check.setOnClickListener(view -> {
            if (mGroupBean != null) {
                // Stores this row's position under the group's key. It then rebinds all rows so
                // the row that was ticked before switches to the unticked image. Nothing happens
                // while no group is set.
                DataUtils.setIntSPByTag(mContext, "sp_pro_code" + mGroupBean.getPro_code(), position);
                notifyDataSetChanged();
            }
        });

        iv_goods_img.setOnClickListener(v -> mListener.scrollToDetail());
    }

    /**
     * Rebuilds ticketMap from the logged-in account's tickets, mapping each goods id of a ticket
     * to that ticket's count. If a goods id appears in several tickets, the later ticket's count
     * wins. When the user is not logged in, the icon's visibility is left as it was.
     */
    public void setTicketInfo(ProInfoItemBean itemBean, ImageView iv_partner_icon) {
        boolean loginStatus = DataUtils.isLogin(mContext);
        if (loginStatus) {
            ticketMap.clear();
            List<UserTicketBean> ticket = DataUtils.getAccountBean(mContext).getTicket();
            if (ticket != null) {
                for (UserTicketBean it : ticket) {
                    for (String goodsID : it.getGoods_id()) {
                        ticketMap.put(goodsID, it.getCount());
                    }
                }
            }
            Integer count = ticketMap.get(itemBean.getGoods_id());
            // Shows the icon only for a count above 0. A missing entry or a count of 0 or less
            // hides it.
            if (count != null && count > 0) {
                iv_partner_icon.setVisibility(View.VISIBLE);
            } else {
                iv_partner_icon.setVisibility(View.GONE);
            }
        }
    }

    public void setProGroupBean(ProGroupBean groupItemBean) {
        mGroupBean = groupItemBean;
        notifyDataSetChanged();
    }

    public void setUpDown(boolean upDown) {
        this.isUp = upDown;
        notifyDataSetChanged();
    }

    public void setPriceColor(int priceColor) {
        mPriceColor = priceColor;
        notifyDataSetChanged();
    }

    public void setRise(boolean rise) {
        isRise = rise;
        notifyDataSetChanged();
    }

    /**
     * Moves the selection frame to another row. getPosition returns this same value, which is also
     * what showCostDialog receives.
     */
    public void setPosition(int position) {
        mPosition = position;
        notifyDataSetChanged();
    }

    public void setCheckedPosition(int position) {
        mCheckPosition = position;
        notifyDataSetChanged();
    }

    public int getPosition() {
        return mPosition;
    }

    public void setDark(boolean dark) {
        isDark = dark;
        notifyDataSetChanged();
    }

    private MarketTitleListener mListener;

    public void setMarketTitleListener(MarketTitleListener listener) {
        mListener = listener;
    }

    /**
     * Callbacks for taps on a row: the description text calls showCostDialog and the product image
     * calls scrollToDetail. A listener must be set before the first tap.
     */
    public interface MarketTitleListener {
        void showCostDialog(int position);

        void scrollToDetail();
    }

}
