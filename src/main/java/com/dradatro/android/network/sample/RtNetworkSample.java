/*
 * Exposes the SampleEndpoint operations through a CommunicationWrapper bound to
 * SampleCommunication. Each method forwards its arguments unchanged to
 * getCommunication().getService() and returns that service's Call or Observable as is. Request
 * paths, headers and body encoding are therefore decided by the service it reaches, not by this
 * class.
 */
package com.dradatro.android.network.sample;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dradatro.android.network.sample.data.communication.SampleStructure;
import com.dradatro.android.network.sample.data.communication.TraceStructure;

import java.util.List;
import java.util.Map;

import app.core.CommunicationWrapper;
import okhttp3.MultipartBody;
import app.core.NetworkConfiguration;
import io.reactivex.Observable;
import app.core.SampleCommunication;

import retrofit2.Call;
import retrofit2.http.Url;

public class RtNetworkSample extends CommunicationWrapper<SampleCommunication> implements SampleEndpoint {

    /**
     * Passes SampleCommunication.class, the type the wrapper is parameterized with, and the
     * configuration to the CommunicationWrapper constructor.
     */
    public RtNetworkSample(NetworkConfiguration configuration) {
        super(SampleCommunication.class, configuration);
    }

    /**
     * Returns whatever CommunicationWrapper.get yields for RtNetworkSample.class, typed as this
     * class.
     */
    public static RtNetworkSample getInstance() {
        return CommunicationWrapper.get(RtNetworkSample.class);
    }

    /**
     * userId is a long for this v2 call but a String for the v3 calls below; all arguments,
     * including a null include, reach the service unchanged.
     */
    @Override
    public Call<SampleStructure> getIndexV2(long userId, @NonNull Map<String,String> queryParams, @Nullable String include) {
        return getCommunication().getService().getIndexV2(userId, queryParams, include);
    }

    @Override
    public Call<SampleStructure> getIndexV3(String userId, @NonNull Map<String,String> queryParams) {
        return getCommunication().getService().getIndexV3(userId, queryParams);
    }

    @Override
    public Observable<SampleStructure> getIndexV3Observable(String userId, @NonNull Map<String,String> queryParams) {
        return getCommunication().getService().getIndexV3Observable(userId, queryParams);
    }

    /**
     * url is passed on unchanged, so whether it is absolute or relative is settled by the service
     * it reaches.
     */
    @Override
    public Call<SampleStructure> getUrl(String url) {
        return getCommunication().getService().getUrl(url);
    }

    @Override
    public Call<TraceStructure> getTrace(@Url String url) {
        return getCommunication().getService().getTrace(url);
    }

    @Override
    public Observable<TraceStructure> getTraceObservable(@Url String url) {
        return getCommunication().getService().getTraceObservable(url);
    }

    @Override
    public Call<SampleStructure> postV3(String userId, SampleStructure sampleStructure) {
        return getCommunication().getService().postV3(userId, sampleStructure);
    }

    /**
     * The part list is forwarded as the caller built it; no part names or content types are added
     * here.
     */
    @Override
    public Call<SampleStructure> postMultipartV3(String userId, List<MultipartBody.Part> sampleStructure) {
        return getCommunication().getService().postMultipartV3(userId, sampleStructure);
    }

    @Override
    public Call<SampleStructure> patchV3(String userId, String sampleId, SampleStructure sampleStructure) {
        return getCommunication().getService().patchV3(userId, sampleId, sampleStructure);
    }

    @Override
    public Call<SampleStructure> patchMultipartV3(String userId, String sampleId, List<MultipartBody.Part> sampleStructure) {
        return getCommunication().getService().patchMultipartV3(userId, sampleId, sampleStructure);
    }

    @Override
    public Call<SampleStructure> deleteV3(String userId, String sampleId) {
        return getCommunication().getService().deleteV3(userId, sampleId);
    }
}
