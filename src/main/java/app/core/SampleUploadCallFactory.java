/*
 * Chooses the upload call for a sync item by its operation type: Post and Patch send multipart
 * data, Patch and Delete also pass the entity's id.
 */
package app.core;

import com.dradatro.android.network.sample.RtNetworkSample;
import com.dradatro.android.network.sample.data.communication.SampleStructure;

import retrofit2.Call;

public class SampleUploadCallFactory implements UploadCallFactory<SampleStructure>
{
    @Override
    public Call<SampleStructure> createUploadCall(String endpointPath, SyncItem item)
    {
        switch (item.getOperationType())
        {
        case Post:
            return RtNetworkSample.getInstance().postMultipartV3(endpointPath, item.getMultipartData());
        case Patch:
            return RtNetworkSample.getInstance().patchMultipartV3(endpointPath, item.getEntity().getId(), item.getMultipartData());
        case Delete:
            return RtNetworkSample.getInstance().deleteV3(endpointPath, item.getEntity().getId());
        default:
            // Any other operation type is rejected with IllegalArgumentException instead of
            // producing a call.
            throw new IllegalArgumentException("UploadEntity#NetworkOperationType must be one of {\"Delete\", \"Patch\", \"Post\"}");
        }
    }
}
