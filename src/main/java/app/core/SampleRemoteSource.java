/*
 * Supplies Retrofit calls for the fixed "samples" path by delegating to the RtNetworkSample
 * singleton, and returns the provider given at construction. The filtered index wraps the single
 * identifier and the single file type into one-element lists in FilterParameters and sends that
 * map through the same v3 index call as getIndex.
 */
package app.core;

import android.support.annotation.NonNull;

import com.dradatro.android.network.sample.RtNetworkSample;
import com.dradatro.android.network.sample.data.communication.FilterParameters;
import com.dradatro.android.network.sample.data.communication.SampleStructure;

import java.util.Collections;
import java.util.Map;

import retrofit2.Call;

public class SampleRemoteSource extends BaseEndpoint<SampleStructure>
{
    /**
     * Stored only to be handed back by getProvider.
     */
    private final EndpointProvider provider;

    public SampleRemoteSource(EndpointProvider provider)
    {

        this.provider = provider;
    }

    @NonNull
    @Override
    public final Call<SampleStructure> getIndex(@NonNull String path, @NonNull Map<String, String> params)
    {
        // The path and params are passed through unchanged, and the RtNetworkSample instance is
        // looked up on every call.
        return RtNetworkSample.getInstance().getIndexV3(path, params);
    }

    @NonNull
    @Override
    public final Call<SampleStructure> getByUrl(@NonNull String url)
    {
        return RtNetworkSample.getInstance().getUrl(url);
    }

    @NonNull
    @Override
    public Call<SampleStructure> getFilteredIndex(@NonNull String endpointPath, @NonNull String resourceIdentifier, @NonNull String fitFileType)
    {
        FilterParameters param = new FilterParameters();
        // Each filter value is a one-element list, e.g. id ["abc"] and typeRaw ["fit"].
        param.setId(Collections.singletonList(resourceIdentifier));
        param.setTypeRaw(Collections.singletonList(fitFileType));

        return RtNetworkSample.getInstance().getIndexV3(endpointPath, param.toMap());
    }

    @NonNull
    @Override
    public EndpointProvider getProvider()
    {
        return this.provider;
    }


    @NonNull
    @Override
    public String getEndpointPath()
    {
        return "samples";
    }
}
