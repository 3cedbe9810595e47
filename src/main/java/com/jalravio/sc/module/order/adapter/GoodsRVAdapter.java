/*
 * Lists goods orders, one row per GoodsListBean. Each row shows the order number, name, image,
 * unit price, quantity and a paid-total line, plus a status label whose text and colour come from
 * the bean's status code. The confirm button appears only for status 2, and a tap on it passes the
 * row position to the GoodsConfirmListener installed through setListener.
 */
package com.jalravio.sc.module.order.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalravio.sc.R;
import com.jalravio.sc.base.BaseRVAdapter;
import com.jalravio.sc.base.BaseRVHolder;
import com.jalravio.sc.base.BaseViewHolder;
import com.jalravio.sc.base.MyApplication;
import com.jalravio.sc.view.MoneyTextView;
import com.fenvolin.model.GoodsListBean;

import java.util.List;

public class GoodsRVAdapter extends BaseRVAdapter<GoodsListBean> {

    /**
     * Assigned only by setListener and null after construction, so setListener has to be called
     * before a confirm button can be tapped.
     */
    private GoodsConfirmListener mListener;

    public GoodsRVAdapter(Context context, List<GoodsListBean> list) {
        super(context, list);
    }

    @Override
    public int onCreateViewLayoutID(int i) {
        return R.layout.item_goods_info;
    }

    @Override
    public void onBindView(BaseRVHolder holder, final int position) {
        BaseViewHolder viewHolder = holder.getViewHolder();

        TextView tv_order_no = viewHolder.get(R.id.tv_order_no);
        TextView tv_goods_name = viewHolder.get(R.id.tv_goods_name);
        TextView tv_order_status = viewHolder.get(R.id.tv_order_status);
        ImageView iv_goods = viewHolder.get(R.id.iv_goods);
        MoneyTextView mtv_goods_money = viewHolder.get(R.id.mtv_goods_money);
        TextView tv_goods_number = viewHolder.get(R.id.tv_goods_number);
        TextView tv_describe = viewHolder.get(R.id.tv_describe);
        Button bt_submit = viewHolder.get(R.id.bt_submit);

        GoodsListBean listBean = mList.get(position);

        String orderNo = "订单编号："+listBean.product_order_no;
        String number = "x"+listBean.product_num;
        String goodsName =listBean.product_name;
        String price = listBean.product_price;
        // For example, product_num 2 and price "39.9" give "共2件 实付￥39.9". Here price is the paid
        // total, unlike product_price, which is shown in the money view.
        String describe = "共"+listBean.product_num+"件 "+"实付￥"+listBean.price;

        Glide.with(mContext).load(listBean.product_img).apply(MyApplication.mImageOptions).into(iv_goods);

        tv_order_no.setText(orderNo);
        tv_goods_name.setText(goodsName);
        tv_goods_number.setText(number);
        mtv_goods_money.setText(price);
        tv_describe.setText(describe);

        bt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onConfirm(position);
            }
        });

        // Hidden on every bind, so a recycled row that last showed a status-2 order does not keep
        // the button; only case 2 shows it again.
        bt_submit.setVisibility(View.GONE);

        // Codes 1 and 2 use orange, 3 and 9 use gray. Any other code leaves the label's text and
        // colour as they were on the reused view.
        switch (listBean.status){
            case 1:
                //未发货
                tv_order_status.setText("待发货");
                tv_order_status.setTextColor(mContext.getResources().getColor(R.color.color_orange_01));
                break;
            case 2:
                //待收货确认
                tv_order_status.setText("待收货");
                tv_order_status.setTextColor(mContext.getResources().getColor(R.color.color_orange_01));
                bt_submit.setVisibility(View.VISIBLE);
                break;
            case 3:
                tv_order_status.setTextColor(mContext.getResources().getColor(R.color.color_gray_02));
                tv_order_status.setText("已完成");
                break;
            case 9:
                //已失败
                tv_order_status.setTextColor(mContext.getResources().getColor(R.color.color_gray_02));
                tv_order_status.setText("已失败");
                break;
        }

    }

    /**
     * Replaces any earlier listener; clicks on rows already bound use the new one, because the
     * handlers read mListener when they fire.
     */
    public void setListener(GoodsConfirmListener listener) {
        mListener = listener;
    }

    public interface GoodsConfirmListener{
        void onConfirm(int position);
    }
}
