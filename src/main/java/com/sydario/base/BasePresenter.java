/*
 * Ties a view to a BaseModelImpl and runs POST requests as RxJava subscriptions. Each request
 * builds an Observable through the model and subscribes a BaseSubscriber that wraps the caller's
 * ICallBack. The subscription is collected in a lazily created CompositeDisposable, so detachView
 * can cancel every request still in flight.
 */
package com.sydario.base;

import com.sydario.network.BaseSubscriber;
import com.sydario.network.ICallBack;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;

public class BasePresenter<V extends IBaseView> {
    private V baseView;
    private IBaseModel model;
    private CompositeDisposable compositeDisposable;

    public BasePresenter(V baseView) {
        this.baseView = baseView;
        model = new BaseModelImpl();
    }

    public void setPostCacheDispose(String url, HashMap<String, String> param, ICallBack iCallBack) {
        setModelDispose("postCache", url, param, iCallBack);
    }

    protected void setPostDispose(String url, HashMap<String, String> param, ICallBack iCallBack) {
        setModelDispose("post", url, param, iCallBack);
    }

    private void setModelDispose(String way, String url, HashMap<String, String> param, ICallBack iCallBack) {
        // Created on the first request, so a presenter that never sends one never allocates it.
        if (compositeDisposable == null) compositeDisposable = new CompositeDisposable();
        Observable observable = null;
        switch (way) {
            case "post":
                observable = model.createPostObservable(url, param);
                break;
            case "postCache":
                observable = model.createPostCacheObservable(url, param);
                break;
            // Only "post" and "postCache" are passed by the two public entry points. This branch
            // guards against any other value.
            default:
                throw new IllegalStateException("Unexpected value: " + way);
        }
        // subscribeWith returns the subscriber it was given, and the cast relies on BaseSubscriber
        // being a Disposable.
        compositeDisposable.add((Disposable) observable.subscribeWith(new BaseSubscriber(iCallBack)));

    }


    public V getView() {
        return baseView;
    }

    /**
     * After this call getView returns null. model is also null, so any later setPostDispose or
     * setPostCacheDispose throws NullPointerException.
     */
    void detachView() {
        this.baseView = null;
        this.model = null;
        if (compositeDisposable != null) compositeDisposable.dispose();
    }
}
