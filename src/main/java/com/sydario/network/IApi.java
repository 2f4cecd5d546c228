/*
 * Retrofit service whose methods each take a full request URL through @Url and return the response
 * body as an Observable<String>. GET and PUT send the map as query parameters, the form POSTs send
 * it as url-encoded fields, and the multipart methods send it as parts. executeCachePostParams
 * differs from executePostParams only by its Cache-Control header.
 */
package com.sydario.network;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * 网络接口类
 */
public interface IApi {

    /**
     * GET请求，Url，传入参数
     *
     * @return Observable<String> 被观察者
     */
    @GET
    Observable<String> executeGetParams(@Url String url, @QueryMap Map<String, String> maps);

    /**
     * POST请求无缓存，Url，传入参数
     */
    @FormUrlEncoded
    @POST
    Observable<String> executePostParams(@Url String url, @FieldMap Map<String, String> maps);

    /**
     * POST请求有缓存，Url，传入参数
     *
     */
    @Headers({"Cache-Control: public, max-age=0"})
    @FormUrlEncoded
    @POST
    Observable<String> executeCachePostParams(@Url String url, @FieldMap Map<String, String> maps);

    /**
     *  PUT请求无缓存，Url，传入参数
     */
    @PUT
    Observable<String> executePutParams(@Url String url, @QueryMap Map<String, String> maps);

    /**
     *  文件上传
     */
    @Multipart
    @POST
    Observable<String> uploadPic(@Url String url,  @PartMap Map<String, RequestBody> maps);

    /**
     * This overload adds a second part map of plain String values alongside the RequestBody parts.
     */
    @Multipart
    @POST
    Observable<String> uploadPic(@Url String url,  @PartMap Map<String, RequestBody> maps,@PartMap Map<String, String> values);

    @Multipart
    @POST
    Observable<String> upLoad(@Url String url,  @PartMap Map<String, RequestBody> maps);
}
