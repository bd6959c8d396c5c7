/*
 * One local resource waiting for upload: the operation to send and, for post/patch, the multipart
 * parts (the JSON:API document plus any files such as the event trace).
 */
package app.core;

import android.support.annotation.Nullable;

import com.dradatro.android.network.base.data.Resource;
import com.dradatro.android.network.sample.RtNetworkSample;
import com.dradatro.android.network.sample.data.base.SampleAttributes;
import com.dradatro.android.network.sample.data.communication.SampleStructure;

import java.util.List;

import okhttp3.MultipartBody;

public final class SyncItem<T extends SampleAttributes> {
    private final NetworkOperationType operationType;
    private final Resource<T> entity;
    private final List<MultipartBody.Part> multipartData;

    /** A delete: no body. */
    public SyncItem(Resource<T> entity) {
        this(NetworkOperationType.Delete, entity, null);
    }

    public SyncItem(NetworkOperationType operationType, Resource<T> entity, @Nullable List<MultipartBody.Part> multipartData) {
        this.operationType = operationType;
        this.entity = entity;
        this.multipartData = multipartData;
    }

    public NetworkOperationType getOperationType() {
        return operationType;
    }

    public Resource<T> getEntity() {
        return entity;
    }

    @Nullable
    public List<MultipartBody.Part> getMultipartData() {
        return multipartData;
    }

    /** A builder whose first part is the structure, serialized with the endpoint's Gson. */
    public static MultipartRequest.RequestBuilder createRequestBuilder(RtNetworkSample network, SampleStructure structure) {
        return new MultipartRequest.RequestBuilder().addJson("data", network.getGson().toJson(structure));
    }
}
