/*
 * Gives BaseRVAdapter the item layout and the binding for each ShopGoodsListBean. Views come from
 * the holder's cached lookups, and the image is handed to the application's loader.
 */
package com.jalravio.sc.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvolin.model.ShopGoodsListBean;
import com.jalravio.sc.R;
import com.jalravio.sc.base.BaseRVAdapter;
import com.jalravio.sc.base.BaseRVHolder;
import com.jalravio.sc.base.BaseViewHolder;
import com.jalravio.sc.base.MyApplication;

import java.util.List;

/**
 * 首页商城商品 (两列): 图片、名称、价格、销量
 */
public class HomeGoodsAdapter extends BaseRVAdapter<ShopGoodsListBean> {

    public HomeGoodsAdapter(Context context, List<ShopGoodsListBean> list) {
        super(context, list);
    }

    @Override
    public int onCreateViewLayoutID(int viewType) {
        return R.layout.item_home_goods;
    }

    @Override
    public void onBindView(BaseRVHolder holder, int position) {
        BaseViewHolder viewHolder = holder.getViewHolder();
        // The position comes from RecyclerView and stays below getItemCount, which is mList's
        // size.
        ShopGoodsListBean bean = mList.get(position);
        ((TextView) viewHolder.get(R.id.tv_goods_name)).setText(bean.goods_name);
        ((TextView) viewHolder.get(R.id.tv_goods_price)).setText("¥" + bean.price);
        ((TextView) viewHolder.get(R.id.tv_goods_sales)).setText("已售" + bean.sales);
        // Image loading goes through MyApplication, using this adapter's context.
        MyApplication.getApplication().showImageByUrl(mContext, bean.img, (ImageView) viewHolder.get(R.id.iv_goods_img));
    }
}
