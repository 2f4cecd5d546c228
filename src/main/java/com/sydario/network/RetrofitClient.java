/*
 * Builds one shared Retrofit client and wraps its IApi calls so that callers get results through
 * ICallBack. The private constructor assembles an OkHttpClient with a 10 MiB disk cache, a 10
 * second timeout for each of connect, read and write, and a chain of interceptors. It then creates
 * the IApi proxy that every request method goes through. getInstance creates that client lazily on
 * first use. The methods taking an ICallBack run the request on an IO thread and deliver the
 * outcome on the Android main thread through BaseSubscriber, while the Observable methods hand
 * back a stream that nothing has subscribed to yet.
 */
package com.sydario.network;

import android.os.Build;
import android.util.ArrayMap;

import com.sydario.application.App;
import com.ralvedex.ibrarybasic.DisposeManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * 网络请求客户端
 */
public class RetrofitClient {
    /**
     * Assigned only inside the synchronized getInstance, so the first caller creates it and later
     * callers reuse it.
     */
    private static RetrofitClient instance;//单例

    private IApi iApi;//网络请求接口
    private RetrofitClient() {
        // Reads the cache directory through App.getInstance(), so the first getInstance call must
        // come after the application object exists; responses are stored in a responses subfolder.
        File cacheFile = new File(App.getInstance().getApplicationContext().getCacheDir(), "responses");
        // 1024 * 1024 * 10 = 10,485,760 bytes; once the cache grows past this size OkHttp evicts
        // the least recently used entries.
        Cache cache = new Cache(cacheFile, 1024 * 1024 * 10);//缓存网络请求数据

        //日志拦截器
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        //创建OkHttpClient对象,设置超时时间
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // fromSetting may yield null, in which case no host interceptor is installed; when present
        // it is added before the others, so it runs first among the application interceptors.
        ApiHostInterceptor apiHost = ApiHostInterceptor.fromSetting();
        if (apiHost != null) builder.addInterceptor(apiHost);
        // Application interceptors run in the order they are added, each seeing the request as
        // left by the ones before it, so the logging interceptor is reached before
        // ParamsInterceptor. NetworkInterceptor is registered twice: once as an application
        // interceptor and once as a network interceptor, which OkHttp invokes only for requests
        // that actually go to the network and not for cache hits.
        OkHttpClient client = builder
                .connectTimeout(10_000, TimeUnit.MILLISECONDS)
                .readTimeout(10_000,TimeUnit.MILLISECONDS)
                .writeTimeout(10_000,TimeUnit.MILLISECONDS)
                .cache(cache)
                .addInterceptor(new NetworkInterceptor())//缓存头部信息拦截器
                .addNetworkInterceptor(new NetworkInterceptor())//缓存请求数据的拦截器
                .addInterceptor(httpLoggingInterceptor)//网络调试必需
                .addInterceptor(new ParamsInterceptor())//处理请求参数的拦截器
                .retryOnConnectionFailure(true)//连接失败后是否重新连接
                .build();//配置完client之后再用build（）方法构建出来一个client对象

        // Converter order matters: Retrofit uses the first factory that accepts a type, so String
        // and primitive bodies are handled by the scalars converter as raw text and only other
        // types reach Gson. The base URL ends with a slash, which Retrofit requires for resolving
        // relative paths.
        Retrofit retrofit =new Retrofit.Builder()
                .client(client)
                .baseUrl("https://api.app.example/index/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())//Gson
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())//Rx
                .build();

        iApi = retrofit.create(IApi.class);//代理对象
    }

    /**
     * 创建单例模式
     */
    public synchronized static RetrofitClient getInstance(boolean isForLogin) {
        // Synchronized on the class, so two threads calling at the same moment cannot both build a
        // client.
        if (instance == null) instance = new RetrofitClient();
        return instance;
    }
    public static RetrofitClient getInstance(){
        // Delegates with false, so both overloads share the same lock and instance.
        return getInstance(false);
    }

    /**
     * 获取网络请求接口
     */
    public IApi getIApi(){
        return iApi;
    }

    /**
     * post请求 参数的key-value形式
     */
    public void postRequestParams(String url, Map map, final ICallBack callBack){

        // onTerminateDetach drops the references between the upstream and BaseSubscriber when the
        // stream ends or is disposed, so the callback is not kept reachable afterwards. The call
        // executes on an IO thread, disposal also runs there, and BaseSubscriber receives results
        // on the main thread, where the callback may update views.
        iApi.executePostParams(url,map)
                .onTerminateDetach()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber(callBack));
    }

    public Observable getPostObservable(String url, HashMap<String,String> mapParams){
        // Nothing is sent until the caller subscribes; threading comes from
        // DisposeManager.getSchedulers() instead of the chain used by the callback methods.
        return iApi.executePostParams(url,mapParams).compose(DisposeManager.getSchedulers());
    }

    /**
     * put请求 参数的key-value形式
     */
    public void putRequestParams(String url, Map map, final ICallBack callBack){

        // Same detach and threading chain as postRequestParams, applied to the PUT call.
        iApi.executePutParams(url,map)
                .onTerminateDetach()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber(callBack));
    }


    /**
     * post请求 参数的key-value形式,带缓存文件的
     */
    public void postCacheRequestParams(String url, Map map, final ICallBack callBack){

        // Same chain as postRequestParams, but the request goes through executeCachePostParams.
        iApi.executeCachePostParams(url,map)
                .onTerminateDetach()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber(callBack));
    }

    public Observable getPostCacheObservable(String url, HashMap<String,String> mapParams){
        // Counterpart of postCacheRequestParams that returns the stream; the caller must subscribe
        // for the request to run.
        return iApi.executeCachePostParams(url,mapParams).compose(DisposeManager.getSchedulers());
    }

    /**
     * post方式，参数为空
     */
    public void postRequestParams(String url,final ICallBack callBack){
        Map map;
        // android.util.ArrayMap exists only from API 19, so older devices fall back to HashMap;
        // either way the map is empty, so the caller contributes no parameters.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //API19及以上
            map = new ArrayMap<String,String>();
        }else{
            //API19以下
            map = new HashMap<String, String>();
        }
        postRequestParams(url,map, callBack);
    }


    /**
     * get请求 参数的key-value形式
     */
    public void getRequestParams(String url, Map map, final ICallBack callBack){

        // Same chain as postRequestParams for a GET; the map is handed to executeGetParams.
        iApi.executeGetParams(url,map)
                .onTerminateDetach()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())//设置主线程中回调
                .subscribe(new BaseSubscriber(callBack));
    }

    /**
     * get方式，参数为空
     */
    public void getRequestParams(String url, final ICallBack callBack){
        Map map;
        // Same API 19 check as the parameterless POST overload, producing an empty parameter map.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //API19及以上
            map = new ArrayMap<String, String>();
        }else{
            //API19以下
            map = new HashMap<String, String>();
        }
        getRequestParams(url,map, callBack);
    }

    /**
     * 上传文件
     */
    public void upLoad(String url, Map<String, RequestBody> map, final ICallBack callBack){
        // The RequestBody map is passed to iApi.upLoad as given and runs through the shared detach
        // and threading chain.
        iApi.upLoad(url, map)
                .onTerminateDetach()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber(callBack));
    }

    /**
     * 上传图片，同时带有参数
     */
    public void uploadPic(String url,Map<String,RequestBody> files,Map map, final ICallBack callBack){
        // Sends the file parts together with the ordinary parameters in map through the
        // three-argument uploadPic.
        iApi.uploadPic(url,files,map)
                .onTerminateDetach()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber(callBack));
    }

    /**
     * 上传图片
     */
    public void uploadPic(String url,Map<String,RequestBody> files, final ICallBack callBack){
        // File parts only, with no extra parameters.
        iApi.uploadPic(url,files)
                .onTerminateDetach()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber(callBack));
    }
}
