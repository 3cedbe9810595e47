/*
 * Builds the personal-center screen: three grids of menu tiles, a header with balance, points,
 * vouchers and level progress, and a dialog for dialing customer service. The BaseFragment hooks
 * split the setup: setContentView names the layout, findViews binds widgets, setListeners routes
 * taps to onClick, and initVariable fills the grids. When logged in, refreshDataSource first shows
 * the cached account and then starts a network chain, getAppList → getAccount → setAccountInfo →
 * getTaskList, where each step starts only from the previous success callback. Menu tiles are
 * addressed by list position, so the click switches and the badge indexes in changeMenuStatus both
 * depend on the order setMenuLayout adds items.
 */
package com.jalravio.sc.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.jalravio.sc.R;
import com.jalravio.sc.base.BaseFragment;
import com.jalravio.sc.base.MyApplication;
import com.jalravio.sc.module.my.adapter.MenuAdapter;
import com.jalravio.sc.module.my.view.CertificateModule;
import com.jalravio.sc.utils.CustomerUtil;
import com.jalravio.sc.utils.MedalUtils;
import com.jalravio.sc.utils.RouteUtil;
import com.jalravio.sc.utils.ToastUtil;
import com.jalravio.sc.utils.ToolbarUtils;
import com.jalravio.sc.utils.UpdateVersionUtil;
import com.jalravio.sc.view.MyGridView;
import com.jalravio.sc.view.PromptDialog;
import com.fenvolin.core.ActionCallbackListener;
import com.fenvolin.core.ActionLogoutCallbackListener;
import com.fenvolin.core.AppAction;
import com.fenvolin.model.AccountBean;
import com.fenvolin.model.AppInfoBean;
import com.fenvolin.model.ArithUtil;
import com.fenvolin.model.DataUtils;
import com.fenvolin.model.FormatUtil;
import com.fenvolin.model.HomeData;
import com.fenvolin.model.MenuBean;
import com.fenvolin.model.TaskDataBean;
import com.fenvolin.model.UserInfoBean;
import com.fenvolin.model.VersionBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心
 */
public class MyFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Server app list; getAppList replaces it only when more than one entry arrives, and
     * setAppName reads entries 0 and 1 from it.
     */
    private List<AppInfoBean> mAppList = new ArrayList<>();
    private List<Integer> mGuideList = new ArrayList<>();

    private Dialog myDialog;

    private View view_title;
    private View tv_money_record;
    private TextView tv_nick_name;
    private TextView tv_enable_money;
    private MyGridView gv_menu;
    private MyGridView gv_activity_menu;
    private MyGridView gv_bottom_menu;
    private TextView tv_integral;

    private TextView tv_ticket_number;
    private TextView tv_ticket_sum;
    private Button btn_recharge, btn_withdraw;

    /**
     * Each adapter wraps the list of the same position below; editing a MenuBean field shows on
     * screen only after notifyDataSetChanged on the matching adapter.
     */
    private MenuAdapter menuAdapter, menuActivityAdapter, menuBottomAdapter;
    /**
     * Tile positions in these lists are the keys used by the grid click handlers and by
     * changeMenuStatus (index 3 and 0 of the activity list, index 2 of the top list).
     */
    private List<MenuBean> menuList = new ArrayList<>(), menuActivityList = new ArrayList<>(), menuBottomList = new ArrayList<>();

    private View view_message, view_setting, view_customer_service;
    private View ll_user_ticket, ll_vip, ll_my_welfare, ll_info_bg, ll_money_bg;
    private ImageView iv_header;
    private AppAction mAppAction;

    private ImageView iv_message_dot, iv_ticket_tips, iv_vip_level, iv_user_level;
    private TextView tv_custom_service;
    private ImageView iv_great_people;
    private TextView tv_app_name, tv_version, tv_experience;

    private UpdateVersionUtil mUpdateVersionUtil;
    private ProgressBar pb_experience;

    private ImageView iv_my_advert;


    private View rl_menu, rl_medal;

    private ImageView iv_sign, iv_new_gift;


    private boolean mCloseGuide;
    /**
     * Built on the first tap of cv_call and reused afterwards, so the builder settings apply once
     * per fragment instance.
     */
    private PromptDialog callDialog;
    private CardView cv_call;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fetched in onCreate so every later request and URL lookup in this class has it before
        // any view callback runs.
        mAppAction = MyApplication.getApplication().getAppAction();
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_my;
    }

    @Override
    protected void initVariable() {
        // Uses view_title, which findViews sets, so this hook depends on findViews having run
        // first.
        ToolbarUtils.setToolbarHeight(mContext, view_title);
        // Appends to the menu lists without clearing them, so a second call on the same instance
        // would repeat every tile.
        setMenuLayout();
        String callCustomerService = "商城客服电话：400-000-0000";
        tv_custom_service.setText(callCustomerService);
    }

    @Override
    protected void findViews(View view) {
        // Every id looked up here must exist in R.layout.fragment_my; a missing one leaves a null
        // field that fails when setListeners or a refresh touches it.
        view_title = view.findViewById(R.id.view_title);
        view_message = view.findViewById(R.id.view_message);
        ll_money_bg = view.findViewById(R.id.ll_money_bg);
        tv_custom_service = view.findViewById(R.id.tv_custom_service);
        view_customer_service = view.findViewById(R.id.view_customer_service);
        view_setting = view.findViewById(R.id.view_setting);
        iv_message_dot = view.findViewById(R.id.iv_message_dot);

        ll_user_ticket = view.findViewById(R.id.ll_user_ticket);
        iv_vip_level = view.findViewById(R.id.iv_vip_level);
        iv_header = view.findViewById(R.id.iv_header);

        rl_medal = view.findViewById(R.id.rl_medal);
        pb_experience = view.findViewById(R.id.pb_experience);
        tv_experience = view.findViewById(R.id.tv_experience);
        iv_user_level = view.findViewById(R.id.iv_user_level);

        tv_nick_name = view.findViewById(R.id.tv_nick_name);
        tv_enable_money = view.findViewById(R.id.tv_enable_money);
        iv_ticket_tips = view.findViewById(R.id.iv_ticket_tips);

        tv_integral = view.findViewById(R.id.tv_integral);

        tv_ticket_number = view.findViewById(R.id.tv_ticket_number);
        tv_ticket_sum = view.findViewById(R.id.tv_ticket_sum);

        ll_my_welfare = view.findViewById(R.id.ll_my_welfare);
        ll_info_bg = view.findViewById(R.id.ll_info_bg);
        ll_vip = view.findViewById(R.id.ll_vip);

        tv_version = view.findViewById(R.id.tv_version);
        tv_app_name = view.findViewById(R.id.tv_app_name);
        iv_great_people = view.findViewById(R.id.iv_great_people);
        iv_my_advert = view.findViewById(R.id.iv_my_advert);
        iv_sign = view.findViewById(R.id.iv_sign);
        iv_new_gift = view.findViewById(R.id.iv_new_gift);

        gv_menu = view.findViewById(R.id.gv_menu);
        gv_activity_menu = view.findViewById(R.id.gv_activity_menu);
        gv_bottom_menu = view.findViewById(R.id.gv_bottom_menu);

        btn_recharge = view.findViewById(R.id.btn_recharge);
        btn_withdraw = view.findViewById(R.id.btn_withdraw);

        cv_call = view.findViewById(R.id.cv_call);
    }

    @Override
    protected void setListeners() {
        // Every registered view routes to onClick below, which tells them apart by view id.
        view_message.setOnClickListener(this);
        view_setting.setOnClickListener(this);
        view_customer_service.setOnClickListener(this);
        ll_user_ticket.setOnClickListener(this);
        tv_app_name.setOnClickListener(this);
        iv_header.setOnClickListener(this);
        tv_nick_name.setOnClickListener(this);
        iv_my_advert.setOnClickListener(this);
        ll_my_welfare.setOnClickListener(this);
        iv_sign.setOnClickListener(this);
        ll_vip.setOnClickListener(this);
        btn_withdraw.setOnClickListener(this);
        btn_recharge.setOnClickListener(this);
        rl_medal.setOnClickListener(this);

        cv_call.setOnClickListener(this);
    }


    /**
     * Fills the three grids and wires their item clicks by position; each handler acts only when
     * isUserValidLogin returns true.
     */
    private void setMenuLayout() {

        // 第一行
        menuList.add(new MenuBean(R.mipmap.img_my_menu_tab_01, "充值"));
        menuList.add(new MenuBean(R.mipmap.img_my_menu_tab_02, "提现"));
        menuList.add(new MenuBean(R.mipmap.img_my_menu_tab_03, "代金券"));
        menuList.add(new MenuBean(R.mipmap.img_my_menu_tab_04, "资金记录"));

        menuAdapter = new MenuAdapter(mContext, menuList, false);
        gv_menu.setAdapter(menuAdapter);
        gv_menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (isUserValidLogin()) {
                    switch (position) {
                        case 0:
                            RouteUtil.toBeforeRechargeActivity(baseActivity);
                            break;
                        case 1:
                            // Withdrawal goes through doWithDraw so the certification check also
                            // applies from this tile, the same as from btn_withdraw.
                            doWithDraw();
                            break;
                        case 2:
                            RouteUtil.toTicketNewListActivity(baseActivity);
                            break;
                        case 3:
                            RouteUtil.toMoneyRecordActivity(baseActivity, 0);
                            break;
                        default:
                            break;
                    }
                }
            }
        });

        // Second grid; position 0 carries the welfare badge and position 3 the message badge set
        // in changeMenuStatus.
        menuActivityList.add(new MenuBean(R.mipmap.img_my_menu_tab_05, "任务中心"));
        menuActivityList.add(new MenuBean(R.mipmap.img_my_menu_tab_06, "新手必读"));
        menuActivityList.add(new MenuBean(R.mipmap.img_my_menu_tab_07, "在线客服"));
        menuActivityList.add(new MenuBean(R.mipmap.img_my_menu_tab_08, "公告消息"));
        menuActivityAdapter = new MenuAdapter(mContext, menuActivityList, false);
        gv_activity_menu.setAdapter(menuActivityAdapter);
        gv_activity_menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (isUserValidLogin()) {
                    switch (position) {
                        case 0:
                            RouteUtil.toMissionActivity(baseActivity);
                            break;
                        case 1:
                            RouteUtil.toInvestSchoolNewActivity(baseActivity);
                            break;
                        case 2:
                            CustomerUtil.customerService(baseActivity);
                            break;
                        case 3:
                            RouteUtil.toMessageActivity(baseActivity);
                            break;
                        default:
                            break;
                    }
                }
            }
        });

        // Bottom grid of six tiles; the switch below matches positions 0 to 5 in this exact order.
        menuBottomList.add(new MenuBean(R.mipmap.img_my_menu_tab_09, "设置"));
        menuBottomList.add(new MenuBean(R.mipmap.img_my_menu_tab_10, "提货记录"));
        menuBottomList.add(new MenuBean(R.mipmap.img_my_menu_tab_11, "履约制度"));

        menuBottomList.add(new MenuBean(R.mipmap.img_my_menu_tab_12, "关于我们"));
        menuBottomList.add(new MenuBean(R.mipmap.img_my_menu_tab_13, "零售记录"));
        // The sixth tile's subtitle is "V" plus the installed versionName, for example "V2.3.1",
        // or "VFail" when getVersion cannot read the package info.
        menuBottomList.add(new MenuBean(R.mipmap.img_my_menu_tab_13, "版本检测", "V" + getVersion()));


        menuBottomAdapter = new MenuAdapter(mContext, menuBottomList, false);
        gv_bottom_menu.setAdapter(menuBottomAdapter);
        gv_bottom_menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (isUserValidLogin()) {
                    switch (position) {
                        case 0:
                            RouteUtil.toSettingActivity(baseActivity);
                            break;

                        case 1:
                            RouteUtil.toGetGoodsActivity(baseActivity);
                            break;
                        case 2:
                            RouteUtil.toWebViewActivity(baseActivity, mAppAction.getUrlByNewId("12405"));
                            break;
                        case 3:
                            RouteUtil.toWebViewActivity(baseActivity, mAppAction.getAboutUsUrl());
                            break;
                        case 4:
                            RouteUtil.toShoppingMallActivity(baseActivity);
                            break;
                        case 5:
                            // Checks for an update only on demand; nothing in this class runs
                            // checkVersion automatically.
                            checkVersion();
                            break;
                        default:
                            break;
                    }
                }
            }
        });


    }

    /**
     * Shows cached data at once, then refreshes from the network when logged in; when logged out,
     * every account field is reset to placeholders.
     */
    @Override
    protected void refreshDataSource() {
        if (DataUtils.isLogin(mContext)) {
            // The cached bean may be null after login but before the first account fetch, in which
            // case the header keeps its previous values until getAccount succeeds.
            if (DataUtils.getAccountBean(mContext) != null) {
                setAccountInfo(DataUtils.getAccountBean(mContext));
            }
            tv_nick_name.setText(DataUtils.getNickName(mContext));
            iv_new_gift.setVisibility(View.GONE);

            // Starts the request chain; the account fetch and the sign-in status fetch run only if
            // this first request succeeds.
            getAppList();

        } else {
            // Logged-out placeholders; the voucher label is reset to a zero count and the level
            // falls back to the first tag image.
            iv_ticket_tips.setVisibility(View.INVISIBLE);
            tv_enable_money.setText("--");

            tv_integral.setText("--");

            tv_ticket_sum.setText("--");
            tv_ticket_number.setText("代金券(0张)");

            iv_new_gift.setVisibility(View.VISIBLE);
            iv_vip_level.setImageResource(R.mipmap.img_level_tag_1);
            iv_great_people.setVisibility(View.GONE);
            // Resets the name and avatar and then reruns setUserLevel, which draws level 1 with
            // the minimum bar when no account is cached.
            clearUserInfo();
        }
    }


    /**
     * Recomputes the tile badges from the cached account; with no cached account it returns early
     * and leaves every badge as it was.
     */
    public void changeMenuStatus() {
        AccountBean accountBean = DataUtils.getAccountBean(mContext);
        if (accountBean == null) {
            return;
        }
        // A positive message count is saved to shared preferences and broadcast as
        // MyApplication.GO_TO_HOME_MY_DOT, besides badging the message tile.
        if (accountBean.getMsg_count() > 0) {
            DataUtils.setBooleanSPByTag(mContext, "sp_has_message", true);
            mContext.sendBroadcast(new Intent(MyApplication.GO_TO_HOME_MY_DOT));

            // Index 3 of the activity grid is the announcement tile added fourth in setMenuLayout.
            MenuBean bean = menuActivityList.get(3);
            bean.tips = "新消息";
            bean.isShowTips = true;
            menuActivityAdapter.notifyDataSetChanged();
        } else {
            MenuBean bean = menuActivityList.get(3);
            bean.tips = "";
            bean.isShowTips = false;
            menuActivityAdapter.notifyDataSetChanged();
            DataUtils.setBooleanSPByTag(mContext, "sp_has_message", false);
        }

        // Index 2 of the top grid is the voucher tile; it shows one of three states: unused
        // vouchers exist, none exist but the first-recharge flag is set, or neither.
        if (accountBean.getNo_use_ticket_count() > 0) {
            iv_ticket_tips.setVisibility(View.VISIBLE);
            iv_ticket_tips.setImageResource(R.mipmap.icon_ticket_unuse);

            tv_ticket_sum.setText(accountBean.getPro_ticket_money_sum());

            MenuBean bean = menuList.get(2);
            bean.isShowTips = true;
            bean.tips = "待使用";
            menuAdapter.notifyDataSetChanged();
        } else {
            iv_ticket_tips.setVisibility(View.INVISIBLE);
            tv_ticket_sum.setText("--");
            // With no unused vouchers, the first-recharge flag alone decides whether the tile
            // shows the activation hint.
            if (DataUtils.isFirstRecharge(mContext)) {
                MenuBean bean = menuList.get(2);
                bean.isShowTips = true;
                bean.tips = "待激活";
                menuAdapter.notifyDataSetChanged();
            } else {
                MenuBean bean = menuList.get(2);
                bean.isShowTips = false;
                bean.tips = "";
                menuAdapter.notifyDataSetChanged();
            }
        }


        // The welfare flag comes only from shared preferences, not from the account bean, so it
        // badges the task tile even if the account fields are unchanged.
        boolean welfareDot = DataUtils.getBooleanSPByTag(mContext, "sp_welfare_dot");
        MenuBean bean = menuActivityList.get(0);
        if (welfareDot) {
            bean.isShowTips = true;
            bean.tips = "待领取";

        } else {
            bean.isShowTips = false;
            bean.tips = "";
        }
        menuActivityAdapter.notifyDataSetChanged();

    }




    /**
     * Progress is (experience − level_min) / (level_max − level_min) × 100, truncated to int.
     * Example: min 100, max 300, experience 150 gives 50 / 200 = 0.25, so 25. When max equals min,
     * the division is skipped and percent stays 0.
     */
    private void setUserLevel() {
        try {
            int percent = 0;
            // Level 1 and zero progress are the defaults used when no account is cached.
            int userLevel = 1;
            AccountBean accountBean = DataUtils.getAccountBean(mContext);
            if (accountBean != null) {
                userLevel = accountBean.getLevel();
                int maxMinDifference = accountBean.getLevel_max() - accountBean
                        .getLevel_min();
                if (maxMinDifference != 0) {
                    double ratio = ArithUtil.div(accountBean.getExperience()
                            - accountBean.getLevel_min(), maxMinDifference);
                    percent = (int) (ratio * 100);
                }
                tv_experience.setText(MedalUtils.getExperienceLog(accountBean));
            } else {
                tv_experience.setText("");
            }


            MedalUtils.setUserCenterLevelMedal(userLevel, iv_user_level);
            MedalUtils.setUserCenterLevelMedalBackGround(userLevel, rl_medal);

            // Raising the value to 2 keeps a sliver of the bar visible; an experience equal to
            // level_min gives 0 and is shown as 2.
            if (percent < 2) { // 进度最少为2
                percent = 2;
            }
            pb_experience.setProgress(percent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onClick(View view) {
        // Most targets open a page only after isUserValidLogin returns true; settings and the call
        // card skip that check.
        switch (view.getId()) {
            case R.id.view_message:
                if (isUserValidLogin()) {
                    RouteUtil.toMessageActivity(baseActivity);
                }
                break;
            case R.id.view_customer_service:
                if (isUserValidLogin()) {
                    CustomerUtil.customerService(baseActivity);
                }
                break;
            case R.id.view_setting:
                RouteUtil.toSettingActivity(baseActivity);
                break;
            case R.id.ll_user_ticket:
                if (isUserValidLogin()) {
                    RouteUtil.toTicketNewListActivity(baseActivity);
                }
                break;
            case R.id.iv_header:
                if (isUserValidLogin()) {
                    RouteUtil.toUpdateInfoActivity(baseActivity);
                }
                break;

            case R.id.tv_nick_name:

                // Tapping the name does something only when logged out, by running the login
                // check; when logged in the tap is ignored.
                if (!DataUtils.isLogin(mContext)) {
                    isUserValidLogin();
                }
                break;
            case R.id.iv_my_advert:
                // Reads the same advert slot that setFirstRecharge uses to show iv_my_advert, and
                // routes by that entry's link.
                HomeData homeData = myApplication.getAdvertSetting(2);
                if (homeData != null) {
                    RouteUtil.routePageByUrl(baseActivity, homeData.getLink());
                }
                break;

            case R.id.iv_sign:
                if(isUserValidLogin()){
                    RouteUtil.toSignActivity(baseActivity);
                }
                break;
            case R.id.ll_my_welfare:
                if (isUserValidLogin()) {
                    RouteUtil.toWelfareActivity(baseActivity);
                }
                break;
            // The VIP row and the medal area both open the user center.
            case R.id.ll_vip:
            case R.id.rl_medal:
                if (isUserValidLogin()) {
                    RouteUtil.toUserCenterActivity(baseActivity);
                }
                break;
            case R.id.btn_withdraw:

                if(isUserValidLogin()){
                    doWithDraw();
                }
                break;
            case R.id.btn_recharge:

                if(isUserValidLogin()){
                    RouteUtil.toBeforeRechargeActivity(baseActivity);
                }
                break;
            case R.id.tv_first_app:
                setAppName(0);
                break;
            case R.id.tv_second_app:
                setAppName(1);
                break;
            case R.id.cv_call:
                // Dialing needs no login, so the call card bypasses the login check.
                goCallCustomService();
                break;

            default:
                break;
        }
    }

    /**
     * Opens the withdrawal page only when CertificateModule reports certification for
     * RouteUtil.PAGE_WITHDRAW; otherwise nothing is opened here.
     */
    private void doWithDraw() {
        if (CertificateModule.getInstance(mContext).isCertificate(RouteUtil.PAGE_WITHDRAW)) {
            RouteUtil.goMoneyModuleActivity(baseActivity, RouteUtil.PAGE_WITHDRAW, 0.0, "", "");
        }
    }

    /**
     * After a re-login the chain reloads only while the fragment is both visible and resumed.
     */
    @Override
    public void onLogBackInSuccess(UserInfoBean userinfoBean) {
        if (isVisible && isResume) {
            getAppList();
        }
    }

    /* 获取app列表 */
    private void getAppList() {
        // A result with one entry or none keeps the previous list but still moves on to the
        // account fetch; a failure resets only the balance text and stops the chain.
        myApplication.getAppList(new ActionCallbackListener<List<AppInfoBean>>() {
            @Override
            public void onSuccess(List<AppInfoBean> myAppInfoBeanList) {
                if (myAppInfoBeanList.size() > 1) {
                    mAppList.clear();
                    mAppList.addAll(myAppInfoBeanList);
                }
                getAccount();
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                clearAccountInfo();
            }
        });
    }

    /**
     * 获取任务列表
     */
    private void getTaskList() {
        // Switches the sign-in icon between signed and unsigned from today's check flag; failure
        // and logout leave the icon unchanged.
        mAppAction.getTaskListStat(new ActionLogoutCallbackListener<TaskDataBean>() {
            @Override
            public void onSuccess(TaskDataBean taskDataBean) {

                if (taskDataBean.setting.day_is_checked) {
                    iv_sign.setImageResource(R.mipmap.img_my_signed);
                } else {
                    iv_sign.setImageResource(R.mipmap.img_my_sign);
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {

            }

            @Override
            public void onLogout(String code, String msg) {

            }
        });
    }

    /* 获取资金信息 */
    private void getAccount() {
        // Success stores and shows the account and then fetches sign-in status; logout resets the
        // balance and runs onLogoutStatus; a plain failure keeps whatever is on screen.
        mAppAction.getAccount(new ActionLogoutCallbackListener<AccountBean>() {
            @Override
            public void onSuccess(AccountBean accountBean) {
                setAccountInfo(accountBean);
                getTaskList();
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {

            }

            @Override
            public void onLogout(String code, String msg) {
                clearAccountInfo();
                onLogoutStatus();
            }

        });
    }

    /**
     * 设置资金信息
     */
    private void setAccountInfo(AccountBean accountBean) {
        // Saved before anything else because setUserLevel and changeMenuStatus read the account
        // back through DataUtils.getAccountBean rather than taking it as an argument.
        DataUtils.setAccountBean(mContext, accountBean);
        DataUtils.setAvailableBalance(mContext, accountBean.getAvailable_balance());
        DataUtils.setHeader(mContext, accountBean.getHeader());

        setUserLevel();
        MedalUtils.setUserCenterLevelTag(accountBean.getLevel(), iv_vip_level);

        if (accountBean.isIs_great_people()) {
            iv_great_people.setVisibility(View.VISIBLE);
        } else {
            iv_great_people.setVisibility(View.GONE);
        }

        // The available balance is converted to a double and formatted as money before display.
        String value = FormatUtil.formatMoney(Double.valueOf(accountBean.getAvailable_balance()));
        tv_enable_money.setText(value);
        tv_integral.setText(String.valueOf(accountBean.getIntegral()));
        // Loads the avatar from the account's header URL, which is also stored just above.
        MyApplication.getApplication().showImageByUrl(mContext, accountBean.getHeader(), iv_header);

        changeMenuStatus();
    }


    /* 清空用户信息 */
    private void clearUserInfo() {
        // Resets only the name and avatar; the balance and other texts are reset by the caller.
        tv_nick_name.setText("请登录/注册");
        iv_header.setImageResource(R.mipmap.ic_my_header);

        setUserLevel();
    }

    /* 清空资金信息 */
    private void clearAccountInfo() {
        // Resets only the balance text; points, vouchers and level keep their last values until
        // the next successful fetch.
        tv_enable_money.setText("--");
    }

    /**
     * Switches the active app: the id is saved both in preferences and in the application, the
     * balance is blanked, and the account is fetched again under the new id. The index must be
     * below mAppList's size.
     */
    private void setAppName(int index) {
        AppInfoBean myAppInfoBean = mAppList.get(index);
        String appId = myAppInfoBean.getApp_id();
        DataUtils.setAppId(mContext, appId);
        myApplication.setAppId(appId);
        clearAccountInfo();
        getAccount();
        myDialog.dismiss();
    }

    //获取版本号
    private String getVersion() {
        try {
            // Returns versionName from the package manager; any failure returns the string "Fail",
            // which isServerVersionNewer cannot parse.
            return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "Fail";
        }
    }

    //检测版本
    private void checkVersion() {
        // Captured once so the request and the comparison use the same local version.
        final String ver = getVersion();
        mAppAction.updateVersion(ver, new ActionCallbackListener<VersionBean>() {
            @Override
            public void onSuccess(VersionBean versionBean) {

                String downUrl = versionBean.getUrl();
                // Offers an update only when a download URL is present and the server version
                // compares as newer; otherwise the user is told the app is current.
                if (downUrl != null && !downUrl.equals("")
                        && isServerVersionNewer(ver, versionBean.getVersion())) {
                    // UpdateVersionUtil.isUpdating is a static flag, so a download started from
                    // anywhere in the app blocks a second one and only shows a toast.
                    if (UpdateVersionUtil.isUpdating) {
                        ToastUtil.showToast(mContext, "正在下载,下载进度请查看通知栏");
                    } else {
                        mUpdateVersionUtil = new UpdateVersionUtil(mContext,
                                versionBean.getVersion(), downUrl,
                                versionBean.getContent(),
                                String.valueOf(versionBean.getIs_update()));
                        mUpdateVersionUtil.checkUpdateInfo();
                    }
                } else {
                    ToastUtil.showToast(mContext, "已经是最新版本");
                }

            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                ToastUtil.showToast(mContext, errorMessage);
            }
        });

    }

    /**
     * Compares versions part by part as integers, a missing part counting as 0, so "1.2.10" is
     * newer than "1.2.9" and older than "1.3.0". If either string does not parse, such as the
     * "Fail" that getVersion returns, the server version counts as newer and the update path runs.
     */
    private boolean isServerVersionNewer(String ver, String serverVer) {
        boolean isServerNewer;
        try {
            String[] locVer = ver.split("\\.");
            String[] serVer = serverVer.split("\\.");
            int diff = 0;
            // Stops at the first part that differs. Example: local "2.0", server "2.0.1": parts 0
            // and 1 give 0, part 2 gives 1 − 0 = 1, so the server is newer.
            for (int i = 0; diff == 0 && i < Math.max(locVer.length, serVer.length); i++) {
                diff = (i < serVer.length ? Integer.parseInt(serVer[i]) : 0) - (i < locVer.length ? Integer.parseInt(locVer[i]) : 0);
            }
            isServerNewer = diff > 0;
        } catch (NumberFormatException e) {
            isServerNewer = true;
            e.printStackTrace();
        }
        return isServerNewer;
    }

    @Override
    public void setFirstRecharge() {
        // Shows the advert only when the first-recharge flag is set and the slot has an image; a
        // null slot leaves the current visibility unchanged.
        HomeData homeData = myApplication.getAdvertSetting(2);

        if (homeData != null) {
            if (DataUtils.isFirstRecharge(mContext) && !TextUtils.isEmpty(homeData.getImg())) {
                MyApplication.getApplication().showImageByUrl(mContext, homeData.getImg(), iv_my_advert);
                iv_my_advert.setVisibility(View.VISIBLE);
            } else {
                iv_my_advert.setVisibility(View.GONE);
            }
        }

    }




    public void changeTicketStatus() {

    }

    /**
     * The first tap builds and shows the dialog; later taps show the same one again only if it is
     * not already on screen.
     */
    private void goCallCustomService() {
        if (callDialog == null) {
            callDialog = new PromptDialog.Builder(mContext)
                    .setIcon(false)
                    .setTitle("商城客服")
                    .setContent("商城客服：400-000-0000"
                            + "<br/>" + "工作日：9:00-12:00 14:00-17:00")
                    .setButton("取消", "拨打")
                    .setCancelAble(true)
                    .setGravity(Gravity.CENTER)
                    .setOnConfirmListener(new PromptDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm() {

                            // Hyphens are removed so the tel: URI holds digits only; ACTION_DIAL
                            // opens the dialer with the number filled in but does not place the
                            // call.
                            String phone = "400-000-0000".replaceAll("-", "");
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                            startActivity(intent);
                        }
                    })
                    .show();
        } else {
            if (!callDialog.isShowing()) {
                callDialog.show();
            }
        }
    }
}
