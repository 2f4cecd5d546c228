/*
 * Result callback: onSuccess receives the response string, onFailed an error message string.
 */
package com.sydario.network;

/**
 * 网络请求接口
 */
public interface ICallBack {
    void onSuccess(String t);
    void onFailed(String errValString);
}
