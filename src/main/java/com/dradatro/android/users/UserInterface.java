/*
 * Declares a Retrofit HTTP interface for a user's goals and privacy settings, whose implementation
 * a Retrofit adapter generates at runtime; every call sends the caller's token as an access_token
 * query parameter. The five goal methods return their parsed response directly, so they block the
 * calling thread until the server answers. The two privacy methods return void and hand the result
 * or failure to the supplied Callback instead.
 */
package com.dradatro.android.users;

import at.dradatro.server.comm.resources.data.jsonapi.v1.AttributeResource;
import at.dradatro.server.comm.resources.data.jsonapi.v1.CommunicationStructure;
import at.dradatro.server.comm.resources.data.jsonapi.v1.CommunicationStructureWithErrors;
import at.dradatro.server.comm.resources.users.communication.PrivacyCommunication;
import at.dradatro.server.comm.resources.users.data.user.GoalResource;

import java.util.Map;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.PATCH;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.http.QueryMap;

public interface UserInterface {
    @GET("/resources/v1/users/{user}/goals")
    CommunicationStructureWithErrors<GoalResource, AttributeResource> goalIndex(@Path("user") String user, @Query("access_token") String accessToken);

    @GET("/resources/v1/users/{user}/goals/{goal}")
    CommunicationStructureWithErrors<GoalResource, AttributeResource> getGoal(@Path("user") String user, @Path("goal") String goal, @Query("access_token") String accessToken);

    /**
     * Create and update send the structure as the JSON request body and read the reply into the
     * same wrapper type that also carries errors.
     */
    @POST("/resources/v1/users/{user}/goals")
    CommunicationStructureWithErrors<GoalResource, AttributeResource> createGoal(@Path("user") String user, @Query("access_token") String accessToken, @Body CommunicationStructure<GoalResource, AttributeResource> communicationStructure);
    
    @PATCH("/resources/v1/users/{user}/goals/{goal}")
    CommunicationStructureWithErrors<GoalResource, AttributeResource> updateGoal(@Path("user") String user, @Path("goal") String goal, @Query("access_token") String accessToken, @Body CommunicationStructure<GoalResource, AttributeResource> communicationStructure);

    /**
     * Delete is declared with a response type, so the server's reply is parsed rather than
     * discarded.
     */
    @DELETE("/resources/v1/users/{user}/goals/{goal}")
    CommunicationStructureWithErrors<GoalResource, AttributeResource> deleteGoal(@Path("user") String user, @Path("goal") String goal, @Query("access_token") String accessToken);

    /**
     * Names and values in params are appended without URL encoding, so callers must escape
     * reserved characters themselves.
     */
    @GET("/users/v2/users/{userId}/privacy_settings.json")
    void getPrivacySettingsIndex(@Path("userId") String userId, @Query("access_token") String accessToken, @QueryMap(encodeNames = false, encodeValues = false) Map<String, String> params, Callback<PrivacyCommunication> callback);

    @PATCH("/users/v2/users/{userId}/privacy_settings/{privacyPath}")
    void setPrivacy(@Path("userId") String userId, @Path("privacyPath") String privacyPath, @Query("access_token") String accessToken, @Body PrivacyCommunication body, Callback<PrivacyCommunication> callback);
}
