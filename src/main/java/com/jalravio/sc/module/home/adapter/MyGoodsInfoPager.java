/*
 * Pager adapter that shows one card per product item, with its image, name, weight and a price
 * computed from a shared unit price. The page chosen with setPosition gets an orange or green
 * border and money color depending on setUpDown, and both setters call notifyDataSetChanged.
 * Because getItemPosition returns POSITION_NONE, ViewPager rebuilds every page on each notify, so
 * instantiateItem recomputes all styling and the price from the current fields. setPrice does not
 * notify, so a new price shows only when pages are next instantiated.
 */
package com.jalravio.sc.module.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.jalravio.sc.R;
import com.fenvolin.model.ArithUtil;
import com.fenvolin.model.FormatUtil;
import com.fenvolin.model.ProInfoItemBean;

import java.util.ArrayList;
import java.util.List;

public class MyGoodsInfoPager extends PagerAdapter {

    /**
     * Unit price multiplied by each item's k_amount to give the card's money text.
     */
    private double mPrice;
    private List<ProInfoItemBean> mList;
    private List<View> mViewList;
    private Context mContext;
    /**
     * Index of the highlighted card; it starts at 0, so the first card is highlighted before any
     * setPosition call.
     */
    private int mPosition;
    private boolean isUp;

    private RequestOptions requestOptions;

    public MyGoodsInfoPager(Context context, List<ProInfoItemBean> list) {
        mContext = context;
        mList = list;
        // Images are cached on disk in all forms and drawn center-cropped with 12-pixel rounded
        // corners.
        requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new CenterCrop(), new RoundedCorners(12));
        mViewList = new ArrayList<>();
    }

    public void setUpDown(boolean isUp) {
        this.isUp = isUp;
        notifyDataSetChanged();
    }

    public void setPosition(int position) {
        mPosition = position;
        notifyDataSetChanged();
    }

    public void setPrice(double price) {
        mPrice = price;
    }

    @Override
    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View convertView = container.findViewById(position);
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_market_goods_info, null);
        }

        RelativeLayout rlBg = convertView.findViewById(R.id.rl_bg);
        ImageView ivGoodsImg = convertView.findViewById(R.id.iv_goods_img);
        TextView tvGoodsName = convertView.findViewById(R.id.tv_goods_name);
        TextView tvWeight = convertView.findViewById(R.id.tv_weight);
        TextView tvMoney = convertView.findViewById(R.id.tv_money);


        // The default border and black money text are set first and overridden only for the
        // selected page, so a card never keeps an earlier highlight.
        rlBg.setBackgroundResource(R.drawable.border_gray_09_empty_dp8);
        tvMoney.setTextColor(ContextCompat.getColor(mContext, R.color.color_black_01));
        if (mPosition == position) {
            // isUp true gives the orange style; false gives the green one.
            if (isUp) {
                rlBg.setBackgroundResource(R.drawable.border_orange_01_empty_dp8);
                tvMoney.setTextColor(ContextCompat.getColor(mContext, R.color.color_orange_01));
            } else {
                rlBg.setBackgroundResource(R.drawable.border_green_buy_empty_dp8);
                tvMoney.setTextColor(ContextCompat.getColor(mContext, R.color.buy_green));
            }
        }

        ProInfoItemBean itemBean = mList.get(position);
        Glide.with(mContext).load(itemBean.getProduct_img()).apply(requestOptions).into(ivGoodsImg);
        tvGoodsName.setText(itemBean.getPro_name());
        // The weight is the amount followed directly by the unit, with no space between.
        tvWeight.setText(itemBean.getK_amount() + itemBean.getUnit());

        // Money is mPrice × k_amount; for example, price 10.5 and amount 2 give 21.0 from
        // ArithUtil.mul, which FormatUtil.formatDouble2 formats before "元" is appended.
        tvMoney.setText(FormatUtil.formatDouble2(ArithUtil.mul(mPrice, itemBean.getK_amount())) + "元");

        convertView.setTag(position);
        container.addView(convertView);

        return convertView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes each notifyDataSetChanged rebuild all pages, which is how
        // the selection and direction setters take effect.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the page key, so an identity comparison is
        // enough.
        return view == object;
    }
}
