/*
 * OkHttp interceptor with two modes chosen by isForLogin. When the flag is set, it sends the
 * request unchanged and stores the name=value parts of any Set-Cookie response headers in SpfUtils
 * under "cookie". Otherwise it adds a Cookie header holding that stored string to the request. The
 * flag is shared by every request through this instance, so setForLogin must be called before the
 * calls it should affect.
 */
package com.sydario.network;

import android.content.Context;

import com.ralvedex.ibrarybasic.SpfUtils;

import java.io.IOException;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 保存Cookie到sp中
 * 每次有网络访问时添加到head中
 */
public class CookiesInterceptorManager implements Interceptor {

    private Context context;
    private boolean isForLogin = false;

    public CookiesInterceptorManager(Context context) {
        // Keeps the application context, so the interceptor does not hold on to a caller's
        // Activity.
        this.context = context.getApplicationContext();
    }

    public void setForLogin(boolean forLogin) {
        isForLogin = forLogin;
    }

@Override
public Response intercept(Chain chain) throws IOException {
    if (isForLogin) {
        Response response = chain.proceed(chain.request().newBuilder().build());
        List<String> headerValues = response.headers("Set-Cookie");
        // A response without Set-Cookie leaves the stored value as it was.
        if (!headerValues.isEmpty()) {
            // The name=value part of every Set-Cookie value is joined with a trailing ";", e.g. "a=1" and "b=2" give
            // "a=1;b=2;". This replaces the stored value.
            StringBuffer sb = new StringBuffer();
            for (String item : headerValues) {
                sb.append(item.split(";", 2)[0].trim()).append(";");
            }
            SpfUtils.put(context, "cookie", sb.toString());
        }
        return response;
    } else {
        Request.Builder builder = chain.request().newBuilder();
        builder.addHeader("Cookie", (String) SpfUtils.get(context, "cookie", ""));
        return chain.proceed(builder.build());

    }
}
}
