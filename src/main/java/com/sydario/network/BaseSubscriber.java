/*
 * Bridges an RxJava stream of response strings to an ICallBack: each emitted body goes to
 * onSuccess, an error goes to onFailed, and completion is ignored.
 */
package com.sydario.network;

import io.reactivex.observers.DisposableObserver;

/**
 * 网络请求订阅者：把响应体交给 ICallBack，错误信息交给 onFailed
 */
public class BaseSubscriber extends DisposableObserver<String> {

    private ICallBack callBack;

    public BaseSubscriber(ICallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onNext(String body) {
        // A null callback makes every event a no-op.
        if (callBack != null) {
            callBack.onSuccess(body);
        }
    }

    @Override
    public void onError(Throwable e) {
        if (callBack != null) {
            // An error without a message falls back to toString, which then gives the class name,
            // so onFailed gets no null message from here.
            callBack.onFailed(e.getMessage() == null ? e.toString() : e.getMessage());
        }
    }

    @Override
    public void onComplete() {
    }
}
