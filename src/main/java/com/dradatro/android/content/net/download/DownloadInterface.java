/*
 * Retrofit service for streaming GET downloads of an absolute URL, exposed as a plain Call and as
 * an RxJava Observable that emits the whole Response.
 */
package com.dradatro.android.content.net.download;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface DownloadInterface {
    @Streaming
    @GET
    Call<ResponseBody> download(@Url String url);

    @Streaming
    @GET
    Observable<Response<ResponseBody>> downloadObservable(@Url String url);
}
