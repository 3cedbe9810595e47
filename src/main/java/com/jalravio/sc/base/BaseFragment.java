/*
 * Fragment base tied to its host BaseActivity that refreshes data once it is both resumed and
 * visible. isResume and isVisible track the two conditions. onResume handles becoming resumed
 * while shown, and onHiddenChanged handles being shown while resumed, so each path reaches
 * refreshShown. Login checks and navigation are forwarded to the host activity.
 */
package com.jalravio.sc.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.fenvolin.core.AppAction;
import com.fenvolin.model.UserInfoBean;
import com.jalravio.sc.activity.WebViewActivity;

/**
 * Fragment 基类: 布局 -> findViews -> initVariable -> setListeners; 恢复且可见时 refreshDataSource 与 setFirstRecharge.
 */
public abstract class BaseFragment extends Fragment {
    protected Context mContext;
    protected BaseActivity baseActivity;
    protected MyApplication myApplication;
    protected AppAction mAppAction;
    /**
     * Starts true because a fragment added without hide gets no onHiddenChanged call; only hide
     * and show change it.
     */
    protected boolean isVisible = true;
    protected boolean isResume;

    protected abstract int setContentView();

    protected abstract void findViews(View view);

    protected abstract void initVariable();

    protected abstract void setListeners();

    protected abstract void refreshDataSource();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // mContext is the host activity, not the passed context. The forwarding methods below call
        // baseActivity directly, so they need a BaseActivity host.
        mContext = getActivity();
        if (mContext instanceof BaseActivity) {
            baseActivity = (BaseActivity) mContext;
        }
        myApplication = (MyApplication) context.getApplicationContext();
        mAppAction = myApplication.getAppAction();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        View view = inflater.inflate(setContentView(), container, false);
        // Views are found before initVariable and setListeners, which can then use them.
        findViews(view);
        initVariable();
        setListeners();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        isResume = true;
        if (isVisible) {
            refreshShown();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isResume = false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        setShown(!hidden);
    }

    private void setShown(boolean shown) {
        boolean wasVisible = isVisible;
        isVisible = shown;
        // Refreshes only on a hidden-to-shown change while resumed. Showing an already visible
        // fragment does nothing, and a paused one waits for onResume.
        if (shown && !wasVisible && isResume) {
            refreshShown();
        }
    }

    private void refreshShown() {
        refreshDataSource();
        setFirstRecharge();
    }

    public boolean isUserValidLogin() {
        return baseActivity.isUserValidLogin();
    }

    public void onLogoutStatus() {
        baseActivity.onLogoutStatus();
    }

    /**
     * 宿主界面登录成功后调用
     */
    public void onLogBackInSuccess(UserInfoBean userInfoBean) {
    }

    /**
     * 首充广告, 子类覆盖; 恢复且可见时调用
     */
    public void setFirstRecharge() {
    }

    public void gotoActivity(Context context, Class<?> cls, Bundle bundle) {
        baseActivity.gotoActivity(context, cls, bundle);
    }

    /**
     * A null title lets WebViewActivity fall back to the page's own title.
     */
    public void gotoWebView(String url, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        gotoActivity(mContext, WebViewActivity.class, bundle);
    }
}
