/*
 * Makes the upload (post / patch / delete) call for one SyncItem of a user.
 */
package app.core;

import retrofit2.Call;

public interface UploadCallFactory<T> {

    Call<T> createUploadCall(String endpointPath, SyncItem item);
}
