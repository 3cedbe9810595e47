/*
 * Lists SellOrderInfoBean entries in a vertical RecyclerView. initData creates an empty list and a
 * ProfitAdapter, attaches them, then starts one asynchronous fetch. The fetched list passes
 * through XAGModule.changeProfitList before reaching the adapter through setData. Nothing in this
 * screen fetches again, so it shows what that single call returned.
 */
package com.jalravio.sc.module.home.ui.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalravio.sc.R;
import com.jalravio.sc.adapter.ProfitAdapter;
import com.jalravio.sc.base.BaseActivity;
import com.fenvolin.core.ActionCallbackListener;
import com.fenvolin.model.SellOrderInfoBean;
import com.fenvolin.model.XAGModule;

import java.util.ArrayList;
import java.util.List;

public class ProfitSquareActivity extends BaseActivity {
    private RecyclerView rv_list;

    private List<SellOrderInfoBean> mSellOrderList;
    private ProfitAdapter profitAdapter;

    @Override
    protected int setContentView() {
        return R.layout.activity_profit_square;
    }

    @Override
    protected void findViews() {
        rv_list = findViewById(R.id.rv_list);
    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initData();
    }

    private void initData() {
        mSellOrderList = new ArrayList<>();
        // The adapter is built around mSellOrderList, which stays empty; fetched data reaches it
        // through setData instead.
        profitAdapter = new ProfitAdapter(mContext, mSellOrderList, false);
        rv_list.setLayoutManager(new LinearLayoutManager(mContext));
        rv_list.setAdapter(profitAdapter);
        getProfitList();
    }

    /**
     * 获取广播列表
     */
    public void getProfitList() {
        mAppAction.getProfitBrocastList(new ActionCallbackListener<List<SellOrderInfoBean>>() {
            @Override
            public void onSuccess(List<SellOrderInfoBean> data) {
                profitAdapter.setData(XAGModule.getInstance(mContext).changeProfitList(data));
            }

            @Override
            public void onFailure(String errorEvent, String message) {
            }
        });
    }
}
