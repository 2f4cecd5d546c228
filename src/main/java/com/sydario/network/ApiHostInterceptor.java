package com.sydario.network;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;

/**
 * Points every request at one backend: the system property api.host (say http://127.0.0.1:8080)
 * replaces scheme, host and port of each request and keeps its path and query.
 */
public class ApiHostInterceptor implements Interceptor {

    private final HttpUrl host;

    public ApiHostInterceptor(String host) {
        this.host = HttpUrl.get(host);
    }

    /** The interceptor for the api.host setting, or null when it is not set. */
    public static ApiHostInterceptor fromSetting() {
        String host = System.getProperty("api.host");
        return host == null || host.isEmpty() ? null : new ApiHostInterceptor(host);
    }

    @Override
    public okhttp3.Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl url = request.url().newBuilder()
                .scheme(host.scheme()).host(host.host()).port(host.port()).build();
        return chain.proceed(request.newBuilder().url(url).build());
    }
}
