/*
 * Delivers one request's outcome: onSuccess with data, or onFailure with code and message.
 */
package com.fenvolin.core;

/**
 * 网络请求回调，在主线程回调
 */
public interface ActionCallbackListener<T> {
    void onSuccess(T data);

    void onFailure(String errorEvent, String message);
}
