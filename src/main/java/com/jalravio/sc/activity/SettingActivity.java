/*
 * Shows account settings and routes taps to the screens or actions behind them. The follow-push
 * switch is kept in shared preferences under sp_open_push: onCreate loads it, and each checkbox
 * tap flips mOpenPush and writes it back through changeOpenPush. onResume redraws the account
 * section every time the screen returns. When logged in it fills in the header, masked mobile and
 * nickname; otherwise it hides the account-only rows. It then sets the version line and
 * certification state. Logging out clears the stored user, broadcasts GO_TO_LOGOUT and requests an
 * access token before going back.
 */
package com.jalravio.sc.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalravio.sc.R;
import com.jalravio.sc.base.BaseActivity;
import com.jalravio.sc.base.MyApplication;
import com.jalravio.sc.module.my.view.CertificateModule;
import com.jalravio.sc.module.txLive.SignUseCase;
import com.jalravio.sc.utils.RouteUtil;
import com.fenvolin.core.ActionCallbackListener;
import com.fenvolin.core.ActionLogoutCallbackListener;
import com.fenvolin.model.AccountBean;
import com.fenvolin.model.DataUtils;
import com.fenvolin.model.TestBean;
import com.fenvolin.model.TestResponseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置界面
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Row containers; when logged out, onResume hides every one of these except rl_open_follow.
     */
    private View rl_nickname, rl_open_follow, rl_user_mobile, rl_update_password,rl_header,
            rl_cancel_user,rl_certificate;
    private CheckBox cb_open_follow;
    private TextView tv_nick_name,tv_cert_name,tv_cert_sign,
            tv_user_mobile, tv_version,tv_go_cert;
    private Button bt_log_out;
    // 是否打开关注推送
    private boolean mOpenPush;
    private ImageView iv_header;

    @Override
    protected int setContentView() {
        return R.layout.activity_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // changeOpenPush uses cb_open_follow, so that view must already be bound by the time
        // super.onCreate returns.
        mOpenPush = DataUtils.getBooleanSPByTag(mContext, "sp_open_push");
        changeOpenPush();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //登录
        if (DataUtils.isLogin(this)) {
            // The mobile number and the certified name are shown only through CertificateModule's
            // masking helpers, not as stored.
            String mobile = DataUtils.getMobile(this);
            MyApplication.getApplication().showImageByUrl(mContext,DataUtils.getHeader(mContext),iv_header);
            tv_user_mobile.setText(CertificateModule.getMobileHide(mobile));
            tv_nick_name.setText(DataUtils.getNickName(this));
        }else{//未登录
            rl_nickname.setVisibility(View.GONE);
            rl_user_mobile.setVisibility(View.GONE);
            rl_update_password.setVisibility(View.GONE);
            bt_log_out.setVisibility(View.GONE);
            rl_cancel_user.setVisibility(View.GONE);
            rl_certificate.setVisibility(View.GONE);
            rl_header.setVisibility(View.GONE);
        }
        // The version line is versionName followed by the client id in parentheses, so versionName
        // 2.1 and client id 7 give "2.1 (7)". If the package lookup throws, getVersion yields
        // "Fail".
        tv_version.setText(getVersion()+" ("+DataUtils.getClientId(mContext)+")");
        AccountBean accountBean=DataUtils.getAccountBean(mContext);
        // Certified (auth_flag 1) with a name: the masked name and tag are shown and the link is
        // hidden. Certified with an empty name changes nothing, leaving the views' current
        // visibility. Any other case, including no stored account, shows the certification link
        // and hides the name.
        if (accountBean!=null&&accountBean.getAuth_flag()==1) {
            if (!TextUtils.isEmpty(accountBean.getCert_name())) {
                tv_cert_name.setText(CertificateModule.getNameHide(accountBean.getCert_name()));
                tv_cert_sign.setVisibility(View.VISIBLE);
                tv_cert_name.setVisibility(View.VISIBLE);
                tv_go_cert.setVisibility(View.GONE);
            }
        }else{
            tv_go_cert.setVisibility(View.VISIBLE);
            tv_cert_sign.setVisibility(View.GONE);
            tv_cert_name.setVisibility(View.GONE);
        }
    }

    /**
     * 修改打开推送状态
     */
    private void changeOpenPush() {
        // The preference and the checkbox are set together from the same value, so they cannot
        // drift apart.
        if (mOpenPush) {
            DataUtils.setBooleanSPByTag(mContext, "sp_open_push", true);
            cb_open_follow.setChecked(true);
        } else {
            DataUtils.setBooleanSPByTag(mContext, "sp_open_push", false);
            cb_open_follow.setChecked(false);
        }
    }

    @Override
    protected void findViews() {
        rl_nickname = findViewById(R.id.rl_nickname);
        rl_open_follow = findViewById(R.id.rl_open_follow);
        rl_user_mobile = findViewById(R.id.rl_user_mobile);
        rl_cancel_user = findViewById(R.id.rl_cancel_user);
        rl_update_password = findViewById(R.id.rl_update_password);
        rl_header = findViewById(R.id.rl_header);
        cb_open_follow = findViewById(R.id.cb_open_follow);
        tv_nick_name = findViewById(R.id.tv_nick_name);
        tv_user_mobile = findViewById(R.id.tv_user_mobile);
        tv_version = findViewById(R.id.tv_version);
        bt_log_out = findViewById(R.id.bt_log_out);
        rl_certificate = findViewById(R.id.rl_certificate);
        tv_cert_sign = findViewById(R.id.tv_cert_sign);
        tv_cert_name = findViewById(R.id.tv_cert_name);
        tv_go_cert = findViewById(R.id.tv_go_cert);
        iv_header=findViewById(R.id.iv_header) ;
    }

    @Override
    protected void setListeners() {
        bt_log_out.setOnClickListener(this);
        rl_update_password.setOnClickListener(this);
        cb_open_follow.setOnClickListener(this);
        rl_cancel_user.setOnClickListener(this);
        tv_go_cert.setOnClickListener(this);
        rl_nickname.setOnClickListener(this);
        rl_header.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the password case fills this bundle, passing a "title" string to
        // UpdatePasswordActivity.
        Bundle mBundle;
        switch (v.getId()) {
            case R.id.tv_go_cert:
                CertificateModule.getInstance(mContext).isCertificate(null);
                break;
            case R.id.rl_nickname:
                RouteUtil.toUpdateUserNameActivity(this);
                break;
            case R.id.rl_header:
                RouteUtil.toUpdateHeaderActivity(this);
                break;
            case R.id.bt_log_out:
                logout();
                break;
            case R.id.rl_update_password:
                mBundle = new Bundle();
                mBundle.putString("title", "修改密码");
                gotoActivity(this, UpdatePasswordActivity.class, mBundle);
                break;
            case R.id.cb_open_follow:
                // A CheckBox toggles its own checked state before this click listener runs;
                // flipping mOpenPush and calling changeOpenPush then stores the new value and sets
                // the box to match it.
                mOpenPush = !mOpenPush;
                changeOpenPush();
                break;
            case R.id.rl_cancel_user:
                RouteUtil.toCancelActivity(this);
                break;
        }
    }
    /**
     * Builds a TestBean, signs it and posts it through testApi. sign is first set to empty, then
     * replaced by SignUseCase.sign over a list of orderNo, nonce, version and webankAppId, in that
     * order, using signTicket. signTicket itself is not in the list. The success handler only
     * reads the returned order number.
     */
    public void testApi(){
        TestBean bean=new TestBean();
        bean.orderNo="151642df2ca3806e26cef36460b45cae";//订单号
        bean.nonce="a604917d04a2f8e8e05a8ba0ce5d3e3b";//随机字符串
        bean.version="1.0.0";//版本号
        bean.webankAppId="YOUR_WEBANK_APP_ID";//tx商家的ID
        bean.signTicket="YOUR_SIGN_TICKET";//签名凭证
        bean.sign="";
        List<String> strings = new ArrayList<>();    //签名
        strings.add(bean.orderNo);
        strings.add(bean.nonce);
        strings.add(bean.version);
        strings.add(bean.webankAppId);
        bean.sign = SignUseCase.sign(strings,bean.signTicket);

        mAppAction.testApi(bean, new ActionLogoutCallbackListener<TestResponseBean>() {
            @Override
            public void onSuccess(TestResponseBean data) {
                String orderNo=data.orderNo;
            }

            @Override
            public void onFailure(String errCode, String msg) {

            }

            @Override
            public void onLogout(String code, String msg) {

            }
        });
    }
    // 退出登录
    private void logout() {
        // Local user data is cleared and the logout broadcast is sent before the network call, so
        // both take effect even if the call fails.
        DataUtils.clearUser(this);
        sendBroadcast(new Intent(MyApplication.GO_TO_LOGOUT));
        // Both outcomes call backActivity, so the screen leaves the same way whether the token
        // request succeeds or fails.
        mAppAction.getAccessToken(new ActionCallbackListener<Void>() {
            @Override
            public void onSuccess(Void v) {
                backActivity();
            }

            @Override
            public void onFailure(String errCode, String msg) {
                backActivity();
            }
        });
    }

    /**
     * 获取版本号
     */
    private String getVersion() {
        // Any exception, such as NameNotFoundException, is printed and replaced by the literal
        // "Fail" for display.
        try {
            PackageManager manager = getPackageManager();
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "Fail";
        }
    }
}
