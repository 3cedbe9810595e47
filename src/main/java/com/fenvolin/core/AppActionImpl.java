/*
 * Turns each AppAction call into a signed form POST, runs it on a shared pool of four background
 * threads, and delivers the parsed answer on the main thread. Each public request method only
 * names a path, a result type and flat parameters. post waits for any in-flight access-token
 * request, builds the body with signedBody, sends it with send, reads code, msg and data, and then
 * picks onSuccess, onLogout or onFailure. The static latch sTokenAnswered is the state shared
 * between getAccessToken and every later call. Then lets getAccessToken and login store values
 * from the answer on the worker thread before the caller's listener runs.
 */
package com.fenvolin.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fenvolin.model.AccountBean;
import com.fenvolin.model.AppInfoBean;
import com.fenvolin.model.DataUtils;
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
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * 接口实现：所有请求走 {@link #post}，POST 表单到 DataUtils 的 host，
 * 带上 client_id、access_token、用户 token 和时间戳，sign = md5(按参数名排序的 k=v&k=v + sign key)。
 * 应答为 {"code":..,"msg":..,"data":..}，code 0 成功，1001 用户 token 失效（onLogout）。
 */
public class AppActionImpl implements AppAction {
    /**
     * The answer's code is compared as a string, so a JSON number 0 and the string "0" both match.
     * A missing code reads as "" and ends in onFailure.
     */
    public static final String CODE_SUCCESS = "0";
    /**
     * Only listeners implementing ActionLogoutCallbackListener receive this code in onLogout; all
     * others get it in onFailure.
     */
    public static final String CODE_LOGOUT = "1001";
    /**
     * post sets this itself when sending, parsing or mapping throws, or when the token wait is
     * interrupted.
     */
    public static final String CODE_NETWORK = "-1";

    // 接口路径
    private static final String ACCESS_TOKEN = "oauth/access_token";
    private static final String APP_LIST = "app/list";
    private static final String PRO_GROUP_LIST = "product/group_list";
    private static final String LOGIN = "user/login";
    private static final String ACCOUNT = "user/account";
    private static final String TASK_STAT = "task/stat";
    private static final String BANK_CARD = "user/bank_card";
    private static final String UNBIND_CARD = "user/unbind_card";
    private static final String GOODS_URL = "shop/goods_url";
    private static final String TEST_API = "test/api";
    private static final String TICKET_LIST = "user/ticket_list";
    private static final String RED_BOX_CREATE = "redbox/create";
    private static final String LUCKY_DETAIL = "home/lucky_detail";
    private static final String SHOP_GOODS_LIST = "shop/goods_list";
    private static final String HOLD_ORDER_LIST = "order/hold_list";
    private static final String CREATE_ORDER = "order/create";
    private static final String FOLLOW_USER = "follow/user";
    private static final String FOLLOW_ORDER_LIST = "follow/order_list";
    private static final String FX_PRICE = "product/fx_price";
    /**
     * This is the one path that post sends to the K-line map host.
     */
    private static final String KLINE_MAP = "kline/map";
    private static final String PREPAY_PRICE_DIFF = "order/prepay_price_diff";
    private static final String HOME_NEWS = "news/home";
    private static final String NEW_NOTICE_LIST = "news/notice_list";
    private static final String IMAGE_LIST = "home/image_list";
    private static final String PROFIT_BROADCAST = "order/profit_broadcast";
    private static final String IMPORTANT_DATA = "home/important_data";
    private static final String INDEX_NOTICE = "home/index_notice";
    private static final String ADVERT_SETTING = "home/advert_setting";
    private static final String UPDATE_VERSION = "app/version";

    /**
     * Four daemon threads are shared by every instance, so at most four requests run at once and
     * the threads do not block JVM exit.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(4, r -> {
        Thread t = new Thread(r, "app-action");
        t.setDaemon(true);
        return t;
    });
    // 最近一次 access token 请求的答复 (成功或失败)
    private static volatile CountDownLatch sTokenAnswered = new CountDownLatch(0);
    /**
     * Results are posted to the main looper, so listeners run on the main thread whichever worker
     * produced them.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Gson mGson = new Gson();
    private final Context mContext;

    public AppActionImpl(Context context) {
        // Keeps the application context when one exists, so the instance does not hold on to the
        // caller's own Context; DataUtils reads and writes through it.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Override
    public void getAccessToken(final ActionCallbackListener<Void> listener) {
        // The latch is swapped in before post reads it, so this request counts the new latch down
        // and every request started afterwards waits on it. Requests started earlier keep the
        // latch they captured and do not wait.
        sTokenAnswered = new CountDownLatch(1);
        post(ACCESS_TOKEN, JsonObject.class, new Then<JsonObject, Void>(listener) {
            @Override
            Void map(JsonObject data) {
                // This runs on the worker thread before the caller's onSuccess. If data or its
                // access_token field is missing, the throw is caught in post and reported as
                // CODE_NETWORK.
                DataUtils.setAccessToken(mContext, data.get("access_token").getAsString());
                return null;
            }
        });
    }

    @Override
    public void login(String mobile, String password, final ActionCallbackListener<UserInfoBean> listener) {
        // Then is only a plain ActionCallbackListener, so a 1001 answer reaches the caller's
        // onFailure, not onLogout.
        post(LOGIN, JsonObject.class, new Then<JsonObject, UserInfoBean>(listener) {
            @Override
            UserInfoBean map(JsonObject data) {
                // str turns a missing or null field into "", so a partial answer stores empty
                // strings rather than failing.
                DataUtils.setToken(mContext, str(data, "token"));
                DataUtils.setUserId(mContext, str(data, "user_id"));
                DataUtils.setMobile(mContext, str(data, "mobile"));
                DataUtils.setNickName(mContext, str(data, "nick_name"));
                DataUtils.setHeader(mContext, str(data, "header"));
                // After the fields are saved, the same data object is decoded into the returned
                // bean.
                return mGson.fromJson(data, UserInfoBean.class);
            }
        }, "mobile", mobile, "password", password);
    }

    /**
     * Each of these methods only names the path, the result type (a TypeToken for lists) and
     * key/value pairs. Numbers go as decimal strings. The listener is passed straight to post, so
     * no answer is mapped on the worker thread.
     */
    @Override public void getAppList(ActionCallbackListener<List<AppInfoBean>> l) { post(APP_LIST, new TypeToken<List<AppInfoBean>>() {}.getType(), l); }
    @Override public void getProGroupList(String appId, ActionCallbackListener<List<ProGroupBean>> l) { post(PRO_GROUP_LIST, new TypeToken<List<ProGroupBean>>() {}.getType(), l, "app_id", appId); }
    @Override public void getAccount(ActionLogoutCallbackListener<AccountBean> l) { post(ACCOUNT, AccountBean.class, l); }
    @Override public void getTaskListStat(ActionLogoutCallbackListener<TaskDataBean> l) { post(TASK_STAT, TaskDataBean.class, l); }
    @Override public void getBankCardList(int type, ActionLogoutCallbackListener<UserBankCardBean> l) { post(BANK_CARD, UserBankCardBean.class, l, "type", String.valueOf(type)); }
    /**
     * With Void.class, data is never decoded and onSuccess receives null.
     */
    @Override public void unbindCard(String cardId, String type, String code, ActionLogoutCallbackListener<Void> l) { post(UNBIND_CARD, Void.class, l, "card_id", cardId, "type", type, "code", code); }
    @Override public void getGoodsUrl(ActionLogoutCallbackListener<GetGoodsUrlBean> l) { post(GOODS_URL, GetGoodsUrlBean.class, l); }
    /**
     * fields turns the bean's non-null fields into key/value pairs in the caller's thread.
     */
    @Override public void testApi(TestBean bean, ActionLogoutCallbackListener<TestResponseBean> l) { post(TEST_API, TestResponseBean.class, l, fields(bean)); }
    @Override public void getTicketList(String type, int page, ActionLogoutCallbackListener<List<TicketInfoBean>> l) { post(TICKET_LIST, new TypeToken<List<TicketInfoBean>>() {}.getType(), l, "type", type, "page", String.valueOf(page)); }
    @Override public void redBoxCreate(String integral, String number, ActionLogoutCallbackListener<RedBoxInfoBean> l) { post(RED_BOX_CREATE, RedBoxInfoBean.class, l, "integral", integral, "number", number); }
    @Override public void getLuckyDetail(ActionLogoutCallbackListener<LuckyDetailBean> l) { post(LUCKY_DETAIL, LuckyDetailBean.class, l); }
    @Override public void getShopGoodsList(String category, int page, ActionLogoutCallbackListener<List<ShopGoodsListBean>> l) { post(SHOP_GOODS_LIST, new TypeToken<List<ShopGoodsListBean>>() {}.getType(), l, "category", category, "page", String.valueOf(page)); }
    @Override public void getHoldOrderList(ActionLogoutCallbackListener<List<OrderInfoBean>> l) { post(HOLD_ORDER_LIST, new TypeToken<List<OrderInfoBean>>() {}.getType(), l); }
    @Override public void createOrder(String proCode, String goodsId, int tradeType, int amount, String followOrderId, ActionLogoutCallbackListener<Void> l) { post(CREATE_ORDER, Void.class, l, "pro_code", proCode, "goods_id", goodsId, "trade_type", String.valueOf(tradeType), "amount", String.valueOf(amount), "follow_order_id", followOrderId); }
    @Override public void followUser(FollowUserBean bean, ActionLogoutCallbackListener<Void> l) { post(FOLLOW_USER, Void.class, l, fields(bean)); }
    @Override public void getFollowOrderList(FollowOrderRequestBean bean, ActionCallbackListener<List<FollowOrderBean>> l) { post(FOLLOW_ORDER_LIST, new TypeToken<List<FollowOrderBean>>() {}.getType(), l, fields(bean)); }
    @Override public void getFxPriceData(String appId, String proCode, ActionCallbackListener<ProGroupBean> l) { post(FX_PRICE, ProGroupBean.class, l, "app_id", appId, "pro_code", proCode); }
    @Override public void getKlineMap(String proCode, int type, int page, ActionCallbackListener<KLineListBean> l) { post(KLINE_MAP, KLineListBean.class, l, "pro_code", proCode, "type", String.valueOf(type), "page", String.valueOf(page)); }
    @Override public void getPrepayPriceDiff(ActionCallbackListener<PriceDiffMapBean> l) { post(PREPAY_PRICE_DIFF, PriceDiffMapBean.class, l); }
    @Override public void getHomeNews(int type, ActionCallbackListener<List<HomeNewsBean>> l) { post(HOME_NEWS, new TypeToken<List<HomeNewsBean>>() {}.getType(), l, "type", String.valueOf(type)); }
    @Override public void getNewNoticeList(ActionCallbackListener<List<NewsNoticeBean>> l) { post(NEW_NOTICE_LIST, new TypeToken<List<NewsNoticeBean>>() {}.getType(), l); }
    @Override public void getImageList(String key, ActionCallbackListener<List<ImageItemBean>> l) { post(IMAGE_LIST, new TypeToken<List<ImageItemBean>>() {}.getType(), l, "key", key); }
    @Override public void getProfitBrocastList(ActionCallbackListener<List<SellOrderInfoBean>> l) { post(PROFIT_BROADCAST, new TypeToken<List<SellOrderInfoBean>>() {}.getType(), l); }
    @Override public void getImportantData(ActionCallbackListener<ImpDataBean> l) { post(IMPORTANT_DATA, ImpDataBean.class, l); }
    @Override public void indexNotice(ActionCallbackListener<NoticeBean> l) { post(INDEX_NOTICE, NoticeBean.class, l); }
    @Override public void advertSetting(ActionCallbackListener<List<HomeData>> l) { post(ADVERT_SETTING, new TypeToken<List<HomeData>>() {}.getType(), l); }
    @Override public void updateVersion(String ver, ActionCallbackListener<VersionBean> l) { post(UPDATE_VERSION, VersionBean.class, l, "version", ver); }
    /**
     * The four URL builders make no request. They join the current host with a page path and
     * append the arguments as given, without encoding.
     */
    @Override public String getUrlByNewId(String id) { return DataUtils.getHost(mContext) + "index/news?id=" + id; }
    @Override public String getNewsInfoUrl(String id, int type) { return DataUtils.getHost(mContext) + "index/news_info?id=" + id + "&type=" + type; }
    @Override public String getTradeHelpUrl(int type) { return DataUtils.getHost(mContext) + "index/trade_help?type=" + type; }
    @Override public String getAboutUsUrl() { return DataUtils.getHost(mContext) + "index/about_us"; }

    /**
     * 唯一的请求入口：后台线程发请求，主线程回调
     */
    private <T> void post(final String path, final Type type, final ActionCallbackListener<T> listener, final String... keyValues) {
        // The host and the latch are both read on the calling thread, so a later setHost or
        // getAccessToken does not affect a request already queued.
        final String host = KLINE_MAP.equals(path) ? DataUtils.getApiKMapHost(mContext) : DataUtils.getHost(mContext);
        final CountDownLatch tokenAnswered = sTokenAnswered;
        final boolean isToken = ACCESS_TOKEN.equals(path);
        EXECUTOR.execute(() -> {
            String code;
            String msg;
            T data = null;
            try {
                // 在途的 access token 请求答复后再签名 (启动时首屏的请求与它同时发出)
                if (!isToken) {
                    // await returns false after 15 seconds and the request goes on anyway, signed
                    // with whatever access token is stored by then. An interrupt throws into the
                    // catch below.
                    tokenAnswered.await(15, TimeUnit.SECONDS);
                }
                // An unparsable or non-object answer, an HTTP error status, or a timeout throws
                // here and becomes CODE_NETWORK.
                JsonObject json = JsonParser.parseString(send(host + path, signedBody(keyValues))).getAsJsonObject();
                code = str(json, "code");
                msg = str(json, "msg");
                JsonElement element = json.get("data");
                // data is decoded only on success, for a non-Void type, and when the data field is
                // present and not JSON null; otherwise it stays null.
                if (CODE_SUCCESS.equals(code) && type != Void.class && element != null && !element.isJsonNull()) {
                    data = mGson.fromJson(element, type);
                }
                // prepare runs the mapping on this worker thread, so its storage writes finish
                // before the main thread calls the caller.
                if (CODE_SUCCESS.equals(code) && listener instanceof Then) {
                    ((Then<T, ?>) listener).prepare(data);
                }
            } catch (Exception e) {
                // This replaces any code already read, so a throw while mapping a successful
                // answer still reaches onFailure.
                code = CODE_NETWORK;
                msg = "网络连接失败，请稍后重试";
            } finally {
                if (isToken) {
                    // Counting down in finally releases the waiting requests whether the token
                    // request succeeded, failed or threw.
                    tokenAnswered.countDown();
                }
            }
            // The values are copied into effectively final locals so the main-thread lambda can
            // capture them.
            final String fCode = code;
            final String fMsg = msg;
            final T fData = data;
            mHandler.post(() -> {
                if (CODE_SUCCESS.equals(fCode)) {
                    // For a Then listener the argument is ignored, and the value prepared on the
                    // worker thread is passed on instead.
                    listener.onSuccess(fData);
                } else if (CODE_LOGOUT.equals(fCode) && listener instanceof ActionLogoutCallbackListener) {
                    ((ActionLogoutCallbackListener<T>) listener).onLogout(fCode, fMsg);
                } else {
                    // This branch covers every other code, including "" when the answer had none
                    // and 1001 for listeners without onLogout.
                    listener.onFailure(fCode, fMsg);
                }
            });
        });
    }

    /**
     * Builds the urlencoded form body and its signature from the caller's pairs plus four common
     * parameters, taken in key order.
     */
    private String signedBody(String... keyValues) {
        Map<String, String> params = new TreeMap<>();
        // Reads the arguments as pairs, so an odd trailing key is dropped: {"type","1","page"}
        // sends only type=1. A null value becomes "", and a repeated key keeps its last value.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1] == null ? "" : keyValues[i + 1]);
        }
        // These four are put after the caller's pairs, so they override any caller keys with the
        // same names.
        params.put("client_id", DataUtils.getClientId(mContext));
        params.put("access_token", nonNull(DataUtils.getAccessToken(mContext)));
        params.put("token", nonNull(DataUtils.getToken(mContext)));
        // The timestamp is in seconds: 12345678 ms gives 12345.
        params.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder plain = new StringBuilder();
        StringBuilder body = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                // The signed text joins raw values with &. For page=2 and type=1 it reads
                // access_token=A&client_id=C&page=2&timestamp=T&token=U&type=1, in the order
                // TreeMap gives.
                plain.append(plain.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
                // The body holds the same pairs UTF-8 urlencoded, each followed by &, so sign can
                // be appended last without another separator.
                body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8")).append('&');
            }
            // sign is appended after the signing step, so it is not part of the signed text.
            body.append("sign=").append(sign(plain.toString(), nonNull(DataUtils.getSignKey(mContext))));
        } catch (Exception e) {
            // Checked exceptions from encoding or MD5 are wrapped as unchecked; the catch in post
            // then turns them into CODE_NETWORK.
            throw new IllegalStateException(e);
        }
        return body.toString();
    }

    /**
     * md5(按参数名排序的 k=v&k=v 串 + sign key)，服务器用同样的方法校验
     */
    public static String sign(String sortedParams, String signKey) throws Exception {
        // The UTF-8 bytes of the params followed by the key are hashed, so non-ASCII values must
        // match the server's byte encoding.
        byte[] digest = MessageDigest.getInstance("MD5").digest((sortedParams + signKey).getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            // %02x prints each byte as two lowercase hex digits, treating negative bytes as
            // unsigned, so the result is always 32 characters.
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    private static String send(String url, String body) throws Exception {
        // Each request opens its own connection and disconnects it in finally. Connecting times
        // out after 10 seconds and reading after 15 seconds.
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            // getInputStream throws for HTTP error statuses, so only a successful response body is
            // returned.
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                // Reads until read returns -1, then decodes all bytes at once as UTF-8, so
                // multibyte characters are never split across chunks.
                for (int n; (n = in.read(buf)) > 0; ) {
                    bytes.write(buf, 0, n);
                }
                return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
            }
        } finally {
            conn.disconnect();
        }
    }

    /**
     * 请求对象的字段作为参数（FollowOrderRequestBean、FollowUserBean、TestBean）
     */
    private String[] fields(Object bean) {
        // The bean must be non-null, because null serializes to JsonNull and getAsJsonObject
        // throws in the caller's thread. Gson leaves out null fields by default, so those are not
        // sent.
        JsonObject json = mGson.toJsonTree(bean).getAsJsonObject();
        String[] keyValues = new String[json.size() * 2];
        int i = 0;
        for (Map.Entry<String, JsonElement> e : json.entrySet()) {
            keyValues[i++] = e.getKey();
            // A primitive gives its plain text (the number 3 gives "3"); a nested object or array
            // gives its JSON text.
            keyValues[i++] = e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString();
        }
        return keyValues;
    }

    private static String str(JsonObject json, String key) {
        JsonElement e = json.get(key);
        // A missing field or JSON null gives "".
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String nonNull(String s) {
        // A preference that is not set stays "" in the signed parameters instead of null.
        return s == null ? "" : s;
    }

    /**
     * 先在请求线程处理应答数据（保存 token 等），再在主线程回调调用者
     */
    private abstract static class Then<D, T> implements ActionCallbackListener<D> {
        private final ActionCallbackListener<T> mListener;
        /**
         * prepare writes this on a worker thread and onSuccess reads it on the main thread; the
         * Handler post between them orders the two.
         */
        private T mMapped;

        Then(ActionCallbackListener<T> listener) {
            mListener = listener;
        }

        /**
         * This runs only for a success code, and its return value, even null, becomes the caller's
         * result.
         */
        abstract T map(D data);

        void prepare(D data) {
            mMapped = map(data);
        }

        @Override
        public void onSuccess(D data) {
            mListener.onSuccess(mMapped);
        }

        @Override
        public void onFailure(String errorEvent, String message) {
            // Failures pass straight through. Then has no onLogout, so logout codes arrive here
            // too.
            mListener.onFailure(errorEvent, message);
        }
    }
}
