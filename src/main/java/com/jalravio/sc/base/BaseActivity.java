/*
 * Base for the app's screens. onCreate wires shared state and then calls the template methods in a
 * fixed order, so findViews can rely on the layout and setListeners on the found views. It also
 * tracks this activity in the application's stack and resume context, and owns a lazily built
 * loading dialog. It runs a single login round trip, whose result goes to this activity and each
 * BaseFragment it hosts.
 */
package com.jalravio.sc.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.fenvolin.core.AppAction;
import com.fenvolin.model.DataUtils;
import com.fenvolin.model.UserInfoBean;
import com.jalravio.sc.utils.RouteUtil;

/**
 * 所有界面的基类: onCreate 设置布局、mContext、myApplication、mAppAction, 然后 findViews、setListeners.
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected Context mContext;
    protected AppAction mAppAction;
    protected MyApplication myApplication;
    /**
     * Built on the first loading() and reused afterwards; dismissed in onDestroy.
     */
    private ProgressDialog mLoadingDialog;
    // 登录页已打开, 等待它的结果 (几个请求同时答复未登录时只打开一次)
    private boolean mLoginOpened;

    protected abstract int setContentView();

    protected abstract void findViews();

    protected abstract void setListeners();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        myApplication = (MyApplication) getApplication();
        mAppAction = myApplication.getAppAction();
        // Paired with removeTempActivityInBackStack in onDestroy.
        myApplication.addTempActivityInBackStack(this);
        // The framework setContentView(int), fed the layout id from the abstract method of the
        // same name.
        setContentView(setContentView());
        findViews();
        setListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The resume context set here is cleared in onDestroy only if it still points to this
        // activity.
        myApplication.setAppResume(true);
        myApplication.setResumeContext(this);
    }

    @Override
    protected void onDestroy() {
        // Dismisses a showing dialog so it is not left attached to a destroyed window.
        cancelLoading();
        myApplication.removeTempActivityInBackStack(this);
        // Clears the shared resume context only when it still points here; a screen resumed since
        // then keeps its entry.
        if (myApplication.getResumeContext() == this) {
            myApplication.setResumeContext(null);
        }
        super.onDestroy();
    }

    public void loading() {
        // Showing a dialog on a finishing activity can fail, so the call is ignored then.
        if (isFinishing()) {
            return;
        }
        if (mLoadingDialog == null) {
            mLoadingDialog = new ProgressDialog(this);
            mLoadingDialog.setMessage("加载中...");
            mLoadingDialog.setCanceledOnTouchOutside(false);
        }
        // Repeated calls while the dialog is showing do nothing, so overlapping loads share one
        // dialog, and a single cancelLoading hides it.
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    public void cancelLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * Starts from the given context, not this activity; a null bundle adds no extras.
     */
    public void gotoActivity(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    public void backActivity() {
        finish();
    }

    /**
     * 已登录返回 true; 未登录时打开登录页并返回 false
     */
    public boolean isUserValidLogin() {
        // DataUtils.isLogin decides; on false this also starts the login flow as a side effect.
        if (DataUtils.isLogin(this)) {
            return true;
        }
        onLogoutStatus();
        return false;
    }

    /**
     * 登录失效或未登录: 清除失效的用户, 打开登录页 (REQUEST_LOGIN), 结果回到 onLogBackInSuccess / onLogBackInCancel
     */
    public void onLogoutStatus() {
        // Several calls before a result open the login page only once; the flag resets only when
        // onActivityResult sees REQUEST_LOGIN.
        if (mLoginOpened) {
            return;
        }
        mLoginOpened = true;
        // The stored user is cleared before the login page opens.
        DataUtils.clearUser(this);
        RouteUtil.toLoginRegisterActivity(this, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RouteUtil.REQUEST_LOGIN) {
            // Reset on both success and cancel, so a later logout can open the login page again.
            mLoginOpened = false;
            if (resultCode == RESULT_OK) {
                // Null data gives a null user; the extra is cast to UserInfoBean without a type
                // check.
                UserInfoBean user = data == null ? null : (UserInfoBean) data.getSerializableExtra("user_info");
                onLogBackInSuccess(user);
                // Fans out to every BaseFragment directly in this fragment manager, hidden tabs
                // included; child fragments nested inside them are not visited.
                for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                    if (fragment instanceof BaseFragment) {
                        ((BaseFragment) fragment).onLogBackInSuccess(user);
                    }
                }
            } else {
                onLogBackInCancel();
            }
        }
    }

    /**
     * Hook for subclasses; empty by default, as is onLogBackInCancel.
     */
    protected void onLogBackInSuccess(UserInfoBean userInfoBean) {
    }

    protected void onLogBackInCancel() {
    }
}
