package com.jalravio.sc.utils;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.jalravio.sc.activity.AuthOneKeyActivity;
import com.jalravio.sc.activity.BankListActivity;
import com.jalravio.sc.activity.BeforeRechargeActivity;
import com.jalravio.sc.activity.ExpLogActivity;
import com.jalravio.sc.activity.FindBackPwdActivity;
import com.jalravio.sc.activity.FollowListActivity;
import com.jalravio.sc.activity.IntegralLogActivity;
import com.jalravio.sc.activity.InvestSchoolActivity;
import com.jalravio.sc.activity.MainActivity;
import com.jalravio.sc.activity.MarketNewActivity;
import com.jalravio.sc.activity.MoneyRecordActivity;
import com.jalravio.sc.activity.PrepayOrderRecordActivity;
import com.jalravio.sc.activity.SettingActivity;
import com.jalravio.sc.activity.TicketListActivity;
import com.jalravio.sc.activity.UpdateInfoActivity;
import com.jalravio.sc.activity.UpdateUserNameActivity;
import com.jalravio.sc.activity.UserCenterActivity;
import com.jalravio.sc.activity.WebViewActivity;
import com.jalravio.sc.activity.WelfareActivity;
import com.jalravio.sc.base.BaseActivity;
import com.jalravio.sc.base.MyApplication;
import com.jalravio.sc.module.active.ui.activity.GuessNewActivity;
import com.jalravio.sc.module.active.ui.activity.RedBoxRainActivity;
import com.jalravio.sc.module.home.ui.activity.CalendarDetailActivity;
import com.jalravio.sc.module.home.ui.activity.MissionActivity;
import com.jalravio.sc.module.home.ui.activity.ProfitSquareActivity;
import com.jalravio.sc.module.my.ui.activity.BindAlipayWithDrawActivity;
import com.jalravio.sc.module.my.ui.activity.BindCardCertificateActivity;
import com.jalravio.sc.module.my.ui.activity.BindCardWithDrawActivity;
import com.jalravio.sc.module.my.ui.activity.CancelActivity;
import com.jalravio.sc.module.my.ui.activity.CertificateActivity;
import com.jalravio.sc.module.my.ui.activity.CertificateIdCardActivity;
import com.jalravio.sc.module.my.ui.activity.DepositActivity;
import com.jalravio.sc.module.my.ui.activity.LoginRegisterActivity;
import com.jalravio.sc.module.my.ui.activity.MessageActivity;
import com.jalravio.sc.module.my.ui.activity.RechargeActivity;
import com.jalravio.sc.module.my.ui.activity.RechargeHasCardActivity;
import com.jalravio.sc.module.my.ui.activity.TicketNewListActivity;
import com.jalravio.sc.module.my.ui.activity.UpdateHeaderListActivity;
import com.jalravio.sc.module.my.ui.activity.WithDrawActivity;
import com.jalravio.sc.module.my.view.CertificateModule;
import com.jalravio.sc.module.order.activity.AddAddressActivity;
import com.jalravio.sc.module.order.activity.AddGoodsOrderActivity;
import com.jalravio.sc.module.order.activity.AddressListActivity;
import com.jalravio.sc.module.order.activity.CreateProductActivity;
import com.jalravio.sc.module.order.activity.FollowOrderCenterActivity;
import com.jalravio.sc.module.order.activity.FollowOrderUserActivity;
import com.jalravio.sc.module.order.activity.GetGoodsActivity;
import com.jalravio.sc.module.order.activity.GetGoodsDetailActivity;
import com.jalravio.sc.module.order.activity.GoodsImageDetailActivity;
import com.jalravio.sc.module.order.activity.GoodsTicketListActivity;
import com.jalravio.sc.module.order.activity.HomeAddGoodsOrderActivity;
import com.jalravio.sc.module.order.activity.ImageDetailActivity;
import com.jalravio.sc.module.order.activity.MyFollowOrderActivity;
import com.jalravio.sc.module.order.activity.OrderDetailActivity;
import com.jalravio.sc.module.order.activity.RetailTicketListActivity;
import com.jalravio.sc.module.order.activity.ShopGoodsInfoActivity;
import com.jalravio.sc.module.order.activity.ShopOrderActivity;
import com.jalravio.sc.module.order.activity.ShoppingMallActivity;
import com.jalravio.sc.module.sobot.SobotMainActivity;
import com.jalravio.sc.module.task.ui.activity.NewQuestionActivity;
import com.jalravio.sc.module.task.ui.activity.SignActivity;
import com.jalravio.sc.module.txLive.FaceVerifyDemoActivity;
import com.fenvolin.core.ActionLogoutCallbackListener;
import com.fenvolin.core.AppAction;
import com.fenvolin.model.AddressBean;
import com.fenvolin.model.CalendarDetail;
import com.fenvolin.model.CreateProductBean;
import com.fenvolin.model.CreateShopProductBean;
import com.fenvolin.model.DataUtils;
import com.fenvolin.model.GetGoodsUrlBean;
import com.fenvolin.model.GoodsListBean;
import com.fenvolin.model.OrderInfoBean;
import com.fenvolin.model.ProGroupBean;
import com.fenvolin.model.SellOrderInfoBean;
import com.fenvolin.model.ShopGoodsListBean;
import com.fenvolin.model.ShopOrderListBean;
import com.fenvolin.model.UserBankCardBean;

/**
 * 路由控制管理器
 * 一般 to ->从一级页面到二级页面
 * goto->从二级页面到三级页面
 */
public class RouteUtil {

    //==== 需要回传的请求码
    public static final int REQUEST_LOGIN = 1000; //登录请求
    /**
     * The request codes differ from each other so that one onActivityResult can tell the returning
     * screens apart; goBankListActivity, toAddressListActivity and toFaceVerifyActivity take the
     * code as an argument, so callers pass one of these values in.
     */
    public static final int REQUEST_BANK_LIST = 1001; //选择银行请求
    public static final int REQUEST_UNBIND_CARD = 1002; //解除绑定请求
    public static final int REQUEST_ADDRESS_LIST = 1003; //选择地址
    public static final int REQUEST_LIVE_REQUEST = 1010; //活体检测

    //==== 所使用的关键Bundle
    public static final String BUNDLE_USER_ID = "user_id"; //id
    /**
     * Compared with equals against Uri.getHost() in routePageByUrl, so a host that differs in any
     * character, for example another subdomain, gets no token appended.
     */
    private static final String APP_WEB_HOST = "www.app-host.example"; //token 只经 https 发往 app 自己的网页
    public static final String BUNDLE_LOGIN_REGISTER_TYPE = "login_register_type"; //登录、注册
    public static final String BUNDLE_MONEY_RECORD_TYPE = "money_record_type"; //资金记录类型
    public static final String BUNDLE_TAG_NAME = "tag_name"; //tagName
    /**
     * Key under which toMarketActivity puts the ProGroupBean on the Intent.
     */
    public static final String BUNDLE_BEAN_MODEL = "bean";
    public static final String BUNDLE_TODAY_SIGNED = "today_sign"; //今日是否已签到
    public static final String BUNDLE_CREATE_PRODUCT = "create_product_model"; //创建商品
    public static final String BUNDLE_CREATE_SHOP_PRODUCT = "create_shop_product_model"; //创建商品shop
    /**
     * Boolean stored next to BUNDLE_BEAN_MODEL by the three-argument toMarketActivity; the
     * two-argument overload leaves it unset.
     */
    public static final String BUNDLE_GUIDE_TRADE = "guide"; // 是否需要显示新手交易引导
    public static final String BUNDLE_CALENDAR_MODEL = "calendar_model"; //日期对应的数据
    //入账确认--获取支付渠道信息
    public static final String BUNDLE_SHOW_CG_BANK_CHANNEL = "cg_bank_channel";
    public static final String BUNDLE_PREPAY_MONEY = "prepay_money"; //预付款金额
    public static final String BUNDLE_BANK_MODEL = "bank_model"; //银行卡信息
    public static final String BUNDLE_SHOP_GOODS_LIST_MODEL = "shop_goods_list_model";
    public static final String BUNDLE_HOME_GOODS_MODEL = "home_goods_model";
    public static final String BUNDLE_ORDER_MODEL = "order_info_model"; //订单信息
    public static final String BUNDLE_SHOP_ORDER_LIST_MODEL="shop_order_list_model";//商城订单列表数据模型
    public static final String BUNDLE_ORDER_NUMBER = "order_number";
    public static final String BUNDLE_SELL_ORDER_MODEL = "sell_order_info_model"; //订单信息
    public static final String BUNDLE_GOODS_LIST_MODEL = "goods_list_model"; //商品信息
    public static final String BUNDLE_GOODS_IMAGE = "goods_image";
    public static final String BUNDLE_PAGE = "to_page";
    public static final String BUNDLE_PAGE_NAME = "page_name";
    public static final String BUNDLE_ADDRESS = "address_model"; //地址model
    public static final String BUNDLE_USER_BANK_MODEL = "user_bank_model"; //用户绑定银行卡
    public static final String BUNDLE_RECHARGE_MONEY = "recharge_money"; //提现、充值金额
    public static final String BUNDLE_RECHARGE_CODE = "recharge_code"; //充值类型
    public static final String BUNDLE_RECHARGE_TYPE = "recharge_type"; //类型
    public static final String BUNDLE_LIVE_RESULT = "live_result"; //活体检测的结果
    public static final String BUNDLE_LIVE_IS_SUCCESS = "live_result_success"; //活体检测的结果

    /**
     * Page identifiers compared with equals: PAGE_WITHDRAW and PAGE_RECHARGE choose the branch in
     * goMoneyModuleActivity, and PAGE_SHOP_ORDER is the value sent under BUNDLE_PAGE to the
     * shopping mall.
     */
    public static final String PAGE_GOODS = "page_goods";
    public static final String PAGE_RECHARGE = "page_recharge";
    public static final String PAGE_WITHDRAW = "page_withdraw";
    public static final String PAGE_SHOP_ORDER = "page_shop_order";

    //=== 充值、提现公共入口
    public static void goMoneyModuleActivity(final BaseActivity mActivity, final String page,
                                             final double money, final String code, final String type) {
        // Fetches the user's bound card first, then chooses the screen from the page argument, so
        // the opened screen receives the card bean in its bundle. loading() is shown before the
        // request and each of the three callbacks calls cancelLoading(), so the indicator closes
        // on success, failure and logout alike.
        AppAction mAction = MyApplication.getApplication().getAppAction();
        mActivity.loading();
        // The card-list type is "2" for withdrawal and the parsed code otherwise. Example: page
        // PAGE_WITHDRAW with code "" parses "2" and never touches the empty code. Any other page
        // needs code to be a decimal integer string, or Integer.parseInt throws
        // NumberFormatException before the request is sent.
        mAction.getBankCardList(Integer.parseInt(PAGE_WITHDRAW.equals(page) ? "2" : code),
                new ActionLogoutCallbackListener<UserBankCardBean>() {

                    @Override
                    public void onSuccess(UserBankCardBean userBankCardBean) {
                        mActivity.cancelLoading();
                        // Any page value other than PAGE_WITHDRAW and PAGE_RECHARGE opens nothing;
                        // the loading indicator has already been cancelled above.
                        if (PAGE_WITHDRAW.equals(page)) {
                            goWithDrawActivity(mActivity, userBankCardBean);
                            // After the withdrawal screen is started, a caller that is one of the
                            // certification screens is finished, which removes it from the back
                            // stack; any other caller stays open.
                            if (mActivity instanceof CertificateActivity) {
                                mActivity.finish();
                            }
                            if (mActivity instanceof CertificateIdCardActivity) {
                                mActivity.finish();
                            }
                        } else if (PAGE_RECHARGE.equals(page)) {
                            // A bean with a non-empty card_no opens the has-card recharge screen.
                            // A null bean, or one with a null or empty card_no, opens the
                            // first-recharge screen, which then receives that same bean, possibly
                            // null, under BUNDLE_USER_BANK_MODEL.
                            if (userBankCardBean != null && !TextUtils.isEmpty(userBankCardBean.card_no)) {
                                goRechargeHasCardActivity(mActivity, userBankCardBean, money, code, type);
                            } else {
                                goRechargeActivity(mActivity, userBankCardBean, money, code, type);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        mActivity.cancelLoading();
                    }

                    @Override
                    public void onLogout(String code, String message) {
                        mActivity.cancelLoading();
                        // On logout, besides closing the indicator, the caller's own logout
                        // handling runs; no screen from this method is opened.
                        mActivity.onLogoutStatus();
                    }
                }
        );
    }

    public static void toGoodsMarket(final BaseActivity mActivity) {
        AppAction mAction = MyApplication.getApplication().getAppAction();
        mActivity.loading();
        // Asks the server for the goods-market address and opens it in the web view with the title
        // bar shown, since the two-argument toWebViewActivity passes needTitle true. The address
        // is passed on as received, with no token added, because this path does not go through
        // routePageByUrl.
        mAction.getGoodsUrl(new ActionLogoutCallbackListener<GetGoodsUrlBean>() {
            @Override
            public void onSuccess(GetGoodsUrlBean url) {
                mActivity.cancelLoading();
                toWebViewActivity(mActivity, url.url);
            }

            @Override
            public void onFailure(String code, String message) {
                mActivity.cancelLoading();
            }

            @Override
            public void onLogout(String code, String message) {
                mActivity.cancelLoading();
                mActivity.onLogoutStatus();
            }
        });
    }

    //=== 确保认证账户流程后
    public static void toWithdrawBindCardActivity(BaseActivity mActivity) {
        // The three bind screens below open with no bundle, so they take whatever they need from
        // elsewhere rather than from extras.
        mActivity.gotoActivity(mActivity, BindCardWithDrawActivity.class, null);
    }

    public static void toBindCardCertificateActivity(BaseActivity mActivity) {
        mActivity.gotoActivity(mActivity, BindCardCertificateActivity.class, null);
    }

    public static void toWithdrawBindAlipayActivity(BaseActivity mActivity) {
        mActivity.gotoActivity(mActivity, BindAlipayWithDrawActivity.class, null);
    }

    //=== 账户流程
    //选择银行列表
    public static void goBankListActivity(BaseActivity mActivity, int requestCode) {
        // Uses the platform startActivityForResult directly, so the result comes back to this
        // activity's onActivityResult under the given requestCode, for instance REQUEST_BANK_LIST.
        mActivity.startActivityForResult(new Intent(mActivity, BankListActivity.class), requestCode);
    }

    //提现
    public static void goWithDrawActivity(BaseActivity mActivity, UserBankCardBean userBankCardBean) {
        Bundle mBundle = new Bundle();
        // The bean comes from goMoneyModuleActivity's card-list request and is stored under
        // BUNDLE_USER_BANK_MODEL.
        mBundle.putSerializable(BUNDLE_USER_BANK_MODEL, userBankCardBean);
        mActivity.gotoActivity(mActivity, WithDrawActivity.class, mBundle);
    }

    //第一次充值
    public static void goRechargeActivity(BaseActivity mActivity, UserBankCardBean userBankCardBean, double money,
                                          String code, String type) {
        // Same four keys as goRechargeHasCardActivity; only the target screen differs. The double
        // money is boxed to a Double by putSerializable, so the receiver must read it back as a
        // Serializable, not with getDouble.
        Bundle mBundle = new Bundle();
        mBundle.putSerializable(BUNDLE_USER_BANK_MODEL, userBankCardBean);
        mBundle.putSerializable(BUNDLE_RECHARGE_MONEY, money);
        mBundle.putSerializable(BUNDLE_RECHARGE_CODE, code);
        mBundle.putSerializable(BUNDLE_RECHARGE_TYPE, type);
        mActivity.gotoActivity(mActivity, RechargeActivity.class, mBundle);
    }

    //绑定银行卡充值
    public static void goRechargeHasCardActivity(BaseActivity mActivity, UserBankCardBean userBankCardBean,
                                                 double money, String code, String type) {
        // Chosen by goMoneyModuleActivity when the fetched bean has a non-empty card_no; the
        // bundle layout matches goRechargeActivity key for key.
        Bundle mBundle = new Bundle();
        mBundle.putSerializable(BUNDLE_USER_BANK_MODEL, userBankCardBean);
        mBundle.putSerializable(BUNDLE_RECHARGE_MONEY, money);
        mBundle.putSerializable(BUNDLE_RECHARGE_CODE, code);
        mBundle.putSerializable(BUNDLE_RECHARGE_TYPE, type);
        mActivity.gotoActivity(mActivity, RechargeHasCardActivity.class, mBundle);
    }

    //=== 主界面入口
    public static void toMainActivity(BaseActivity mActivity) {
        Intent intent = new Intent(mActivity, MainActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP makes an existing MainActivity in the task come forward with the
        // activities above it finished, instead of stacking a new copy. The broadcast is sent
        // right after startActivity returns, and startActivity does not wait for the screen to
        // appear, so only receivers that are already registered get the GO_TO_HOME_ACTION.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mActivity.startActivity(intent);
        mActivity.sendBroadcast(new Intent(MyApplication.GO_TO_HOME_ACTION));
    }

    //回到首页相应的页面
    public static void toMainActivity(BaseActivity mActivity, String pageName) {
        // Unlike the one-argument overload, this goes through gotoActivity and sends GO_TO_PAGE
        // with the page name under BUNDLE_PAGE, so the receiver is told which page to show rather
        // than always the home page.
        Intent mIntent = new Intent(MyApplication.GO_TO_PAGE);
        mActivity.gotoActivity(mActivity, MainActivity.class, null);
        mActivity.sendBroadcast(mIntent.putExtra(BUNDLE_PAGE, pageName));
    }

    //=== 财务计划入口

    //充值界面
    public static void toBeforeRechargeActivity(BaseActivity mActivity) {
        mActivity.gotoActivity(mActivity, BeforeRechargeActivity.class, null);
    }

    public static void toBeforeRechargeActivity(BaseActivity mActivity,boolean cgBank) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(BUNDLE_SHOW_CG_BANK_CHANNEL,cgBank);
        mActivity.gotoActivity(mActivity, BeforeRechargeActivity.class, bundle);
    }

    //金贝订单中心
    public static void toPrepayOrderRecordActivity(BaseActivity mActivity) {
        mActivity.gotoActivity(mActivity, PrepayOrderRecordActivity.class, null);
    }

    //=== 地址
    //添加、编辑地址
    public static void toAddAddressActivity(BaseActivity mActivity, AddressBean addressBean) {
        // A null addressBean is stored as a null extra; the same screen is used for adding and for
        // editing.
        Bundle mBundle = new Bundle();
        mBundle.putSerializable(BUNDLE_ADDRESS, addressBean);
        mActivity.gotoActivity(mActivity, AddAddressActivity.class, mBundle);
    }

    public static void toAddressListActivity(BaseActivity mActivity, int requestCode) {
        // Result comes back under the requestCode given, which callers can set to
        // REQUEST_ADDRESS_LIST.
        mActivity.startActivityForResult(new Intent(mActivity, AddressListActivity.class), requestCode);
    }

    //=== 交易订单
    //创建订单
    public static void toAddGoodsOrderActivity(BaseActivity mActivity, OrderInfoBean orderInfoBean) {
        Bundle mBundle = new Bundle();
        mBundle.putSerializable(BUNDLE_ORDER_MODEL, orderInfoBean);
        mActivity.gotoActivity(mActivity, AddGoodsOrderActivity.class, mBundle);
    }

    //=== newDesign
    //全新设计购买确认页面
    public static void toConfirmProductActivity(final BaseActivity mActivity, final CreateProductBean bean) {
        // Both overloads open the same screen and differ only in the key, BUNDLE_CREATE_PRODUCT
        // here and BUNDLE_CREATE_SHOP_PRODUCT below, so which key is present shows which bean type
        // was passed.
        Bundle mBundle = new Bundle();
        mBundle.putSerializable(BUNDLE_CREATE_PRODUCT, bean);
        mActivity.gotoActivity(mActivity, CreateProductActivity.class, mBundle);
    }

    public static void toConfirmProductActivity(BaseActivity mActivity, CreateShopProductBean bean) {
        Bundle mBundle = new Bundle();
        mBundle.putSerializable(BUNDLE_CREATE_SHOP_PRODUCT, bean);
        mActivity.gotoActivity(mActivity, CreateProductActivity.class, mBundle);
    }

    //=== 商品
    //金票
    public static void toGetGoodsActivity(BaseActivity mActivity) {
        mActivity.gotoActivity(mActivity, GetGoodsActivity.class, null);
    }

    //金票明细
    public static void toGoodsTicketListActivity(BaseActivity mActivity) {
        mActivity.gotoActivity(mActivity, GoodsTicketListActivity.class, null);
    }

    public static void toRetailTicketListActivity(BaseActivity mActivity) {
        mActivity.gotoActivity(mActivity, RetailTicketListActivity.class, null);
    }

    //珠宝商城
    public static void toShoppingMallActivity(BaseActivity mActivity) {
        mActivity.gotoActivity(mActivity, ShoppingMallActivity.class, null);
    }

    //登录、注册
    public static void toLoginRegisterActivity(BaseActivity mActivity, int type) {
        // The int type is boxed to an Integer by putSerializable; the login screen is started for
        // a result, so the caller's onActivityResult sees it under REQUEST_LOGIN, 1000.
        Bundle mBundle = new Bundle();
        mBundle.putSerializable(BUNDLE_LOGIN_REGISTER_TYPE, type);
        Intent mIntent = new Intent(mActivity, LoginRegisterActivity.class);
        mIntent.putExtras(mBundle);
        mActivity.startActivityForResult(mIntent, REQUEST_LOGIN);
    }

    //=== 珠宝商城
    //球宝商城-交易订单
    public static void toShoppingMallActivity(BaseActivity mActivity, String pageName) {
        Bundle mBundle = new Bundle();
        // Sends PAGE_SHOP_ORDER under BUNDLE_PAGE, while the no-argument overload above sends no
        // bundle, so the mall screen sees the page value only through this path.
        mBundle.putString(BUNDLE_PAGE, PAGE_SHOP_ORDER);
        mActivity.gotoActivity(mActivity, ShoppingMallActivity.class, mBundle);
    }

    //=== 交易详情
    //交易详情-金票
    public static void toGoodsDetailActivity(BaseActivity mActivity, GoodsListBean goodsListBean) {
        Bundle mBundle = new Bundle();
        // Both toGoodsDetailActivity overloads open the same detail screen; the key,
        // BUNDLE_GOODS_LIST_MODEL or BUNDLE_SHOP_ORDER_LIST_MODEL, depends on which bean type was
        // passed.
        mBundle.putSerializable(BUNDLE_GOODS_LIST_MODEL, goodsListBean);
        mActivity.gotoActivity(mActivity, GetGoodsDetailActivity.class, mBundle);
    }

    //=== 交易详情-旧数据
    public static void toGoodsDetailActivity(BaseActivity mActivity, ShopOrderListBean bean) {
        Bundle mBundle = new Bundle();
        mBundle.putSerializable(BUNDLE_SHOP_ORDER_LIST_MODEL, bean);
        mActivity.gotoActivity(mActivity, GetGoodsDetailActivity.class, mBundle);
    }

    //商品详情-珠宝店铺
    public static void toGoodsImageDetailActivity(BaseActivity mActivity, ShopGoodsListBean mShopGoodsListBean) {
        Bundle mBundle = new Bundle();
        // Stores the shop bean under BUNDLE_HOME_GOODS_MODEL, the same key
        // toHomeAddGoodsOrderActivity uses for its shop bean.
        mBundle.putSerializable(BUNDLE_HOME_GOODS_MODEL, mShopGoodsListBean);
        mActivity.gotoActivity(mActivity, GoodsImageDetailActivity.class, mBundle);
    }

    public static void toOrderDetailActivity(BaseActivity mActivity, OrderInfoBean orderInfoBean) {
        Bundle mBundle = new Bundle();
        // Pairs with the SellOrderInfoBean overload further down: the same screen, but the bean
        // goes under BUNDLE_ORDER_MODEL here and under BUNDLE_SELL_ORDER_MODEL there.
        mBundle.putSerializable(BUNDLE_ORDER_MODEL, orderInfoBean);
        mActivity.gotoActivity(mActivity, OrderDetailActivity.class, mBundle);
    }

    //=== 跟单
    public static void toFollowOrderUserActivity(BaseActivity mActivity, String userId) {
        Bundle mBundle = new Bundle();
        // The user id travels as a plain String under BUNDLE_USER_ID.
        mBundle.putString(BUNDLE_USER_ID, userId);
        mActivity.gotoActivity(mActivity, FollowOrderUserActivity.class, mBundle);
    }

    //===发布售金界面
    public static void toOrderDetailActivity(BaseActivity mActivity, SellOrderInfoBean sellOrderInfoBean) {
        Bundle mBundle = new Bundle();
        mBundle.putSerializable(BUNDLE_SELL_ORDER_MODEL, sellOrderInfoBean);
        mActivity.gotoActivity(mActivity, OrderDetailActivity.class, mBundle);
    }

    //=== 珠宝商城-商品页面
    //下单
    public static void toHomeAddGoodsOrderActivity(BaseActivity mActivity, ShopGoodsListBean mShopGoodsListBean, OrderInfoBean orderInfoBean) {
        // Sends the goods bean and the order bean together; the order bean is put under both
        // BUNDLE_ORDER_MODEL and BUNDLE_ORDER_NUMBER.
        Bundle mBundle = new Bundle();
        mBundle.putSerializable(BUNDLE_HOME_GOODS_MODEL, mShopGoodsListBean);
        mBundle.putSerializable(BUNDLE_ORDER_MODEL, orderInfoBean);
        mBundle.putSerializable(BUNDLE_ORDER_NUMBER, orderInfoBean);
        mActivity.gotoActivity(mActivity, HomeAddGoodsOrderActivity.class, mBundle);
    }

    //下单
    public static void toShopOrderActivity(BaseActivity mActivity, ShopGoodsListBean shopGoodsListBean) {
        Bundle mBundle = new Bundle();
        // toShopOrderActivity and toShopGoodsInfoActivity use the same key,
        // BUNDLE_SHOP_GOODS_LIST_MODEL, for the same bean type and differ only in the target
        // screen.
        mBundle.putSerializable(BUNDLE_SHOP_GOODS_LIST_MODEL, shopGoodsListBean);
        mActivity.gotoActivity(mActivity, ShopOrderActivity.class, mBundle);
    }

    //商品详情
    public static void toShopGoodsInfoActivity(BaseActivity mActivity, ShopGoodsListBean shopGoodsListBean) {
        Bundle mBundle = new Bundle();
        mBundle.putSerializable(BUNDLE_SHOP_GOODS_LIST_MODEL, shopGoodsListBean);
        mActivity.gotoActivity(mActivity, ShopGoodsInfoActivity.class, mBundle);
    }

    //app活动界面
    public static void toWebViewActivity(BaseActivity mActivity, String url) {
        // The default shows the title bar: needTitle is true.
        toWebViewActivity(mActivity, url, true);
    }

    public static void toWebViewActivity(BaseActivity mActivity, String url, boolean needTitle) {
        Bundle mBundle = new Bundle();
        // The keys "url" and "showTitle" are string literals, not class constants, so the web view
        // screen must read exactly these spellings.
        mBundle.putString("url", url);
        mBundle.putBoolean("showTitle", needTitle);
        mActivity.gotoActivity(mActivity, WebViewActivity.class, mBundle);
    }

    //app图片展示页
    public static void toImageDetailActivity(BaseActivity mActivity, String url) {
        Bundle mBundle = new Bundle();
        // Reuses the literal key "url", the same spelling as the web view extras.
        mBundle.putString("url", url);
        mActivity.gotoActivity(mActivity, ImageDetailActivity.class, mBundle);
    }

    //===活动
    //极速认证
    public static void toAuthOneKeyActivity(BaseActivity mActivity) {
        mActivity.gotoActivity(mActivity, AuthOneKeyActivity.class, null);
    }

    //开奖
    public static void toGuessActivity(BaseActivity mActivity) {
        mActivity.gotoActivity(mActivity, GuessNewActivity.class, null);
    }

    //=== 短周期活动
    //福利
    public static void toWelfareActivity(BaseActivity mActivity) {
        mActivity.gotoActivity(mActivity, WelfareActivity.class, null);
    }

    //=== 福利界面
    //交易任务
    public static void toTaskActivity(BaseActivity mActivity) {
        mActivity.gotoActivity(mActivity, MissionActivity.class, null);
    }

    //签到
    public static void toSignActivity(BaseActivity mActivity) {
        mActivity.gotoActivity(mActivity, SignActivity.class, null);
    }

    /*********短周期活动*************/
    //答题
    public static void toNewQuestionActivity(BaseActivity mActivity) {
        mActivity.gotoActivity(mActivity, NewQuestionActivity.class, null);
    }

    //=== 主页
    //启金计划 注销页面
    public static void toLogoutProvisionActivity(BaseActivity mActivity) {
        // Opens the same screen as toCancelActivity.
        mActivity.gotoActivity(mActivity, CancelActivity.class, null);
    }

    //交易页面
    public static void toMainTradeActivity(BaseActivity mActivity) {
        Intent intent = new Intent(mActivity, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mActivity.startActivity(intent);
        mActivity.sendBroadcast(new Intent(MyApplication.GO_TO_CREATE_ORDER_ACTION));
    }

    //买入交
    public static void toMainOrderActivity(BaseActivity mActivity) {
        // Restarts MainActivity as above, but with GO_TO_ORDER_ACTION.
        Intent intent = new Intent(mActivity, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mActivity.startActivity(intent);
        mActivity.sendBroadcast(new Intent(MyApplication.GO_TO_ORDER_ACTION));
    }


    //交易页面
    public static void toMainTradeActivity(BaseActivity mActivity, String pro) {
        // Variant of toMainTradeActivity that adds the product code under the literal key
        // "pro_code" on the broadcast Intent, not on the Intent that starts MainActivity.
        Intent intent = new Intent(mActivity, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mActivity.startActivity(intent);
        final Intent mIntent = new Intent(MyApplication.GO_TO_CREATE_ORDER_ACTION);
        mIntent.putExtra("pro_code", pro);
        mActivity.sendBroadcast(mIntent);
    }

    //福利界面
    public static void toMainWelfareActivity(BaseActivity mActivity) {
        // Broadcasts GO_TO_MAIN_WELFARE after the restart, whereas toWelfareActivity opens
        // WelfareActivity as its own screen.
        Intent intent = new Intent(mActivity, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mActivity.startActivity(intent);
        mActivity.sendBroadcast(new Intent(MyApplication.GO_TO_MAIN_WELFARE));
    }


    //个人中心
    public static void toMainUserActivity(BaseActivity mActivity) {
        Intent intent = new Intent(mActivity, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mActivity.startActivity(intent);
        mActivity.sendBroadcast(new Intent(MyApplication.GO_TO_MY));
    }

    //跟单中心主页
    public static void toMainFollowCenter(BaseActivity mActivity) {
        Intent intent = new Intent(mActivity, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mActivity.startActivity(intent);
        mActivity.sendBroadcast(new Intent(MyApplication.GO_TO_FOLLOW));
    }

    //首页社区--进入话题讨论界面
    public static void toMainSnsActivity(BaseActivity mActivity, String tagName) {
        Intent intent = new Intent(mActivity, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mActivity.startActivity(intent);
        final Intent mIntent = new Intent(MyApplication.GO_TO_BBS);
        mIntent.putExtra(BUNDLE_TAG_NAME, tagName);
        mActivity.sendBroadcast(mIntent);
    }

    //=== 启金产品页面
    //跟单中心
    public static void toFollowOrderCenterActivity(BaseActivity mActivity) {
        // Uses startActivity directly instead of gotoActivity, so no bundle is involved and no
        // request code is set.
        Intent intent = new Intent(mActivity, FollowOrderCenterActivity.class);
        mActivity.startActivity(intent);
    }

    //我的跟单
    public static void toMyFollowOrderActivity(BaseActivity mActivity) {
        Intent intent = new Intent(mActivity, MyFollowOrderActivity.class);
        mActivity.startActivity(intent);
    }

    //交易 - 行情
    public static void toMarketActivity(BaseActivity mActivity, ProGroupBean bean) {
        Intent intent = new Intent(mActivity, MarketNewActivity.class);
        // Intent.putExtra accepts the bean only because ProGroupBean is Serializable or
        // Parcelable, since those are the only object overloads that compile here.
        intent.putExtra(BUNDLE_BEAN_MODEL, bean);
        mActivity.startActivity(intent);
    }

    //交易 - 行情
    public static void toMarketActivity(BaseActivity mActivity, ProGroupBean bean, boolean isGuide) {
        // Same as the two-argument overload, plus the guide flag under BUNDLE_GUIDE_TRADE.
        Intent intent = new Intent(mActivity, MarketNewActivity.class);
        intent.putExtra(BUNDLE_BEAN_MODEL, bean);
        intent.putExtra(BUNDLE_GUIDE_TRADE, isGuide);
        mActivity.startActivity(intent);
    }

    //我的-全新设计优惠活动
    public static void toTicketNewListActivity(BaseActivity mActivity) {
        mActivity.gotoActivity(mActivity, TicketNewListActivity.class, null);
    }

    //通用优惠券
    public static void toTicketListActivity(BaseActivity mActivity) {
        mActivity.gotoActivity(mActivity, TicketListActivity.class, null);
    }

    public static void toProfitSquareActivity(BaseActivity mActivity) {
        Intent intent = new Intent(mActivity, ProfitSquareActivity.class);
        mActivity.startActivity(intent);
    }

    //=== 红包雨
    public static void toRedBoxRainActivity(BaseActivity mActivity) {
        Intent intent = new Intent(mActivity, RedBoxRainActivity.class);
        mActivity.startActivity(intent);
    }

    //消息界面
    public static void toMessageActivity(BaseActivity mActivity) {
        Intent intent = new Intent(mActivity, MessageActivity.class);
        mActivity.startActivity(intent);
    }

    //刮刮卡
    public static void toScratchCardActivity(BaseActivity mActivity) {
        final String url = "https://www.app-host.example/scratchcard/";
        routePageByUrl(mActivity, url);
    }

    //投资学校
    public static void toInvestSchoolNewActivity(BaseActivity mActivity) {
        mActivity.gotoActivity(mActivity, InvestSchoolActivity.class, null);
    }

    //注销账号
    public static void toCancelActivity(BaseActivity mActivity) {
        mActivity.gotoActivity(mActivity, CancelActivity.class, null);
    }

    public static void toFollowListActivity(BaseActivity mActivity) {
        mActivity.gotoActivity(mActivity, FollowListActivity.class, null);
    }

    //在线客服
    public static void toSobotMainActivity(BaseActivity mActivity, String address) {
        Bundle mBundle = new Bundle();
        // The literal key "address" must match what the support chat screen reads.
        mBundle.putString("address", address);
        mActivity.gotoActivity(mActivity, SobotMainActivity.class, mBundle);
    }

    //日历详情
    public static void toCalendarDetailActivity(BaseActivity mActivity, CalendarDetail calendarDetail) {
        Intent intent = new Intent(mActivity, CalendarDetailActivity.class);
        // The same putExtra rule as toMarketActivity applies: CalendarDetail must be Serializable
        // or Parcelable.
        intent.putExtra(BUNDLE_CALENDAR_MODEL, calendarDetail);
        mActivity.startActivity(intent);
    }

    //=== 逻辑处理
    public static boolean routePageByUrl(BaseActivity mActivity, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (url.equals("app://toQuestion")) {
            // Each of the first seven routes opens its screen only when isUserValidLogin() returns
            // true; otherwise this method opens nothing itself, and the main-screen routes further
            // down have no such check.
            if (mActivity.isUserValidLogin()) {
                toNewQuestionActivity(mActivity);
            }
        } else if (url.equals("app://toGuess")) {
            if (mActivity.isUserValidLogin()) {
                toGuessActivity(mActivity);
            }
        } else if (url.equals("app://toSaving")) {
            if (mActivity.isUserValidLogin()) {
                toBeforeRechargeActivity(mActivity);
            }
        } else if (url.equals("app://toSavingCG")) {
            if (mActivity.isUserValidLogin()) {
                toBeforeRechargeActivity(mActivity, true);
            }
        } else if (url.equals("app://toTasks")) {
            if (mActivity.isUserValidLogin()) {
                toTaskActivity(mActivity);
            }
        } else if (url.equals("app://toRedboxNew")) {
            if (mActivity.isUserValidLogin()) {
                toRedBoxRainActivity(mActivity);
            }
        } else if (url.equals("app://toWithdraw")) {
            if (mActivity.isUserValidLogin()) {
                // The withdrawal route needs both a valid login and a passing
                // isCertificate(PAGE_WITHDRAW). Money 0 and empty code and type are safe here
                // because goMoneyModuleActivity uses "2" for the card-list request on the
                // withdrawal page and never parses the code.
                if (CertificateModule.getInstance(mActivity).isCertificate(PAGE_WITHDRAW)) {
                    goMoneyModuleActivity(mActivity, PAGE_WITHDRAW, 0, "", "");
                }
            }
        } else if (url.equals("app://toOrder")) {
            //交易
            toMainTradeActivity(mActivity);
        } else if (url.equals("app://toSns")) {
            //首页
            toMainSnsActivity(mActivity, "");
        } else if (url.equals("app://toUser")) {
            //我的
            toMainUserActivity(mActivity);
        } else if (url.equals("app://toWelfare")) {
            //福利界面
            toWelfareActivity(mActivity);
        } else if (url.equals("app://toFollowOrder")) {
            //跟单中心
            toMainFollowCenter(mActivity);
        } else if (url.equals("app://toTicket")) {
            //优惠券
            toTicketNewListActivity(mActivity);
        } else if (url.equals("app://toShare")) {
            //分享中心，不做跳转
        } else {
            Uri uri = Uri.parse(url);
            if ("https".equals(uri.getScheme()) && APP_WEB_HOST.equals(uri.getHost())) {
                if (url.contains("?")) {
                    url += "&token=" + DataUtils.getToken(mActivity);
                } else {
                    url += "?token=" + DataUtils.getToken(mActivity);
                }
            }
            toWebViewActivity(mActivity, url);
        }
        return true;
    }

    /********************************** 个人中心相关 *******************************/
    //设置
    public static void toSettingActivity(BaseActivity mActivity) {
        // The personal-centre screens below open with no bundle, so each screen gets its data from
        // somewhere other than extras.
        mActivity.gotoActivity(mActivity, SettingActivity.class, null);
    }

    //找回密码
    public static void toFindBackPwdActivity(BaseActivity mActivity) {
        mActivity.gotoActivity(mActivity, FindBackPwdActivity.class, null);
    }

    //用户个人中心
    public static void toUserCenterActivity(BaseActivity mActivity) {
        mActivity.gotoActivity(mActivity, UserCenterActivity.class, null);
    }

    //用户信息修改
    public static void toUpdateInfoActivity(BaseActivity mActivity) {
        mActivity.gotoActivity(mActivity, UpdateInfoActivity.class, null);
    }

    //更新用户头像
    public static void toUpdateHeaderActivity(BaseActivity mActivity) {
        mActivity.gotoActivity(mActivity, UpdateHeaderListActivity.class, null);
    }

    //更新用户昵称
    public static void toUpdateUserNameActivity(BaseActivity mActivity) {
        mActivity.gotoActivity(mActivity, UpdateUserNameActivity.class, null);
    }

    /******************* 存钱罐 *******************************/
    public static void toDepositActivity(BaseActivity mActivity) {
        mActivity.gotoActivity(mActivity, DepositActivity.class, null);
    }

    public static void toMoneyRecordActivity(BaseActivity mActivity, int type) {
        Bundle mBundle = new Bundle();
        // Unlike the login type, the record type is stored with putInt, so the receiver reads it
        // with getInt under BUNDLE_MONEY_RECORD_TYPE.
        mBundle.putInt(BUNDLE_MONEY_RECORD_TYPE, type);
        mActivity.gotoActivity(mActivity, MoneyRecordActivity.class, mBundle);
    }

    //活体检测
    public static void toFaceVerifyActivity(final BaseActivity mActivity, final String name,
                                            final String cert, int type) {
        // The name and certificate number go under the literal keys "name" and "cert". The type
        // argument becomes the request code, so a caller passing REQUEST_LIVE_REQUEST gets 1010
        // back in onActivityResult.
        Intent intent = new Intent(mActivity, FaceVerifyDemoActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putString("name", name);
        mBundle.putString("cert", cert);
        intent.putExtras(mBundle);
        mActivity.startActivityForResult(intent, type);
    }

    //认证相关
    public static void toCertificateActivity(BaseActivity mActivity, String pageName) {
        // BUNDLE_PAGE_NAME carries the page that started certification, such as PAGE_WITHDRAW.
        // When goMoneyModuleActivity later runs with PAGE_WITHDRAW from this screen or the ID-card
        // one, it finishes that screen after opening withdrawal.
        Bundle mBundle = new Bundle();
        mBundle.putString(BUNDLE_PAGE_NAME, pageName);
        mActivity.gotoActivity(mActivity, CertificateActivity.class, mBundle);
    }

    public static void toCertificateIdCardActivity(BaseActivity mActivity, String pageName) {
        Bundle mBundle = new Bundle();
        mBundle.putString(BUNDLE_PAGE_NAME, pageName);
        mActivity.gotoActivity(mActivity, CertificateIdCardActivity.class, mBundle);
    }

    //福利--交易任务新规则执行页面
    public static void toMissionActivity(BaseActivity mActivity) {
        // Opens the same screen as toTaskActivity.
        mActivity.gotoActivity(mActivity, MissionActivity.class, null);
    }

    //积分明细
    public static void toIntegralLogActivity(BaseActivity mActivity, int credit) {
        Bundle mBundle = new Bundle();
        // The credit value goes under the literal key "integral" with putInt.
        mBundle.putInt("integral",credit);
        mActivity.gotoActivity(mActivity, IntegralLogActivity.class, mBundle);
    }

    //经验值明细
    public static void toExpLogActivity(BaseActivity mActivity) {
        mActivity.gotoActivity(mActivity, ExpLogActivity.class, null);
    }

}
