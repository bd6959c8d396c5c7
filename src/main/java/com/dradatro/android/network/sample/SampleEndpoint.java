/*
 * Declares the Retrofit service for sample records: listing with query parameters in a v2 and a v3
 * form, fetches by full URL, and v3 create, update and delete keyed by user and sample ids. Each
 * call comes as a Retrofit Call, with Observable variants for the v3 listing and for traces.
 */
package com.dradatro.android.network.sample;

import android.support.annotation.NonNull;

import com.dradatro.android.network.sample.data.communication.SampleStructure;
import com.dradatro.android.network.sample.data.communication.TraceStructure;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import io.reactivex.Observable;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface SampleEndpoint {

    /**
     * Retrofit leaves the include parameter out of the URL when it is null, and rejects a null
     * queryMap or one holding null keys or values.
     */
    @GET("/samples/v2/users/{userId}/samples.json")
    Call<SampleStructure> getIndexV2(@Path("userId") long userId, @QueryMap @NonNull Map<String, String> queryMap, @Query("include") String include);

    @GET("/samples/v3/users/{userId}/samples")
    @Headers({"Content-type: application/json"})
    Call<SampleStructure> getIndexV3(@Path("userId") String userId, @QueryMap @NonNull Map<String, String> queryMap);

    @GET("/samples/v3/users/{userId}/samples")
    @Headers({"Content-type: application/json"})
    Observable<SampleStructure> getIndexV3Observable(@Path("userId") String userId, @QueryMap @NonNull Map<String, String> queryMap);

    @GET
    Call<SampleStructure> getUrl(@Url String fullAPIUrl); // absolute URL

    @GET
    Call<TraceStructure> getTrace(@Url String url);

    @GET
    Observable<TraceStructure> getTraceObservable(@Url String url);


    /**
     * Paths beginning with / resolve from the host root, dropping any path segment of the
     * configured base URL.
     */
    @POST("/samples/v3/users/{userId}/samples")
    Call<SampleStructure> postV3(@Path("userId") String userId, @Body SampleStructure sampleStructure);

    @Multipart
    @POST("/samples/v3/users/{userId}/samples")
    Call<SampleStructure> postMultipartV3(@Path("userId") String userId, @Part List<MultipartBody.Part> sampleStructure);


    @PATCH("/samples/v3/users/{userId}/samples/{sampleId}")
    Call<SampleStructure> patchV3(@Path("userId") String userId, @Path("sampleId") String sampleId, @Body SampleStructure sampleStructure);

    @Multipart
    @PATCH("/samples/v3/users/{userId}/samples/{sampleId}")
    Call<SampleStructure> patchMultipartV3(@Path("userId") String userId, @Path("sampleId") String sampleId, @Part List<MultipartBody.Part> sampleStructure);


    @DELETE("/samples/v3/users/{userId}/samples/{sampleId}")
    Call<SampleStructure> deleteV3(@Path("userId") String userId, @Path("sampleId") String sampleId);
}
