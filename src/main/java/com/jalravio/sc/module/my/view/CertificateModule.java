/*
 * Real-name checks and masking helpers. The single instance keeps the context from the latest
 * getInstance call. isCertificate reads the saved account through that context and routes to the
 * certificate page when the account is not verified.
 */
package com.jalravio.sc.module.my.view;

import android.content.Context;
import android.text.TextUtils;

import com.fenvolin.model.AccountBean;
import com.fenvolin.model.DataUtils;
import com.jalravio.sc.base.BaseActivity;
import com.jalravio.sc.utils.RouteUtil;

/**
 * 实名认证: 已认证判断, 手机号与姓名打码
 */
public class CertificateModule {
    private static CertificateModule instance;
    private Context mContext;

    private CertificateModule() {
    }

    public static synchronized CertificateModule getInstance(Context context) {
        if (instance == null) {
            instance = new CertificateModule();
        }
        // The context is replaced on every call, so isCertificate uses whichever caller asked
        // last.
        instance.mContext = context;
        return instance;
    }

    /**
     * 已实名认证返回 true; 否则打开认证页 (带上来源页 page) 并返回 false
     */
    public boolean isCertificate(String page) {
        AccountBean account = DataUtils.getAccountBean(mContext);
        if (account != null && account.getAuth_flag() == 1) {
            return true;
        }
        // The context must be a BaseActivity here because it is cast for routing.
        RouteUtil.toCertificateActivity((BaseActivity) mContext, page);
        return false;
    }

    /**
     * 13812345678 -> 138****5678
     */
    public static String getMobileHide(String mobile) {
        if (TextUtils.isEmpty(mobile) || mobile.length() < 7) {
            return mobile;
        }
        return mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4);
    }

    /**
     * 张三丰 -> *三丰: 只显示姓以外的字
     */
    public static String getNameHide(String name) {
        if (TextUtils.isEmpty(name) || name.length() < 2) {
            return name;
        }
        // Example: 李四 becomes *四; one-character or empty names come back unchanged.
        return "*" + name.substring(1);
    }
}
