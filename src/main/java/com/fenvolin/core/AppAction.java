/*
 * Declares every server call the app makes, each handing its result to a listener. Methods that
 * take an ActionLogoutCallbackListener are the ones whose expired-user answer (code 1001 in
 * AppActionImpl) reaches onLogout. Methods with a plain ActionCallbackListener get that code
 * through onFailure. The four String-returning methods make no request and only build page
 * addresses from the stored host.
 */
package com.fenvolin.core;

import com.fenvolin.model.AccountBean;
import com.fenvolin.model.AppInfoBean;
import com.fenvolin.model.FollowOrderBean;
import com.fenvolin.model.FollowOrderRequestBean;
import com.fenvolin.model.FollowUserBean;
import com.fenvolin.model.GetGoodsUrlBean;
import com.fenvolin.model.HomeData;
import com.fenvolin.model.HomeNewsBean;
import com.fenvolin.model.ImageItemBean;
import com.fenvolin.model.ImpDataBean;
import com.fenvolin.model.KLineListBean;
import com.fenvolin.model.LuckyDetailBean;
import com.fenvolin.model.NewsNoticeBean;
import com.fenvolin.model.NoticeBean;
import com.fenvolin.model.OrderInfoBean;
import com.fenvolin.model.PriceDiffMapBean;
import com.fenvolin.model.ProGroupBean;
import com.fenvolin.model.RedBoxInfoBean;
import com.fenvolin.model.SellOrderInfoBean;
import com.fenvolin.model.ShopGoodsListBean;
import com.fenvolin.model.TaskDataBean;
import com.fenvolin.model.TestBean;
import com.fenvolin.model.TestResponseBean;
import com.fenvolin.model.TicketInfoBean;
import com.fenvolin.model.UserBankCardBean;
import com.fenvolin.model.UserInfoBean;
import com.fenvolin.model.VersionBean;

import java.util.List;

/**
 * 接口层：所有网络请求，回调在主线程
 */
public interface AppAction {
    /**
     * AppActionImpl makes each later request wait up to 15 seconds for this answer before signing.
     * On success it stores the access token, and the listener receives null.
     */
    void getAccessToken(ActionCallbackListener<Void> listener);

    void getAppList(ActionCallbackListener<List<AppInfoBean>> listener);

    void getProGroupList(String appId, ActionCallbackListener<List<ProGroupBean>> listener);

    /**
     * On success the user's token, id, mobile, nick name and header are stored before the listener
     * gets the UserInfoBean. This listener is a plain one, so a 1001 answer arrives in onFailure.
     */
    void login(String mobile, String password, ActionCallbackListener<UserInfoBean> listener);

    void getAccount(ActionLogoutCallbackListener<AccountBean> listener);

    void getTaskListStat(ActionLogoutCallbackListener<TaskDataBean> listener);

    /**
     * The int type is sent as its decimal string.
     */
    void getBankCardList(int type, ActionLogoutCallbackListener<UserBankCardBean> listener);

    void unbindCard(String cardId, String type, String code, ActionLogoutCallbackListener<Void> listener);

    void getGoodsUrl(ActionLogoutCallbackListener<GetGoodsUrlBean> listener);

    void testApi(TestBean bean, ActionLogoutCallbackListener<TestResponseBean> listener);

    void getTicketList(String type, int page, ActionLogoutCallbackListener<List<TicketInfoBean>> listener);

    void redBoxCreate(String integral, String number, ActionLogoutCallbackListener<RedBoxInfoBean> listener);

    void getLuckyDetail(ActionLogoutCallbackListener<LuckyDetailBean> listener);

    void getShopGoodsList(String category, int page, ActionLogoutCallbackListener<List<ShopGoodsListBean>> listener);

    void getHoldOrderList(ActionLogoutCallbackListener<List<OrderInfoBean>> listener);

    /**
     * tradeType and amount are sent as decimal strings, and a null followOrderId is sent as an
     * empty value.
     */
    void createOrder(String proCode, String goodsId, int tradeType, int amount, String followOrderId, ActionLogoutCallbackListener<Void> listener);

    void followUser(FollowUserBean bean, ActionLogoutCallbackListener<Void> listener);

    /**
     * The request bean's non-null fields become the posted parameters, so the bean must not be
     * null.
     */
    void getFollowOrderList(FollowOrderRequestBean bean, ActionCallbackListener<List<FollowOrderBean>> listener);

    void getFxPriceData(String appId, String proCode, ActionCallbackListener<ProGroupBean> listener);

    /**
     * This is the only call sent to the K-line map host instead of the main host.
     */
    void getKlineMap(String proCode, int type, int page, ActionCallbackListener<KLineListBean> listener);

    void getPrepayPriceDiff(ActionCallbackListener<PriceDiffMapBean> listener);

    void getHomeNews(int type, ActionCallbackListener<List<HomeNewsBean>> listener);

    void getNewNoticeList(ActionCallbackListener<List<NewsNoticeBean>> listener);

    /** 回调的 list 是 ArrayList */
    void getImageList(String key, ActionCallbackListener<List<ImageItemBean>> listener);

    void getProfitBrocastList(ActionCallbackListener<List<SellOrderInfoBean>> listener);

    void getImportantData(ActionCallbackListener<ImpDataBean> listener);

    void indexNotice(ActionCallbackListener<NoticeBean> listener);

    void advertSetting(ActionCallbackListener<List<HomeData>> listener);

    void updateVersion(String ver, ActionCallbackListener<VersionBean> listener);

    /**
     * The URL is built from the stored host without any request, and the id is appended as given.
     */
    String getUrlByNewId(String id);

    String getNewsInfoUrl(String id, int type);

    String getTradeHelpUrl(int type);

    String getAboutUsUrl();
}
