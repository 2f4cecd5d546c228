/*
 * Contract for network access that offers two styles. The Observable-returning methods leave
 * subscription to the caller. The do* methods start a GET, POST, PUT, login or multipart upload
 * request and report through an ICallBack.
 */
package com.sydario.base;

import com.sydario.network.ICallBack;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

public interface IBaseModel {

    /**
     * BasePresenter uses these two methods, building and subscribing their Observables itself.
     */
    Observable createPostObservable(String url, HashMap<String, String> param);

    Observable createPostCacheObservable(String url, HashMap<String, String> param);

    void doPostData(String url, Map map, ICallBack iCallBack);

    void doCachePostData(String url, Map map, ICallBack iCallBack);

    void doPostDataNoParams(String url, ICallBack iCallBack);

    void doGetData(String url, Map map, ICallBack iCallBack);

    void doPutData(String url, Map map, ICallBack iCallBack);

    void doLogin(String url, Map map, ICallBack iCallBack);

    void doGetDataNoParams(String url, ICallBack iCallBack);

    void doUpLoad(String url, Map<String, RequestBody> params, ICallBack iCallBack);

    void doUpLoadPic(String url, Map<String, RequestBody> maps, Map<String, String> params, ICallBack iCallBack);

    void doUpLoadPic(String url, Map<String, RequestBody> maps, ICallBack iCallBack);
}
