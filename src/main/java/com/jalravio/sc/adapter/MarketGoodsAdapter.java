package com.jalravio.sc.adapter;

import android.content.Context;

import com.fenvolin.model.ProGroupBean;
import com.fenvolin.model.ProInfoItemBean;
import com.jalravio.sc.R;
import com.jalravio.sc.base.BaseRVAdapter;
import com.jalravio.sc.base.BaseRVHolder;

import java.util.List;

/**
 * 行情页的商品卡片。
 */
public class MarketGoodsAdapter extends BaseRVAdapter<ProInfoItemBean> {

    public MarketGoodsAdapter(Context context, List<ProInfoItemBean> list) {
        super(context, list);
    }

    @Override
    public int onCreateViewLayoutID(int viewType) {
        return R.layout.item_market_goods;
    }

    @Override
    public void onBindView(BaseRVHolder holder, int position) {
    }

    public void setDark(boolean isDark) {
    }

    public void setProGroupBean(ProGroupBean bean) {
    }

    public void setPosition(int position) {
    }
}
