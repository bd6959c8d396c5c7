/*
 * Retrofit interface with one GET that puts the user id and provider into the path and returns the
 * parsed connection structure in a BitmapTask.
 */
package com.dradatro.android.network.externals;

import com.dradatro.android.network.externals.data.connections.UserConnectionStructure;

import app.core.BitmapTask;

import retrofit2.http.GET;
import retrofit2.http.Path;

public interface ExternalsEndpoint {

    @GET("/externals/v2/users/{userId}/connections/{provider}")
    BitmapTask<UserConnectionStructure> getUserConnectionsShow(@Path("userId") String userId, @Path("provider") String provider);
}
