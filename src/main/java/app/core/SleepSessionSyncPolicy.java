/*
 * Sync policy for sleep sessions. It allows a sync only for a logged-in user with a network
 * connection. It builds query parameters that ask for sleep session samples updated after a stored
 * timestamp, fifty per page, with application data included. The start, end, result, listener and
 * clear hooks do nothing.
 */
package app.core;

import android.support.annotation.NonNull;

import com.dradatro.android.common.util.DradatroBaseApplication;
import com.dradatro.android.network.sample.data.base.SampleType;
import com.dradatro.android.network.sample.data.communication.FilterParameters;
import com.dradatro.android.network.sample.data.communication.IncludedType;
import com.dradatro.android.network.sample.data.communication.PageOptions;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class SleepSessionSyncPolicy implements SyncDataSource {
    @Override
    public final boolean isSyncAllowed() {
        if (!UserProfile.getInstance().isLoggedIn()) {
            return false;
        }
        if (!NetworkUtils.isNetworkConnected(DradatroBaseApplication.getInstance())) {
            return false;
        }
        return true;
    }

    @Override
    public void onSyncStart(@NonNull SyncSession syncSession) {

    }

    @Override
    public void onSyncEnd(@NonNull SyncSession syncSession) {

    }

    @Override
    public void clear() {
    }

    @NonNull
    @Override
    public final Map<String, String> buildRequestParams(SyncSession syncSession, String namespace) {
        Map<String, String> params = new HashMap<>();
        FilterParameters requestFilters = new FilterParameters();

        requestFilters.setType(Collections.singletonList(SampleType.SLEEP_SESSION));

        // The value stored under this namespace becomes the updated-after bound. Zero or less
        // means nothing is stored, so the request becomes unscoped with a fixed lower bound. A
        // positive value asks only for sessions updated after it.
        long updatedSince = syncSession.getProvider().getLong(namespace);
        if (updatedSince <= 0) {
            requestFilters.setUnscoped(true);

            updatedSince = 1404165600000L;
            requestFilters.setUpdatedAtGreaterThan(updatedSince);
        }
        else {
            requestFilters.setUpdatedAtGreaterThan(updatedSince);
        }

        String includedTypes = IncludedType.createIncludedRequestString(IncludedType.APPLICATION);
        PageOptions pageOptions = new PageOptions();

        // Fifty entries per page, and the include parameter asks for application records alongside
        // the samples.
        pageOptions.setSize(50);

        params.putAll(requestFilters.toMap());
        params.putAll(pageOptions.toMap());
        params.put("include", includedTypes);

        return params;

    }

    @Override
    public void setListener(@NonNull SyncListener syncListener) {

    }

    @Override
    public void onSyncResult(@NonNull SyncSession syncSession, @NonNull SyncStatus syncStatus, @NonNull SyncListener.SyncResultCallback syncResultCallback) {

    }
}
