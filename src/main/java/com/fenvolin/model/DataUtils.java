/*
 * Reads and writes one private SharedPreferences file. It holds the API hosts, the client id and
 * sign key, the access token, the logged-in user's token and profile, the last account as JSON,
 * and boolean and int flags. Getters read with defaults, so missing keys come back as "", false or
 * 0. Writes use apply. The tag-based methods share the same file and key space as the named keys.
 */
package com.fenvolin.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;

/**
 * The app's SharedPreferences store: hosts, client credentials, the logged-in user, the account
 * and flags by tag.
 */
public class DataUtils {

    /**
     * Changing this name switches to a new, empty file, so everything stored under the old name
     * stops being read.
     */
    private static final String SP_NAME = "fenvolin_data";
    private static final String HOST = "host";
    private static final String K_MAP_HOST = "k_map_host";
    private static final String CLIENT_ID = "client_id";
    private static final String SIGN_KEY = "sign_key";
    private static final String APP_ID = "app_id";
    private static final String ACCESS_TOKEN = "access_token";
    private static final String TOKEN = "token";
    private static final String USER_ID = "user_id";
    private static final String MOBILE = "mobile";
    private static final String NICK_NAME = "nick_name";
    private static final String HEADER = "header";
    private static final String ACCOUNT = "account";
    private static final String AVAILABLE_BALANCE = "available_balance";
    private static final String REGISTER = "register";
    private static final String WELCOME_SHOWED = "welcome_showed";
    private static final String K_DARK_BG = "k_dark_bg";

    /**
     * The file is opened on each call. Android returns the same cached instance for a given name,
     * so an edit is seen by later reads at once.
     */
    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    private static String getString(Context context, String key) {
        return sp(context).getString(key, "");
    }

    private static void putString(Context context, String key, String value) {
        // apply updates memory at once and writes to disk in the background, with no result for
        // the caller.
        sp(context).edit().putString(key, value).apply();
    }

    /**
     * The API host, ending with "/". The JVM property api.host, when set, wins over the stored one.
     */
    public static String getHost(Context context) {
        // With api.host unset and "abc" stored, this returns "abc/". With nothing stored it
        // returns "", and request URLs become just the path.
        return withSlash(System.getProperty("api.host", getString(context, HOST)));
    }

    public static void setHost(Context context, String host) {
        putString(context, HOST, host);
    }

    /**
     * The K-line map host, ending with "/"; the JVM property api.kmap.host wins when set.
     */
    public static String getApiKMapHost(Context context) {
        return withSlash(System.getProperty("api.kmap.host", getString(context, K_MAP_HOST)));
    }

    public static void setApiKMapHost(Context context, String host) {
        putString(context, K_MAP_HOST, host);
    }

    private static String withSlash(String host) {
        // An empty host stays empty instead of becoming "/".
        return host.isEmpty() || host.endsWith("/") ? host : host + "/";
    }

    /**
     * Sent as client_id with every signed request; returns "" when never set.
     */
    public static String getClientId(Context context) {
        return getString(context, CLIENT_ID);
    }

    public static void setClientId(Context context, String clientId) {
        putString(context, CLIENT_ID, clientId);
    }

    /**
     * AppActionImpl appends this to the signed text; here it is stored as plain text.
     */
    public static String getSignKey(Context context) {
        return getString(context, SIGN_KEY);
    }

    public static void setSignKey(Context context, String signKey) {
        putString(context, SIGN_KEY, signKey);
    }

    public static String getAppId(Context context) {
        return getString(context, APP_ID);
    }

    public static void setAppId(Context context, String appId) {
        putString(context, APP_ID, appId);
    }

    public static String getAccessToken(Context context) {
        return getString(context, ACCESS_TOKEN);
    }

    /**
     * AppActionImpl writes this after a successful access token request, and sends it with every
     * signed request.
     */
    public static void setAccessToken(Context context, String accessToken) {
        putString(context, ACCESS_TOKEN, accessToken);
    }

    public static String getToken(Context context) {
        return getString(context, TOKEN);
    }

    public static void setToken(Context context, String token) {
        putString(context, TOKEN, token);
    }

    public static boolean isLogin(Context context) {
        // Only checks that a user token is stored, not that the server still accepts it.
        return !TextUtils.isEmpty(getToken(context));
    }

    public static String getUserId(Context context) {
        return getString(context, USER_ID);
    }

    public static void setUserId(Context context, String userId) {
        putString(context, USER_ID, userId);
    }

    public static String getMobile(Context context) {
        return getString(context, MOBILE);
    }

    public static void setMobile(Context context, String mobile) {
        putString(context, MOBILE, mobile);
    }

    public static String getNickName(Context context) {
        return getString(context, NICK_NAME);
    }

    public static void setNickName(Context context, String nickName) {
        putString(context, NICK_NAME, nickName);
    }

    public static String getHeader(Context context) {
        return getString(context, HEADER);
    }

    public static void setHeader(Context context, String header) {
        putString(context, HEADER, header);
    }

    /**
     * Logs out: drops the user and the account kept for that user.
     */
    public static void clearUser(Context context) {
        // Hosts, client id, sign key, access token and all flags stay in place, so requests are
        // still signed after logout.
        sp(context).edit().remove(TOKEN).remove(USER_ID).remove(MOBILE).remove(NICK_NAME)
                .remove(HEADER).remove(ACCOUNT).remove(AVAILABLE_BALANCE).apply();
    }

    /**
     * The last account loaded, or null when none is stored.
     */
    public static AccountBean getAccountBean(Context context) {
        String json = getString(context, ACCOUNT);
        // The "" that setObjectSPByTag writes for a null account reads back here as null.
        return json.isEmpty() ? null : new Gson().fromJson(json, AccountBean.class);
    }

    /**
     * Stores the fetched account; the tt client's silver switch follows it.
     */
    public static void setAccountBean(Context context, AccountBean accountBean) {
        setObjectSPByTag(context, ACCOUNT, accountBean);
        // This call runs after the account is stored and always gets the application context.
        XAGModule.getInstance(context.getApplicationContext()).setOpenUserXAG();
    }

    public static void setAvailableBalance(Context context, String balance) {
        putString(context, AVAILABLE_BALANCE, balance);
    }

    /**
     * True while the stored account has not made its first recharge yet.
     */
    public static boolean isFirstRecharge(Context context) {
        AccountBean accountBean = getAccountBean(context);
        // Returns false when no account is stored; otherwise returns the stored flag as last
        // fetched.
        return accountBean != null && accountBean.isIs_first_recharge();
    }

    public static boolean isRegister(Context context) {
        return sp(context).getBoolean(REGISTER, false);
    }

    public static void setRegister(Context context, boolean register) {
        sp(context).edit().putBoolean(REGISTER, register).apply();
    }

    public static void setWelcomeShowed(Context context, boolean showed) {
        // There is no named getter for this flag; getBooleanSPByTag with "welcome_showed" reads
        // it.
        sp(context).edit().putBoolean(WELCOME_SHOWED, showed).apply();
    }

    /**
     * Whether the K-line screen uses the dark background (light by default).
     */
    public static boolean isKDarkBg(Context context) {
        return sp(context).getBoolean(K_DARK_BG, false);
    }

    public static void setKDarkBgBg(Context context, boolean dark) {
        // Writes the same key that isKDarkBg reads.
        sp(context).edit().putBoolean(K_DARK_BG, dark).apply();
    }

    /**
     * Tags share the key space of the named keys above, so a tag such as "token" would read or
     * replace the user token. If the stored value under a key has another type, the typed getter
     * throws ClassCastException.
     */
    public static boolean getBooleanSPByTag(Context context, String tag) {
        return sp(context).getBoolean(tag, false);
    }

    public static void setBooleanSPByTag(Context context, String tag, boolean value) {
        sp(context).edit().putBoolean(tag, value).apply();
    }

    public static int getIntSPByTag(Context context, String tag) {
        return sp(context).getInt(tag, 0);
    }

    public static void setIntSPByTag(Context context, String tag, int value) {
        sp(context).edit().putInt(tag, value).apply();
    }

    public static String getStringSPByTag(Context context, String tag) {
        return getString(context, tag);
    }

    /**
     * Stores the object as JSON under the tag.
     */
    public static void setObjectSPByTag(Context context, String tag, Object value) {
        // null is stored as "", and getAccountBean reads that back as null.
        putString(context, tag, value == null ? "" : new Gson().toJson(value));
    }
}
