/*
 * Login screen that checks the mobile and password fields and then calls the app action's login.
 * On success it finishes with RESULT_OK and puts the returned user in the extra user_info. On
 * failure it only shows the server message and keeps the screen open.
 */
package com.jalravio.sc.module.my.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvolin.core.ActionCallbackListener;
import com.fenvolin.model.UserInfoBean;
import com.jalravio.sc.R;
import com.jalravio.sc.base.BaseActivity;
import com.jalravio.sc.utils.ToastUtil;

/**
 * 登录：成功后以 RESULT_OK 返回，extra "user_info" 为登录的用户。
 */
public class LoginRegisterActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_mobile, et_password;

    @Override
    protected int setContentView() {
        return R.layout.activity_login_register;
    }

    @Override
    protected void findViews() {
        ((TextView) findViewById(R.id.tv_title)).setText("登录");
        et_mobile = findViewById(R.id.et_mobile);
        et_password = findViewById(R.id.et_password);
    }

    @Override
    protected void setListeners() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_login).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back and login buttons are registered, so any other click is the login button.
        if (v.getId() == R.id.iv_back) {
            finish();
            return;
        }
        // The mobile number is trimmed before the empty check, but the password is sent exactly as
        // typed.
        String mobile = et_mobile.getText().toString().trim();
        String password = et_password.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            ToastUtil.showToast(mContext, "请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtil.showToast(mContext, "请输入密码");
            return;
        }
        // The loading indicator is cancelled first in both the success and the failure callback.
        loading();
        mAppAction.login(mobile, password, new ActionCallbackListener<UserInfoBean>() {
            @Override
            public void onSuccess(UserInfoBean userInfoBean) {
                cancelLoading();
                Intent data = new Intent();
                data.putExtra("user_info", userInfoBean);
                setResult(RESULT_OK, data);
                finish();
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                cancelLoading();
                ToastUtil.showToast(mContext, message);
            }
        });
    }
}
