/*
 * One remote collection that EntitySync downloads from and uploads to (e.g. the samples endpoint):
 * index, next-page and single-resource fetch calls, the per-user cursor store, and one
 * SampleSyncTask per resource type. BaseEndpoint / SampleRemoteSource implement it.
 */
package app.core;

import android.support.annotation.NonNull;

import com.dradatro.android.network.base.data.CommunicationStructure;

import java.util.Map;

import retrofit2.Call;

public interface SyncSession<T extends CommunicationStructure> {

    /** First page of the index for the given user with the given query parameters. */
    @NonNull
    Call<T> getIndex(@NonNull String path, @NonNull Map<String, String> params);

    /** A further page, by the absolute "next" link of the previous one. */
    @NonNull
    Call<T> getByUrl(@NonNull String url);

    /** The single resource of the given id and type. */
    @NonNull
    Call<T> getFilteredIndex(@NonNull String endpointPath, @NonNull String resourceIdentifier, @NonNull String type);

    /** Keeps the next-page link and the latest updatedAt seen. */
    @NonNull
    EndpointProvider getProvider();

    @NonNull
    String getEndpointPath();

    @NonNull
    Map<String, SampleSyncTask> getProcessors();
}
