/*
 * Application-wide state for the app lives here: the selected app id and name, the cached app list
 * and product groups, latest prices parsed from pushed JSON, and a list of tracked activities.
 * onCreate publishes the instance, registers a screen-off receiver, sets API hosts and client
 * keys, then starts a load chain. With a stored login it loads the app list directly; otherwise it
 * first requests an access token, and that request's success loads the app list. A successful
 * app-list load with no listener selects the first app and fetches its product groups. Price
 * pushes enter through setTcpJson, which rebuilds the price map and broadcasts a change;
 * refreshProPrice copies those prices onto the cached groups.
 */
package com.jalravio.sc.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.widget.ImageView;

import androidx.multidex.MultiDex;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bun.miitmdid.core.JLibrary;
import com.jalravio.sc.R;
import com.jalravio.sc.utils.CrashHandler;
import com.jalravio.sc.utils.UpdateVersionUtil;
import com.fenvolin.core.ActionCallbackListener;
import com.fenvolin.core.AppAction;
import com.fenvolin.core.AppActionImpl;
import com.fenvolin.core.BBSAppAction;
import com.fenvolin.model.AppInfoBean;
import com.fenvolin.model.ClientBean;
import com.fenvolin.model.DataUtils;
import com.fenvolin.model.FormatUtil;
import com.fenvolin.model.HomeData;
import com.fenvolin.model.LatestProPriceBean;
import com.fenvolin.model.LogUtil;
import com.fenvolin.model.ProGroupBean;
import com.fenvolin.model.PushMessage;
import com.fenvolin.model.XAGModule;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Android creates one instance per process; onCreate stores it in mApplication, so getApplication
 * returns null until onCreate has run.
 */
public class MyApplication extends Application {
    private AppAction appAction;//application action
    private BBSAppAction bbsAppAction;//社区的 action
    private static MyApplication mApplication;
    /**
     * These strings are broadcast intent actions; in this class only TCP_PRICE_CHANGE_ACTION is
     * sent, by setTcpJson.
     */
    public static final String GO_TO_HOME_ACTION = "Jins_go_to_home_action";
    public static final String GO_TO_HOME_MY_DOT = "Jins_my_home_dot";
    public static final String GO_TO_HOME_WELFARE_DOT = "Jins_welfare_home_dot";
    public static final String GO_LOGIN_ACTION = "Jins_login_action";
    public static final String DISABLE_USER_ACTION = "Jins_disable_user_action";
    public static final String GUIDE_NOVICE_TICKET_ACTION = "Jins_guide_novice_ticket_action";
    public static final String GO_TO_CREATE_ORDER_ACTION = "Jins_go_to_create_order_action";
    public static final String GO_TO_ORDER_ACTION = "Jins_go_to_order_action";
    public static final String GO_TO_PREPAY_ORDER_ACTION = "Jins_go_to_prepay_order_action";
    public static final String GO_TO_MAIN_WELFARE = "Jins_go_to_main_welfare_action";
    public static final String GO_TO_LOGOUT = "Jins_go_to_logout_action";
    public static final String GO_TO_REFRESH_ACCOUNT = "Jins_refresh_account";
    public static final String GO_TO_PAGE = "Jins_go_to_home_page";
    public static final String GO_TO_FOLLOW = "Jins_go_to_follow";
    public static final String GO_TO_MY = "Jins_go_to_my";
    public static final String GO_TO_BBS = "Jins_go_to_bbs";
    public static final String GO_TO_NEW_TEACHER = "Jins_go_to_new_teacher";
    public static final String GO_TO_HOME_REGISTER = "Jins_register";
    public static final String TCP_PRICE_CHANGE_ACTION = "Jins_tcp_price_change_action";//tcp 信息更新广播
    public static final String GO_TO_PUSH_MESSAGE = "Jins_push_action";
    public static int M_GOODS_POSITION = 0;
    /**
     * One intent object is built here and reused for every price-change broadcast.
     */
    private Intent tcpIntent = new Intent(TCP_PRICE_CHANGE_ACTION);
    /**
     * Keyed by product code. Entries are overwritten but never removed, so a code absent from a
     * later push keeps its earlier price.
     */
    private Map<String, LatestProPriceBean> mPriceMap = new HashMap<>();//当前商品的最新信息
    /**
     * Filled by getProGroupList, grouped in app-list order. Every group in it belongs to an app
     * that was in the app list at load time.
     */
    private List<ProGroupBean> mGroupList = new ArrayList<>();//商品列表
    /**
     * Access goes through the synchronized methods below; volatile covers only the field
     * reference, not the list contents.
     */
    private volatile ArrayList<Activity> mTempActivity = new ArrayList<>();
    private Context mResumeContext;
    private List<AppInfoBean> mAppList = new ArrayList<>();
    /**
     * Cleared by onTrimMemory at TRIM_MEMORY_UI_HIDDEN and by the screen-off receiver; in this
     * class it becomes true again only through setAppResume.
     */
    private boolean isAppResume = true;//app 是否在前台
    /**
     * Starts empty, so setPriceMap parses nothing before the first push; setTcpJson compares new
     * payloads against it to skip repeats.
     */
    private String mTcpJson = "";
    /**
     * "0" means no app is selected yet; formatGroupList returns the whole group list for this
     * value.
     */
    private String mAppId = "0";//选中APP
    private String mAppName = "";//选中APP 名称
    private MyReceiver myReceiver;
    private String mDate;
    public PushMessage pushMessage;
    public static RequestOptions mImageOptions;
    private RequestOptions mRoundOptions;
    public boolean isPushMsgReceived = false;
    public boolean isAppRunning = false;
    public List<HomeData> mHomeDataList;
    public static String LIVE_ORDER_NO = "";
    public static String LIVE_USER_ID = "";
    public static String LIVE_NONCE_TICKET = "";
    public static String LIVE_WBAPPID = "";
    public static String LIVE_SIGN_TICKET = "";
    public static String LIVE_NONCE = "";
    public static String LIVE_VERSION = "";
    public static String LIVE_LICENSE = "";
    public static final String APP_ID_ZHONG_JIN = "4";//中金 appid
    public static final String APP_ID_AI_TAO = "5";

    static {
        // The static block runs when the class loads, before any SmartRefreshLayout is built, so
        // every layout gets these default headers and footers unless it sets its own.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                // The colours are applied to each layout when its header is created, not once
                // globally.
                layout.setPrimaryColorsId(R.color.screen_bg, R.color.text_gray);//全局设置主题颜色
                return new ClassicsHeader(context);//指定为经典Header
            }
        });
        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                //指定为经典Footer
                return new ClassicsFooter(context).setDrawableSize(20);
            }
        });
    }

    public static MyApplication getApplication() {
        return mApplication;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so that code reached later in onCreate, such as formatGroupList calling
        // getApplication, sees the instance.
        mApplication = this;

        JLibrary.InitEntry(this);
        CrashHandler.getInstance().init(this);
        // 注册锁屏时的广播
        IntentFilter screenOffFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        myReceiver = new MyReceiver();
        // Registered for the life of the process; MyReceiver only reacts to screen-off by marking
        // the app as not in the foreground.
        registerReceiver(myReceiver, screenOffFilter);

        LogUtil.isShowingLog = false;
        DataUtils.setHost(this, "https://api.example/");
        DataUtils.setApiKMapHost(this, "http://map.example/");

        // Client id and sign key are stored before the action objects below are created and any
        // request is issued.
        setClientSignKey();
        appAction = new AppActionImpl(this);
        bbsAppAction = new BBSAppAction();

        // With a stored login the token step is skipped and the app list is requested at once.
        if (DataUtils.isLogin(this)) {
            DataUtils.setRegister(this, true);
            DataUtils.setWelcomeShowed(this, true);
            // A null listener makes a successful load select the first app and fetch its groups.
            getAppList(null);
        } else {
            // Without a login the app list is only loaded after the token request succeeds.
            getAccessToken();
        }
        //  Glide
        mImageOptions = RequestOptions.centerCropTransform()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .skipMemoryCache(false);
        // Base options for rounded images; getImageRoundOptions adds the transforms per call.
        mRoundOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .centerCrop()
                .skipMemoryCache(false);
        // Computed once per process start and appended to every image URL, so the URL string, and
        // with it Glide's cache key, stays the same until the process restarts.
        mDate = FormatUtil.getDateYMTimestamp(System.currentTimeMillis());
    }

    /**
     * Adds a centre crop followed by rounded corners of the given radius and stores the result
     * back in mRoundOptions, so the field always holds the options built for the most recent call.
     */
    public RequestOptions getImageRoundOptions(int radius) {
        mRoundOptions = mRoundOptions.transform(new CenterCrop(), new RoundedCorners(radius));
        return mRoundOptions;
    }

    public void showImageRoundByUrl(Context context, String url, ImageView imageView, int radius) {
        // The date stamp is joined as an extra query part, for example "a.jpg" becomes "a.jpg?"
        // plus the stamp, and "a.jpg?w=1" becomes "a.jpg?w=1&" plus the stamp.
        if (url.contains("?")) {
            url = url + "&" + mDate;
        } else {
            url = url + "?" + mDate;
        }
        // Glide.with(context) ties the request to that context's lifecycle, so the load is dropped
        // when the context is destroyed.
        Glide.with(context)
                .load(url)
                .apply(getImageRoundOptions(radius))
                .into(imageView);
    }

    /**
     * Same date stamping as showImageRoundByUrl, but uses the shared centre-crop options without
     * rounding.
     */
    public void showImageByUrl(Context context, String url, ImageView imageView) {
        if (url.contains("?")) {
            url = url + "&" + mDate;
        } else {
            url = url + "?" + mDate;
        }
        Glide.with(context)
                .load(url)
                .apply(mImageOptions)
                .into(imageView);
    }

    /**
     * 设置客户端签名值
     */
    private void setClientSignKey() {
        ApplicationInfo appInfo = null;
        try {
            // GET_META_DATA is needed; without it the metaData bundle of the returned
            // ApplicationInfo is not filled in.
            appInfo = getApplicationContext().getPackageManager()
                    .getApplicationInfo(getApplicationContext().getPackageName(),
                            PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The channel name comes from a manifest meta-data entry and selects which client
        // credentials are used.
        String channel = appInfo.metaData.getString("UMENG_CHANNEL");
        Log.e("art", channel);

        // When no client bean exists for the channel nothing is stored, and any previously saved
        // client id and sign key stay in place.
        ClientBean clientBean = ClientUtil.getInstance().getClientBean(channel);
        if (clientBean != null) {
            DataUtils.setClientId(this, String.valueOf(clientBean.client_id));
            DataUtils.setSignKey(this, clientBean.sign_key);
            Log.e("art", String.valueOf(clientBean.client_id));
        }
    }

    /**
     * Scans the running processes for one whose pid matches this process; returns null when the
     * list is null or nothing matches, and the package name when the lookup throws.
     */
    private String getProcessName(Context context) {
        try {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> list = manager.getRunningAppProcesses();

            if (list == null) return null;

            for (ActivityManager.RunningAppProcessInfo process : list) {
                if (process.pid == android.os.Process.myPid() && process.processName != null) {
                    return process.processName;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "com.jalravio.sc";
        }
        return null;
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only the UI_HIDDEN level marks the app as backgrounded; other trim levels leave the flag
        // alone.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            isAppResume = false;
            // 程序位于后台
        }
    }

    public void getAccessToken() {
        // On success the app list is loaded with no listener; a failure is ignored, so the app
        // list stays empty until getAppList is called again.
        appAction.getAccessToken(new ActionCallbackListener<Void>() {
            @Override
            public void onSuccess(Void data) {
                getAppList(null);
            }

            @Override
            public void onFailure(String errorEvent, String message) {
            }
        });
    }

    /**
     * Serves the cached app list when it is non-empty, calling the listener synchronously with no
     * request. Otherwise it fetches the list; a non-empty result replaces the cache and is handed
     * to the listener, while an empty or null result reports onFailure with empty strings.
     */
    public void getAppList(ActionCallbackListener<List<AppInfoBean>> listener) {
        if (mAppList == null || mAppList.isEmpty()) {
            appAction.getAppList(new ActionCallbackListener<List<AppInfoBean>>() {
                @Override
                public void onSuccess(List<AppInfoBean> data) {
                    if (data != null && !data.isEmpty()) {
                        mAppList.clear();
                        mAppList.addAll(data);
                        // Every fresh load selects the first app, replacing any id set earlier
                        // through setAppId, and saves it through DataUtils.
                        mAppId = mAppList.get(0).getApp_id();
                        mAppName = mAppList.get(0).getName();
                        DataUtils.setAppId(MyApplication.this, mAppId);
                        if (listener != null) {
                            listener.onSuccess(data);
                        } else {
                            // With no caller waiting, the load chain continues by fetching the
                            // selected app's groups.
                            getProGroupList(mAppId, false, null);
                        }
                    } else {
                        if (listener != null) {
                            listener.onFailure("", "");
                        }
                    }
                }

                @Override
                public void onFailure(String errorEvent, String message) {
                    if (listener != null) {
                        listener.onFailure(errorEvent, message);
                    }
                }
            });
        } else {
            if (listener != null) {
                listener.onSuccess(mAppList);
            }
        }
    }

    /**
     * Uses the currently selected app and the cache when one exists.
     */
    public void getCurrentProGroupList(ActionCallbackListener<List<ProGroupBean>> listener) {
        getProGroupList(mAppId, false, listener);
    }

    /**
     * Calls with the same arguments as getCurrentProGroupList.
     */
    public void getAllProGroupList(ActionCallbackListener<List<ProGroupBean>> listener) {
        getProGroupList(mAppId, false, listener);
    }

    /**
     * @param appId
     * @param refresh  是否刷新
     * @param listener
     */
    public void getProGroupList(String appId, boolean refresh, ActionCallbackListener<List<ProGroupBean>> listener) {
        // Fetches from the server when refresh is set or nothing is cached. The app list is
        // ensured first, because the loaded groups are matched against it.
        if (refresh || mGroupList.isEmpty()) {
            getAppList(new ActionCallbackListener<List<AppInfoBean>>() {
                @Override
                public void onSuccess(List<AppInfoBean> appList) {
                    appAction.getProGroupList(appId, new ActionCallbackListener<List<ProGroupBean>>() {
                        @Override
                        public void onSuccess(List<ProGroupBean> data) {
                            // Cleared before refilling so a refresh replaces the groups instead of
                            // appending duplicates.
                            mGroupList.clear();
                            // The app list drives the outer loop: with apps [4, 5] and groups [5a,
                            // 4a, 5b], the cache becomes [4a, 5a, 5b]. Groups whose app id is not
                            // in the app list are dropped.
                            for (AppInfoBean ap : appList) {
                                for (ProGroupBean pro : data) {
                                    if (pro.getApp_id().equals(ap.getApp_id())) {
                                        if (pro.getGoods_list().size() > 0) {
                                            // The first goods item of each group starts out
                                            // checked.
                                            pro.getGoods_list().get(0).setChecked(true);//默认第一个选中
                                        }
                                        mGroupList.add(pro);
                                    }
                                }
                            }
                            if (listener != null) {
                                // The full cache is kept, and the listener receives only the part
                                // that formatGroupList selects for appId.
                                listener.onSuccess(formatGroupList(appId));
                            }
                        }

                        @Override
                        public void onFailure(String errorEvent, String message) {
                            if (listener != null) {
                                listener.onFailure(errorEvent, message);
                            }
                        }
                    });
                }

                @Override
                public void onFailure(String errorEvent, String message) {
                    if (listener != null) {
                        listener.onFailure(errorEvent, message);
                    }
                }
            });
        } else {
            // On the cached path the latest pushed prices are applied before the list is returned.
            refreshProPrice();
            if (listener != null) {
                listener.onSuccess(formatGroupList(appId));
            }
        }
    }

    public List<ProGroupBean> formatGroupList(String appId) {
        // For "0" the live cache itself is returned, and XAGModule is not applied. Callers that
        // change the returned list change the cache.
        if (appId.equals("0")) {
            return mGroupList;
        }
        List<ProGroupBean> list = new ArrayList<>();
        for (ProGroupBean pro : mGroupList) {
            if (pro.getApp_id().equals(appId)) {
                list.add(pro);
            }
        }
        // The filtered copy is passed through XAGModule's changeProGroupList, and its result is
        // returned.
        return XAGModule.getInstance(getApplication()).changeProGroupList(list);
    }

    /**
     * Copies the seven price fields from the price map onto each cached group with the same
     * product code. Groups with no map entry keep their old values, and an exception in one group
     * is caught so the remaining groups are still updated.
     */
    public void refreshProPrice() {
        for (ProGroupBean group : mGroupList) {
            if (group != null) {
                try {
                    LatestProPriceBean bean = mPriceMap.get(group.getPro_code());
                    if (bean != null) {
                        group.setLatest_price(bean.getLatest_price());
                        group.setPrice_beginning(bean.getPrice_beginning());
                        group.setPrice_end_lastday(bean.getPrice_end_lastday());
                        group.setHigh_price(bean.getHigh_price());
                        group.setLowwest_price(bean.getLowwest_price());
                        group.setDuring_type(bean.getDuring_type());
                        group.setUpdate_time(bean.getUpdate_time());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void setPriceMap() {
        try {
            // Each array element is read as a string and parsed again as an object. Missing keys
            // give NaN from optDouble, 0 from optInt and "" from optString, following org.json. A
            // parse error stops the loop, but entries put before it stay in the map.
            if (!mTcpJson.equals("")) {
                JSONArray jsonArray = new JSONArray(mTcpJson);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = new JSONObject(jsonArray.getString(i));
                    LatestProPriceBean mLatestProPriceBean = new LatestProPriceBean();
                    mLatestProPriceBean.setLatest_price(jsonObject.optDouble("d"));
                    mLatestProPriceBean.setPrice_beginning(jsonObject.optDouble("b"));
                    mLatestProPriceBean.setPrice_end_lastday(jsonObject.optDouble("la"));
                    mLatestProPriceBean.setHigh_price(jsonObject.optDouble("h"));
                    mLatestProPriceBean.setLowwest_price(jsonObject.optDouble("lw"));
                    mLatestProPriceBean.setDuring_type(jsonObject.optInt("dt"));
                    mLatestProPriceBean.setUpdate_time(jsonObject.optString("t"));
                    mLatestProPriceBean.setPro_code(jsonObject.optString("pc"));
                    mLatestProPriceBean.setApp_id(jsonObject.optString("a"));
                    // A later element with the same product code overwrites an earlier one within
                    // the same push.
                    mPriceMap.put(mLatestProPriceBean.getPro_code(), mLatestProPriceBean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the live map, so readers see later pushes and any changes they make affect the
     * cache.
     */
    public Map<String, LatestProPriceBean> getPriceMap() {
        return mPriceMap;
    }

    /**
     * 添加一个 activity
     */
    public synchronized void addTempActivityInBackStack(Activity activity) {
        // The same activity can be added more than once; remove deletes only its first occurrence.
        mTempActivity.add(activity);
    }

    /**
     * 删除一个 activity
     */
    public synchronized void removeTempActivityInBackStack(Activity activity) {
        mTempActivity.remove(activity);
    }

    /**
     * 清除所有 activity
     */
    public synchronized void clearTempActivityInBackStack() {
        // Every tracked activity is asked to finish, then the list is emptied.
        for (Activity activity : this.mTempActivity) {
            activity.finish();
        }
        this.mTempActivity.clear();
    }

    /**
     * Every tracked activity except those of class clz is finished. Only the last tracked instance
     * of clz, if any, is kept as the sole entry.
     */
    public synchronized void clearTempActivityInBackStack(Class clz) {
        // Classes are compared by name, and a null class does nothing. Re-adding through
        // addTempActivityInBackStack works inside this synchronized method because the lock is
        // reentrant.
        if (clz != null) {
            for (Activity activity : this.mTempActivity) {
                if (!activity.getClass().getName().equals(clz.getName())) {
                    activity.finish();
                }
            }
            Activity activity = null;
            // With several instances of the class, the last one in the list wins.
            for (Activity a : this.mTempActivity) {
                if (a.getClass().getName().equals(clz.getName())) {
                    activity = a;
                }
            }
            this.mTempActivity.clear();
            if (activity != null) {
                addTempActivityInBackStack(activity);
            }
        }
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed here, before onCreate, so that classes in secondary dex files
        // can load on platforms without native multidex.
        MultiDex.install(this);
    }

    //-------------------------getter setter 方法---------------------------------

    public AppAction getAppAction() {
        return appAction;
    }

    public BBSAppAction getBBSAppAction() {
        return bbsAppAction;
    }

    public String getAppName() {
        return mAppName;
    }

    public String getAppId() {
        return mAppId;
    }

    /**
     * mAppName takes the name of the last app with a matching id; with no match the old name
     * remains. Groups are not reloaded, and the id is not saved to DataUtils.
     */
    public void setAppId(String appId) {
        mAppId = appId;
        for (AppInfoBean app : mAppList) {
            if (app.getApp_id().equals(appId)) {
                mAppName = app.getName();
            }
        }
    }

    public void setAppName(String appName) {
        mAppName = appName;
    }

    public boolean isAppResume() {
        return isAppResume;
    }

    public void setAppResume(boolean appResume) {
        isAppResume = appResume;
    }

    public void setTcpJson(String tcpJson) {
        LogUtil.d("TCP=====" + tcpJson);
        // A payload equal to the last one is ignored, with no parsing and no broadcast.
        if (!tcpJson.equals(mTcpJson)) {
            mTcpJson = tcpJson;
            // The map is rebuilt before broadcasting so receivers read the new prices; applying
            // them to the groups is left to a later refreshProPrice call.
            setPriceMap();
            if (tcpIntent == null) {
                tcpIntent = new Intent();
                tcpIntent.setAction(TCP_PRICE_CHANGE_ACTION);
            }
            sendBroadcast(tcpIntent);
        }
    }

    public Context getResumeContext() {
        return mResumeContext;
    }

    public void setResumeContext(Context resumeContext) {
        mResumeContext = resumeContext;
    }

    public boolean isGroupEmpty() {
        return mGroupList.isEmpty();
    }

    public boolean isAppEmpty() {
        return mAppList.isEmpty();
    }

    /**
     * 获取商品详情
     *
     * @param proCode
     * @return
     */
    public ProGroupBean getProGroupBeanByCode(String proCode) {
        // Linear search of the cache; returns the first group with the code, or null.
        for (ProGroupBean bean : mGroupList) {
            if (bean.getPro_code().equals(proCode)) {
                return bean;
            }
        }
        return null;
    }


    /**
     * 保存首页广告信息
     *
     * @param homeDataList
     */
    public void setAdvertSetting(List<HomeData> homeDataList) {
        this.mHomeDataList = homeDataList;
    }

    /**
     * 获取首页广告信息
     *
     * @param type
     * @return
     */
    public HomeData getAdvertSetting(int type) {
        // Returns the first entry whose type matches, or null when no list has been set or none
        // matches.
        if (mHomeDataList != null) {
            for (HomeData data : mHomeDataList) {
                if (type == data.getType()) {
                    return data;
                }
            }
        }
        return null;
    }

    /**
     * apk 更新
     *
     * @param apkUrl
     */
    public void downloadApk(String apkUrl) {
        // Each call builds a new updater and shows its download dialog.
        new UpdateVersionUtil(this, apkUrl).showDownloadDialog();
    }


    public void clearCache() {
    }

    /**
     * Registered in onCreate for screen-off only; turning the screen off marks the app as not in
     * the foreground.
     */
    class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case Intent.ACTION_SCREEN_OFF:
                    isAppResume = false;
                    break;
            }
        }
    }


}
