/*
 * Builds the home screen as one RecyclerView whose rows are drawn by HomeAdapter, filling it from
 * many separate asynchronous requests: banners, advert settings, profit broadcasts, product groups
 * with prices, important data, news notices and shop goods. Each request's callback hands its
 * result straight to a setter on the adapter, so the rows fill in independently and in no fixed
 * order. Pull-to-refresh and login recovery start the loaders again. Click callbacks from the
 * adapter are routed to other screens, most of them only after isUserValidLogin passes. A dialog
 * that cannot be dismissed by back or outside touch asks unregistered users to register, and
 * onResume closes it once they have registered.
 */
package com.jalravio.sc.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.bumptech.glide.Glide;
import com.jalravio.sc.R;
import com.jalravio.sc.activity.ActiveListActivity;
import com.jalravio.sc.activity.BeforeRechargeActivity;
import com.jalravio.sc.activity.WebViewActivity;
import com.jalravio.sc.adapter.HomeAdapter;
import com.jalravio.sc.base.BaseFragment;
import com.jalravio.sc.base.MyApplication;
import com.jalravio.sc.module.order.view.CreateOrderModule;
import com.jalravio.sc.utils.CustomerUtil;
import com.jalravio.sc.utils.FastClickUtil;
import com.jalravio.sc.utils.RouteUtil;
import com.jalravio.sc.utils.ToastUtil;
import com.jalravio.sc.utils.ToolbarUtils;
import com.fenvolin.core.ActionCallbackListener;
import com.fenvolin.core.ActionLogoutCallbackListener;
import com.fenvolin.model.ArithUtil;
import com.fenvolin.model.DataUtils;
import com.fenvolin.model.FollowOrderBean;
import com.fenvolin.model.FollowOrderRequestBean;
import com.fenvolin.model.HomeData;
import com.fenvolin.model.HomeNewsBean;
import com.fenvolin.model.ImageItemBean;
import com.fenvolin.model.ImpDataBean;
import com.fenvolin.model.KLineListBean;
import com.fenvolin.model.LuckyDetailBean;
import com.fenvolin.model.NewsItemBean;
import com.fenvolin.model.NewsNoticeBean;
import com.fenvolin.model.NoticeBean;
import com.fenvolin.model.ProGroupBean;
import com.fenvolin.model.SellOrderInfoBean;
import com.fenvolin.model.ShopGoodsListBean;
import com.fenvolin.model.UserInfoBean;
import com.fenvolin.model.XAGModule;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Acts as the adapter's HomeListener, the click handler for the two floating images and the
 * register dialog buttons, and the refresh and load-more listener, so one instance is the callback
 * target for all of them.
 */
public class HomeFragment extends BaseFragment implements HomeAdapter.HomeListener, View.OnClickListener, OnRefreshListener, OnLoadMoreListener {

    private RecyclerView rv_list;
    private View view_status;
    /**
     * Built lazily by showToRegDialog and reused afterwards; it stays null if the user was already
     * registered when initVariable ran.
     */
    Dialog mToRegisterDialog;
    private HomeAdapter homeAdapter;
    /**
     * Set only from getLuckyDetail and cleared by clearCache.
     */
    private LuckyDetailBean mLuckyBean;
    /**
     * Remembers which bottom list the user picked in onClickListType; it starts on the mall list.
     */
    private int mListType = HomeAdapter.TYPE_INDEX_MALL;
    private SmartRefreshLayout refreshLayout;
    private ImageView iv_home_advert, iv_home_welfare;
    /**
     * Filter and sort settings for the follow-order list. initVariable sets its order to
     * "trade_deposit", and onChangeFollowRequestBean later replaces the whole object.
     * updateOrderList sorts only while order is non-empty.
     */
    private FollowOrderRequestBean mFollowOrderRequestBean;
    private List<FollowOrderBean> mFollowOrderList;
    /**
     * False until the first successful product-group load has sent its per-product K-line
     * requests; getLatestProGroupList then sets it true, so later loads skip those requests.
     */
    private boolean isFirstIn;
    private NoticeBean mNoticeBean;
    /**
     * One-based page number sent with the shop goods request; refresh and a switch back to the
     * mall list reset it to 1.
     */
    private int mPageIndex = 1;
    /**
     * True while the list is being dragged or settling and false once it is idle, as kept up to
     * date by the scroll listener in setListeners.
     */
    private boolean isScroll;
    /**
     * Cache of the first non-empty goods page; while it holds items, getHomeGoodsList feeds the
     * adapter from it instead of sending a request.
     */
    private List<ShopGoodsListBean> mGoodsList;
    /**
     * Product group last chosen for following; updateOrderList pushes that product's latest price
     * to CreateOrderModule.
     */
    private ProGroupBean mGroupBean;

    @Override
    protected int setContentView() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initVariable() {
        ToolbarUtils.setStatusTextColor(false, baseActivity);
        // Relies on findViews having already assigned refreshLayout and rv_list. Load-more is
        // turned off here, and onClickListType keeps it off for both list types.
        refreshLayout.setRefreshFooter(new ClassicsFooter(mContext).setSpinnerStyle(SpinnerStyle.Translate));
        refreshLayout.setEnableLoadMore(false);
        homeAdapter = new HomeAdapter(mContext, this);
        ((SimpleItemAnimator) rv_list.getItemAnimator()).setSupportsChangeAnimations(false);
        rv_list.setLayoutManager(new LinearLayoutManager(mContext));
        rv_list.setAdapter(homeAdapter);
        // Unregistered users see the registration dialog as soon as the screen is built; onResume
        // closes it after they return registered.
        if (!DataUtils.isRegister(mContext)) {
            showToRegDialog();
        }
        // Goods and news notices load once at setup; the remaining sections come from
        // refreshDataSource and onRefresh through getHomeNetWork.
        getHomeGoodsList();
        getNewsNoticeList();
        // The request bean is passed to the adapter, which reports edits back through
        // onChangeFollowRequestBean; that is the only place a follow-order fetch starts.
        mFollowOrderRequestBean = new FollowOrderRequestBean(true, false, "", "");
        mFollowOrderRequestBean.order = "trade_deposit";
        homeAdapter.setFollowRequestBean(mFollowOrderRequestBean);
    }

    @Override
    protected void refreshDataSource() {
        getHomeNetWork();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Closes the dialog only when it exists, is showing and the user is now registered.
        if (DataUtils.isRegister(mContext) && mToRegisterDialog != null) {
            if (mToRegisterDialog.isShowing()) {
                mToRegisterDialog.cancel();
            }
        }
    }

    @Override
    public void onLogBackInSuccess(UserInfoBean data) {
        // After a session is restored, only the product groups are reloaded.
        getLatestProGroupList();
    }

    @Override
    protected void findViews(View view) {
        refreshLayout = view.findViewById(R.id.refresh_layout);
        rv_list = view.findViewById(R.id.rv_list);
        iv_home_advert = view.findViewById(R.id.iv_home_advert);
        iv_home_welfare = view.findViewById(R.id.iv_home_welfare);
        view_status = view.findViewById(R.id.view_status);
        ToolbarUtils.setToolbarHeight(mContext, view_status);
    }

    @Override
    protected void setListeners() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        iv_home_advert.setOnClickListener(this);
        iv_home_welfare.setOnClickListener(this);
        // The listener records whether a scroll is in progress; onScrolled adds nothing beyond the
        // default.
        rv_list.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    isScroll = false;
                } else {
                    isScroll = true;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

    }

    @Override
    public void onRefresh(RefreshLayout layout) {
        // Resets paging, then starts the image, home and notice loaders together. The refresh
        // spinner is stopped by whichever of getImageList or getProfitBroadcastList answers first,
        // so it does not wait for every request.
        mPageIndex = 1;
        getImageList();
        getHomeNetWork();
        getNewsNoticeList();
    }

    private void getHomeNetWork() {
        // Banners and advert settings are fetched only while missing, so a plain data refresh does
        // not reload them. The other three sections are fetched on every call.
        if (homeAdapter.isBannerEmpty()) {
            getImageList();
        }
        if (myApplication.mHomeDataList == null) {
            getAdvertSetting();
        }
        getProfitBroadcastList();
        getLatestProGroupList();
        getImportantData();
    }

    private void getHomeNews() {
        // Asks for two items and passes whatever list arrives to the adapter; a failure leaves the
        // current news unchanged.
        mAppAction.getHomeNews(2, new ActionCallbackListener<List<HomeNewsBean>>() {
            @Override
            public void onSuccess(List<HomeNewsBean> data) {
                homeAdapter.setNewsList(data);
            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });
    }

    private void getLuckyDetail() {
        mAppAction.getLuckyDetail(new ActionLogoutCallbackListener<LuckyDetailBean>() {
            @Override
            public void onSuccess(LuckyDetailBean data) {
                mLuckyBean = data;
                // Besides updating the adapter, the lucky-day data is saved via DataUtils under
                // the tag "sp_lucky_item". A logout or failure response leaves both the field and
                // the stored copy unchanged.
                DataUtils.setObjectSPByTag(mContext, "sp_lucky_item", data);
                homeAdapter.setLuckyBean(mLuckyBean);
            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }

            @Override
            public void onLogout(String errorEvent, String message) {

            }
        });
    }

    @Override
    public void onLoadMore(RefreshLayout layout) {
        // Nothing is loaded on pull-up; the footer simply closes after 500 ms.
        refreshLayout.finishLoadMore(500);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_close_register:
                mToRegisterDialog.cancel();
                break;
            case R.id.bt_guide_register:
                // The guide button runs the logged-out handling from the base class first and then
                // closes the dialog.
                onLogoutStatus();
                mToRegisterDialog.cancel();
                break;
            case R.id.iv_home_advert:
                if (isUserValidLogin()) {
                    RouteUtil.toBeforeRechargeActivity(baseActivity);
                }
                break;
            case R.id.iv_home_welfare:
                if (isUserValidLogin()) {
                    RouteUtil.toTaskActivity(baseActivity);
                }
                break;
        }
    }

    @Override
    public void onClickBanner(String url) {
        // Repeated taps within FastClickUtil's window are dropped before any routing happens.
        if (FastClickUtil.isFastClick()) {
            return;
        }
        RouteUtil.routePageByUrl(baseActivity, url);
    }

    @Override
    public void onClickHotPro(ProGroupBean bean) {
        if (FastClickUtil.isFastClick()) {
            return;
        }
        // A null product from the adapter is ignored instead of opening the market screen.
        if (bean != null) {
            RouteUtil.toMarketActivity(baseActivity, bean);
        }
    }

    @Override
    public void onClickWelfare() {//福利中心
        if (isUserValidLogin()) {
            RouteUtil.toWelfareActivity(baseActivity);
        }
    }

    @Override
    public void onClickInvestSchool() {//投资学堂
        RouteUtil.toInvestSchoolNewActivity(baseActivity);
    }

    @Override
    public void onClickProfit() {//收益广场
        if (isUserValidLogin()) {
            RouteUtil.toProfitSquareActivity(baseActivity);
        }

    }

    @Override
    public void onClickHotActivity() {//热门活动
        if (isUserValidLogin()) {
            gotoActivity(mContext, ActiveListActivity.class,null);
        }
    }

    @Override
    public void onClickTicket() {//体验单
        if (isUserValidLogin()) {
            RouteUtil.toTicketNewListActivity(baseActivity);
        }
    }

    @Override
    public void onClickNewTeacher() {//新人心得，发送广播
        // No screen is opened here; the broadcast is left for a receiver registered elsewhere for
        // GO_TO_NEW_TEACHER.
        baseActivity.sendBroadcast(new Intent(MyApplication.GO_TO_NEW_TEACHER));
    }

    @Override
    public void onClickShopMall() {//商城
        if (isUserValidLogin()) {
            RouteUtil.toGoodsMarket(baseActivity);
        }
    }

    @Override
    public void onClickTask() {//任务中心
        if (isUserValidLogin()) {
            RouteUtil.toTaskActivity(baseActivity);
        }
    }

    @Override
    public void onClickCustomService() {//进入客服
        CustomerUtil.customerService(mContext);
    }

    @Override
    public void onClickMainTask() {//主线任务
        if (isUserValidLogin()) {
            RouteUtil.toMissionActivity(baseActivity);
        }
    }

    @Override
    public void onClickNewsItem(NewsItemBean newsItemBean) {//跳转文章
        // Items of type 5 do nothing on tap. Other types open a WebView with the article URL built
        // by mAppAction from the item id, with 1 as its second argument.
        if (newsItemBean.getType() != 5) {
            Bundle bundle = new Bundle();
            bundle.putString("url", mAppAction.getNewsInfoUrl(newsItemBean.getId(), 1));
            bundle.putString("title", newsItemBean.getTitle());
            gotoActivity(mContext, WebViewActivity.class, bundle);
        }
    }

    @Override
    public void onClickRefresh() {//点击刷新
        baseActivity.loading();
        getImportantData();
    }

    @Override
    public void onClickImportantData(String url, String title) {//点击今日重要数据
        // url must not be null, because isEmpty is called on it directly; an empty url is ignored.
        if (!url.isEmpty()) {
            gotoWebView(url, title);
        }
    }

    @Override
    public void onClickListType(int type) {
        mListType = type;
        // The profit list reloads every time it is chosen. Choosing the mall list resets the page
        // and calls getHomeGoodsList, which sends no request when mGoodsList already holds items.
        if (type == HomeAdapter.TYPE_INDEX_PROFIT) {
            refreshLayout.setEnableLoadMore(false);
            getProfitBroadcastList();
        } else {
            mPageIndex = 1;
            getHomeGoodsList();
            refreshLayout.setEnableLoadMore(false);
        }
    }

    @Override
    public void onClickCalendar(HomeNewsBean item) {
        RouteUtil.toWebViewActivity(baseActivity, mAppAction.getUrlByNewId(item.id), false);
    }

    @Override
    public void onClickRecharge() {//充值
        if (isUserValidLogin()) {
            gotoActivity(mContext, BeforeRechargeActivity.class,null);
        }
    }

    @Override
    public void onClickIntegral() {//积分
        if (isUserValidLogin()) {
            RouteUtil.toWelfareActivity(baseActivity);
        }
    }

    @Override
    public void onClickProfitSquare() {//收益广场
        RouteUtil.toProfitSquareActivity(baseActivity);
    }

    @Override
    public void onClickNotice() {//点击公告
        if (mNoticeBean != null) {
            // The page URL is the configured host, a fixed news-info path and the current notice's
            // id. Nothing happens until getIndexNotice has stored a notice.
            gotoWebView(DataUtils.getHost(mContext) + "index/news_info1?id=" + mNoticeBean.getId(), mNoticeBean.getTitle());
        }
    }

    @Override
    public void onClickGifAdvert(HomeData data) {
        if (data != null) {
            RouteUtil.routePageByUrl(baseActivity, data.getLink());
        }
    }

    @Override
    public void onClickMessage() {
        if (isUserValidLogin()) {
            RouteUtil.toMessageActivity(baseActivity);
        }
    }

    @Override
    public void onClickLuckyDay() {
        if (isUserValidLogin()) {
            RouteUtil.routePageByUrl(baseActivity, "https://www.app-host.example/activity/luckyday");
        }
    }

    @Override
    public void onClickBuyGoods(ShopGoodsListBean goodsListBean) {
        RouteUtil.toGoodsImageDetailActivity(baseActivity, goodsListBean);
    }

    @Override
    public void onClickFollowGroupBean(ProGroupBean bean) {
        mGroupBean = bean;
    }

    public void getNewsNoticeList() {
        mAppAction.getNewNoticeList(new ActionCallbackListener<List<NewsNoticeBean>>() {
            @Override
            public void onSuccess(List<NewsNoticeBean> data) {
                homeAdapter.setNewsNoticeList(data);
            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });
    }

    private void getHomeGoodsList() {
        // A non-empty cache is passed with false, and fresh data is passed with true. A null or
        // empty cache makes it fetch page mPageIndex. Every outcome closes the load-more footer,
        // and a logout response also runs onLogoutStatus.
        if (mGoodsList != null && mGoodsList.size() > 0) {
            homeAdapter.setHomeGoodsList(mGoodsList, false);
        } else {
            mAppAction.getShopGoodsList("", mPageIndex, new ActionLogoutCallbackListener<List<ShopGoodsListBean>>() {
                @Override
                public void onSuccess(List<ShopGoodsListBean> data) {
                    refreshLayout.finishLoadMore();
                    mGoodsList = data;
                    homeAdapter.setHomeGoodsList(data, true);
                }

                @Override
                public void onFailure(String errorEvent, String message) {
                    refreshLayout.finishLoadMore();
                }

                @Override
                public void onLogout(String errorEvent, String message) {
                    refreshLayout.finishLoadMore();
                    onLogoutStatus();
                }
            });
        }
    }

    public void getLatestProGroupList() {
        // Skips the request unless the base class reports the fragment as both visible and
        // resumed; a call made while hidden is dropped, not queued.
        if (isVisible && isResume) {
            myApplication.getAllProGroupList(new ActionCallbackListener<List<ProGroupBean>>() {
                @Override
                public void onSuccess(List<ProGroupBean> data) {
                    homeAdapter.setHotProList(data);
                    // Only on the first successful load, a one-item K-line request is sent for
                    // each product code, with 1 and 1 as its arguments. Nothing is done with the
                    // replies in this class.
                    if (!isFirstIn) {
                        for (final ProGroupBean proGroup : data) {
                            mAppAction.getKlineMap(proGroup.getPro_code(), 1, 1, new ActionCallbackListener<KLineListBean>() {
                                @Override
                                public void onSuccess(KLineListBean data) {

                                }

                                @Override
                                public void onFailure(String errorEvent, String message) {

                                }
                            });
                        }
                        isFirstIn = true;
                    }
                }

                @Override
                public void onFailure(String errorEvent, String message) {

                }
            });
        }
    }

    private void getImageList() {
        mAppAction.getImageList("static_img_list", new ActionCallbackListener<List<ImageItemBean>>() {
            @Override
            public void onSuccess(List<ImageItemBean> data) {
                // The cast assumes getImageList delivers an ArrayList; any other List type would
                // throw ClassCastException here. Success and failure both close the refresh
                // spinner.
                homeAdapter.setImageList((ArrayList<ImageItemBean>) data);
                refreshLayout.finishRefresh();
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                refreshLayout.finishRefresh();
            }
        });
    }

    private void getProfitBroadcastList() {
        mAppAction.getProfitBrocastList(new ActionCallbackListener<List<SellOrderInfoBean>>() {
            @Override
            public void onSuccess(List<SellOrderInfoBean> data) {
                // XAGModule converts the raw sell orders before the adapter sees them. The loading
                // footer and spinner close on both outcomes.
                homeAdapter.setProfitSquareList(XAGModule.getInstance(mContext).changeProfitList(data));
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }
        });
    }

    private void getImportantData() {
        mAppAction.getImportantData(new ActionCallbackListener<ImpDataBean>() {
            @Override
            public void onSuccess(ImpDataBean data) {
                homeAdapter.setImportantData(data);
                // Closes the loading overlay that onClickRefresh opens, whether or not the request
                // succeeded.
                baseActivity.cancelLoading();
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                baseActivity.cancelLoading();
            }
        });
    }

    public void setHomeGifAdvert() {
        homeAdapter.setMenuGif();
    }

    private void getIndexNotice() {
        mAppAction.indexNotice(new ActionCallbackListener<NoticeBean>() {
            @Override
            public void onSuccess(NoticeBean data) {
                baseActivity.cancelLoading();
                // A null response keeps the previous notice, and the adapter still receives
                // mNoticeBean, which may be null before any notice arrives.
                if (data != null) {
                    mNoticeBean = data;
                }
                homeAdapter.setNotice(mNoticeBean);
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                baseActivity.cancelLoading();
            }
        });
    }

    private void getFollowOrderList(FollowOrderRequestBean bean) {
        mAppAction.getFollowOrderList(bean, new ActionCallbackListener<List<FollowOrderBean>>() {
            @Override
            public void onSuccess(List<FollowOrderBean> data) {
                mFollowOrderList = data;
                // A null list skips the price update, so the adapter keeps its old rows. The
                // refresh and footer still close, each after a 1000 ms delay.
                if (mFollowOrderList != null) {
                    updateOrderList(mFollowOrderList);
                }
                refreshLayout.finishRefresh(1000);
                refreshLayout.finishLoadMore(1000);
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                // Shows the server's failure message to the user before closing the refresh and
                // footer.
                ToastUtil.showToast(mContext, message);
                refreshLayout.finishRefresh(1000);
                refreshLayout.finishLoadMore(1000);
            }
        });
    }

    private void updateOrderList(final List<FollowOrderBean> followOrderList) {
        myApplication.getCurrentProGroupList(new ActionCallbackListener<List<ProGroupBean>>() {
            @Override
            public void onSuccess(List<ProGroupBean> data) {
                //跟单列表改价格
                for (FollowOrderBean followOrderBean : followOrderList) {
                    // Each order is matched to the first product group with the same pro_code, and
                    // the break stops the search there. Orders without a match keep their old
                    // price and profit. The beans are changed in place, so the list the adapter
                    // receives holds the new values.
                    for (ProGroupBean proGroupBean : data) {
                        if (followOrderBean.pro_code.equals(proGroupBean.getPro_code())) {
                            followOrderBean.currentPrice = proGroupBean.getLatest_price();
                            // trade_type 1 counts as a long position, and any other value counts
                            // as short.
                            int direction = followOrderBean.trade_type == 1 ? 1 : -1;
                            double subPrice = ArithUtil.sub(followOrderBean.currentPrice, followOrderBean.build_price);
                            // Profit is direction × (current − build) × k_amount × amount ×
                            // multiple. For example, current 105, build 100, k_amount 2, amount 3
                            // and multiple 10 gives 5 × 2 × 3 × 10 = 300 when trade_type is 1, and
                            // −300 otherwise.
                            followOrderBean.profitLoss = ArithUtil.mul(ArithUtil.mul(ArithUtil.mul(direction * subPrice, followOrderBean.k_amount), followOrderBean.amount), proGroupBean.getMultiple());
                            followOrderBean.multiple = proGroupBean.getMultiple();
                            // When this product is the one last chosen through
                            // onClickFollowGroupBean, its newest price is also pushed to
                            // CreateOrderModule.
                            if (mGroupBean != null && mGroupBean.getPro_code().equals(proGroupBean.getPro_code())) {
                                CreateOrderModule.getInstance().setNewPrice(proGroupBean.getLatest_price());
                            }
                            break;
                        }
                    }

                }
                //更新跟单UI
                if (!TextUtils.isEmpty(mFollowOrderRequestBean.order)) {
                    // Sorting uses FollowOrderBean's own ordering and runs only while the request
                    // bean's order is non-empty.
                    Collections.sort(followOrderList);
                }
                homeAdapter.setFollowOrderList(followOrderList);
            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });
    }

    public void getAdvertSetting() {
        mAppAction.advertSetting(new ActionCallbackListener<List<HomeData>>() {
            @Override
            public void onSuccess(List<HomeData> data) {
                // An empty or null response leaves the stored settings untouched and does not
                // redraw the menu gif.
                if (data != null && data.size() > 0) {
                    myApplication.setAdvertSetting(data);
                    setHomeGifAdvert();
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });
    }

    /**
     * 这个方法生成的对话框无法点击返回键消失
     */
    private void showToRegDialog() {
        // The dialog is built only once and reused. Turning off both cancel paths means it closes
        // only through the two buttons, which onClick handles, or through onResume after
        // registration.
        if (mToRegisterDialog == null) {
            mToRegisterDialog = new Dialog(mContext, R.style.dialog);
            View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_guide_reg, null);
            ImageView close = view.findViewById(R.id.bt_close_register);
            Button toRegister = view.findViewById(R.id.bt_guide_register);
            close.setOnClickListener(this);
            toRegister.setOnClickListener(this);
            mToRegisterDialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            mToRegisterDialog.setCanceledOnTouchOutside(false);
            mToRegisterDialog.setCancelable(false);
            Window window = mToRegisterDialog.getWindow();
            window.setGravity(Gravity.CENTER);
        }
        if (!mToRegisterDialog.isShowing()) {
            mToRegisterDialog.show();
        }
    }

    @Override
    public void setFirstRecharge() {//设置首次充值
        super.setFirstRecharge();
        // Looks up the advert setting stored at index 6 and leaves the image's visibility
        // unchanged when there is none.
        HomeData data = myApplication.getAdvertSetting(6);
        if (data != null) {
            // The advert shows only when DataUtils reports the first-recharge flag and the setting
            // has an image URL; otherwise it is hidden.
            if (DataUtils.isFirstRecharge(mContext) && !TextUtils.isEmpty(data.getImg())) {
                Glide.with(mContext).load(data.getImg()).apply(MyApplication.mImageOptions).into(iv_home_advert);
                iv_home_advert.setVisibility(View.VISIBLE);
            } else {
                iv_home_advert.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void onClickSign() {//去签到
        if (isUserValidLogin()) {
            RouteUtil.toBeforeRechargeActivity(baseActivity);
        }
    }

    @Override
    public void onClickNews(HomeNewsBean item) {
        RouteUtil.toWebViewActivity(baseActivity, mAppAction.getUrlByNewId(item.id), false);
    }

    @Override
    public void onChangeFollowRequestBean(FollowOrderRequestBean bean) {
        mFollowOrderRequestBean = bean;
        // Stores the new settings before fetching, because updateOrderList reads
        // mFollowOrderRequestBean.order to decide whether to sort.
        getFollowOrderList(bean);
    }

    public void notifyMessageTips() {
        // Rebinds the header, menu and product rows, and the row at the position given by
        // FRONT_FIXED_ITEM_COUNT, without rebuilding the rest of the list.
        homeAdapter.notifyItemChanged(HomeAdapter.HEADER_INDEX);
        homeAdapter.notifyItemChanged(HomeAdapter.MENU_INDEX);
        homeAdapter.notifyItemChanged(HomeAdapter.PROBEAN_INDEX);
        homeAdapter.notifyItemChanged(HomeAdapter.FRONT_FIXED_ITEM_COUNT);
    }

    public void clearCache() {
        // Clears only the lucky-day data; the goods cache, notice and follow orders are kept.
        mLuckyBean = null;
    }
}
