/*
 * A RecyclerView adapter that drives a home screen made of exactly seven rows: six fixed sections
 * at positions 0 to 5, each with its own view type and holder, and one list section at position 6.
 * The public setters store data in adapter fields and then call notifyItemChanged on the one row
 * that shows that data. onBindViewHolder calls the matching holder's setData, which reads those
 * shared fields directly rather than receiving data. Taps go to the HomeListener supplied at
 * construction, most after a FastClickUtil guard. The list row also keeps a follow-order filter
 * bean that the host must supply through setFollowRequestBean.
 */
package com.jalravio.sc.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.jalravio.sc.R;
import com.jalravio.sc.base.BaseActivity;
import com.jalravio.sc.base.BaseRVAdapter;
import com.jalravio.sc.base.MyApplication;
import com.jalravio.sc.module.home.adapter.HomeNewsAdapter;
import com.jalravio.sc.module.home.adapter.HomeProBeanAdapter;
import com.jalravio.sc.module.home.adapter.ProfitHomeAdapter;
import com.jalravio.sc.module.order.adapter.FollowOrderRVAdapter;
import com.jalravio.sc.module.order.view.LevelPopupWindow;
import com.jalravio.sc.module.order.view.ProGroupBeanPopupWindow;
import com.jalravio.sc.utils.FastClickUtil;
import com.jalravio.sc.utils.RouteUtil;
import com.jalravio.sc.utils.TimeCount;
import com.jalravio.sc.utils.ToastUtil;
import com.jalravio.sc.view.CustomTextView;
import com.jalravio.sc.view.ImageCycleView;
import com.jalravio.sc.view.MarqueeTextView;
import com.jalravio.sc.view.MyGridView;
import com.jalravio.sc.view.MyListView;
import com.jalravio.sc.view.ProdOnlyView;
import com.jalravio.sc.view.RollingTextAdapter;
import com.jalravio.sc.view.TextViewSwitcher;
import com.fenvolin.core.AppAction;
import com.fenvolin.model.AccountBean;
import com.fenvolin.model.ArithUtil;
import com.fenvolin.model.DataUtils;
import com.fenvolin.model.DayBean;
import com.fenvolin.model.FollowOrderBean;
import com.fenvolin.model.FollowOrderRequestBean;
import com.fenvolin.model.FormatUtil;
import com.fenvolin.model.HomeData;
import com.fenvolin.model.HomeNewsBean;
import com.fenvolin.model.ImageItemBean;
import com.fenvolin.model.ImpDataBean;
import com.fenvolin.model.LuckyDetailBean;
import com.fenvolin.model.NewsItemBean;
import com.fenvolin.model.NewsNoticeBean;
import com.fenvolin.model.NoticeBean;
import com.fenvolin.model.ProGroupBean;
import com.fenvolin.model.ProfitItemBean;
import com.fenvolin.model.SellOrderInfoBean;
import com.fenvolin.model.ShopGoodsListBean;
import com.fenvolin.model.Utils;
import com.fenvolin.model.XAGModule;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页适配器
 */
public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Each fixed row's position is also its view type, so getItemViewType can return the position
     * unchanged; for example position 4 yields type 4, which builds an AdvertViewHolder.
     */
    public static final int HEADER_INDEX = 0, MENU_INDEX = 1, PROBEAN_INDEX = 2, GIF_INDEX = 3, ADVERT_INDEX = 4, IMPORTANT_INDEX = 5;
    /**
     * Doubles as the view type and the position of the single list row, which sits right after the
     * six fixed rows.
     */
    public static final int FRONT_FIXED_ITEM_COUNT = 6;//前面固定的条目数，之后的位置都按列表类型返回
    /**
     * Set by setHomeGoodsList; while true, the mall tab is restyled in
     * MessageListViewHolder.setData and onCheckedChanged.
     */
    public boolean mFirstIn;
    /**
     * Values stored in mListType to choose what the list row shows; onCheckedChanged sets one of
     * them and reports it through onClickListType.
     */
    public static int TYPE_INDEX_PROFIT = 1;//利润
    public static int TYPE_INDEX_MALL = 0;//商品

    private MyApplication myApplication;
    /**
     * Banner images; setImageList clears and refills this same instance instead of replacing it.
     */
    private ArrayList<ImageItemBean> mImageList = new ArrayList<>();
    private NoticeBean mNoticeBean;
    private List<ProfitItemBean> profitList = new ArrayList<>();
    private List<ProGroupBean> mHotProList = new ArrayList<>();
    private List<FollowOrderBean> mFollowOrderList = new ArrayList<>();
    private LuckyDetailBean mLuckyBean;
    /**
     * Grows through addNewsList and is read by getItem and isNewsEmpty.
     */
    private List<NewsItemBean> mDatas = new ArrayList<>();
    private List<SellOrderInfoBean> profitSquareList = new ArrayList<>();
    private List<NewsNoticeBean> newsNoticeBeanList = new ArrayList<>();
    private ImageItemBean mHotActivityInfo;
    /**
     * Current important-data record; its end_time is a countdown in seconds that the running timer
     * overwrites on every tick.
     */
    private ImpDataBean impDataBean;


    /**
     * Replaced, not copied, by addDayList.
     */
    private List<DayBean> mDayList = new ArrayList<>();
    private List<ShopGoodsListBean> mHomeGoodsList = new ArrayList<>();
    private List<HomeNewsBean> mHomeNewsList = new ArrayList<>();
    private FollowOrderRequestBean mFollowOrderRequestBean;
    /**
     * The three flags are set by setters and read at bind time; isResetTimer decides whether the
     * next bind of the important-data row starts a new countdown.
     */
    private boolean isRefreshBannerImage = true;
    private boolean isRefreshRolling = true;
    private boolean isResetTimer = false;

    /**
     * Starts on the mall list; changed only by onCheckedChanged.
     */
    private int mListType = TYPE_INDEX_MALL;
    private LayoutInflater layoutInflater;
    private Context mContext;
    private BaseActivity mActivity;
    private HomeListener mHomeListener;
    /**
     * Remembers the parent passed to the latest onCreateViewHolder call.
     */
    private ViewGroup mParent;
    private AppAction mAppAction;

    /**
     * Implemented by the hosting screen; the holders call these from their click handlers and
     * popup callbacks, and the adapter never calls them on its own.
     */
    public interface HomeListener {
        void onClickBanner(String url);

        void onClickIntegral();

        void onClickTicket();

        void onClickMainTask();

        void onClickLuckyDay();

        void onClickMessage();

        void onClickInvestSchool();

        void onClickCustomService();

        void onClickNotice();

        void onClickSign();

        void onClickProfitSquare();

        void onClickProfit();

        void onClickWelfare();

        void onClickTask();

        void onClickShopMall();

        void onClickNewsItem(NewsItemBean itemBean);

        void onClickHotPro(ProGroupBean itemBean);

        void onClickHotActivity();

        void onClickGifAdvert(HomeData advertEntity);

        void onClickFollowGroupBean(ProGroupBean itemBean);

        void onClickNewTeacher();

        void onClickRecharge();

        void onClickImportantData(String link, String title);

        //点击商品购买
        void onClickBuyGoods(ShopGoodsListBean shopGoodsListBeans);

        //切换列表类型
        void onClickListType(int type);

        //跟单条件切换
        void onChangeFollowRequestBean(FollowOrderRequestBean requestBean);

        void onClickCalendar(HomeNewsBean homeNewsBean);

        void onClickNews(HomeNewsBean homeNewsBean);

        //刷新失败点击
        void onClickRefresh();
    }

    /**
     * The casts need a BaseActivity context whose application is a MyApplication; any other
     * context throws ClassCastException here.
     */
    public HomeAdapter(Context context, HomeListener homeListener) {
        mContext = context;
        mActivity = (BaseActivity) context;
        layoutInflater = LayoutInflater.from(context);
        mHomeListener = homeListener;
        myApplication = (MyApplication) mContext.getApplicationContext();
        mAppAction = myApplication.getAppAction();
    }

    /**
     * Builds the holder for a view type; getItemViewType only produces 0 to 6 for this adapter's
     * seven positions, so each of them reaches a layout case.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mParent = parent;
        switch (viewType) {
            case HEADER_INDEX:
                return new HeadViewHolder(layoutInflater.inflate(R.layout.item_new_home_type_head, parent, false));
            case MENU_INDEX:
                return new MenuViewHolder(layoutInflater.inflate(R.layout.item_home_type_menu, parent, false));
            case PROBEAN_INDEX:
                return new HotProViewHolder(layoutInflater.inflate(R.layout.item_home_type_hot_pro, parent, false));
            case GIF_INDEX:
                return new GifViewHolder(layoutInflater.inflate(R.layout.item_home_type_gif, parent, false));
            case ADVERT_INDEX:
                return new AdvertViewHolder(layoutInflater.inflate(R.layout.item_home_advert, parent, false));
            case IMPORTANT_INDEX:
                return new ImportantDataViewHolder(layoutInflater.inflate(R.layout.item_home_type_important_data, parent, false));
            case FRONT_FIXED_ITEM_COUNT:
                return new MessageListViewHolder(layoutInflater.inflate(R.layout.item_home_type_list, parent, false));
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder's class; only the list row takes an argument, position minus 6,
        // which is 0 for the one list row.
        if (holder instanceof HeadViewHolder) {
            ((HeadViewHolder) holder).setData();
        } else if (holder instanceof HotProViewHolder) {
            ((HotProViewHolder) holder).setData();
        } else if (holder instanceof MenuViewHolder) {
            ((MenuViewHolder) holder).setData();
        } else if (holder instanceof AdvertViewHolder) {
            ((AdvertViewHolder) holder).setData();
        } else if (holder instanceof ImportantDataViewHolder) {
            ((ImportantDataViewHolder) holder).setData();
        } else if (holder instanceof HomeNewsViewHolder) {
            ((HomeNewsViewHolder) holder).setData();
        } else if (holder instanceof GifViewHolder) {
            ((GifViewHolder) holder).setData();
        } else if (holder instanceof ProfitSquareViewHolder) {
            ((ProfitSquareViewHolder) holder).setData();
        } else if (holder instanceof MessageListViewHolder) {
            ((MessageListViewHolder) holder).setData(position - FRONT_FIXED_ITEM_COUNT);
        }
    }


    /**
     * Copies the images into the existing list and rebinds the banner row; the non-null payload
     * lets RecyclerView rebind the existing holder instead of treating it as a full change.
     */
    public void setImageList(ArrayList<ImageItemBean> imageList) {
        isRefreshBannerImage = true;
        mImageList.clear();
        mImageList.addAll(imageList);
        //刷新图片
        notifyItemChanged(ADVERT_INDEX, true);
    }

    /**
     * 首页商品信息
     *
     * @param shopGoodsListBeans
     * @param first
     */
    public void setHomeGoodsList(List<ShopGoodsListBean> shopGoodsListBeans, boolean first) {
        // Copies the goods into mHomeGoodsList and rebinds the list row, where they are
        // transformed into mChangeGoodsList.
        this.mFirstIn = first;
        mHomeGoodsList.clear();
        mHomeGoodsList.addAll(shopGoodsListBeans);
        notifyItemChanged(FRONT_FIXED_ITEM_COUNT, true);
    }

    /**
     * Stores the notice and rebinds the header row.
     */
    public void setNotice(NoticeBean noticeBean) {
        mNoticeBean = noticeBean;
        notifyItemChanged(HEADER_INDEX, true);
    }

    /**
     * Keeps the caller's list reference, not a copy; a null or empty list makes GifViewHolder hide
     * the notice strip.
     */
    public void setNewsNoticeList(List<NewsNoticeBean> newsNoticeBeanList) {
        this.newsNoticeBeanList = newsNoticeBeanList;
        notifyItemChanged(GIF_INDEX, true);
    }

    /**
     * Refills the same list instance that HotProViewHolder handed to HomeProBeanAdapter, then
     * rebinds that row so the adapter picks up the change.
     */
    public void setHotProList(List<ProGroupBean> proList) {
        mHotProList.clear();
        mHotProList.addAll(proList);
        notifyItemChanged(PROBEAN_INDEX, true);
    }

    /**
     * Rebinds the GIF row so it rereads advert setting 1 from MyApplication.
     */
    public void setMenuGif() {
        notifyItemChanged(GIF_INDEX, true);
    }

    /**
     * Indexes mHotProList directly, so an out-of-range position throws IndexOutOfBoundsException.
     */
    public ProGroupBean getHotPro(int position) {
        return mHotProList.get(position);
    }

    //重要数据
    public void setImportantData(ImpDataBean importantData) {
        // Keeps a running countdown steady when the new end time is within 10 seconds of the
        // stored one. Example: stored 300, new 305 gives a difference of 5, so isResetTimer is
        // false and the new bean is given 300; new 320 gives 20, so the timer restarts from 320.
        // With no previous record, a reset always happens.
        long lastEndTime = 0L;
        if (impDataBean != null) {
            lastEndTime = impDataBean.getEnd_time();
        }

        isResetTimer = !(impDataBean != null && Math.abs(importantData.getEnd_time() - lastEndTime) <= 10);
        this.impDataBean = importantData;
        if (!isResetTimer) {
            // The running timer writes into impDataBean on each tick, and this assignment points
            // it at the new bean, so carrying the old value over lets the countdown continue
            // without a jump.
            importantData.setEnd_time(lastEndTime);
        }

        //刷新重要数据
        notifyItemChanged(IMPORTANT_INDEX, true);
    }

    /**
     * Stores the reference without rebinding any row; the news holder sees it on its next bind.
     */
    public void setNewsList(List<HomeNewsBean> mHomeNewsList) {
        this.mHomeNewsList = mHomeNewsList;
    }

    /**
     * Appends instead of replacing, so repeated calls accumulate items for getItem.
     */
    public void addNewsList(List<NewsItemBean> newsItemBeans) {
        mDatas.addAll(newsItemBeans);
        notifyItemChanged(FRONT_FIXED_ITEM_COUNT, true);
    }

    /**
     * Setting isRefreshRolling before refilling marks the rolling text for refresh; the same list
     * instance is shared with the profit adapters built at bind time.
     */
    public void setProfitSquareList(List<SellOrderInfoBean> profitSquareList) {
        isRefreshRolling = true;
        this.profitSquareList.clear();
        this.profitSquareList.addAll(profitSquareList);
        notifyItemChanged(FRONT_FIXED_ITEM_COUNT, true);
    }

    /**
     * Replaces the day list reference with the caller's list.
     */
    public void addDayList(List<DayBean> list) {
        mDayList = list;
        notifyItemChanged(FRONT_FIXED_ITEM_COUNT, true);
    }

    public void setFollowOrderList(List<FollowOrderBean> followOrderList) {
        mFollowOrderList.clear();
        mFollowOrderList.addAll(followOrderList);
        notifyItemChanged(FRONT_FIXED_ITEM_COUNT, true);
    }

    /**
     * Returns null instead of throwing for an out-of-range position, after printing the stack
     * trace.
     */
    public NewsItemBean getItem(int position) {
        try {
            return mDatas.get(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public boolean isBannerEmpty() {
        return mImageList.isEmpty();
    }

    public boolean isProfitSquareEmpty() {
        return profitSquareList.isEmpty();
    }

    public boolean isNewsEmpty() {
        return mDatas.isEmpty();
    }

    /**
     * Rebinds the menu and hot-product rows, which recompute their state from DataUtils and the
     * shared lists.
     */
    public void setLuckyBean(LuckyDetailBean luckBean) {
        //刷新菜单
        notifyItemChanged(MENU_INDEX, true);

        //刷新商品
        notifyItemChanged(PROBEAN_INDEX, true);
    }

    /**
     * Must run before any filter control in the list row is tapped, because those handlers write
     * straight into the fields of this bean.
     */
    public void setFollowRequestBean(FollowOrderRequestBean requestBean) {
        mFollowOrderRequestBean = requestBean;
    }

    /**
     * Always seven rows: six fixed ones plus the list row.
     */
    @Override
    public int getItemCount() {
        return FRONT_FIXED_ITEM_COUNT + 1;//固定条目加一个列表条目
    }

    /**
     * Example: positions 0 to 5 map to themselves; position 6 maps to 6.
     */
    @Override
    public int getItemViewType(int position) {
        //前6个 分别是item的，后面一个直接用 6 来标识
        return position < FRONT_FIXED_ITEM_COUNT ? position : FRONT_FIXED_ITEM_COUNT;
    }

    /**
     * Top bar row: sign-in icon, message dot and login entry.
     */
    private class HeadViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, ImageCycleView.ImageCycleViewListener {
        private LinearLayout ll_customer_service;
        private View ll_message;
        private LinearLayout ll_sign;
        private ImageView tv_sign;
        private TextView tv_app_name;
        private View iv_message_dot;
        private ImageView iv_login;

        HeadViewHolder(View itemView) {
            super(itemView);
            ll_customer_service = itemView.findViewById(R.id.ll_customer_service);
            ll_message = itemView.findViewById(R.id.ll_message);
            tv_app_name = itemView.findViewById(R.id.tv_app_name);
            ll_sign = itemView.findViewById(R.id.ll_sign);
            tv_sign = itemView.findViewById(R.id.tv_sign);
            iv_message_dot = itemView.findViewById(R.id.iv_message_dot);
            iv_login = itemView.findViewById(R.id.iv_login);
            iv_login.setOnClickListener(this);
            ll_customer_service.setOnClickListener(this);
            ll_sign.setOnClickListener(this);
            ll_message.setOnClickListener(this);
            tv_app_name.setOnClickListener(this);
        }

        /**
         * Both visibility checks run on every bind, so a change to the "sp_has_message" flag or
         * the login state shows after the next rebind of row 0.
         */
        private void setData() {
            Glide.with(mContext)
                    .load(R.mipmap.img_home_title_red_packet)
                    .apply(MyApplication.mImageOptions)
                    .into(tv_sign);

            if (DataUtils.getBooleanSPByTag(mContext, "sp_has_message")) {
                iv_message_dot.setVisibility(View.VISIBLE);
            } else {
                iv_message_dot.setVisibility(View.GONE);
            }
            if (DataUtils.isLogin(mContext)) {
                iv_login.setVisibility(View.GONE);
            } else {
                iv_login.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onClick(View v) {
            if (FastClickUtil.isFastClick()) {
                return;
            }
            // The login icon only acts while logged out, asking the activity to enter its
            // logged-out flow.
            switch (v.getId()) {
                case R.id.iv_login:
                    if (!DataUtils.isLogin(mContext)) {
                        mActivity.onLogoutStatus();
                    }
                    break;
                case R.id.ll_customer_service:
                    mHomeListener.onClickCustomService();
                    break;
                case R.id.ll_sign:
                    mHomeListener.onClickSign();
                    break;
                case R.id.ll_message:
                    mHomeListener.onClickMessage();
                    break;
            }
        }

        /**
         * ImageCycleView callback that loads banner images through MyApplication's URL loader.
         */
        @Override
        public void displayImage(String imageURL, ImageView imageView) {
            MyApplication.getApplication().showImageByUrl(mContext, imageURL, imageView);
        }

        @Override
        public void onImageClick(ImageItemBean imageInfo, int position, View imageView) {
            mHomeListener.onClickBanner(imageInfo.getUrl());
        }
    }


    /***********************
     * 菜单栏
     ***********************/
    private class MenuViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView iv_recharge;
        private ImageView iv_wait_get;
        private LinearLayout ll_lucky_content;
        private ImageView iv_un_use;
        private ImageView iv_come_register;
        private RelativeLayout rl_newer_recharge;
        private TextView tv_over_time;
        private RelativeLayout rl_luck_layout;
        private View rl_tab_1;
        private View rl_tab_2;
        private View rl_tab_3;
        private View rl_tab_4;
        private View rl_tab_5;
        private TextView tv_join_us;
        private TextView tv_pro_name;

        MenuViewHolder(View itemView) {
            super(itemView);
            iv_recharge = itemView.findViewById(R.id.iv_recharge);
            iv_wait_get = itemView.findViewById(R.id.iv_wait_get);
            iv_un_use = itemView.findViewById(R.id.iv_un_use);
            iv_come_register = itemView.findViewById(R.id.iv_come_register);
            rl_newer_recharge = itemView.findViewById(R.id.rl_newer_recharge);
            tv_over_time = itemView.findViewById(R.id.tv_over_time);
            rl_tab_1 = itemView.findViewById(R.id.rl_tab_1);
            rl_tab_2 = itemView.findViewById(R.id.rl_tab_2);
            rl_tab_3 = itemView.findViewById(R.id.rl_tab_3);
            rl_tab_4 = itemView.findViewById(R.id.rl_tab_4);
            rl_tab_5 = itemView.findViewById(R.id.rl_tab_5);
            tv_pro_name = itemView.findViewById(R.id.tv_pro_name);
            rl_tab_1.setOnClickListener(this);
            rl_tab_2.setOnClickListener(this);
            rl_tab_3.setOnClickListener(this);
            rl_tab_4.setOnClickListener(this);
            rl_tab_5.setOnClickListener(this);
            rl_newer_recharge.setOnClickListener(this);
            iv_come_register.setOnClickListener(this);
        }

        /**
         * Menu row: coupon badge, first-recharge badge and the newcomer recharge banner all depend
         * on the login state and the account data in DataUtils.
         */
        private void setData() {
            AccountBean bean = DataUtils.getAccountBean(mContext);
            //有未使用的券
            if (DataUtils.isLogin(mContext) && bean != null && bean.getNo_use_ticket_count() > 0) {
                iv_un_use.setVisibility(View.VISIBLE);
            } else {
                iv_un_use.setVisibility(View.GONE);
            }

            //首充待领取
            if (DataUtils.isLogin(mContext) && DataUtils.isFirstRecharge(mContext)) {
                iv_wait_get.setVisibility(View.VISIBLE);
            } else {
                iv_wait_get.setVisibility(View.GONE);
            }

            if (DataUtils.isLogin(mContext)) {
                rl_newer_recharge.setVisibility(View.VISIBLE);
                iv_come_register.setVisibility(View.GONE);
                if (DataUtils.isFirstRecharge(mContext)) {
                    rl_newer_recharge.setBackgroundResource(R.mipmap.img_home_first_recharge_tips);
                    if (!TextUtils.isEmpty(DataUtils.getStringSPByTag(mContext, "sp_register_time"))) {
                        rl_newer_recharge.setVisibility(View.VISIBLE);
                        // "sp_register_time" holds seconds, so it is scaled to milliseconds and 10
                        // days (864,000,000 ms) is added. Example: "1000" gives 1,000,000 +
                        // 864,000,000 = 865,000,000 ms, and the text shows that moment minus the
                        // current time. A non-numeric value makes Long.valueOf throw
                        // NumberFormatException.
                        long vipTime = (Long.valueOf(DataUtils.getStringSPByTag(mContext, "sp_register_time")) * 1000)
                                + (10 * 24 * 60 * 60 * 1000);
                        long endTime = vipTime - System.currentTimeMillis();
                        tv_over_time.setText(FormatUtil.millisToDuration(endTime) + "后过期");
                        tv_over_time.setVisibility(View.VISIBLE);
                    }
                }else {
                    rl_newer_recharge.setVisibility(View.GONE);
                    tv_over_time.setVisibility(View.GONE);
                }
            } else {
                rl_newer_recharge.setVisibility(View.GONE);
                tv_over_time.setVisibility(View.GONE);
                iv_come_register.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onClick(View v) {
            if (FastClickUtil.isFastClick()) {
                return;
            }
            // The register button, the newcomer banner and tab 3 all lead to onClickRecharge.
            switch (v.getId()) {
                case R.id.rl_tab_1:
                    mHomeListener.onClickInvestSchool();
                    break;
                case R.id.rl_tab_2:
                    mHomeListener.onClickTicket();
                    break;
                case R.id.iv_come_register:
                case R.id.rl_newer_recharge:
                case R.id.rl_tab_3:
                    mHomeListener.onClickRecharge();
                    break;
                case R.id.rl_tab_4:
                    mHomeListener.onClickMainTask();
                    break;
                case R.id.rl_tab_5:
                    mHomeListener.onClickIntegral();
                    break;
            }
        }
    }

    /**
     * 倒计时重要数据ViewHolder
     */
    private class ImportantDataViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * The countdown currently in effect; startTimer replaces it, and its callbacks compare
         * against this field.
         */
        private TimeCount timeCount;
        private View rl_border;
        private TextView tv_title;
        private TextView tv_time;
        private TextView tv_value;
        private TextView tv_title_text;
        private TextView tv_result;
        private View ll_timer;
        private TextView tv_hour_ten;
        private TextView tv_hour;
        private TextView tv_minute_ten;
        private TextView tv_minute;
        private TextView tv_seconds_ten;
        private TextView tv_seconds;


        ImportantDataViewHolder(View itemView) {
            super(itemView);
            rl_border = itemView.findViewById(R.id.rl_border);
            ll_timer = itemView.findViewById(R.id.ll_timer);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_value = itemView.findViewById(R.id.tv_value);
            tv_title_text = itemView.findViewById(R.id.tv_title_text);
            tv_result = itemView.findViewById(R.id.tv_result);
            tv_hour_ten = itemView.findViewById(R.id.tv_hour_ten);
            tv_hour = itemView.findViewById(R.id.tv_hour);
            tv_minute_ten = itemView.findViewById(R.id.tv_minute_ten);
            tv_minute = itemView.findViewById(R.id.tv_minute);
            tv_seconds_ten = itemView.findViewById(R.id.tv_seconds_ten);
            tv_seconds = itemView.findViewById(R.id.tv_seconds);
            rl_border.setOnClickListener(this);
            tv_result.setOnClickListener(this);
            rl_border.setFocusable(false);
        }

        /**
         * Shown only for show_type 1. A positive end_time starts a countdown only when
         * isResetTimer is set, and clearing the flag afterwards keeps later rebinds from
         * restarting it. A zero or negative end_time finishes any existing timer, or shows the
         * result at once when none was created.
         */
        private void setData() {
            if (impDataBean != null && impDataBean.getShow_type() == 1) {
                tv_title.setText(impDataBean.getTitle());
                tv_title_text.setText("倒计时");
                tv_title_text.setTextColor(ContextCompat.getColor(mContext, R.color.color_blue_07));
                // end_time_unix is in seconds and is scaled to milliseconds for Utils.getWeekData.
                tv_time.setText(String.format("公布时间：%s", Utils.getWeekData(impDataBean.getEnd_time_unix() * 1000L)));
                tv_value.setText(String.format("前值：%s　| 预测：%s |　实际：%s", impDataBean.getFront_val(), impDataBean.getForecast_val(), impDataBean.getActual_val()));
                if (impDataBean.getEnd_time() > 0) {
                    if (isResetTimer) {
                        //开始倒计时
                        startTimer();
                        isResetTimer = false;
                    }
                } else {
                    if (timeCount != null) {
                        //停止倒计时，显示结果
                        timeCount.finishTimeCount();
                    } else {
                        setResult();
                    }
                }
                rl_border.setVisibility(View.VISIBLE);
            } else {
                rl_border.setVisibility(View.GONE);
            }
        }

        // 开始运行倒计时
        private void startTimer() {
            // The old timer is finished before being replaced so two timers don't update the same
            // digit views.
            if (timeCount != null) {
                timeCount.finishTimeCount();
            }
            // end_time is in seconds; for example 90 becomes 90,000 ms of total time with a tick
            // every 1,000 ms.
            long totalSec = impDataBean.getEnd_time() * 1000;
            (timeCount = new TimeCount(totalSec, 1000) { // 参数依次为总时长,和计时的时间间隔
                // Captured when the timer is built; both callbacks act only while the hashCode of
                // timeCount still equals this value, which screens out a superseded timer.
                final int HASH_CODE = hashCode();

                @Override
                public void onTick(long millisUntilFinished) {
                    if (timeCount != null && HASH_CODE == timeCount.hashCode()) {
                        // Example: 3,725,000 ms left gives 3725 seconds, that is 1 hour, 2 minutes
                        // and 5 seconds, shown as the digits 0 1, 0 2, 0 5. At 100 hours or more
                        // the tens view holds two digits.
                        long seconds = millisUntilFinished / 1000;
                        // The remaining seconds are written back so setImportantData can compare a
                        // new end time against the live value.
                        impDataBean.setEnd_time(seconds);

                        long hour = seconds / 60 / 60;
                        long min = seconds % 3600 / 60;
                        long sec = seconds % 60;
                        String hourTen = String.valueOf(hour / 10);
                        String hourOne = String.valueOf(hour % 10);
                        String minTen = String.valueOf(min / 10);
                        String minOne = String.valueOf(min % 10);
                        String secTen = String.valueOf(sec / 10);
                        String secOne = String.valueOf(sec % 10);
                        tv_hour_ten.setText(hourTen);
                        tv_hour.setText(hourOne);
                        tv_minute_ten.setText(minTen);
                        tv_minute.setText(minOne);
                        tv_seconds_ten.setText(secTen);
                        tv_seconds.setText(secOne);
                    }
                }

                @Override
                public void onFinish() {//计时完毕时触发
                    if (timeCount != null && HASH_CODE == timeCount.hashCode()) {
                        // The result replaces the digits only when the last stored value is at
                        // most 1 second; end_time is then set to 0, so a later bind takes the
                        // finished branch.
                        if (impDataBean.getEnd_time() <= 1) {//计时完毕时触发
                            impDataBean.setEnd_time(0);
                            setResult();
                        }
                    }
                }
            }).start();
            ll_timer.setVisibility(View.VISIBLE);
            tv_result.setVisibility(View.GONE);
        }

        //设置结果
        private void setResult() {
            // Maps goods_status to text colour and decoration: 1 red, 2 green, 3 main colour, each
            // on the bordered background; 4 shows push_text with a refresh icon and no background.
            // Any other value shows "待公布" with the refresh icon.
            ll_timer.setVisibility(View.GONE);
            tv_result.setVisibility(View.VISIBLE);
            tv_title_text.setText("公布内容：");
            tv_title_text.setTextColor(ContextCompat.getColor(mContext, R.color.color_black_01));
            switch (impDataBean.getGoods_status()) {
                case 1:
                    setColor(R.color.buy_red, impDataBean.getPush_text(), 0, R.drawable.border_important_empty_bg);
                    break;
                case 2:
                    setColor(R.color.buy_green, impDataBean.getPush_text(), 0, R.drawable.border_important_empty_bg);
                    break;
                case 3:
                    setColor(R.color.text_main, impDataBean.getPush_text(), 0, R.drawable.border_important_empty_bg);
                    break;
                case 4:
                    setColor(R.color.text_main, impDataBean.getPush_text(), R.mipmap.icon_refresh, 0);
                    break;
                default:
                    setColor(R.color.text_main, "待公布", R.mipmap.icon_refresh, 0);
                    break;
            }
        }

        /**
         * An iconId or bgId of 0 clears the right-hand drawable or the background.
         */
        private void setColor(int resId, String text, int iconId, int bgId) {
            tv_result.setTextColor(ContextCompat.getColor(mContext, resId));
            tv_result.setText(text);
            tv_result.setCompoundDrawablesWithIntrinsicBounds(0, 0, iconId, 0);
            tv_result.setBackgroundResource(bgId);
        }

        @Override
        public void onClick(View v) {
            if (FastClickUtil.isFastClick()) {
                return;
            }
            switch (v.getId()) {
                case R.id.rl_border:
                    mHomeListener.onClickImportantData(impDataBean.getLink(), impDataBean.getTitle());
                    break;
                // With status 4 the result text works as a refresh button; otherwise it opens the
                // same link as the border.
                case R.id.tv_result:
                    if (impDataBean.getGoods_status() == 4) {
                        mHomeListener.onClickRefresh();
                    } else {
                        mHomeListener.onClickImportantData(impDataBean.getLink(), impDataBean.getTitle());
                    }
                    break;
            }
        }
    }

    /**
     * 广告页ViewHolder
     */
    private class AdvertViewHolder extends RecyclerView.ViewHolder
            implements ImageCycleView.ImageCycleViewListener {
        /**
         * Banner carousel plus a guide image that opens the invest school directly, without the
         * fast-click guard.
         */
        private ImageCycleView icv_image;
        private LinearLayout ll_banner;
        private ImageView iv_newer_guide;

        public AdvertViewHolder(View itemView) {
            super(itemView);
            icv_image = itemView.findViewById(R.id.icv_image);
            ll_banner = itemView.findViewById(R.id.ll_banner);
            iv_newer_guide = itemView.findViewById(R.id.iv_newer_guide);
            iv_newer_guide.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mHomeListener.onClickInvestSchool();
                }
            });
        }

        /**
         * An empty image list hides the whole banner block instead of showing an empty carousel.
         */
        private void setData() {
            if (mImageList.size() > 0) {
                icv_image.setImageResources(mImageList, this);
                ll_banner.setVisibility(View.VISIBLE);
            } else {
                ll_banner.setVisibility(View.GONE);
            }
        }

        @Override
        public void displayImage(String imageURL, ImageView imageView) {
            // Images are cached on disk, centre-cropped, then given 18-pixel rounded corners; the
            // crop must come first so the corners are cut on the final frame.
            RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).
                    transform(new CenterCrop(), new RoundedCorners(18));
            Glide.with(mContext)
                    .load(imageURL)
                    .apply(options)
                    .into(imageView);
        }

        @Override
        public void onImageClick(ImageItemBean imageInfo, int position, View imageView) {
            mHomeListener.onClickBanner(imageInfo.getUrl());
        }
    }

    /**
     * 动图ViewHolder
     */
    private class GifViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * GIF advert plus a rolling notice strip built from newsNoticeBeanList.
         */
        private ImageView iv_gif;
        private RelativeLayout rl_notice;
        private TextViewSwitcher ts_notice;
        private HomeData mData;

        GifViewHolder(View itemView) {
            super(itemView);
            iv_gif = itemView.findViewById(R.id.iv_gif);
            rl_notice = itemView.findViewById(R.id.rl_notice);
            ts_notice = itemView.findViewById(R.id.ts_notice);
            iv_gif.setOnClickListener(this);
            rl_notice.setOnClickListener(this);
        }

        private void setData() {
            // Advert setting 1 is reread on every bind; without an image URL the GIF view is
            // hidden.
            mData = myApplication.getAdvertSetting(1);
            if (mData != null && !TextUtils.isEmpty(mData.getImg())) {
                iv_gif.setVisibility(View.VISIBLE);
                MyApplication.getApplication().showImageByUrl(mContext, mData.getImg(), iv_gif);
            } else {
                iv_gif.setVisibility(View.GONE);
            }
            //new_notice
            if (newsNoticeBeanList != null && newsNoticeBeanList.size() > 0) {
                rl_notice.setVisibility(View.VISIBLE);
                // The local list keeps the switcher adapter and click listener bound to the list
                // present at bind time, even if setNewsNoticeList later replaces the field.
                List<NewsNoticeBean> list = newsNoticeBeanList;
                ts_notice.setAdapter(new RollingTextAdapter() {
                    @Override
                    public int getCount() {
                        return list.size() > 0 ? list.size() : 0;
                    }

                    @Override
                    public View getView(Context context, View nextView, int nextPosition) {
                        View view = View.inflate(context, R.layout.item_notice_scroll, null);
                        MarqueeTextView textView = view.findViewById(R.id.it_tv);
                        textView.setText(list.get(nextPosition).title);
                        return view;
                    }
                });
                ts_notice.setOnItemClickListener(new TextViewSwitcher.OnItemClickListener() {
                    @Override
                    public void onClick(int position) {
                        // A tapped notice opens its news page in a web view, using the entry's id.
                        String url = mAppAction.getNewsInfoUrl(list.get(position).id, 1);
                        RouteUtil.toWebViewActivity(mActivity, url);
                    }
                });
                // A single notice is shown without flipping.
                if (list.size() > 1) {
                    ts_notice.startFlipping();
                }
            } else {
                rl_notice.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            if (FastClickUtil.isFastClick()) {
                return;
            }
            switch (v.getId()) {
                case R.id.iv_gif:
                    if (mData != null) {
                        mHomeListener.onClickGifAdvert(mData);
                    }
                    break;
                // Tapping the strip's container does nothing; taps on single notices go through
                // the switcher's item listener.
                case R.id.rl_notice:
                    break;
            }
        }
    }

    /**
     * 热销商品ViewHolder
     */
    private class HotProViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        /**
         * Hot-product list with an expand toggle; note that its click handler has no fast-click
         * guard.
         */
        private MyListView lv_pro;
        private ProdOnlyView ptv_view;
        private RelativeLayout ll_horizontal;
        private LinearLayout ll_pro_bean_bg;
        private View view_bottom_line;
        private TextView tv_order_up;
        private TextView tv_order_down;
        private ImageView iv_home_open;
        private HomeProBeanAdapter adapter;
        private boolean isOpen;
        private boolean isInit = false;

        HotProViewHolder(View itemView) {
            super(itemView);
            lv_pro = itemView.findViewById(R.id.lv_pro);
            ptv_view = itemView.findViewById(R.id.ptv_view);
            ll_horizontal = itemView.findViewById(R.id.ll_horizontal);
            ll_pro_bean_bg = itemView.findViewById(R.id.ll_pro_bean_bg);
            view_bottom_line = itemView.findViewById(R.id.view_bottom_line);
            tv_order_up = itemView.findViewById(R.id.tv_order_up_number);
            tv_order_down = itemView.findViewById(R.id.tv_order_down_number);
            iv_home_open = itemView.findViewById(R.id.iv_home_open);
            iv_home_open.setOnClickListener(this);
        }

        private void setData() {
            // The first bind creates HomeProBeanAdapter over mHotProList and installs the item
            // listener; later binds only push the list again through setDataList. If isInit was
            // set without an adapter being created, the flag is cleared so the next bind tries
            // again.
            if (adapter == null && !isInit) {
                isInit = true;
                adapter = new HomeProBeanAdapter(mContext, mHotProList);
                lv_pro.setAdapter(adapter);
                lv_pro.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (mHotProList != null && mHotProList.size() > 0) {
                            // A position equal to the list size is a row past the products and
                            // opens nothing.
                            if (position != mHotProList.size()) {//最后的条目不对应商品
                                ProGroupBean itemBean = mHotProList.get(position);
                                mHomeListener.onClickHotPro(itemBean);
                            }
                        } else {
                            ToastUtil.showToast(mContext, "加载商品失败，请重启应用");
                        }
                    }
                });
            } else if (adapter != null) {
                adapter.setDataList(mHotProList);
            } else {
                isInit = false;
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_home_open:
                    // Each tap flips between expanded and collapsed, swaps the arrow icon and
                    // tells the adapter to show or limit its rows.
                    isOpen = !isOpen;
                    if (isOpen) {
                        iv_home_open.setImageResource(R.mipmap.icon_home_arrow_close);
                    } else {
                        iv_home_open.setImageResource(R.mipmap.icon_home_arrow_open);
                    }
                    adapter.setOpenAll(isOpen);
                    break;
                case R.id.ll_horizontal:
                    if (mHotProList != null && mHotProList.size() > 0) {
                        ProGroupBean itemBean = mHotProList.get(0);
                        mHomeListener.onClickHotPro(itemBean);
                    }
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * 新闻ViewHolder
     */
    private class HomeNewsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Shows mHomeNewsList in a nested list, hiding the block when the list is null or empty.
         */
        private LinearLayout ll_border;
        private MyListView lv_news;
        private HomeNewsAdapter mNewsAdapter;

        HomeNewsViewHolder(View itemView) {
            super(itemView);
            ll_border = itemView.findViewById(R.id.ll_border);
            lv_news = itemView.findViewById(R.id.lv_news);
        }

        private void setData() {
            if (mHomeNewsList != null && mHomeNewsList.size() > 0) {
                ll_border.setVisibility(View.VISIBLE);
                //新闻列表
                if (mNewsAdapter == null) {
                    mNewsAdapter = new HomeNewsAdapter(mContext, mHomeNewsList);
                    lv_news.setAdapter(mNewsAdapter);
                    lv_news.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The listener reads the field at tap time, so it indexes whichever
                            // list setNewsList stored last.
                            mHomeListener.onClickNews(mHomeNewsList.get(position));
                        }
                    });
                } else {
                    mNewsAdapter.setList(mHomeNewsList);
                }
            } else {
                ll_border.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {

        }
    }

    /**
     * 利润广场ViewHolder
     */
    private class ProfitSquareViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Rolling summary of profitSquareList entries with a link to the profit square.
         */
        private TextViewSwitcher ts_notice;
        private LinearLayout ll_profit;
        private LinearLayout ll_border;
        private TextView iv_right_arrow;

        public ProfitSquareViewHolder(View itemView) {
            super(itemView);
            ll_border = itemView.findViewById(R.id.ll_border);
            ll_profit = itemView.findViewById(R.id.ll_profit);
            ts_notice = itemView.findViewById(R.id.ts_notice);
            iv_right_arrow = itemView.findViewById(R.id.iv_right_arrow);
            iv_right_arrow.setOnClickListener(this);
            ll_profit.setOnClickListener(this);
        }

        public void setData() {
            if (profitSquareList != null && profitSquareList.size() > 0) {
                ll_border.setVisibility(View.VISIBLE);
                ts_notice.setAdapter(new RollingTextAdapter() {
                    @Override
                    public int getCount() {
                        // The adapter reads the field on every call, so it reflects in-place
                        // refills done by setProfitSquareList.
                        return profitSquareList.size() > 0 ? profitSquareList.size() : 0;
                    }

                    @Override
                    public View getView(Context context, View nextView, int nextPosition) {
                        View view = View.inflate(context, R.layout.item_home_notice_scroll, null);
                        TextView tv_time = view.findViewById(R.id.tv_time);
                        TextView tv_name = view.findViewById(R.id.tv_name);
                        CustomTextView tv_rate_number = view.findViewById(R.id.tv_rate_number);
                        CustomTextView tv_win_money = view.findViewById(R.id.tv_win_money);
                        ImageView iv_header = view.findViewById(R.id.iv_header);
                        SellOrderInfoBean bean = profitSquareList.get(nextPosition);

                        // Only the first character of the product name is shown; an empty pro_name
                        // throws StringIndexOutOfBoundsException.
                        String proName = bean.getPro_name().substring(0, 1);
                        String name = bean.getNick_name() + "　|　订购「" + proName + "」商品";
                        tv_name.setText(name);

                        // The percentage is pro_loss taken against the product of unit price and
                        // amount; when that product is 0 the figure is 0, so no division by zero
                        // happens. pro_loss is a string parsed with Double.valueOf, which throws
                        // on non-numeric text.
                        double rate = ArithUtil.mul(bean.getUnit_price(), bean.getAmount());
                        String rateNumber = ArithUtil.format(rate == 0 ? 0 : ArithUtil.mul(ArithUtil.div(Double.valueOf(bean.getPro_loss()), rate), 100));
                        tv_rate_number.setText(rateNumber + "%");
                        tv_win_money.setText(ArithUtil.format(Double.valueOf(bean.getPro_loss())));

                        // Shows the span between the build and liquidation timestamps.
                        tv_time.setText(FormatUtil.durationBetween(bean.getBuild_time_unix(), bean.getLiqui_time_unix()));
                        Glide.with(mContext)
                                .load(bean.getHeader_img())
                                .apply(MyApplication.mImageOptions)
                                .into(iv_header);
                        return view;
                    }
                });
                if (profitSquareList.size() > 1) {
                    ts_notice.startFlipping();
                }
            } else {
                ll_border.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            if (FastClickUtil.isFastClick()) {
                return;
            }
            switch (v.getId()) {
                case R.id.ll_profit:
                case R.id.iv_right_arrow:
                    mHomeListener.onClickProfitSquare();
                    break;
            }
        }
    }

    /**
     * 滚动列表ViewHolder
     */
    private class MessageListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
            , RadioGroup.OnCheckedChangeListener, ProGroupBeanPopupWindow.ProGroupListener, LevelPopupWindow.LevelPopupListener {
        /**
         * Clicks on the amount link, filters and list tabs are handled here; filter changes update
         * mFollowOrderRequestBean and are reported through onChangeFollowRequestBean.
         */
        private TextView tv_money;
        private TextView tv_all;
        private TextView tv_follow_check_more;

        private LinearLayout ll_choose_product;
        private RadioGroup rg_group;
        private RadioButton rb_goods_mail;
        private RecyclerView rv_list;
        private RelativeLayout rl_choose;
        private RadioButton rb_follow_order;
        private MyGridView gv_day;
        //跟单
        private LinearLayout ll_choose_level;
        private TextView tv_choose_product;
        private TextView tv_level_name;


        //当前商品
        private List<ShopGoodsListBean> mChangeGoodsList;
        private HomeGoodsAdapter mGoodsAdapter;
        private ProfitHomeAdapter mProfitHomeAdapter;

        private FollowOrderRVAdapter mFollowRVAdapter;
        private LinearLayout ll_day;
        private ProfitAdapter profitAdapter;

        private TextView tv_disk;
        private MessageHomeAdapter messageHomeAdapter;

        //跟单筛选
        private LevelPopupWindow chooseLevelWindow;
        private ProGroupBeanPopupWindow chooseWindow;

        public MessageListViewHolder(View itemView) {
            super(itemView);
            rv_list = itemView.findViewById(R.id.rv_list);
            // The inner list never scrolls on its own and has nested scrolling off, so the outer
            // RecyclerView does all scrolling.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            linearLayoutManager.setSmoothScrollbarEnabled(false);
            rv_list.setLayoutManager(linearLayoutManager);
            rv_list.setHasFixedSize(true);
            rv_list.setNestedScrollingEnabled(false);
            rv_list.setFocusable(false);

            rb_follow_order = itemView.findViewById(R.id.rb_follow_order);
            ll_choose_product = itemView.findViewById(R.id.ll_choose_product);

            rg_group = itemView.findViewById(R.id.rg_group);
            rb_goods_mail = itemView.findViewById(R.id.rb_goods_mail);
            rg_group.setOnCheckedChangeListener(this);

            gv_day = itemView.findViewById(R.id.gv_day);

            rl_choose = itemView.findViewById(R.id.rl_choose);
            tv_all = itemView.findViewById(R.id.tv_all);
            tv_money = itemView.findViewById(R.id.tv_money);
            tv_follow_check_more = itemView.findViewById(R.id.tv_follow_check_more);
            tv_choose_product = itemView.findViewById(R.id.tv_choose_product);

            tv_disk = itemView.findViewById(R.id.tv_disk);
            tv_level_name = itemView.findViewById(R.id.tv_level_name);

            tv_all.setOnClickListener(this);
            tv_money.setOnClickListener(this);

            ll_choose_product.setOnClickListener(this);
            tv_follow_check_more.setOnClickListener(this);
            tv_level_name.setOnClickListener(this);
        }

        public void setData(int position) {
            try {
                // mChangeGoodsList is rebuilt from mHomeGoodsList on every bind, and the goods
                // click listener reads the field, so it indexes the latest version. Any exception
                // in this method is printed and leaves the row as it was.
                mChangeGoodsList = XAGModule.getInstance(mContext).changeShopGoodsList(mHomeGoodsList);
                // The list section uses the mall grid when mListType is TYPE_INDEX_MALL. For
                // any other value it uses a linear list. The profit adapter is attached only when
                // the value is TYPE_INDEX_PROFIT.
                if (mListType == TYPE_INDEX_MALL) {
                    // On the first entry, when XAGModule reports it is not open, the mall tab gets
                    // the down-line background and black text; onCheckedChanged puts the selector
                    // styling back.
                    if (mFirstIn) {
                        if (!XAGModule.getInstance(mContext).isXAGOpen()) {
                            rb_goods_mail.setBackgroundResource(R.drawable.radio_home_down_line);
                            rb_goods_mail.setTextColor(ContextCompat.getColor(mContext, R.color.color_black_01));
                        }
                    }

                    rl_choose.setVisibility(View.GONE);
                    if (mGoodsAdapter == null) {
                        mGoodsAdapter = new HomeGoodsAdapter(mContext, mChangeGoodsList);
                        mGoodsAdapter.setOnItemClickListener(new BaseRVAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(List data, View view, int position, long id) {
                                mHomeListener.onClickBuyGoods(mChangeGoodsList.get(position));
                            }
                        });
                    } else {
                        mGoodsAdapter.setData(mChangeGoodsList);
                    }

                    // A fresh two-column grid is installed on each bind.
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2) {
                        @Override
                        public boolean canScrollVertically() {
                            return false;
                        }
                    };
                    rv_list.setLayoutManager(gridLayoutManager);
                    // The adapter is set only when it differs, so a rebind keeps the existing
                    // adapter attached.
                    if (mGoodsAdapter != rv_list.getAdapter()) {
                        rv_list.setAdapter(mGoodsAdapter);
                    }
                } else {
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext) {
                        @Override
                        public boolean canScrollVertically() {
                            return false;
                        }
                    };
                    rv_list.setLayoutManager(linearLayoutManager);
                }
                // In profit mode a new ProfitHomeAdapter over profitSquareList is built and
                // attached on every bind; its item taps do nothing.
                if (mListType == TYPE_INDEX_PROFIT) {
                    rl_choose.setVisibility(View.GONE);
                    mProfitHomeAdapter = new ProfitHomeAdapter(mContext, profitSquareList);
                    mProfitHomeAdapter.setOnItemClickListener(new BaseRVAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(List data, View view, int position, long id) {
                        }
                    });
                    rv_list.setAdapter(mProfitHomeAdapter);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onClick(View v) {
            if (FastClickUtil.isFastClick()) {
                return;
            }
            switch (v.getId()) {
                case R.id.tv_all:
                    // Resets every follow filter to its default, clears the choices in both popups
                    // if they exist, restores the default styling and reports the reset bean.
                    mFollowOrderRequestBean.order = "trade_deposit";
                    mFollowOrderRequestBean.id = "";
                    mFollowOrderRequestBean.week_rate_num = 0;
                    mFollowOrderRequestBean.pro_code = "";
                    //0代表全部
                    mFollowOrderRequestBean.level = 0;
                    if (chooseWindow != null) {
                        chooseWindow.resetChoose();
                    }
                    if (chooseLevelWindow != null) {
                        chooseLevelWindow.resetChoose();
                    }
                    changeStatus(0);

                    mHomeListener.onChangeFollowRequestBean(mFollowOrderRequestBean);
                    break;
                case R.id.tv_money:
                    // Sorting by amount only clears order and id; product and level filters stay.
                    mFollowOrderRequestBean.order = "";
                    mFollowOrderRequestBean.id = "";
                    changeStatus(1);
                    mHomeListener.onChangeFollowRequestBean(mFollowOrderRequestBean);
                    break;
                case R.id.ll_choose_product:
                    //选择品种
                    if (chooseWindow == null) {
                        chooseWindow = new ProGroupBeanPopupWindow(mActivity, this);
                    }
                    int[] location1 = new int[2];
                    rl_choose.getLocationOnScreen(location1);
                    chooseWindow.showAsDropDown(rl_choose);
                    break;
                case R.id.tv_follow_check_more:
                    //查看更多
                    RouteUtil.toFollowOrderCenterActivity(mActivity);
                    break;
                case R.id.tv_level_name:
                    //选择等级
                    if (chooseLevelWindow == null) {
                        chooseLevelWindow = new LevelPopupWindow(mActivity, this);
                    }
                    int[] location2 = new int[2];
                    rl_choose.getLocationOnScreen(location2);
                    chooseLevelWindow.showAsDropDown(rl_choose);
                    break;
            }
        }

        /**
         * Compares checkedId with each child's index, not its view id, so a caller passes an
         * index: 1 makes the second button bold and the others normal. Every child is cast to
         * RadioButton.
         */
        public void setTextStyle(int checkedId) {
            for (int i = 0; i < rg_group.getChildCount(); i++) {//遍历RadioGroup里面所有的控件
                RadioButton rb = (RadioButton) rg_group.getChildAt(i);
                if (checkedId == i) {
                    rb.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                } else {
                    rb.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
            }
        }

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Puts back the selector background and text colours that setData may have replaced on
            // first entry.
            if (mFirstIn) {
                rb_goods_mail.setBackgroundResource(R.drawable.radio_home_tab_selector);
                rb_goods_mail.setTextColor(ContextCompat.getColorStateList(mContext, R.drawable.radio_home_tab_text_selector));
            }
            // Any other checked id leaves mListType unchanged, but the current type is still
            // reported. The row itself is not rebound here; the type takes effect on the next
            // setData.
            switch (checkedId) {
                case R.id.rb_cjrl:
                    mListType = TYPE_INDEX_PROFIT;
                    break;
                case R.id.rb_goods_mail:
                    mListType = TYPE_INDEX_MALL;
                    break;
            }

            //通知切换列表类型
            mHomeListener.onClickListType(mListType);
        }

        @Override
        public void onClickProduct(String pro_code) {
            // Stores the product filter, highlights it, shows the product's name and reports the
            // bean.
            mFollowOrderRequestBean.pro_code = pro_code;
            changeStatus(3);
            ProGroupBean bean = myApplication.getProGroupBeanByCode(pro_code);
            tv_choose_product.setText(bean.getPro_name());
            mHomeListener.onChangeFollowRequestBean(mFollowOrderRequestBean);
        }

        @Override
        public void onClickLevel(String str, int level) {
            // Stores the chosen level, shows its label and reports the bean.
            mFollowOrderRequestBean.level = level;
            changeStatus(2);
            tv_level_name.setText(str);
            mHomeListener.onChangeFollowRequestBean(mFollowOrderRequestBean);
        }

        /**
         * 1 highlights amount, 2 level, 3 product; any other value, including 0, greys every
         * filter and restores the "品种" and "等级" labels. Cases 1 to 3 only change their own control
         * and the all tab, so after choosing level then product both stay blue.
         */
        private void changeStatus(int index) {
            if (index == 1) { // 按照金额
                tv_money.setTextColor(ContextCompat.getColor(mContext, R.color.color_blue_07));
                tv_all.setTextColor(ContextCompat.getColor(mContext, R.color.color_black_02));
            } else if (index == 2) { // 按照等级
                tv_level_name.setTextColor(ContextCompat.getColor(mContext, R.color.color_blue_07));
                tv_level_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_follow_arrow_blue_down, 0);
                tv_all.setTextColor(ContextCompat.getColor(mContext, R.color.color_black_02));
            } else if (index == 3) {// 按照品种
                tv_choose_product.setTextColor(ContextCompat.getColor(mContext, R.color.color_blue_07));
                tv_choose_product.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_follow_arrow_blue_down, 0);
                tv_all.setTextColor(ContextCompat.getColor(mContext, R.color.color_black_02));
            } else {// 按照全体
                tv_all.setTextColor(ContextCompat.getColor(mContext, R.color.color_blue_07));
                tv_money.setTextColor(ContextCompat.getColor(mContext, R.color.color_black_02));

                tv_choose_product.setTextColor(ContextCompat.getColor(mContext, R.color.color_black_02));
                tv_choose_product.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_follow_arrow_gray_down, 0);
                tv_level_name.setTextColor(ContextCompat.getColor(mContext, R.color.color_black_02));
                tv_level_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_follow_arrow_gray_down, 0);

                tv_choose_product.setText("品种");
                tv_level_name.setText("等级");
            }
        }
    }
}
