/*
 * Stand-in for Stetho's OkHttp3 network interceptor (com.facebook.stetho:stetho-okhttp3, which the
 * registry here does not serve). Stetho reports requests to Chrome's developer tools; there is no
 * such inspector here, so the stand-in passes every request on unchanged.
 */
package com.facebook.stetho.okhttp3;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class StethoInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
