package com.jalravio.sc.adapter;

import android.content.Context;

import com.fenvolin.model.ShopGoodsListBean;
import com.jalravio.sc.R;
import com.jalravio.sc.base.BaseRVAdapter;
import com.jalravio.sc.base.BaseRVHolder;

import java.util.List;

/**
 * 首页商城商品。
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
    }
}
