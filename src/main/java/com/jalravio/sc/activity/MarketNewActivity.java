/*
 * Runs the market screen for one product group held in mGroupBean. The screen has a price header,
 * a chart fed through the MyChartListener callbacks, a carousel of goods items with dot
 * indicators, the user's open orders for the group, and either a follow-order list or a goods
 * detail image. onCreate reads the group from the extras, then calls initKLine, initGoods,
 * initData, showLatestPrice, initFollowOrder and registerReceiver in that order; showLatestPrice
 * needs the title adapter that initGoods builds. Prices reach mGroupBean from
 * TCP_PRICE_CHANGE_ACTION broadcasts or, for isFromFx groups, from a 5-second poll run between
 * onResume and onPause, and both paths redraw through showLatestPrice.
 */
package com.jalravio.sc.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.google.android.material.appbar.AppBarLayout;
import com.jalravio.sc.R;
import com.jalravio.sc.adapter.MarketGoodsAdapter;
import com.jalravio.sc.adapter.MarketTitleAdapter;
import com.jalravio.sc.base.BaseActivity;
import com.jalravio.sc.base.BaseRVAdapter;
import com.jalravio.sc.base.MyApplication;
import com.jalravio.sc.module.order.adapter.FollowOrderRVAdapter;
import com.jalravio.sc.module.order.view.CreateOrderModule;
import com.jalravio.sc.module.order.view.GoodCostDialog;
import com.jalravio.sc.utils.RecyclerViewPageChangeListenerHelper;
import com.jalravio.sc.utils.RouteUtil;
import com.jalravio.sc.utils.TimeCount;
import com.jalravio.sc.utils.ToastUtil;
import com.jalravio.sc.utils.ToolbarUtils;
import com.jalravio.sc.view.CustomGuideView;
import com.jalravio.sc.view.FastSellOrderDialog;
import com.jalravio.sc.view.GuideView;
import com.jalravio.sc.view.PromptDialog;
import com.jalravio.sc.view.RollingOrderView;
import com.fenvolin.core.ActionCallbackListener;
import com.fenvolin.core.ActionLogoutCallbackListener;
import com.fenvolin.model.AccountBean;
import com.fenvolin.model.ArithUtil;
import com.fenvolin.model.DataUtils;
import com.fenvolin.model.FollowOrderBean;
import com.fenvolin.model.FollowOrderRequestBean;
import com.fenvolin.model.FollowUserBean;
import com.fenvolin.model.FormatUtil;
import com.fenvolin.model.KLineItemBean;
import com.fenvolin.model.KLineListBean;
import com.fenvolin.model.LatestProPriceBean;
import com.fenvolin.model.OrderInfoBean;
import com.fenvolin.model.PriceDiffMapBean;
import com.fenvolin.model.ProGroupBean;
import com.fenvolin.model.ProInfoItemBean;
import com.fenvolin.model.UserInfoBean;
import com.fenvolin.model.Utils;
import com.fenvolin.model.XAGModule;
import com.yuruiyin.appbarlayoutbehavior.AppBarLayoutBehavior;
import com.zc.mychart.chart.MyChartCallBack;
import com.zc.mychart.chart.MyChartListener;
import com.zc.mychart.chart.MyKView;
import com.zc.mychart.model.EntryData;
import com.zc.mychart.model.KTimeType;
import com.zc.mychart.model.KViewMode;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The activity is itself the listener for clicks, check changes, radio changes, the chart, the
 * fast-sell dialog and the follow-order adapter. Each callback tells its sources apart by view id
 * or by which interface method is called.
 */
public class MarketNewActivity extends BaseActivity implements
        MyChartListener, View.OnClickListener, FastSellOrderDialog.FastSellOrderListener,
        CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener,
        FollowOrderRVAdapter.FollowOrderListener {

    private View bt_buy_up;
    private View bt_buy_down;
    private TextView tv_prepay_order, tv_order_number;
    private View ll_buy;
    private TextView tv_title, tv_new_price, tv_update_time;
    private TextView tv_open, tv_close, tv_high, tv_low;
    private TextView tv_new_price_top, tv_change_range_top;
    private TextView tv_open_top, tv_close_top, tv_high_top, tv_low_top;
    private TextView tv_order_up_number, tv_order_down_number;
    private TextView tv_change_range, tv_order_profit_loss, tv_goods_change_range, tv_order_text;
    private Button bt_to_sell;
    private MyKView mKView;
    private ImageView iv_back, iv_to_horizontal;
    private CheckBox cb_theme, cb_model;
    private ImageView iv_model_tips;
    private ImageView iv_enter_left, iv_enter_right, iv_detail, iv_order, iv_goods_image;
    private View ll_order_tab;
    private View ll_create_order;
    private LinearLayout ll_tab_goods, ll_tab_unit_price;
    /**
     * Selected price tab: 0 is the unit-price tab, which uses weight 1.0. 1 is the goods tab,
     * which scales prices by the current goods item's weight. showLatestPrice and changeTab read
     * it, and the carousel callbacks redraw the chart only when it is 1.
     */
    private int mTabIndex;
    private NestedScrollView nsv_bottom;
    private RollingOrderView rolling_order;
    private LinearLayout ll_price_range;
    private LinearLayout ll_last_price;
    private View ll_goods_bg;
    private View v_driver_01;

    private RecyclerView rv_title_goods, rv_goods;
    private MarketTitleAdapter marketTitleAdapter;
    private MarketGoodsAdapter marketGoodsAdapter;

    private TextView tv_yl_text_01, tv_yl_text_02;
    private TextView tv_goods_unit_03;
    private TextView tv_new_goods_price;
    private TextView tv_empty;

    private GuideView guideBuyView;

    /**
     * Registered in onCreate by registerReceiver and unregistered in onDestroy, so it receives
     * broadcasts for the whole life of the activity, not only while it is resumed.
     */
    private MyReceiver myReceiver;

    /**
     * These three colours are filled in by setLightBg or setDarkBg just before setColors applies
     * them, so setColors must not run before one of those has set them.
     */
    private int textColor;
    private int bgTradeColor;
    private int bgColor;

    private FastSellOrderDialog mSellOrderDialog;
    /**
     * Poll timer used only for isFromFx groups. startPriceTimeCount replaces it, and onPause
     * finishes it through stopPriceTimeCount.
     */
    private TimeCount mLatestPriceTimeCount;

    /**
     * Open orders of the logged-in user whose pro_code matches the current group. getOrderList
     * refills this same instance, and clearOrder hands the instance to rolling_order after
     * emptying it.
     */
    private List<OrderInfoBean> mOrderList = new ArrayList<>();

    /**
     * isGuideTrade comes from the "guide" extra and starts the guide overlay. While it is true the
     * back key is swallowed, and either guide buy area clears it. isNotShowTrade comes from the
     * extra named "isGuideTrade" and hides the trade bar in initData.
     */
    private boolean isGuideTrade;
    private boolean isNotShowTrade;

    private RecyclerView rv_product_list;
    private FollowOrderRVAdapter mRVAdapter;
    private List<FollowOrderBean> mFollowOrderList;
    /**
     * Request for the follow-order list. An empty id marks a first page, so the success handler
     * clears the old list before appending.
     */
    private FollowOrderRequestBean mRequestBean;

    GuideView guideStartView;
    private View view_guide_start;

    private View tool_bar;
    private View view_bottom;

    /**
     * The goods list of the current group, refreshed by initGoods. The carousel callbacks and
     * addDot index it by the same position as the adapters and the dots.
     */
    private List<ProInfoItemBean> goods_list;

    /**
     * True while rv_product_list is dragging or settling. updateFollowOrderList returns early
     * then, so the list is not rebound under the user's finger.
     */
    private boolean isScroll;

    private RadioGroup rg_tab_detail;
    private RadioButton rb_follow, rb_detail;
    private ImageView iv_check;
    private RelativeLayout rl_mk_view;
    private RelativeLayout rl_close_market;
    private RelativeLayout rl_open_follow;
    private GoodCostDialog mCostDialog;
    private View rl_rolling;

    //行情数据
    private ProGroupBean mGroupBean;

    AppBarLayoutBehavior behavior;
    // 收起AppBar时让详情区滚动到顶部
    AppBarLayout.OnOffsetChangedListener offsetChangedListener = new AppBarLayout.OnOffsetChangedListener() {
        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            // The behaviour is looked up again on every offset change. It is then asked to
            // pre-scroll by rg_tab_detail's top, with a fresh consumed array and type 0, so that
            // the detail section is pushed up to the top while the app bar collapses.
            behavior = (AppBarLayoutBehavior) ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).getBehavior();
            if (behavior != null) {
                behavior.onNestedPreScroll(mCoordinatorLayout, mAppBarLayout, rg_tab_detail, 0,
                        rg_tab_detail.getTop(), new int[]{0, 0}, 0);
            }
        }
    };

    @Override
    protected int setContentView() {
        // Layout inflated by BaseActivity; every id looked up in findViews has to exist in it.
        return R.layout.activity_market_new;
    }

    @Override
    protected void findViews() {
        // Binds every view field, including several declared further down the class
        // (rl_top_vertical, rl_top_price, ll_dot, rl_order, mAppBarLayout, mCoordinatorLayout).
        // Later setup in onCreate and setListeners dereferences them, so this lookup has to run
        // first.
        iv_model_tips = findViewById(R.id.iv_model_tips);
        cb_theme = findViewById(R.id.cb_theme);
        cb_model = findViewById(R.id.cb_model);
        v_driver_01 = findViewById(R.id.v_driver_01);
        ll_goods_bg = findViewById(R.id.ll_goods_bg);
        rv_product_list = findViewById(R.id.rv_product_list);
        rg_tab_detail = findViewById(R.id.rg_tab_detail);
        // The scroll view field is bound to the id nsc_scroll; the setLightBg and setDarkBg paths
        // colour it as the bottom section background.
        nsv_bottom = findViewById(R.id.nsc_scroll);
        tv_empty = findViewById(R.id.tv_empty);
        rv_goods = findViewById(R.id.rv_goods);
        rv_title_goods = findViewById(R.id.rv_title_goods);
        rl_mk_view = findViewById(R.id.rl_mk_view);
        rl_open_follow = findViewById(R.id.rl_open_follow);
        tool_bar = findViewById(R.id.tool_bar);
        rolling_order = findViewById(R.id.rolling_order);
        rl_close_market = findViewById(R.id.rl_close_market);
        rl_rolling = findViewById(R.id.rl_rolling);
        view_guide_start = findViewById(R.id.view_guide_start);
        rl_top_vertical = findViewById(R.id.rl_top_vertical);
        rl_top_price = findViewById(R.id.rl_top_price);
        rl_top_goods_bg = findViewById(R.id.rl_top_goods_bg);
        rl_title = findViewById(R.id.rl_title);

        tv_order_up_number = findViewById(R.id.tv_order_up_number);
        tv_order_down_number = findViewById(R.id.tv_order_down_number);

        iv_back = findViewById(R.id.iv_back);
        iv_to_horizontal = findViewById(R.id.iv_to_horizontal);
        ll_buy = findViewById(R.id.ll_buy);
        ll_create_order = findViewById(R.id.ll_create_order);
        tv_title = findViewById(R.id.tv_title);
        tv_new_price = findViewById(R.id.tv_new_price);
        tv_change_range = findViewById(R.id.tv_change_range);
        tv_update_time = findViewById(R.id.tv_update_time);
        tv_open = findViewById(R.id.tv_open);
        tv_close = findViewById(R.id.tv_close);
        tv_high = findViewById(R.id.tv_high);
        tv_low = findViewById(R.id.tv_low);

        tv_new_price_top = findViewById(R.id.tv_new_price_top);
        tv_change_range_top = findViewById(R.id.tv_change_range_top);
        tv_open_top = findViewById(R.id.tv_open_top);
        tv_close_top = findViewById(R.id.tv_close_top);
        tv_high_top = findViewById(R.id.tv_high_top);
        tv_low_top = findViewById(R.id.tv_low_top);
        mAppBarLayout = findViewById(R.id.appbar_layout);
        mCoordinatorLayout = findViewById(R.id.coordinatorLayout);

        bt_buy_up = findViewById(R.id.bt_buy_up);
        bt_buy_down = findViewById(R.id.bt_buy_down);
        tv_prepay_order = findViewById(R.id.tv_prepay_order);
        iv_enter_right = findViewById(R.id.iv_enter_right);
        iv_enter_left = findViewById(R.id.iv_enter_left);
        iv_detail = findViewById(R.id.iv_detail);
        bt_to_sell = findViewById(R.id.bt_to_sell);
        mKView = findViewById(R.id.mKView);

        iv_order = findViewById(R.id.iv_order);
        ll_order_tab = findViewById(R.id.ll_order_tab);

        ll_price_range = findViewById(R.id.ll_price_range);
        ll_last_price = findViewById(R.id.ll_last_price);
        tv_yl_text_01 = findViewById(R.id.tv_yl_text_01);
        tv_yl_text_02 = findViewById(R.id.tv_yl_text_02);
        tv_goods_unit_03 = findViewById(R.id.tv_goods_unit_03);
        tv_new_goods_price = findViewById(R.id.tv_new_goods_price);
        tv_goods_change_range = findViewById(R.id.tv_goods_change_range);

        ll_tab_unit_price = findViewById(R.id.ll_tab_unit_price);
        ll_tab_goods = findViewById(R.id.ll_tab_goods);

        rb_follow = findViewById(R.id.rb_follow);
        rb_detail = findViewById(R.id.rb_detail);

        ll_dot = findViewById(R.id.ll_dot);

        rl_order = findViewById(R.id.rl_order);
        tv_order_profit_loss = findViewById(R.id.tv_order_profit_loss);
        tv_order_text = findViewById(R.id.tv_order_text);
        tv_order_number = findViewById(R.id.tv_order_number);
    }

    @Override
    protected void setListeners() {
        // Every view here funnels into onClick or one of the two onCheckedChanged overloads, which
        // switch on the view id, so a new clickable view also needs a case there.
        bt_buy_up.setOnClickListener(this);
        bt_buy_down.setOnClickListener(this);
        tv_prepay_order.setOnClickListener(this);
        bt_to_sell.setOnClickListener(this);
        iv_to_horizontal.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        cb_theme.setOnCheckedChangeListener(this);
        cb_model.setOnCheckedChangeListener(this);

        iv_enter_left.setOnClickListener(this);
        iv_enter_right.setOnClickListener(this);

        rl_open_follow.setOnClickListener(this);

        ll_order_tab.setOnClickListener(this);
        ll_tab_unit_price.setOnClickListener(this);
        ll_tab_goods.setOnClickListener(this);
        rl_order.setOnClickListener(this);

        rg_tab_detail.setOnCheckedChangeListener(this);

        // These two listeners only log scroll positions and change no state.
        mCoordinatorLayout.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View view, int i, int i1, int i2, int i3) {
                Log.e("art", "onScrollChange " + i + "," + i1);
            }
        });

        mAppBarLayout.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                Log.e("art", "getViewTreeObserver : " + mAppBarLayout.getX());
            }
        });

        // Only the idle state clears isScroll; dragging and settling both set it.
        // updateFollowOrderList uses the flag to skip rebinding.
        rv_product_list.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    isScroll = false;
                } else {
                    isScroll = true;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The group comes from the "bean" extra. onResume and showLatestPrice dereference
        // mGroupBean without a check, so the activity has to be started with that extra.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mGroupBean = (ProGroupBean) bundle.getSerializable("bean");
            isGuideTrade = bundle.getBoolean("guide", false);
            isNotShowTrade = bundle.getBoolean("isGuideTrade", false);
        }
        // Any orientation other than landscape counts as vertical. The value is read once here and
        // then consulted by the full-screen button and the back key.
        isScreenVertical = getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;

        // Order matters. initKLine applies the theme before the adapters exist, so its adapter
        // calls are skipped. initGoods then builds the adapters with the stored theme, and
        // showLatestPrice calls marketTitleAdapter unguarded, so it must follow initGoods.
        initKLine();
        initGoods(true);

        initData();

        showLatestPrice();

        initFollowOrder();

        registerReceiver();

        if (isGuideTrade) {
            guideStart();
        }

        //设置ToolBar高度
        ToolbarUtils.setToolbarHeight(this, tool_bar);
    }

    /**
     * Builds the follow-order list and its adapter once. Later calls, for example after switching
     * group, only refetch the list for the current pro_code.
     */
    private void initFollowOrder() {
        if (mRVAdapter == null) {
            mFollowOrderList = new ArrayList<>();
            LinearLayoutManager manager = new LinearLayoutManager(mContext);
            rv_product_list.setLayoutManager(manager);
            mRVAdapter = new FollowOrderRVAdapter(mContext, mFollowOrderList, this);
            mRVAdapter.setShowKLine(false);
            mRVAdapter.setRoundBg(true);
            // The adapter takes the stored chart theme here; later theme switches reach it through
            // setLightBg and setDarkBg.
            mRVAdapter.setDark(DataUtils.isKDarkBg(mContext));
            rv_product_list.setAdapter(mRVAdapter);
        }
        getFollowOrderList();
    }

    /**
     * Binds the goods carousel and the title carousel for mGroupBean. The adapters are created on
     * the first call that sees a non-empty goods list; later calls only swap their data. With
     * isRefresh true it also rebuilds the dots and restores the saved goods position for this
     * pro_code.
     */
    private void initGoods(boolean isRefresh) {
        if (mGroupBean != null) {
            // The order-panel label is the product name cut before its first 商品. indexOf returns
            // -1 when that word is absent, and substring then throws, so the name is expected to
            // contain it.
            String name = mGroupBean.getPro_name().substring(0, mGroupBean.getPro_name().indexOf("商品"));
            tv_order_text.setText("我的订单(" + name + ")：");

            List<ProInfoItemBean> goods_list = mGroupBean.getGoods_list();
            this.goods_list = goods_list;
            if (goods_list != null && goods_list.size() > 0) {
                if (marketGoodsAdapter == null) {
                    LinearLayoutManager manager = new LinearLayoutManager(this);
                    manager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    rv_goods.setLayoutManager(manager);
                    marketGoodsAdapter = new MarketGoodsAdapter(this, this.goods_list);
                    marketGoodsAdapter.setDark(DataUtils.isKDarkBg(mContext));
                    marketGoodsAdapter.setProGroupBean(mGroupBean);
                    rv_goods.setAdapter(marketGoodsAdapter);
                    // A tap on a goods card moves both carousels and the dots to that index. It
                    // then makes the item current, refreshes the per-goods price, and redraws the
                    // chart if the goods tab is active and the detail image if the detail tab is
                    // showing.
                    marketGoodsAdapter.setOnItemClickListener(new BaseRVAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(List list, View view, int position, long id) {
                            marketGoodsAdapter.setPosition(position);
                            marketTitleAdapter.setPosition(position);
                            rv_title_goods.smoothScrollToPosition(position);
                            if (ll_dot.getChildCount() > 0) {
                                // The old dot is greyed using mOldPosition before mOldPosition is
                                // overwritten below; swapping these steps would leave two red
                                // dots.
                                ll_dot.getChildAt(mOldPosition).setBackgroundResource(R.drawable.border_oval_gray_dp2);
                                ll_dot.getChildAt(position).setBackgroundResource(R.drawable.border_line_buy_red_3dp);
                            }
                            if (MarketNewActivity.this.goods_list != null && MarketNewActivity.this.goods_list.size() > 0) {
                                mCurrentItemBean = MarketNewActivity.this.goods_list.get(position);
                            }
                            mOldPosition = position;
                            changeGoods();

                            if (mTabIndex == 1) {
                                changeTab();
                            }
                            if (mDetailPosition != -1){
                                showGoodsDetail();
                            }
                        }
                    });

                    LinearLayoutManager manager2 = new LinearLayoutManager(this);
                    manager2.setOrientation(LinearLayoutManager.HORIZONTAL);
                    rv_title_goods.setLayoutManager(manager2);
                    marketTitleAdapter = new MarketTitleAdapter(this, this.goods_list);
                    marketTitleAdapter.setDark(DataUtils.isKDarkBg(mContext));
                    marketTitleAdapter.setProGroupBean(mGroupBean);

                    rv_title_goods.setAdapter(marketTitleAdapter);

                    // Snaps the title carousel to one item at a time. The page-change helper below
                    // is given the same snap helper, so it reports the snapped item as the
                    // selected page.
                    LinearSnapHelper helper = new LinearSnapHelper();
                    helper.attachToRecyclerView(rv_title_goods);

                    marketTitleAdapter.setMarketTitleListener(new MarketTitleAdapter.MarketTitleListener() {
                        @Override
                        public void showCostDialog(int position) {
                            // The cost dialog is created on first use and given the goods money
                            // once. After that, changeGoods keeps it in step with the current
                            // item.
                            if (mCostDialog == null) {
                                mCostDialog = new GoodCostDialog(MarketNewActivity.this);
                                mCostDialog.setGoodsMoney(mGroupBean, mCurrentItemBean);
                            }

                            if (!mCostDialog.isShowing()) {
                                mCostDialog.show();
                            }
                        }

                        // Checks the third child of rg_tab_detail, collapses the app bar and
                        // attaches offsetChangedListener for 500 ms. Only the collapse animation's
                        // offset changes then push the detail section up.
                        @Override
                        public void scrollToDetail() {
                            ((RadioButton) rg_tab_detail.getChildAt(2)).setChecked(true);
                            mAppBarLayout.setExpanded(false);
                            mAppBarLayout.addOnOffsetChangedListener(offsetChangedListener);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mAppBarLayout.removeOnOffsetChangedListener(offsetChangedListener);
                                }
                            }, 500);
                        }
                    });

                    // A swipe on the title carousel does the same work as a goods-card tap, but in
                    // the other direction: it moves the goods carousel to the swiped page.
                    RecyclerViewPageChangeListenerHelper recyclerViewPageChangeListenerHelper = new RecyclerViewPageChangeListenerHelper(helper, new RecyclerViewPageChangeListenerHelper.OnPageChangeListener() {
                        @Override
                        public void onPageSelected(int position) {
                            if (ll_dot.getChildCount() > 0) {
                                ll_dot.getChildAt(mOldPosition).setBackgroundResource(R.drawable.border_oval_gray_dp2);
                                ll_dot.getChildAt(position).setBackgroundResource(R.drawable.border_line_buy_red_3dp);
                            }
                            mOldPosition = position;
                            marketTitleAdapter.setPosition(position);
                            marketGoodsAdapter.setPosition(position);
                            rv_goods.smoothScrollToPosition(position);

                            if (MarketNewActivity.this.goods_list != null && MarketNewActivity.this.goods_list.size() > 0) {
                                mCurrentItemBean = MarketNewActivity.this.goods_list.get(position);
                            }
                            mOldPosition = position;
                            changeGoods();
                            if (mTabIndex == 1) {
                                changeTab();
                            }
                            if (mDetailPosition != -1){
                                showGoodsDetail();
                            }
                        }

                        @Override
                        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                        }

                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                        }
                    });
                    rv_title_goods.addOnScrollListener(recyclerViewPageChangeListenerHelper);
                }
            }
            // Runs on every call, so a group switch hands the new list to adapters built for an
            // earlier group. When the list is null or empty and no adapter was ever built, both
            // are skipped.
            if (marketGoodsAdapter != null) {
                marketGoodsAdapter.setData(goods_list);
            }
            if (marketTitleAdapter != null) {
                marketTitleAdapter.setData(goods_list);
            }

            // This branch calls both adapters without a null check. A refresh therefore needs a
            // group whose goods list was non-empty at some point, so that the adapters were built.
            if (isRefresh) {
                marketTitleAdapter.setProGroupBean(mGroupBean);
                marketGoodsAdapter.setProGroupBean(mGroupBean);
                addDot();
                mKView.setProGroupBean(mGroupBean);
                // The saved index comes from the "sp_pro_code" + pro_code preference written by
                // the iv_check click. For example, a saved 2 selects the third goods item and
                // scrolls both carousels to it.
                int position = DataUtils.getIntSPByTag(mContext, "sp_pro_code" + mGroupBean.getPro_code());

                if (goods_list != null && goods_list.size() > 0) {
                    mCurrentItemBean = goods_list.get(position);
                    marketGoodsAdapter.setPosition(position);
                    marketTitleAdapter.setPosition(position);
                    rv_goods.smoothScrollToPosition(position);
                    rv_title_goods.smoothScrollToPosition(position);
                }
                mOldPosition = position;

                // changeTab sets the chart weight, redraws the chart, and refreshes the header
                // with the now-current goods item.
                changeTab();
            }

            // changeGoods dereferences mCurrentItemBean, so for a group with no goods it relies on
            // an item chosen earlier.
            changeGoods();


        }
    }

    /**
     * Index of the selected goods item, shared by the dots, both carousels, clickBuy (which item's
     * unit price) and the iv_check click (which index is saved).
     */
    private int mOldPosition;
    /**
     * Rebuilds one dot per goods item and colours the saved index red and the rest grey. Margins
     * are 5 raw pixels on each side. The reset to 0 covers a saved index of 0, since the branch
     * below only moves mOldPosition for non-zero values.
     */
    private void addDot() {
        mOldPosition = 0;
        ll_dot.removeAllViews();

        int position = DataUtils.getIntSPByTag(mContext, "sp_pro_code" + mGroupBean.getPro_code());
        int size = goods_list.size();
        for (int i = 0; i < size; i++) {
            ImageView imageView = new ImageView(mContext);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(5, 0, 5, 0);
            imageView.setLayoutParams(params);
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            if (i == position) {
                //selected
                imageView.setBackgroundResource(R.drawable.border_line_buy_red_3dp);
            } else {
                //normal
                imageView.setBackgroundResource(R.drawable.border_oval_gray_dp2);
            }
            ll_dot.addView(imageView);
        }
        // For a non-zero saved index the title adapter is also told its checked position. Both
        // carousels jump there without animation; a saved 0 just resets both to the start.
        if (position != 0) {
            mOldPosition = position;
            marketTitleAdapter.setPosition(position);
            marketTitleAdapter.setCheckedPosition(position);
            rv_goods.scrollToPosition(position);
            rv_title_goods.scrollToPosition(position);
        } else {
            rv_goods.scrollToPosition(0);
            rv_title_goods.scrollToPosition(0);

        }
    }

    /**
     * Shows the price per goods item as latest price × item weight, labelled 元/ plus the unit. For
     * example, latest 400.5 and weight 2 give 801. An open cost dialog is fed the same item.
     */
    private void changeGoods() {
        tv_goods_unit_03.setText("元/" + mCurrentItemBean.getUnit());
        tv_new_goods_price.setText(FormatUtil.formatDouble2(ArithUtil.mul(mGroupBean.getLatest_price(), mCurrentItemBean.getWeight())));

        if (mCostDialog != null) {
            mCostDialog.setGoodsMoney(mGroupBean, mCurrentItemBean);
        }
    }

    /**
     * Redraws the whole price header from mGroupBean. The change is latest minus the last day's
     * settlement, the goods change is that times the current item's weight, and the rate is change
     * × 100 / settlement rounded to 2 places. For example, latest 402 and settlement 400 give +2
     * and +0.5%.
     */
    private void showLatestPrice() {
        tv_new_price.setText(FormatUtil.formatDouble2(mGroupBean.getLatest_price()));
        tv_new_price_top.setText(FormatUtil.formatDouble2(mGroupBean.getLatest_price()));
        double latest_change_price = ArithUtil.sub(mGroupBean.getLatest_price(), mGroupBean.getPrice_end_lastday());
        double goods_change_price = 0;
        if (mCurrentItemBean != null) {
            goods_change_price = ArithUtil.mul(latest_change_price, mCurrentItemBean.getWeight());
        }
        // A settlement of 0 would divide by zero, so the rate shows 0 in that case.
        double latest_change_rate = mGroupBean.getPrice_end_lastday() != 0 ? ArithUtil.div(ArithUtil.mul(latest_change_price, 100d), mGroupBean.getPrice_end_lastday(), 2) : 0;
        // A change of exactly 0 counts as a rise: red text and an explicit plus sign. The falling
        // branch adds no sign because the negative number already carries its minus.
        if (latest_change_price >= 0) {
            tv_change_range.setTextColor(ContextCompat.getColor(MarketNewActivity.this, R.color.buy_red));
            tv_new_price.setTextColor(ContextCompat.getColor(MarketNewActivity.this, R.color.buy_red));
            marketTitleAdapter.setPriceColor(ContextCompat.getColor(MarketNewActivity.this, R.color.buy_red));
            marketTitleAdapter.setRise(true);

            tv_new_goods_price.setTextColor(ContextCompat.getColor(MarketNewActivity.this, R.color.buy_red));
            tv_goods_change_range.setTextColor(ContextCompat.getColor(MarketNewActivity.this, R.color.buy_red));
            tv_change_range_top.setTextColor(ContextCompat.getColor(MarketNewActivity.this, R.color.buy_red));
            tv_new_price_top.setTextColor(ContextCompat.getColor(MarketNewActivity.this, R.color.buy_red));

            tv_change_range.setText("+" + FormatUtil.formatDouble2(latest_change_price) + "    +" + latest_change_rate + "%");
            tv_change_range_top.setText("+" + FormatUtil.formatDouble2(latest_change_price) + "    +" + latest_change_rate + "%");
            tv_goods_change_range.setText("+" + FormatUtil.formatDouble2(goods_change_price) + "    +" + latest_change_rate + "%");
        } else {
            tv_change_range.setTextColor(ContextCompat.getColor(MarketNewActivity.this, R.color.buy_green));
            tv_new_price.setTextColor(ContextCompat.getColor(MarketNewActivity.this, R.color.buy_green));
            marketTitleAdapter.setPriceColor(ContextCompat.getColor(MarketNewActivity.this, R.color.buy_green));
            marketTitleAdapter.setRise(false);

            tv_new_goods_price.setTextColor(ContextCompat.getColor(MarketNewActivity.this, R.color.buy_green));
            tv_goods_change_range.setTextColor(ContextCompat.getColor(MarketNewActivity.this, R.color.buy_green));
            tv_change_range_top.setTextColor(ContextCompat.getColor(MarketNewActivity.this, R.color.buy_green));
            tv_new_price_top.setTextColor(ContextCompat.getColor(MarketNewActivity.this, R.color.buy_green));

            tv_change_range.setText(FormatUtil.formatDouble2(latest_change_price) + "     " + latest_change_rate + "%");
            tv_change_range_top.setText(FormatUtil.formatDouble2(latest_change_price) + "     " + latest_change_rate + "%");
            tv_goods_change_range.setText(FormatUtil.formatDouble2(goods_change_price) + "     " + latest_change_rate + "%");
        }

        //不在交易时段时显示闭市中
        String date = updateTimeFormat.format(new Date(Long.parseLong(mGroupBean.getUpdate_time()) * 1000L));
        // update_time holds epoch seconds as a string and is scaled to milliseconds for the label.
        // Any during_type other than 1 replaces that label with 闭市中, shows the closed banner and
        // hides the order bar.
        if (mGroupBean.getDuring_type() != 1) {
            date = "闭市中";
            rl_close_market.setVisibility(View.VISIBLE);
            ll_create_order.setVisibility(View.GONE);
        } else {
            rl_close_market.setVisibility(View.GONE);
            ll_create_order.setVisibility(View.VISIBLE);
        }
        tv_update_time.setText(date);

        // The lower open/settlement/high/low row follows the selected tab: weight 1.0 on the
        // unit-price tab and the current item's weight on the goods tab. For example, an opening
        // price of 400 with weight 0.5 shows 200.
        double weight = 1.0;
        if (mTabIndex == 0) {
            weight = 1.0;
        } else {
            weight = mCurrentItemBean.getWeight();
        }

        String begin = ArithUtil.format(ArithUtil.mul(mGroupBean.getPrice_beginning(), weight));
        String last = ArithUtil.format(ArithUtil.mul(mGroupBean.getPrice_end_lastday(), weight));
        String highs = ArithUtil.format(ArithUtil.mul(mGroupBean.getHigh_price(), weight));
        String low = ArithUtil.format(ArithUtil.mul(mGroupBean.getLowwest_price(), weight));
        tv_open.setText(String.format("今日起售 %s", begin));
        tv_close.setText(String.format("昨日结算 %s", last));
        tv_high.setText(String.format("最高 %s", highs));
        tv_low.setText(String.format("最低 %s", low));

        // The top row always shows the raw group prices, whatever the tab.
        tv_open_top.setText(String.format("今日起售 %s", ArithUtil.format(mGroupBean.getPrice_beginning())));
        tv_close_top.setText(String.format("昨日结算 %s", ArithUtil.format(mGroupBean.getPrice_end_lastday())));
        tv_high_top.setText(String.format("最高 %s", ArithUtil.format(mGroupBean.getHigh_price())));
        tv_low_top.setText(String.format("最低 %s", ArithUtil.format(mGroupBean.getLowwest_price())));

        // The goods cards show latest × weight as well, so they are rebound with the new price.
        if (marketGoodsAdapter != null) marketGoodsAdapter.notifyDataSetChanged();
        // Ending here refreshes the per-goods price and the cost dialog whenever the header
        // changes.
        changeGoods();
    }

    /**
     * Sets the title and trade-bar visibility. When the XAG module is closed it forces the detail
     * tab, hides the follow tab and hides the group-switch arrows that the trade-bar branch may
     * just have shown.
     */
    private void initData() {
        if (mGroupBean != null) {
            tv_title.setText(mGroupBean.getPro_name());
        }

        if (isNotShowTrade) {
            ll_buy.setVisibility(View.GONE);

        } else {
            ll_buy.setVisibility(View.VISIBLE);
            iv_enter_right.setVisibility(View.VISIBLE);
            iv_enter_left.setVisibility(View.VISIBLE);
        }

        // mDetailPosition is set to -1 before showGoodsDetail. Checking rb_detail then goes
        // through the RadioGroup listener, which sets it to 0 when the listener is attached.
        if (!XAGModule.getInstance(mContext).isXAGOpen()) {
            mDetailPosition = -1;
            showGoodsDetail();
            rb_detail.setChecked(true);
            rb_follow.setVisibility(View.GONE);

            iv_enter_left.setVisibility(View.GONE);
            iv_enter_right.setVisibility(View.GONE);
        }
    }

    /**
     * Resumes the chart and, for isFromFx groups, starts polling, since those groups are skipped
     * by the broadcast price path. Orders and the account are refetched on each resume, but only
     * when logged in.
     */
    @Override
    protected void onResume() {
        super.onResume();

        mKView.onResume();
        if (mGroupBean.isFromFx()) {
            startPriceTimeCount();
        }

        if (DataUtils.isLogin(mContext)) {
            getOrderList();
            getAccount();
        }
    }

    /**
     * Stores the fetched account and rebinds the goods cards. If the order-create dialog is open,
     * its balance is refreshed too. A logout reply sends the screen to the logout state; other
     * failures are ignored.
     */
    private void getAccount() {
        mAppAction.getAccount(new ActionLogoutCallbackListener<AccountBean>() {
            @Override
            public void onSuccess(AccountBean data) {
                DataUtils.setAccountBean(mContext, data);
                if (marketGoodsAdapter != null) {
                    marketGoodsAdapter.notifyDataSetChanged();
                }
                if (CreateOrderModule.getInstance().getOrderCreateDialog() != null &&
                        CreateOrderModule.getInstance().getOrderCreateDialog().isShowing()) {
                    CreateOrderModule.getInstance().getOrderCreateDialog().refreshBalance();
                }
            }

            @Override
            public void onFailure(String errorCode, String msg) {

            }

            @Override
            public void onLogout(String errorCode, String msg) {
                onLogoutStatus();
            }
        });
    }

    /**
     * Mirrors onResume: the chart pauses and polling stops, so no price requests run in the
     * background. The order ticker is stopped as well.
     */
    @Override
    protected void onPause() {
        super.onPause();

        mKView.onPause();
        stopPriceTimeCount();

        rolling_order.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // With mKLineList null, tabChooseChangeChart returns early; the receiver is unregistered
        // right after.
        mKLineList = null;
        mEntries = null;

        if (myReceiver != null) {
            unregisterReceiver(myReceiver);
        }
    }

    /**
     * Called when a re-login succeeds, so the order panel is refilled for the new session.
     */
    @Override
    protected void onLogBackInSuccess(UserInfoBean userInfoBean) {
        getOrderList();
    }

    /**
     * A cancelled re-login empties the order ticker instead.
     */
    @Override
    protected void onLogBackInCancel() {
        clearOrder();
    }

    /**
     * Heights in dp reserved below the chart. setKLineHeight uses MODEL_NORMAL_H when
     * sp_market_model_normal is false and MODEL_PROFESSION_H when it is true.
     */
    private int MODEL_NORMAL_H = 393;
    private int MODEL_PROFESSION_H = 271;
    private View rl_title, rl_top_vertical;
    private View rl_top_horizontal;
    private View rl_top_goods_bg;
    private View rl_top_price;
    /**
     * Number of time-share points the scan start is kept behind the matched point, so the next
     * scan in appendKLineData begins a few points early.
     */
    private int mIndexOffset = 5;
    private AppBarLayout mAppBarLayout;
    private CoordinatorLayout mCoordinatorLayout;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Trade type 1 buys up and 2 buys down. In both cases clickBuy checks the session and
            // login first.
            case R.id.bt_buy_up:
                //买涨
                clickBuy(1, 1, false);
                break;
            case R.id.bt_buy_down:
                //买跌
                clickBuy(2, 1, false);
                break;
            case R.id.iv_back:
                //返回上一页
                backActivity();
                break;
            // Only a portrait screen switches to landscape; the back key switches back in
            // onKeyDown.
            case R.id.iv_to_horizontal:
                //转为横屏
                if (isScreenVertical) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                break;
            case R.id.ll_tab_unit_price:
                mTabIndex = 0;
                changeTab();
                break;
            case R.id.ll_tab_goods:
                mTabIndex = 1;
                changeTab();
                break;
            case R.id.rl_open_follow:
                RouteUtil.toFollowOrderCenterActivity(this);
                break;
            case R.id.ll_order_tab:
                RouteUtil.toMainOrderActivity(this);
                break;
            // The left arrow moves to the previous group and the right arrow to the next. Both
            // wrap around the list in changeProGroupBean.
            case R.id.iv_enter_left:
                changeProGroupBean(true);
                break;
            case R.id.iv_enter_right:
                changeProGroupBean(false);
                break;
            // Same as scrollToDetail in the title-carousel listener: check the third tab, collapse
            // the bar, and let the offset listener lift the detail section for 500 ms.
            case R.id.iv_goods_img:
            case R.id.tv_goods_title_04:
                ((RadioButton) rg_tab_detail.getChildAt(2)).setChecked(true);
                mAppBarLayout.setExpanded(false);
                mAppBarLayout.addOnOffsetChangedListener(offsetChangedListener);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mAppBarLayout.removeOnOffsetChangedListener(offsetChangedListener);
                    }
                }, 500);
                break;
            // Saves the current goods index as this group's default. initGoods and addDot read it
            // back under the same key.
            case R.id.iv_check:
                iv_check.setImageResource(R.mipmap.img_market_goods_checked);
                if (mGroupBean != null) {
                    DataUtils.setIntSPByTag(mContext, "sp_pro_code" + mGroupBean.getPro_code(), mOldPosition);
                }
                break;
            case R.id.tv_goods_desc:
                if (mCostDialog == null) {
                    mCostDialog = new GoodCostDialog(this);
                    mCostDialog.setGoodsMoney(mGroupBean, mCurrentItemBean);
                }

                if (!mCostDialog.isShowing()) {
                    mCostDialog.show();
                }
                break;
            case R.id.rl_order:
                // The order panel does not open an activity here; it broadcasts GO_TO_ORDER_ACTION
                // for another component to handle.
                mContext.sendBroadcast(new Intent(MyApplication.GO_TO_ORDER_ACTION));
                break;
        }
    }

    /**
     * Highlights the chosen tab and sets the chart's unit weight: 1.0 for unit price, the item
     * weight for goods. The weight is left unchanged when no goods item is selected. It then
     * redraws the chart from the cached data and refreshes the header.
     */
    private void changeTab() {
        if (mTabIndex == 0) {
            ll_tab_unit_price.setBackgroundResource(R.drawable.radio_tab_bean_down_line);
            ll_tab_goods.setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent));

            mKView.setUnitWeight(1.0);
        } else {
            ll_tab_unit_price.setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent));
            ll_tab_goods.setBackgroundResource(R.drawable.radio_tab_bean_down_line);

            if (mCurrentItemBean != null) {
                mKView.setUnitWeight(mCurrentItemBean.getWeight());
            }
        }

        tabChooseChangeChart();
        showLatestPrice();
    }


    /**
     * Called by the chart whenever it needs data for a period. The callback and period are stored
     * so that later redraws and group switches reuse them. Loading always restarts at page 1.
     */
    @Override
    public void getKLineData(KTimeType type, MyChartCallBack callBack) {
        mKTimeType = type;
        mChartCallBack = callBack;

        Log.e("getKLineData", "" + mKTimeType);

        // Each chart period maps to the server's numeric type; for example, DAY requests type 8. A
        // period without a case here sends type 0.
        int apiType = 0;
        switch (type) {
            //得到需要的k线数据
            case MIN1:
                apiType = 1;
                break;
            case MIN_1:
                apiType = 9;
                break;
            case MIN5:
                apiType = 2;
                break;
            case MIN15:
                apiType = 3;
                break;
            case MIN30:
                apiType = 4;
                break;
            case HOUR:
                apiType = 5;
                break;
            case HOUR4:
                apiType = 6;
                break;
            case DAY:
                //日线
                apiType = 8;
                break;
            case MINI7:
                apiType = 7;
                break;
            case MINI10:
                apiType = 10;
                break;
        }

        // Stored so that a reply for an older period, arriving after the user switched, fails the
        // type check in getKLineFromAPI and is dropped.
        mApiType = apiType;
        mPageIndex = 1;

        if (mGroupBean != null) {
            getKLineFromAPI(type, apiType, mPageIndex, callBack);
        }
    }

    @Override
    public void goImageUrl() {
        // Opens in a web view the URL that the app action returns for this fixed id.
        RouteUtil.toWebViewActivity(this, mAppAction.getUrlByNewId("21441"));
    }

    /**
     * The chart callback from the last getKLineData call. tabChooseChangeChart and
     * changeProGroupBean redraw through it, so both need one earlier request.
     */
    private MyChartCallBack mChartCallBack;
    /**
     * 当前K线周期
     */
    private KTimeType mKTimeType = KTimeType.MIN1;
    private int mApiType;
    //实时K线数据
    private KLineListBean mKLineListBean;
    /**
     * Raw rows behind the chart. Page 1 replaces the list and later pages are put in front of it.
     * appendKLineData writes live prices into these rows.
     */
    private List<KLineItemBean> mKLineList;
    private List<Entry> mEntries;
    /**
     * 当前分时线的最小索引
     */
    private int mCurrentKLineIndex;
    /**
     * True while a chart request is in flight. The live-price patchers appendKData and
     * appendKLineData, and the receiver's candle refresh, stand down while it is set.
     */
    private boolean mKLineRefresh = false;

    /**
     * Sets up the chart and applies the stored theme (cb_theme checked means light). The model
     * checkbox text and icon are set from the stored mode flag and the theme, and changeMode then
     * shows the matching panels and chart height.
     */
    private void initKLine() {
        mKView.init(this, KViewMode.MODE_KLINE);
        boolean lightBg = !DataUtils.isKDarkBg(this);
        cb_theme.setChecked(lightBg);

        boolean normalMode = DataUtils.getBooleanSPByTag(this, "sp_market_model_normal");

        boolean kDarkBg = DataUtils.isKDarkBg(this);
        if (!kDarkBg) {
            setLightBg();
        } else {
            setDarkBg();
        }

        if (!normalMode) {
            cb_model.setText("简洁");
            cb_model.setChecked(false);
            if (kDarkBg) {
                cb_model.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.mipmap.icon_model_clear_white, 0, 0);
            } else {
                cb_model.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.mipmap.icon_model_clear_dark, 0, 0);
            }
        } else {
            cb_model.setText("标准");
            cb_model.setChecked(true);
            if (kDarkBg) {
                cb_model.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.mipmap.icon_model_original_white, 0, 0);
            } else {
                cb_model.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.mipmap.icon_model_original_dark, 0, 0);
            }
        }

        if (!kDarkBg) {
            cb_theme.setText("深色");
        } else {
            cb_theme.setText("浅色");
        }

        changeMode();
    }

    /**
     * Chart height = window height − reserved mode height + toolbar height. For example, a 2000 px
     * window, density 3, simple mode (393 dp = 1179 px) and a 150 px toolbar give 971 px. Index 1
     * of the getWindowWidth result is used as the height.
     */
    private void setKLineHeight() {
        int headerHeight = ToolbarUtils.getToolBarHeight(mContext);
        int px = 0;
        if (!DataUtils.getBooleanSPByTag(this, "sp_market_model_normal")) {
            px = FormatUtil.dp2px(mContext, MODEL_NORMAL_H);
        } else {
            px = FormatUtil.dp2px(mContext, MODEL_PROFESSION_H);

        }
        int height = Utils.getWindowWidth(this)[1] - px + headerHeight;

        Utils.setViewHeight(rl_mk_view, height);
    }

    /**
     * One receiver covers two actions: live price ticks and account refresh requests.
     */
    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter(MyApplication.TCP_PRICE_CHANGE_ACTION);
        intentFilter.addAction(MyApplication.GO_TO_REFRESH_ACCOUNT);
        myReceiver = new MyReceiver();
        registerReceiver(myReceiver, intentFilter);
    }

    /**
     * Empties the shared order list and gives it to the ticker, so the ticker shows nothing while
     * its row is hidden.
     */
    private void clearOrder() {
        mOrderList.clear();
        rl_rolling.setVisibility(View.GONE);
        rolling_order.setData(mOrderList);
    }

    /**
     * Fetches all held orders and keeps those for the current pro_code. With any left, it totals
     * their profit and shows the count; with none, the order panel is hidden. The return at the
     * top skips the request entirely when logged out.
     */
    private void getOrderList() {
        if (!DataUtils.isLogin(mContext)) return;
        mAppAction.getHoldOrderList(new ActionLogoutCallbackListener<List<OrderInfoBean>>() {
            @Override
            public void onSuccess(List<OrderInfoBean> data) {
                mOrderList.clear();
                // Matching is by pro_code equality only. Orders on other products are dropped
                // here, even though the server returned them.
                for (OrderInfoBean orderInfoBean : data) {
                    if (orderInfoBean.getPro_code().equals(mGroupBean.getPro_code())) {
                        mOrderList.add(orderInfoBean);
                    }
                }
                if (mOrderList != null && mOrderList.size() > 0) {
                    updateOrderList(true);

                    tv_order_number.setText(mOrderList.size() + "");
                    rl_order.setVisibility(View.VISIBLE);
                } else {
                    rl_order.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(String errorCode, String msg) {

            }

            @Override
            public void onLogout(String errorCode, String msg) {

            }
        });
    }

    /**
     * Replaces any running poll and then starts a timer with Long.MAX_VALUE as total length and
     * 5000 ms as step. Each tick requests fresh prices, until stopPriceTimeCount finishes it.
     */
    private void startPriceTimeCount() {

        stopPriceTimeCount();

        int timeLimit = 5 * 1000;
        mLatestPriceTimeCount = new TimeCount(Long.MAX_VALUE, timeLimit) {
            @Override
            public void onTick(long seconds) {
                getFxGroupBean();
            }
        };

        mLatestPriceTimeCount.start();
    }

    private void stopPriceTimeCount() {
        if (mLatestPriceTimeCount != null) {
            mLatestPriceTimeCount.finishTimeCount();
        }
    }

    /**
     * Copies price fields from the polled group into mGroupBean and redraws the header. Both the
     * request and the copy are wrapped so that a bad reply only prints a trace. A failed request
     * shows the server message as a toast.
     */
    private void getFxGroupBean() {
        try {
            mAppAction.getFxPriceData(mGroupBean.getApp_id(), mGroupBean.getPro_code(), new ActionCallbackListener<ProGroupBean>() {
                @Override
                public void onSuccess(ProGroupBean data) {
                    try {
                        // A latest_price of 0 falls back to the reply's last field. For example,
                        // latest 0 and last 401.2 store 401.2.
                        mGroupBean.setLatest_price(data.getLatest_price() == 0 ? data.getLast() : data.getLatest_price());
                        mGroupBean.setPrice_beginning(data.getPrice_beginning());
                        mGroupBean.setPrice_end_lastday(data.getPrice_end_lastday());
                        mGroupBean.setHigh_price(data.getHigh_price());
                        mGroupBean.setLowwest_price(data.getLowwest_price());
                        mGroupBean.setUpdate_time(data.getUpdate_time());
                        showLatestPrice();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String errorCode, String msg) {
                    ToastUtil.showToast(mContext, msg);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int mPageIndex = 1;

    /**
     * Fetches one page of chart rows. A reply is used only when its pro_code and type still match
     * the current group and mApiType, so stale replies from an earlier group or period are
     * ignored. The success path clears mKLineRefresh only when the reply carries a row list.
     */
    private void getKLineFromAPI(final KTimeType type, final int apiType, final int pageIndex, final MyChartCallBack callBack) {
        mKLineRefresh = true;
        mAppAction.getKlineMap(mGroupBean.getPro_code(), apiType, pageIndex, new ActionCallbackListener<KLineListBean>() {
            @Override
            public void onSuccess(KLineListBean data) {
                //增加非空判断
                mKLineListBean = data;
                if ((mGroupBean != null) && mGroupBean.getPro_code() != null &&
                        !TextUtils.isEmpty(mGroupBean.getPro_code())) {
                    //返回的类型和索引（判断与当前productBean相符合）
                    if (data.pro_code.equals(mGroupBean.getPro_code()) &&
                            data.type == mApiType) {
                        if (data.list != null) {
                            //数据更新
                            if (pageIndex == 1) {
                                // Page 1 replaces the cached rows. Later pages are older rows, so
                                // they are inserted at the front to keep time order.
                                mKLineList = data.list;
                            } else {
                                mKLineList.addAll(0, data.list);
                            }

                            //分时线
                            if (type == KTimeType.MIN1) {
                                // Time-share (MIN1) uses the group's settlement, high and low as
                                // the chart bounds, and loads only the first page.
                                float yesPrice = 0;
                                float highPrice = 0;
                                float lowPrice = 0;
                                if (mGroupBean != null) {
                                    yesPrice = (float) mGroupBean.getPrice_end_lastday();
                                    highPrice = (float) mGroupBean.getHigh_price();
                                    lowPrice = (float) mGroupBean.getLowwest_price();
                                }
                                if (callBack != null) {
                                    callBack.onSuccess(generateEntries(mKLineList, true), yesPrice, highPrice, lowPrice, mKTimeType);
                                }
                                isFirstLinearShow = false;
                            } else {
                                //继续请求下一页
                                if (mPageIndex < 3) {
                                    // Other periods keep paging while mPageIndex < 3. Page 1's
                                    // reply requests page 2 and page 2's requests page 3, so at
                                    // most three pages load. The chart is redrawn after each page
                                    // with all rows so far.
                                    mPageIndex++;
                                    getKLineFromAPI(type, apiType, mPageIndex, callBack);
                                }
                                // MINI7 and MINI10 are drawn as lines, but with the reply's own
                                // max and min as bounds instead of the group's high and low.
                                if (type == KTimeType.MINI7 || type == KTimeType.MINI10) {
                                    //迷你图 迷你图是分时
                                    float yesPrice = 0;
                                    if (mGroupBean != null) {
                                        yesPrice = (float) mGroupBean.getPrice_end_lastday();
                                    }
                                    float highPrice = data.max;
                                    float lowPrice = data.min;
                                    if (callBack != null) {
                                        callBack.onSuccess(generateEntries(mKLineList, true), yesPrice, highPrice, lowPrice, mKTimeType);
                                    }
                                } else {
                                    //生成k线数据
                                    if (callBack != null) {
                                        callBack.onSuccess(generateCandleEntries(mKLineList, type), type);
                                    }
                                }
                            }

                            mKLineRefresh = false;
                        }
                    }
                }
            }

            @Override
            public void onFailure(String errorCode, String msg) {
                // On failure the loading state is cleared, the chart is told this period failed,
                // and the refresh flag is released so that live patching resumes.
                cancelLoading();
                ToastUtil.showToast(mContext, msg);
                callBack.onFailed(type);
                mKLineRefresh = false;
            }
        });
    }


    /**
     * timeFormat labels candles and time-share updates, dateFormat labels day candles and is
     * compared against today, updateTimeFormat shows the header time, and hmTimeFormat matches
     * time-share rows.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd", Locale.CHINA);
    private SimpleDateFormat updateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    private SimpleDateFormat hmTimeFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);

    /**
     * Turns raw rows into candles with consecutive x indexes. Rows whose time is missing or not
     * numeric are skipped without taking an index. The last candle may then be patched with the
     * live price, or a flat one appended, through updateDayEntry.
     */
    private List<CandleEntry> generateCandleEntries(List<KLineItemBean> items, KTimeType type) {
        int index = 0;
        List<CandleEntry> entries = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            KLineItemBean item = items.get(i);
            // turn your data into Entry objects
            String time = item.time;
            if ((time != null) && !time.isEmpty() && Utils.isStr2Num(time)) {
                try {
                    long millionTime = 0;
                    // A ten-digit time is taken as seconds and scaled to milliseconds; any other
                    // length is taken as milliseconds already. timeMillion therefore always holds
                    // milliseconds.
                    if (time.length() == 10) {
                        millionTime = Long.parseLong(time) * 1000;
                    } else {
                        millionTime = Long.parseLong(time);
                    }

                    //如果是日k线，则只显示日期，其他显示时间
                    String description = "";
                    if (type == KTimeType.DAY) {
                        description = dateFormat.format(new Date(millionTime));
                    } else {
                        description = timeFormat.format(new Date(millionTime));
                    }
                    // 时间解析成功后即占用一个索引
                    float x = index++;
                    float open = Float.parseFloat(item.open);
                    float close = Float.parseFloat(item.close);
                    float high = Float.parseFloat(item.high);
                    float low = Float.parseFloat(item.low);
                    entries.add(new CandleEntry(
                            x,
                            high,
                            low,
                            open,
                            close,
                            new EntryData(description, String.valueOf(millionTime))
                    ));

                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }

        //更新最后一根k线的数据
        if (entries.size() > 0)
            updateDayEntry(entries);

        // The list may have gained one extra candle from appendKData beyond the parsed rows.
        return entries;
    }

    /**
     * Set when appendKData appends a candle instead of patching one. The receiver passes it to
     * refreshKData and then resets it.
     */
    private boolean isNeedSetData = false;
    //更新最后一根k线
    private boolean updateDayEntry(List<CandleEntry> entries) {
        // Returns true when appendKData was run, for any period except MIN1, even if appendKData
        // then returned early because of the session or refresh state. The receiver uses the
        // result to decide whether to refresh the chart.
        if (mKTimeType != KTimeType.MIN1) {
            if (!isUpdatingKData) {
                appendKData(entries);
                return true;
            }
        }
        return false;
    }

    /**
     * Re-entry guard that appendKData sets while it edits the candle list; updateDayEntry skips
     * the patch while it is set.
     */
    private boolean isUpdatingKData = false;

    /**
     * 用最新价更新最后一根K线；日k线只更新当天数据，
     * 分钟级k线超出一个周期（不超过两个周期）时追加一条新数据
     */
    private void appendKData(List<CandleEntry> entries) {

        // Out of session, or while a request is loading, nothing is patched. The guard flag is set
        // only after this check, so an early return leaves it false.
        if (mGroupBean.getDuring_type() != 1 || mKLineRefresh)
            return;
        isUpdatingKData = true;

        // The current date uses the same MM-dd pattern as day-candle labels, so string equality
        // means the last day candle is today's.
        String currentDate = dateFormat.format(new Date(Long.parseLong(mGroupBean.getUpdate_time()) * 1000));
        String currentTime = timeFormat.format(new Date(Long.parseLong(mGroupBean.getUpdate_time()) * 1000));


        // Only the last candle is ever patched or extended; earlier candles stay as loaded.
        CandleEntry entry = entries.get(entries.size() - 1);
        if (mKTimeType == KTimeType.DAY) {
            String lastCandleTime = ((EntryData) entry.getData()).time;
            // The day candle is overwritten from the group's daily open, latest, high and low. If
            // the last candle is not today, nothing changes.
            if (currentDate.equals(lastCandleTime)) {
                //更新这个点数据
                entry.setOpen((float) mGroupBean.getPrice_beginning());
                entry.setClose((float) mGroupBean.getLatest_price());
                entry.setHigh((float) mGroupBean.getHigh_price());
                entry.setLow((float) mGroupBean.getLowwest_price());
            }
        } else {
            // update_time is in seconds and is scaled to milliseconds here. The last candle's
            // timeMillion holds milliseconds too (generateCandleEntries stores the normalised
            // time), so the gap below compares like with like.
            long updateTime = Long.parseLong(mGroupBean.getUpdate_time()) * 1000;
            long currentKTime = Long.parseLong(((EntryData) entry.getData()).timeMillion);
            // 判断时间是否超过n分钟
            int period = 0;
            // Candle length in ms for minute and hour periods. Other periods keep 0, so only an
            // update at or before the candle's own time would patch it.
            switch (mKTimeType) {
                case MIN_1:
                    period = 60 * 1000;
                    break;
                case MIN5:
                    period = 5 * 60 * 1000;
                    break;
                case MIN15:
                    period = 15 * 60 * 1000;
                    break;
                case MIN30:
                    period = 30 * 60 * 1000;
                    break;
                case HOUR:
                    period = 60 * 60 * 1000;
                    break;
                case HOUR4:
                    period = 4 * 60 * 60 * 1000;
                    break;
            }
            // Compares the update time with the last candle's start. For MIN5 (300000 ms), a gap
            // of 120000 patches the candle in place and a gap of 400000 appends a new candle. A
            // gap of 700000 does neither.
            long result = updateTime - currentKTime;
            //多少分钟范围内的数据刷新
            if (result <= period) {
                float latestPrice = (float) mGroupBean.getLatest_price();
                float preHigh = entry.getHigh();
                if (preHigh < latestPrice)
                    entry.setHigh(latestPrice);

                float preLow = entry.getLow();
                if (preLow > latestPrice)
                    entry.setLow(latestPrice);

                entry.setClose(latestPrice);
                //更新时间
                ((EntryData) entry.getData()).time = currentTime;
            } else if (result > period && result <= (2 * period)) {
                //是否添加一条新的数据
                entries.add(new CandleEntry(entries.size(), entry.getClose(), entry.getClose(), entry.getClose(), entry.getClose(),
                        new EntryData(timeFormat.format(new Date(currentKTime + period)), String.valueOf(updateTime), true)));
                // The appended candle is flat at the previous close and labelled one period after
                // the last candle. It stores the update time as its timeMillion, so the next tick
                // measures from there.
                isNeedSetData = true;
            }

        }

        isUpdatingKData = false;
    }


    /**
     * 设置当前布局页面是竖屏还是横屏
     */
    private boolean isScreenVertical = true;
    /**
     * Set false after the first time-share reply is drawn.
     */
    private boolean isFirstLinearShow = true;

    /**
     * 买涨/买跌
     *
     * @param tradeType 委托单类型
     *                  1 买涨
     *                  2 买跌
     */
    private void clickBuy(int tradeType, int sellType, boolean isGuide) {
        // The order uses the unit price of the goods item at mOldPosition, the index the carousels
        // last selected.
        if (isTradeAble()) {
            if(mGroupBean != null){
                ProInfoItemBean item = mGroupBean.getGoods_list().get(mOldPosition);
                CreateOrderModule.getInstance().createOrder(this, tradeType, "", mGroupBean, item.getUnit_price(), DataUtils.isKDarkBg(mContext));
            }
        }
    }


    /**
     * Blocks trading when the group is in during_type 0 (a closed-market dialog) or the user is
     * logged out (logout handling). An exception during these checks is printed and trading is
     * allowed.
     */
    private boolean isTradeAble() {
        try {
            //如果是闭市中，先判断是否闭市
            if (mGroupBean != null) {
                if (mGroupBean.getDuring_type() == 0) {
                    showErrorDialog();
                    return false;
                }
            }

            if (!DataUtils.isLogin(mContext)) {
                onLogoutStatus();
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * 此商品已经闭市
     */
    private void showErrorDialog() {
        // The confirm button opens the trade-help page for type 2 in a web view.
        new PromptDialog.Builder(mContext)
                .setButton("取消", "了解更多")
                .setTitle("已闭市")
                .setOnConfirmListener(new PromptDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        Bundle mBundle = new Bundle();
                        mBundle.putString("url", mAppAction.getTradeHelpUrl(2));
                        mBundle.putString("title", "下单问题");
                        ((BaseActivity) mContext).gotoActivity(mContext, WebViewActivity.class, mBundle);
                    }
                }).show();
    }

    /**
     * 预约单
     */
    private void getPrepayOrderDiff(AccountBean accountBean, int tradetype) {
        // Opens the prepay screen with the group, the account, the trade type and the price diff.
        // The diff is looked up in the reply's map by the first goods item's id.
        mAppAction.getPrepayPriceDiff(new ActionCallbackListener<PriceDiffMapBean>() {
            @Override
            public void onSuccess(PriceDiffMapBean data) {
                cancelLoading();
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("bean", mGroupBean);
                mBundle.putSerializable("account", accountBean);
                mBundle.putSerializable("diff", (Serializable) data.getList().get(mGroupBean.getGoods_list().get(0).getGoods_id()));
                mBundle.putInt("tradeType", tradetype);
                gotoActivity(MarketNewActivity.this, PrepayActivity.class, mBundle);
            }

            @Override
            public void onFailure(String errorCode, String msg) {
                cancelLoading();
            }

        });
    }



    @Override
    public void onCancelLoading() {
        cancelLoading();
    }

    @Override
    public void onLogout() {
        clearOrder();
        onLogoutStatus();
    }

    /**
     * Called by the fast-sell dialog once a sell is done.
     */
    @Override
    public void onSellFinish() {
        // 快速平仓，需有回调，延时请求0.5s
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getOrderList();
            }
        }, 500);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Shows the first guide step over view_guide_start, once. Tapping the image moves to the buy
     * step and hides this step and its anchor view.
     */
    private void guideStart() {
        if (guideStartView != null) return;
        ImageView img = new ImageView(this);
        img.setImageResource(R.mipmap.guide_step_2);
        img.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                guideBuy();
                guideStartView.hide();
                view_guide_start.setVisibility(View.GONE);
            }
        });
        CustomGuideView customStartView = new CustomGuideView(img,
                GuideView.Direction.ALIGN_LEFT_TOP,
                getDimenSize(R.dimen.dp8),
                0);
        view_guide_start.setVisibility(View.VISIBLE);
        guideStartView = GuideView.Builder.newInstance(mContext)
                .setTargetView(view_guide_start)
                .addCustomGuideView(customStartView)
                .setShape(GuideView.MyShape.RECT)
                .build();
        guideStartView.show();
    }


    /**
     * Puts the third guide step over the order bar, once. Two invisible 120×50 dp areas, shifted
     * up by their own height, sit at the bottom-left and bottom-right corners. Tapping either
     * hides the guide, clears isGuideTrade so the back key works again, and starts a buy up or buy
     * down.
     */
    private void guideBuy() {
        if (guideBuyView != null) return;
        ImageView img = new ImageView(this);
        img.setImageResource(R.mipmap.guide_step_3);
        img.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        CustomGuideView guideView = new CustomGuideView(img, GuideView.Direction.ALIGN_LEFT_TOP

        );

        int buyWidth = getDimenSize(R.dimen.dp120);
        int buyHeight = getDimenSize(R.dimen.dp50);
        // 买涨的点击区域
        View buyUpView = new View(mContext);
        buyUpView.setLayoutParams(new FrameLayout.LayoutParams(buyWidth, buyHeight));
        buyUpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                guideBuyView.hide();
                isGuideTrade = false;
                clickBuy(1, 1, true);
            }
        });
        CustomGuideView upView = new CustomGuideView(
                buyUpView, GuideView.Direction.ALIGN_LEFT_BOTTOM, 0, -buyHeight);
        // 买跌的点击区域
        View buyDownView = new View(mContext);
        buyDownView.setLayoutParams(new FrameLayout.LayoutParams(buyWidth, buyHeight));
        buyDownView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                guideBuyView.hide();
                isGuideTrade = false;
                clickBuy(2, 1, true);
            }
        });
        CustomGuideView downView = new CustomGuideView(
                buyDownView, GuideView.Direction.ALIGN_RIGHT_BOTTOM, 0, -buyHeight);

        guideBuyView = GuideView.Builder.newInstance(mContext)
                .setTargetView(ll_create_order)
                .addCustomGuideView(guideView)
                .addCustomGuideView(upView)
                .addCustomGuideView(downView)
                .setShape(GuideView.MyShape.RECT)
                .build();
        guideBuyView.show();
    }

    /**
     * getDimension returns pixels as a float; the cast drops the fraction.
     */
    private int getDimenSize(int id) {
        return (int) getResources().getDimension(id);
    }

    /**
     * During the guide the back key is consumed and does nothing. In landscape it returns to
     * portrait instead of leaving; otherwise the default handling applies.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isGuideTrade) {
                return true;
            }

            if (!isScreenVertical) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The theme checkbox stores dark as the opposite of checked, so checked means light. The model
     * checkbox stores its state as the mode flag and marks the tip as seen.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.cb_theme:
                DataUtils.setKDarkBgBg(this, !isChecked);
                if (isChecked) {
                    setLightBg();
                    cb_theme.setText("深色");
                } else {
                    //夜间模式
                    setDarkBg();
                    cb_theme.setText("浅色");
                }
                break;
            case R.id.cb_model:
                boolean kDarkBg = DataUtils.isKDarkBg(mContext);
                if (isChecked) {
                    cb_model.setText("标准");
                    if (kDarkBg) {
                        cb_model.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.mipmap.icon_model_original_white, 0, 0);
                    } else {
                        cb_model.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.mipmap.icon_model_original_dark, 0, 0);
                    }
                } else {
                    cb_model.setText("简洁");
                    if (kDarkBg) {
                        cb_model.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.mipmap.icon_model_clear_white, 0, 0);
                    } else {
                        cb_model.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.mipmap.icon_model_clear_dark, 0, 0);
                    }
                }

                Log.e("art", "cb_model...");
                iv_model_tips.setVisibility(View.GONE);
                // The flag is saved before changeMode because changeMode reads the stored flag,
                // not the checkbox.
                DataUtils.setBooleanSPByTag(this, "sp_market_model_normal", isChecked);
                DataUtils.setBooleanSPByTag(this, "sp_market_model_tips", true);
                changeMode();
                break;
        }
    }


    /**
     * Mode true shows the price row and goods carousel. Mode false shows the goods background and
     * price range instead. The chart height is then recomputed for the new reserved space.
     */
    private void changeMode() {
        boolean mode = DataUtils.getBooleanSPByTag(this, "sp_market_model_normal");
        if (mode) {
            rl_top_goods_bg.setVisibility(View.GONE);
            ll_price_range.setVisibility(View.GONE);
            rl_top_price.setVisibility(View.VISIBLE);
            rv_goods.setVisibility(View.VISIBLE);
        } else {
            rl_top_goods_bg.setVisibility(View.VISIBLE);
            ll_price_range.setVisibility(View.VISIBLE);
            rl_top_price.setVisibility(View.GONE);
            rv_goods.setVisibility(View.GONE);
        }
        setKLineHeight();
    }

    /**
     * Light theme: sets the three shared colours first, so that setColors uses them, then
     * recolours the views and adapters, re-syncs the model checkbox and switches the chart.
     */
    private void setLightBg() {
        //状态栏文字颜色
        ToolbarUtils.setStatusTextColor(true, this);
        bgColor = ContextCompat.getColor(mContext, R.color.white);
        bgTradeColor = ContextCompat.getColor(mContext, R.color.mychart_gray_bg_time_type);
        textColor = ContextCompat.getColor(mContext, R.color.text_main);

        iv_back.setImageResource(R.mipmap.icon_back);
        iv_to_horizontal.setImageResource(R.mipmap.ic_full_screen_black);
        rg_tab_detail.setBackgroundColor(bgColor);
        tv_prepay_order.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        tv_prepay_order.setBackgroundResource(R.drawable.border_black_04_solid_dp4);
        setColors();
        iv_order.setImageResource(R.mipmap.icon_bottom_order);
        nsv_bottom.setBackgroundColor(ContextCompat.getColor(mContext, R.color.screen_bg));
        ll_goods_bg.setBackgroundColor(ContextCompat.getColor(mContext, R.color.screen_bg));
        ll_price_range.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
        rl_top_vertical.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
        tool_bar.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
        rl_top_price.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
        ll_last_price.setBackgroundResource(R.drawable.border_gray_20_solid_dp6);
        v_driver_01.setBackgroundColor(ContextCompat.getColor(mContext, R.color.screen_bg));
        tv_empty.setTextColor(ContextCompat.getColor(mContext, R.color.color_black_03));
        tv_empty.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.iv_empty, 0, 0);

        if (mRVAdapter != null) {
            mRVAdapter.setDark(false);
        }

        if (marketGoodsAdapter != null) {
            marketGoodsAdapter.setDark(false);
        }
        if (marketTitleAdapter != null) {
            marketTitleAdapter.setDark(false);
        }

        cb_theme.setTextColor(ContextCompat.getColor(mContext, R.color.color_black_05));
        cb_model.setTextColor(ContextCompat.getColor(mContext, R.color.color_black_05));
        changeModeIcon();

        mKView.setLightBg();
    }

    /**
     * Dark counterpart of setLightBg with the same step order: shared colours, then setColors,
     * adapters, model icon and chart.
     */
    private void setDarkBg() {
        //状态栏文字颜色
        ToolbarUtils.setStatusTextColor(false, this);
        bgColor = ContextCompat.getColor(mContext, R.color.color_black_05);
        bgTradeColor = ContextCompat.getColor(mContext, R.color.mychart_background);
        textColor = ContextCompat.getColor(mContext, R.color.white);

        iv_back.setImageResource(R.mipmap.icon_white_back);
        iv_to_horizontal.setImageResource(R.mipmap.ic_full_screen_white);
        rg_tab_detail.setBackgroundColor(bgColor);
        v_driver_01.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_black_05));
        tv_prepay_order.setTextColor(ContextCompat.getColor(mContext, R.color.color_black_01));
        tv_empty.setTextColor(ContextCompat.getColor(mContext, R.color.color_black_03));
        tv_prepay_order.setBackgroundResource(R.drawable.border_round_white_dp4);
        setColors();
        iv_order.setImageResource(R.mipmap.icon_bottom_order_white);
        nsv_bottom.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_black_05));
        ll_goods_bg.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_black_05));
        ll_price_range.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_black_06));
        rl_top_vertical.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_black_06));
        rl_top_price.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_black_06));
        tool_bar.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_black_06));
        ll_last_price.setBackgroundResource(R.drawable.border_color_black_05_6dp);
        tv_empty.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.iv_empty_dark, 0, 0);

        if (mRVAdapter != null) {
            mRVAdapter.setDark(true);
        }

        if (marketGoodsAdapter != null) {
            marketGoodsAdapter.setDark(true);
        }
        if (marketTitleAdapter != null) {
            marketTitleAdapter.setDark(true);
        }

        cb_theme.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        cb_model.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        changeModeIcon();
        mKView.setDarkBg();
    }

    /**
     * Re-syncs the model checkbox text, checked state and icon with the stored mode and theme.
     * setChecked fires the checked listener only when the state actually changes.
     */
    private void changeModeIcon() {
        boolean normalMode = DataUtils.getBooleanSPByTag(MarketNewActivity.this, "sp_market_model_normal");

        boolean kDarkBg = DataUtils.isKDarkBg(MarketNewActivity.this);
        if (!normalMode) {
            cb_model.setText("简洁");
            cb_model.setChecked(false);
            if (kDarkBg) {
                cb_model.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.mipmap.icon_model_clear_white, 0, 0);
            } else {
                cb_model.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.mipmap.icon_model_clear_dark, 0, 0);
            }
        } else {
            cb_model.setText("标准");
            cb_model.setChecked(true);
            if (kDarkBg) {
                cb_model.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.mipmap.icon_model_original_white, 0, 0);
            } else {
                cb_model.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.mipmap.icon_model_original_dark, 0, 0);
            }
        }
    }

    /**
     * Applies the three shared colours to the views that follow the theme. The tab text colour
     * lists are chosen from the stored theme, not from those fields.
     */
    private void setColors() {
        rolling_order.setBackgroundColor(bgColor);
        ll_buy.setBackgroundColor(bgTradeColor);
        tv_open.setTextColor(textColor);
        tv_close.setTextColor(textColor);
        tv_high.setTextColor(textColor);
        tv_low.setTextColor(textColor);
        tv_open_top.setTextColor(textColor);
        tv_close_top.setTextColor(textColor);
        tv_high_top.setTextColor(textColor);
        tv_low_top.setTextColor(textColor);
        tv_title.setTextColor(textColor);
        tv_order_number.setTextColor(textColor);

        ll_goods_bg.setBackgroundColor(bgColor);

        tv_yl_text_01.setTextColor(textColor);
        tv_yl_text_02.setTextColor(textColor);

        rl_order.setBackgroundColor(bgTradeColor);
        tv_order_number.setTextColor(textColor);

        if (DataUtils.isKDarkBg(mContext)) {
            rb_follow.setTextColor(ContextCompat.getColorStateList(mContext, R.drawable.radio_text_color_white_selector));
            rb_detail.setTextColor(ContextCompat.getColorStateList(mContext, R.drawable.radio_text_color_white_selector));
        } else {
            rb_follow.setTextColor(ContextCompat.getColorStateList(mContext, R.drawable.radio_text_color_black_01_03_selector));
            rb_detail.setTextColor(ContextCompat.getColorStateList(mContext, R.drawable.radio_text_color_black_01_03_selector));
        }
    }

    //k线图数据
    private List<Entry> generateEntries(List<KLineItemBean> entries, boolean isChangeIndex) {

        // Builds time-share points with x = row index and y = the row's now price, replacing
        // mEntries. A non-numeric now throws NumberFormatException out of this method.
        mEntries = new ArrayList<>();
        for (int i = 0; i < entries.size(); i++) {

            KLineItemBean item = entries.get(i);
            float now = Float.parseFloat(item.now);
            Entry record = new Entry(i, now, new EntryData(item.time));
            mEntries.add(record);

            // With isChangeIndex, the first row whose price is 0 sets the scan start five rows
            // earlier, with a floor of 0. For example, a zero at row 42 gives 37 and a zero at row
            // 3 gives 0. Without any zero the index is kept.
            if (isChangeIndex) {
                //第一次获取价格是0的点
                if (now == 0 && mFirstNowZero) {
                    //返回items的索引
                    mCurrentKLineIndex = (i - mIndexOffset) > 0 ? (i - mIndexOffset) : 0;
                    mFirstNowZero = false;
                }
            }
        }

        // Reset after every pass so that the next call looks for the first zero again.
        mFirstNowZero = true;
        return mEntries;
    }

    private boolean mFirstNowZero = true;
    //更新索引，mCurrentKLineIndex
    private void appendKLineData() {
        //更新k线的最后一个点
        if (this.mGroupBean.getDuring_type() != 1 || mKLineRefresh) {
            return;
        }

        // appendKLineData writes the live price into the time-share row whose HH:mm equals the
        // update time. The search starts at mCurrentKLineIndex and moves that index up behind the
        // match. The chart is redrawn without resetting its view unless the user is touching it.
        float yesPrice = 0;
        float highPrice = 0;
        float lowPrice = 0;
        if (mGroupBean != null) {
            yesPrice = (float) mGroupBean.getPrice_end_lastday();
            highPrice = (float) mGroupBean.getHigh_price();
            lowPrice = (float) mGroupBean.getLowwest_price();
        }

        // Rows in the time-share list are matched by HH:mm text, so an update at 10:31 finds the
        // row labelled 10:31. Without a match no row changes, but the chart is still redrawn.
        String currentTime = hmTimeFormat.format(new Date(Long.parseLong(mGroupBean.getUpdate_time()) * 1000L));

        //跟新索引
        for (int i = mCurrentKLineIndex; i < mKLineList.size(); i++) {
            KLineItemBean item = mKLineList.get(i);

            if (item != null && currentTime.equals(item.time)) {
                mCurrentKLineIndex = (i - mIndexOffset) > 0 ? (i - mIndexOffset) : 0;
                //更新当前点的数据
                item.now = String.valueOf(mGroupBean.getLatest_price());
                break;
            }

        }

        if (!mKView.getLinearChartTouch() && !mKLineRefresh) {
            mKView.setLineDataNoReset(generateEntries(mKLineList, false), yesPrice, highPrice, lowPrice, mKTimeType);
        }
    }

    /**
     * Moves to the previous or next group in the full group list, wrapping at both ends. With five
     * groups, previous from index 0 gives 4, next from 4 gives 0, and from 2 gives 1 or 3. If the
     * current code is not found, index 0 is assumed.
     */
    private void changeProGroupBean(boolean isLast) {
        myApplication.getAllProGroupList(new ActionCallbackListener<List<ProGroupBean>>() {

            @Override
            public void onSuccess(List<ProGroupBean> data) {
                int currentPosition = 0;
                int size = data.size();
                for (int i = 0; i <= size - 1; i++) {
                    if (data.get(i).getPro_code().equals(mGroupBean.getPro_code())) {
                        currentPosition = i;
                    }
                }
                if (currentPosition == 0) {
                    if (isLast) {
                        mGroupBean = data.get(size - 1);
                    } else {
                        // With a single group, (0 + 1) % 1 is 0, so "next" stays on the same
                        // group.
                        mGroupBean = data.get((currentPosition + 1) % size);
                    }
                } else if (currentPosition == size - 1) {
                    if (isLast) {
                        mGroupBean = data.get(currentPosition - 1);
                    } else {
                        mGroupBean = data.get(0);
                    }
                } else {
                    if (isLast) {
                        mGroupBean = data.get(currentPosition - 1);
                    } else {
                        mGroupBean = data.get(currentPosition + 1);
                    }
                }
                // After switching, every panel is rebuilt for the new group. The chart reloads
                // page 1 of the stored period through the stored callback.
                initData();
                clearOrder();
                getOrderList();
                initGoods(true);
                showLatestPrice();

                if (mDetailPosition == -1) {

                    initFollowOrder();
                } else {
                    showGoodsDetail();
                }

                mPageIndex = 1;
                getKLineFromAPI(mKTimeType, mApiType, mPageIndex, mChartCallBack);
            }

            @Override
            public void onFailure(String errorCode, String msg) {

            }
        });
    }


    /**
     * The follow tab sets mDetailPosition to -1 and shows the list. The detail and params tabs set
     * it to 0 and 1; both show the same content image.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        switch (checkedId) {
            case R.id.rb_follow:
                mDetailPosition = -1;
                iv_detail.setVisibility(View.GONE);
                rv_product_list.setVisibility(View.VISIBLE);
                getFollowOrderList();
                break;
            case R.id.rb_detail:
                mDetailPosition = 0;
                showGoodsDetail();
                break;
            case R.id.rb_params:
                mDetailPosition = 1;
                showGoodsDetail();
                break;
        }
    }

    /**
     * Hides the follow panels and shows the detail image view. The image loads only when the
     * current item has a non-empty content image URL.
     */
    private void showGoodsDetail() {
        rl_open_follow.setVisibility(View.GONE);
        rv_product_list.setVisibility(View.GONE);
        tv_empty.setVisibility(View.GONE);
        iv_detail.setVisibility(View.VISIBLE);

        if (mCurrentItemBean == null || TextUtils.isEmpty(mCurrentItemBean.getProduct_content_img())) return;
        showImageDetail(mCurrentItemBean.getProduct_content_img());
    }

    private int mDetailPosition = -1;

    /**
     * Loads the image and sizes iv_detail to the window width with a 40 dp bottom margin. On
     * screens taller than 1.7 × their width, the height is scaled to keep the aspect ratio. For
     * example, a 750×3000 image on a 1080×2340 screen gets 4320 px; other screens keep the
     * intrinsic height.
     */
    private void showImageDetail(String url) {
        if (TextUtils.isEmpty(url)) return;

        Glide.with(mContext).load(url).apply(MyApplication.mImageOptions).into(new SimpleTarget<Drawable>() {

            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                int width = resource.getIntrinsicWidth();
                int height = resource.getIntrinsicHeight();
                int[] windowSize = Utils.getWindowWidth(MarketNewActivity.this);
                int windowWidth = windowSize[0];
                int windowHeight = windowSize[1];

                double current = windowHeight * 1d / windowWidth;
                if (current > 1.7F) {
                    double ratio = (double) windowWidth / width;
                    double r = height * ratio;
                    height = (int) r;
                }

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(windowWidth, height);
                params.setMargins(0, 0, 0, FormatUtil.dp2px(mContext, 40));
                iv_detail.setLayoutParams(params);
                iv_detail.setImageDrawable(resource);
            }
        });
    }

    public void getFollowOrderList() {
        // The request is for the current pro_code with an empty id, so the success handler
        // replaces the whole list rather than appending a page.
        mRequestBean = new FollowOrderRequestBean(true, false, mGroupBean.getPro_code(), "");
        mAppAction.getFollowOrderList(mRequestBean, new ActionCallbackListener<List<FollowOrderBean>>() {
            @Override
            public void onSuccess(List<FollowOrderBean> data) {
                if (TextUtils.isEmpty(mRequestBean.id)) {
                    mFollowOrderList.clear();
                }
                mFollowOrderList.addAll(data);
                updateFollowOrderList(mFollowOrderList);

                // The empty view follows the list size after each fetch.
                if (mFollowOrderList.size() == 0) {
                    tv_empty.setVisibility(View.VISIBLE);
                } else {
                    tv_empty.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFailure(final String errorCode, final String msg) {
                ToastUtil.showToast(mContext, msg);

            }
        });
    }

    /**
     * Recomputes each follow order's price and profit from the current group list. The profit is
     * (current − build) × direction × k_amount × amount × multiple. For example, buy up at 400,
     * now 402, k_amount 1, amount 2, multiple 10 gives 40; buying down gives −40.
     */
    private void updateFollowOrderList(List<FollowOrderBean> followOrderList) {

        if (isScroll) {
            return;
        }

        myApplication.getCurrentProGroupList(new ActionCallbackListener<List<ProGroupBean>>() {
            @Override
            public void onSuccess(List<ProGroupBean> data) {

                for (FollowOrderBean item : followOrderList) {
                    for (ProGroupBean group : data) {
                        if (item.pro_code.equals(group.getPro_code())) {
                            item.currentPrice = group.getLatest_price();
                            double profitLoss = 0;
                            int m = item.trade_type == 1 ? 1 : -1;
                            double rise = ArithUtil.sub(item.currentPrice, item.build_price);
                            profitLoss = rise * m;
                            profitLoss = ArithUtil.mul(profitLoss, item.k_amount);
                            profitLoss = ArithUtil.mul(profitLoss, item.amount);
                            profitLoss = ArithUtil.mul(profitLoss, group.getMultiple());

                            item.multiple = group.getMultiple();
                            item.profitLoss = profitLoss;

                            // For the group on screen, the price is also pushed to the
                            // order-creation module.
                            if (mGroupBean != null &&
                                    mGroupBean.getPro_code().equals(group.getPro_code())) {
                                CreateOrderModule.getInstance().setNewPrice(group.getLatest_price());
                            }
                            break;
                        }
                    }
                }
                mRVAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String errorCode, String msg) {

            }
        });
    }

    @Override
    public void onClickDetail(String id) {
        RouteUtil.toFollowOrderUserActivity(this, id);
    }

    @Override
    public void onClickFollow(int position) {
        FollowOrderBean item = mFollowOrderList.get(position);
        // mGroupBean is replaced by the followed order's product, so later updates on this screen
        // use that product. A null lookup leaves mGroupBean as it was.
        ProGroupBean groupBean = myApplication.getProGroupBeanByCode(item.pro_code);
        if (groupBean != null) {
            mGroupBean = groupBean;
            CreateOrderModule.getInstance().createOrder(MarketNewActivity.this, item.trade_type, item.id, mGroupBean, item.unit_price, DataUtils.isKDarkBg(mContext));
        } else {
            ToastUtil.showToast(this, "未获取的产品信息");
        }
    }

    @Override
    public void onClickGoKLine(int position) {
        FollowOrderBean item = mFollowOrderList.get(position);
        ProGroupBean groupBean = myApplication.getProGroupBeanByCode(item.pro_code);
        RouteUtil.toMarketActivity(this, groupBean);
    }

    @Override
    public void onClickToFollowUser(int position) {
        if (!isUserValidLogin()) return;
        FollowOrderBean item = mFollowOrderList.get(position);
        for (FollowOrderBean subItem : mFollowOrderList) {
            if (subItem.user_id.equals(item.user_id)) {
                subItem.is_user_follow = true;
                subItem.follow_me_count++;
            }
        }
        mRVAdapter.notifyDataSetChanged();

        FollowUserBean mFollowUser = new FollowUserBean();
        mFollowUser.type = 1;
        mFollowUser.userId = item.user_id;
        mAppAction.followUser(mFollowUser, new ActionLogoutCallbackListener<Void>() {
            @Override
            public void onSuccess(Void data) {
                ToastUtil.showToast(mContext, "已关注");
            }

            @Override
            public void onFailure(String errorCode, String msg) {
                ToastUtil.showToast(mContext, msg);
            }

            @Override
            public void onLogout(String errorCode, String msg) {
                onLogoutStatus();
            }
        });

    }

    @Override
    public void onClickToBBS(int position) {

    }

    @Override
    public void onLoading() {

    }

    /**
     * Handles live price ticks for non-Fx groups and account refresh requests.
     */
    class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null) {
                String action = intent.getAction();
                switch (action) {
                    case MyApplication.TCP_PRICE_CHANGE_ACTION:
                        // Fx groups are skipped here because the poll started in onResume updates
                        // them.
                        if (mGroupBean == null || mGroupBean.isFromFx()) {
                            break;
                        }
                        try {
                            //防止空指针
                            LatestProPriceBean latestBean = myApplication.getPriceMap().get(mGroupBean.getPro_code());
                            if (latestBean != null) {
                                mGroupBean.setLatest_price(latestBean.getLatest_price());
                                mGroupBean.setDuring_type(latestBean.getDuring_type());

                                mGroupBean.setPrice_beginning(latestBean.getPrice_beginning());
                                mGroupBean.setPrice_end_lastday(latestBean.getPrice_end_lastday());

                                mGroupBean.setHigh_price(latestBean.getHigh_price());
                                mGroupBean.setLowwest_price(latestBean.getLowwest_price());
                                mGroupBean.setUpdate_time(latestBean.getUpdate_time());

                                if (CreateOrderModule.getInstance().getOrderCreateDialog() != null
                                        && CreateOrderModule.getInstance().getOrderCreateDialog().isShowing()) {
                                    CreateOrderModule.getInstance().getOrderCreateDialog()
                                            .setNewPrice(latestBean.getLatest_price());
                                }

                                // Open-order profit and follow-order profit are recomputed from
                                // the new price before the chart is patched.
                                updateOrderList(false);
                                updateFollowOrderList(mFollowOrderList);

                                //在这里更新k线图的数据
                                //如果是分钟K线，追加数据，如果是天级以上k线，更新最后一个数据
                                List<CandleEntry> entries = mKView.getCandleEntries();
                                if (entries != null && entries.size() > 0) {
                                    // Candle periods patch or extend the last candle and refresh
                                    // the chart. isNeedSetData tells refreshKData whether a candle
                                    // was added.
                                    if (!mKLineRefresh && updateDayEntry(entries)) {
                                        mKView.refreshKData(entries, isNeedSetData);
                                        //重新设置为false
                                        isNeedSetData = false;
                                    }
                                }

                                if (mKTimeType == KTimeType.MIN1) {
                                    appendKLineData();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Runs even when the map had no entry or an exception was caught, so the
                        // header is redrawn on every tick for non-Fx groups.
                        showLatestPrice();
                        break;
                    case MyApplication.GO_TO_REFRESH_ACCOUNT:
                        getOrderList();
                        // The account is refetched only once the goods adapter exists, since the
                        // success handler rebinds it.
                        if (marketGoodsAdapter != null) {
                            getAccount();
                        }
                        break;
                }
            }
        }
    }


    public void tabChooseChangeChart() {
        // Before the first K-line reply there is nothing to redraw; that reply is drawn with the
        // weight the tab has set.
        if (mKLineList == null) return;
        // Redraws the chart from the cached rows after a tab change, using the same bounds rules
        // as getKLineFromAPI for each period kind.
        float yesPrice = 0;
        float highPrice = 0;
        float lowPrice = 0;
        if (mKTimeType == KTimeType.MIN1) {
            if (mGroupBean != null) {
                yesPrice = (float) mGroupBean.getPrice_end_lastday();
                highPrice = (float) mGroupBean.getHigh_price();
                lowPrice = (float) mGroupBean.getLowwest_price();

                //并且需要将开盘价设置为第一个数据的值
                if (mKLineList != null && mKLineList.size() > 0) {
                    // For time-share, the first row's price is overwritten with the day's opening
                    // price before the points are rebuilt.
                    mKLineList.get(0).now = String.valueOf(mGroupBean.getPrice_beginning());
                }
            }


            //拿到数据，生成分时entry
            if (mChartCallBack != null) {
                mChartCallBack.onSuccess(generateEntries(mKLineList, true), yesPrice, highPrice, lowPrice, mKTimeType);
            }
        } else if (mKTimeType == KTimeType.MINI7 || mKTimeType == KTimeType.MINI10) {
            if (mChartCallBack != null) {
                if (mGroupBean != null) {
                    yesPrice = (float) mGroupBean.getPrice_end_lastday();
                }
                // Mini charts reuse the max and min of the last chart reply.
                highPrice = mKLineListBean.max;
                lowPrice = mKLineListBean.min;
                mChartCallBack.onSuccess(generateEntries(mKLineList, true), yesPrice, highPrice, lowPrice, mKTimeType);
            }
        } else {
            //拿到数据，生成k线entry
            if (mChartCallBack != null) {
                mChartCallBack.onSuccess(generateCandleEntries(mKLineList, mKTimeType), mKTimeType);
            }
        }
    }


    /**
     * Refreshes each open order with the group's latest price, change and multiple, and recomputes
     * its profit. The total is shown red when ≥ 0 and green when negative.
     */
    public void updateOrderList(boolean isRefresh) {
        double total = 0;
        for (OrderInfoBean item : mOrderList) {
            double rise = ArithUtil.sub(mGroupBean.getLatest_price(), mGroupBean.getPrice_end_lastday());
            item.setRise(rise);
            item.setNew_price(mGroupBean.getLatest_price());
            item.setMultiple(mGroupBean.getMultiple());
            //计算损益
            setProfitAndLoss(mGroupBean.getLatest_price(), item);
            total = ArithUtil.add(total, item.getProfitAndLoss());
        }

        if (total >= 0) {
            tv_order_profit_loss.setTextColor(ContextCompat.getColor(mContext, R.color.buy_red));
        } else {
            tv_order_profit_loss.setTextColor(ContextCompat.getColor(mContext, R.color.buy_green));
        }
        tv_order_profit_loss.setText(FormatUtil.formatDouble2(total));
    }

    /**
     * Profit per unit is the price move in the order's direction, capped at target_profit when
     * non-zero and floored at −stop_loss. For example, buy down at 400 with latest 390 gives 10; a
     * target of 8 caps it to 8, and × k_amount 1 × amount 2 × multiple 10 gives 160.
     */
    private void setProfitAndLoss(double latestPrice, OrderInfoBean orderInfoBean) {
        int m = orderInfoBean.getTrade_type() == 1 ? 1 : -1;
        int sl = orderInfoBean.getTarget_profit();

        int zl = orderInfoBean.getStop_loss() * -1;

        // A stop_loss of 0 falls back to max_stop_loss. If both are 0, the floor is 0 and losses
        // show as 0.
        if (zl == 0) {
            zl = orderInfoBean.getMax_stop_loss() * -1;
        }

        double rise = ArithUtil.sub(latestPrice, orderInfoBean.getBuild_price());
        double value = rise * m;

        if (sl != 0 && value >= sl) {
            value = sl;
        }

        if (value <= zl) {
            value = zl;
        }

        //其中,代金券在小于0的情况下为0
        if (orderInfoBean.getUse_ticket() == 1 && value < 0)
            value = 0d;

        // The result is scaled only after capping, so the caps apply to the per-unit move, not to
        // the total.
        value = ArithUtil.mul(value, orderInfoBean.getK_amount());
        value = ArithUtil.mul(value, orderInfoBean.getAmount());
        value = ArithUtil.mul(value, orderInfoBean.getMultiple());

        orderInfoBean.setProfitAndLoss(value);
    }

    /**
     * The selected goods item, set by initGoods and both carousel callbacks. changeGoods and the
     * goods-tab weight read it without a null check.
     */
    private ProInfoItemBean mCurrentItemBean;

    /**
     * Holds one dot per goods item, in the same index order as goods_list. addDot rebuilds it, and
     * the carousel callbacks recolour entries by index.
     */
    private LinearLayout ll_dot;
    private RelativeLayout rl_order;
}
