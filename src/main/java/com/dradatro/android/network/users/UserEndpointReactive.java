/*
 * Declares Retrofit calls to the users service as RxJava types: linking an account with an
 * external provider, reading and patching privacy settings, searching users, and posting marketing
 * consent. Nothing is sent until a returned source is subscribed to.
 */
package com.dradatro.android.network.users;

import com.dradatro.android.network.users.data.consent.MarketingConsentStructure;
import com.dradatro.android.network.users.data.link.UserLinkStructure;
import com.dradatro.android.network.users.data.privacy.PrivacyStructure;
import com.dradatro.android.network.users.data.usersearch.UserSearchStructure;

import java.util.Map;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface UserEndpointReactive {

    @GET("/users/v3/link/{provider}")
    Observable<UserLinkStructure> getUserLink(@Path("provider") String provider, @Query("code") String code, @Query("redirect_uri") String redirectUri);

    /**
     * Each entry of queryParams is appended as its own query parameter.
     */
    @GET("/users/v2/users/{userId}/privacy_settings.json")
    Single<PrivacyStructure> getPrivacySettingsIndexV2(@Path("userId") String userId, @QueryMap Map<String, String> queryParams);

    /**
     * Retrofit URL-encodes the privacyPath segment, so it names one path segment rather than
     * several.
     */
    @PATCH("/users/v2/users/{userId}/privacy_settings/{privacyPath}")
    Single<PrivacyStructure> setPrivacyV2(@Path("userId") String userId, @Path("privacyPath") String privacyPath, @Body PrivacyStructure privacy);

    @POST("/users/v1/search")
    Single<UserSearchStructure> searchUserV1(@Body UserSearchStructure searchUser);

    /**
     * Completable reports only success or failure; any response body is discarded.
     */
    @POST("/users/v3/users/{userId}/marketing_consents")
    Completable postMarketingConsent(@Path("userId") String userId, @Body MarketingConsentStructure marketingConsent);

}
