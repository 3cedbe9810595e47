/*
 * Shows a paged, pull-to-refresh list of follow orders and keeps each row's profit and loss in
 * step with current prices. Refresh clears the paging cursor, load-more sets it from the last row,
 * and both run getFollowOrderList. Its success handler replaces or extends mFollowOrderList, hands
 * it to the adapter and calls updateOrderList, which fills in prices and profit from the current
 * product group list and re-sorts. onPriceChanged reruns that price pass, and the adapter
 * callbacks look up rows by position in mFollowOrderList, so that list must match what the adapter
 * shows.
 */
package com.jalravio.sc.module.home.ui.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalravio.sc.R;
import com.jalravio.sc.base.BaseFragment;
import com.jalravio.sc.module.order.adapter.FollowOrderRVAdapter;
import com.jalravio.sc.module.order.view.CreateOrderModule;
import com.jalravio.sc.utils.RouteUtil;
import com.jalravio.sc.utils.ToastUtil;
import com.jalravio.sc.view.TextViewSwitcher;
import com.fenvolin.core.ActionCallbackListener;
import com.fenvolin.model.ArithUtil;
import com.fenvolin.model.DataUtils;
import com.fenvolin.model.FollowOrderBean;
import com.fenvolin.model.FollowOrderRequestBean;
import com.fenvolin.model.ProGroupBean;
import com.fenvolin.model.XAGModule;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FollowOrderFragment extends BaseFragment implements View.OnClickListener, FollowOrderRVAdapter.FollowOrderListener {

    private SmartRefreshLayout refresh_layout;

    private RelativeLayout rl_notice;
    private TextViewSwitcher ts_notice;
    private RecyclerView rv_list;
    private TextView tv_right;
    /**
     * Set in onClickFollow; while it is non-null, price updates for its product are pushed to
     * CreateOrderModule.
     */
    private ProGroupBean mGroupBean;//客户选择要跟随的产品

    private TextView tv_empty;

    private FollowOrderRequestBean mRequestBean;
    private List<FollowOrderBean> mFollowOrderList;
    private FollowOrderRVAdapter mRVAdapter;

    /**
     * When true, the next successful fetch clears the list even on a paged request; it is reset to
     * false after every success.
     */
    private boolean isChooseGroup;//为true时拉取数据后需要清空列表item

    @Override
    protected int setContentView() {
        return R.layout.fragment_follow_order;
    }

    /**
     * Needs rv_list already found by findViews. The request starts with order set to
     * trade_deposit, and a non-empty order also makes updateOrderList sort the list.
     */
    @Override
    protected void initVariable() {
        mFollowOrderList = new ArrayList<>();
        mRequestBean = new FollowOrderRequestBean(true, false, "", "");
        mRequestBean.order = "trade_deposit";
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        rv_list.setLayoutManager(manager);
        mRVAdapter = new FollowOrderRVAdapter(mContext, mFollowOrderList, this);
        rv_list.setAdapter(mRVAdapter);
    }

    @Override
    protected void findViews(View view) {
        refresh_layout = view.findViewById(R.id.refresh_layout);

        rl_notice = view.findViewById(R.id.rl_notice);
        ts_notice = view.findViewById(R.id.ts_notice);
        rv_list = view.findViewById(R.id.rv_list);
        tv_right = view.findViewById(R.id.tv_right);
        tv_empty = view.findViewById(R.id.tv_empty);
    }

    @Override
    protected void setListeners() {
        refresh_layout.setEnableLoadMore(true);
        refresh_layout.setEnableRefresh(true);
        refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshFollowList();
            }
        });
        refresh_layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

                // The paging cursor is the last row's id, plus its week_rate when the request is
                // sorted by week rate. With an empty list the id is blanked, so the response is
                // treated as a first page.
                if (mFollowOrderList.size() > 0) {
                    mRequestBean.id = mFollowOrderList.get(mFollowOrderList.size() - 1).id;
                    if (mRequestBean.week_rate) {//按周收益率排序分页时参数
                        mRequestBean.week_rate_num = mFollowOrderList.get(mFollowOrderList.size() - 1).week_rate;
                    }
                    getFollowOrderList();
                } else {
                    mRequestBean.id = "";
                    getFollowOrderList();
                }
            }
        });

        /**
         * 跳转跟单说明h5
         */
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RouteUtil.toWebViewActivity(baseActivity, mAppAction.getUrlByNewId("12413"));
            }
        });
    }

    /**
     * A blank id and a zero week_rate_num ask for the first page, and onSuccess then clears the
     * list before adding the results.
     */
    private void refreshFollowList() {
        mRequestBean.id = "";
        mRequestBean.week_rate_num = 0;
        getFollowOrderList();
    }

    public void getFollowOrderList() {
        mAppAction.getFollowOrderList(mRequestBean, new ActionCallbackListener<List<FollowOrderBean>>() {
            @Override
            public void onSuccess(List<FollowOrderBean> data) {
                // A blank id means a first page, so old rows are dropped; otherwise the new page
                // is appended.
                if (TextUtils.isEmpty(mRequestBean.id) || isChooseGroup)
                    mFollowOrderList.clear();
                isChooseGroup = false;
                mFollowOrderList.addAll(data);
                // For client id 108 the list is transformed by XAGModule and deep-copied, so
                // mFollowOrderList then points at a new list object, which setData below passes to
                // the adapter. If the copy throws, the exception is printed and the appended list
                // is kept.
                if (DataUtils.getClientId(mContext).equals("108")) {
                    try {
                        mFollowOrderList = XAGModule.deepCopy(XAGModule.getInstance(mContext).changeFollowOrderList(mFollowOrderList));
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                mRVAdapter.setData(mFollowOrderList);
                updateOrderList(mFollowOrderList);
                if (mFollowOrderList.size() == 0) {
                    tv_empty.setVisibility(View.VISIBLE);
                } else {
                    tv_empty.setVisibility(View.GONE);
                }
                // Both indicators finish after a 1000 ms delay, whichever action started the
                // fetch.
                refresh_layout.finishRefresh(1000);
                refresh_layout.finishLoadMore(1000);
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                // On failure the message is shown, the list keeps its contents and both indicators finish.
                ToastUtil.showToast(mContext, message);
                refresh_layout.finishRefresh();
                refresh_layout.finishLoadMore();
            }
        });
    }

    @Override
    protected void refreshDataSource() {
        refreshFollowList();
    }

    /**
     * Recomputes prices and profit for the rows already loaded, without a new fetch.
     */
    public void onPriceChanged() {
        updateOrderList(mFollowOrderList);
    }

    /**
     * Updates finalList in place once the product group list arrives, then refreshes the adapter.
     * If that list cannot be fetched, nothing changes.
     */
    private void updateOrderList(List<FollowOrderBean> finalList) {
        myApplication.getCurrentProGroupList(new ActionCallbackListener<List<ProGroupBean>>() {
            @Override
            public void onSuccess(List<ProGroupBean> data) {
                // For each order, the first group with the same pro_code supplies the latest price
                // and multiple, and the inner loop stops there. Orders with no matching group keep
                // their old values.
                for (FollowOrderBean myOrderBean : finalList) {
                    for (ProGroupBean proGroupBean : data) {
                        if (myOrderBean.pro_code.equals(proGroupBean.getPro_code())) {
                            myOrderBean.currentPrice = proGroupBean.getLatest_price();
                            // trade_type 1 gives +1 and any other type gives -1. So if
                            // ArithUtil.sub of current and build price yields -2, a type 2 order
                            // carries +2 into the multiplications by k_amount, amount and
                            // multiple.
                            int typeFlag = myOrderBean.trade_type == 1 ? 1 : -1;
                            double profitLoss = ArithUtil.mul(ArithUtil.mul(ArithUtil.mul(typeFlag * ArithUtil.sub(myOrderBean.currentPrice, myOrderBean.build_price), myOrderBean.k_amount), myOrderBean.amount), proGroupBean.getMultiple());
                            myOrderBean.multiple = proGroupBean.getMultiple();
                            myOrderBean.profitLoss = profitLoss;
                            if (mGroupBean != null) {
                                if (mGroupBean.getPro_code().equals(proGroupBean.getPro_code())) {
                                    CreateOrderModule.getInstance().setNewPrice(proGroupBean.getLatest_price());
                                }
                            }
                            break;
                        }
                    }
                }
                // Sorts with FollowOrderBean's natural ordering whenever an order key is set. The
                // positions used by the click callbacks then refer to the sorted list.
                if (!TextUtils.isEmpty(mRequestBean.order))
                    Collections.sort(finalList);
                mRVAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });
    }


    @Override
    public void onClick(View view) {
    }

    @Override
    public void onClickDetail(String id) {
        RouteUtil.toFollowOrderUserActivity(baseActivity, id);
    }

    @Override
    public void onClickFollow(int position) {
        // position indexes mFollowOrderList, the list last given to the adapter. If no cached
        // group matches the row's pro_code, no order is created and a toast is shown.
        FollowOrderBean followOrderBean = mFollowOrderList.get(position);
        mGroupBean = myApplication.getProGroupBeanByCode(followOrderBean.pro_code);
        if (mGroupBean != null) {
            CreateOrderModule.getInstance().createOrder(baseActivity, followOrderBean.trade_type, followOrderBean.id, mGroupBean, followOrderBean.unit_price);
        } else {
            ToastUtil.showToast(mContext, "未获取的产品信息");
        }
    }

    /**
     * 跳转到k线页面
     */
    @Override
    public void onClickGoKLine(int position) {
        // The group can be null when no cached group matches, and it is passed on unchecked.
        FollowOrderBean followOrderBean = mFollowOrderList.get(position);
        ProGroupBean groupBean = myApplication.getProGroupBeanByCode(followOrderBean.pro_code);
        RouteUtil.toMarketActivity(baseActivity, groupBean);
    }

    @Override
    public void onClickToBBS(int position) {

    }


    @Override
    public void onClickToFollowUser(int position) {

    }


}
