/*
 * Implements IBaseModel by forwarding every call to the RetrofitClient singleton, with no logic of
 * its own. The create* methods hand back an Observable for the caller to subscribe to, as
 * BasePresenter does. The do* methods pass an ICallBack through so the client reports the outcome
 * itself.
 */
package com.sydario.base;

import com.sydario.network.ICallBack;
import com.sydario.network.RetrofitClient;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

public class BaseModelImpl implements IBaseModel {


    @Override
    public void doPostData(String url, Map map, ICallBack iCallBack) {
        RetrofitClient.getInstance().postRequestParams(url, map, iCallBack);

    }

    /**
     * The request is not started here. It is up to whoever subscribes to the returned Observable.
     */
    @Override
    public Observable createPostObservable(String url, HashMap<String, String> map) {
        return RetrofitClient.getInstance().getPostObservable(url, map);

    }

    @Override
    public void doCachePostData(String url, Map map, ICallBack iCallBack) {
        RetrofitClient.getInstance().postCacheRequestParams(url, map, iCallBack);
    }

    @Override
    public Observable createPostCacheObservable(String url, HashMap<String, String> map) {
        return RetrofitClient.getInstance().getPostCacheObservable(url, map);
    }

    /**
     * Uses the postRequestParams overload that takes no parameter map.
     */
    @Override
    public void doPostDataNoParams(String url, ICallBack iCallBack) {
        RetrofitClient.getInstance().postRequestParams(url, iCallBack);

    }

    @Override
    public void doGetData(String url, Map map, ICallBack iCallBack) {
        RetrofitClient.getInstance().getRequestParams(url, map, iCallBack);

    }

    @Override
    public void doPutData(String url, Map map, ICallBack iCallBack) {
        RetrofitClient.getInstance().putRequestParams(url, map, iCallBack);
    }

    /**
     * doLogin is the only method that gets the client through getInstance(true). Every other
     * method uses the no-argument instance, so a login request may be built differently from the
     * rest.
     */
    @Override
    public void doLogin(String url, Map map, ICallBack iCallBack) {
        RetrofitClient.getInstance(true).postRequestParams(url, map, iCallBack);

    }

    @Override
    public void doGetDataNoParams(String url, ICallBack iCallBack) {
        RetrofitClient.getInstance().getRequestParams(url, iCallBack);

    }

    @Override
    public void doUpLoad(String url, Map<String, RequestBody> params, ICallBack iCallBack) {
        RetrofitClient.getInstance().upLoad(url, params, iCallBack);
    }

    /**
     * Takes multipart parts and plain string parameters together. The overload below takes the
     * parts alone.
     */
    @Override
    public void doUpLoadPic(String url, Map<String, RequestBody> maps, Map<String, String> params, ICallBack iCallBack) {
        RetrofitClient.getInstance().uploadPic(url, maps, params, iCallBack);
    }

    @Override
    public void doUpLoadPic(String url, Map<String, RequestBody> params, ICallBack iCallBack) {
        RetrofitClient.getInstance().uploadPic(url, params, iCallBack);
    }
}
