package com.fenvolin.core;

/**
 * 需要登录的请求回调：用户 token 失效时回调 onLogout
 */
public interface ActionLogoutCallbackListener<T> extends ActionCallbackListener<T> {
    void onLogout(String errorEvent, String message);
}
