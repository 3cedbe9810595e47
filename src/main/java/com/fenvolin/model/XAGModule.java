/*
 * Decides whether one product group is shown to the user, and strips it from data lists and views
 * while it is hidden. A process-wide instance from getInstance keeps the latest application
 * context, which every other method reads, so getInstance must run before any of them.
 * setOpenUserXAG copies the account's flag into a stored boolean and broadcasts a refresh action
 * when the flag changes. isXAGOpen reads that stored value, and the change filters and
 * setViewVisible act on its result.
 */
package com.fenvolin.model;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public class XAGModule {

    private static XAGModule xModule;
    private static Context mContext;
    public static final String TT_CLIENT_ID = "108";

    /**
     * Key of the stored boolean that setOpenUserXAG writes and isXAGOpen reads for client
     * TT_CLIENT_ID.
     */
    public static  String SP_XAG_OPEN = "xag_open";
    /**
     * Action string of the broadcast that setOpenUserXAG sends when the stored switch changes.
     */
    public static final String GO_TO_REFRESH_XAG = "Jli_refresh_xag";
    /**
     * While the switch is off, each filter clears and refills its own list here and returns that
     * same list, so a list a caller got earlier changes at the next call of that filter.
     */
    private List<SellOrderInfoBean> mProfitList = new ArrayList<>();
    private List<ShopGoodsListBean> mShopGoodsList = new ArrayList<>();
    private List<GuessProfitBean> mGuessProfitList = new ArrayList<>();
    private List<FollowOrderBean> mFollowOrderList = new ArrayList<>();

    private XAGModule() {
    }

    /**
     * 单例获取
     */
    public static XAGModule getInstance(Context context) {
        // Every call replaces the stored context with its application context, so the methods
        // below hold no screen that has been destroyed.
        mContext = context.getApplicationContext();
        if (null == xModule) {
            synchronized (XAGModule.class) {
                if (null == xModule) {
                    xModule = new XAGModule();
                }
            }
        }
        return xModule;
    }

    /**
     * Only client id TT_CLIENT_ID has a stored switch. A broadcast goes out only when the
     * account's flag differs from the stored switch, and a missing account stores false.
     */
    public void setOpenUserXAG() {
        if (DataUtils.getClientId(mContext).equals(TT_CLIENT_ID)) {
            AccountBean accountBean = DataUtils.getAccountBean(mContext);
            boolean lastSPIsOpen = DataUtils.getBooleanSPByTag(mContext, SP_XAG_OPEN);
            if (null != accountBean) {
                if(lastSPIsOpen != accountBean.isXagOpen()){
                    DataUtils.setBooleanSPByTag(mContext, SP_XAG_OPEN, accountBean.isXagOpen());
                    mContext.sendBroadcast(new Intent(GO_TO_REFRESH_XAG));
                }

            } else {
                DataUtils.setBooleanSPByTag(mContext, SP_XAG_OPEN, false);
            }
        }
    }

    /**
     * Clients other than TT_CLIENT_ID always get true, so only that client can ever have the group
     * hidden.
     */
    public boolean isXAGOpen() {
        if (DataUtils.getClientId(mContext).equals(TT_CLIENT_ID)) {
            return DataUtils.getBooleanSPByTag(mContext, SP_XAG_OPEN);
        } else {
            return true;
        }
    }

    /**
     * Unlike the other filters, this one edits the passed list in place and removes at most one
     * entry, the last one whose name contains 银. For names A银, B, C银 the scan ends with j = 2, so
     * C银 is removed and A银 stays. Null or empty input comes back unchanged.
     */
    public List<ProGroupBean> changeProGroupList(List<ProGroupBean> catalogList) {
        if (null != catalogList && catalogList.size() > 0) {
            if (!isXAGOpen()) {
                int j = -1;
                for (int i = 0; i < catalogList.size(); i++) {
                    if (catalogList.get(i).getPro_name().contains("银")) {
                        j = i;
                    }
                }
                if (j >= 0) {
                    catalogList.remove(j);
                }
            }
        }
        return catalogList;
    }

    /**
     * While the switch is off, keeps the entries whose name lacks 银 in their original order. Null
     * or empty input, or an open switch, returns the argument itself.
     */
    public List<SellOrderInfoBean> changeProfitList(List<SellOrderInfoBean> profitList) {
        if (null != profitList && profitList.size() > 0) {
            if (!isXAGOpen()) {
                mProfitList.clear();
                for (int i = 0; i < profitList.size(); i++) {
                    SellOrderInfoBean profitBean = profitList.get(i);
                    if (!profitBean.getPro_name().contains("银")) {
                        mProfitList.add(profitBean);
                    }
                }
                return mProfitList;
            }
        }
        return profitList;
    }

    public List<ShopGoodsListBean> changeShopGoodsList(List<ShopGoodsListBean> shopGoodsList) {
        if (null != shopGoodsList && shopGoodsList.size() > 0) {
            if (!isXAGOpen()) {
                mShopGoodsList.clear();
                for (int i = 0; i < shopGoodsList.size(); i++) {
                    ShopGoodsListBean shopGoodsBean = shopGoodsList.get(i);
                    // Matching is a case-sensitive substring test on pro_code, so any code
                    // containing XAG anywhere is dropped, while lowercase xag is kept.
                    if(!shopGoodsBean.pro_code.contains("XAG")){
                        mShopGoodsList.add(shopGoodsBean);
                    }
                }
                return mShopGoodsList;
            }
        }
        return shopGoodsList;
    }

    public List<GuessProfitBean> changeGuessProfitList(List<GuessProfitBean> guessBeanList) {
        if (null != guessBeanList && guessBeanList.size() > 0) {
            if (!isXAGOpen()) {
                mGuessProfitList.clear();
                for (int i = 0; i < guessBeanList.size(); i++) {
                    GuessProfitBean guessBean = guessBeanList.get(i);
                    // Same rule as the goods filter, but the code is read through getPro_code
                    // instead of the field.
                    if(!guessBean.getPro_code().contains("XAG")){
                        mGuessProfitList.add(guessBean);
                    }
                }
                return mGuessProfitList;
            }
        }
        return guessBeanList;
    }

    public List<FollowOrderBean> changeFollowOrderList(List<FollowOrderBean> followOrderBeanList) {
        if (null != followOrderBeanList && followOrderBeanList.size() > 0) {
            if (!isXAGOpen()) {
                // Cleared first so entries from a previous call do not pile up in the shared
                // output list.
                mFollowOrderList.clear();
                for (int i = 0; i < followOrderBeanList.size(); i++) {
                    FollowOrderBean followOrderBean = followOrderBeanList.get(i);
                    if(!followOrderBean.pro_code.contains("XAG")){
                        mFollowOrderList.add(followOrderBean);
                    }
                }
                return mFollowOrderList;
            }
        }
        return followOrderBeanList;
    }


    /**
     * Copies by writing the whole list through Java serialization and reading it back. Every
     * element must therefore be serializable, or an IOException is thrown. The result shares no
     * objects with src.
     */
    public static <T> List<T> deepCopy(List<T> src) throws IOException, ClassNotFoundException {
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(byteOut);
        out.writeObject(src);
        ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
        ObjectInputStream in = new ObjectInputStream(byteIn);
        @SuppressWarnings("unchecked")
        List<T> dest = (List<T>) in.readObject();
        return dest;
    }

    /**
     * hidden is passed straight to setVisibility while the switch is off, so the caller chooses
     * between View.GONE and View.INVISIBLE. While the switch is on, the view is always made
     * visible.
     */
    public void setViewVisible(View view,int hidden) {
        if (isXAGOpen()) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(hidden);
        }
    }

}
