/*
 * Wraps the Facebook Android SDK: the constructor initializes the SDK and app event logging, then
 * login, permission requests and both share dialogs register their callbacks on one shared
 * CallbackManager. The hosting activity must forward its activity results to onActivityResult, or
 * none of those callbacks fire. Login and permission flows report the new token to the app-wide
 * interface taken from the settings and then to the caller's listener. Graph requests for the
 * profile and the friend list read the SDK's current access token and answer asynchronously
 * through the listener interfaces declared at the bottom.
 */
package com.dradatro.android.common.facebook;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.dradatro.android.interfaces.FacebookAppReverseAccessInterface;
import com.dradatro.android.interfaces.FacebookFriends;
import com.dradatro.android.interfaces.FacebookLoginListener;
import com.dradatro.android.interfaces.FacebookMeResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookSdk;
import app.core.FacebookSettings;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.share.widget.ShareDialog;

import org.json.JSONArray;
import org.json.JSONException;

public class FacebookApp {

    /**
     * Local status codes built on a base of 1000, so NOT_LOGGED_IN is 1001 and INTERNAL_ERROR is
     * 1002; requestUserFriends passes these to its listener alongside codes that come straight
     * from Graph errors.
     */
    public static final int STATUS_ABORTED = 1000;
    public static final int STATUS_NOT_LOGGED_IN = STATUS_ABORTED + 1;
    public static final int STATUS_INTERNAL_ERROR = STATUS_ABORTED + 2;

    /**
     * Prefixed to every request path, giving "v2.8/me" for the profile and "v2.8/me/friends" for
     * the friend list.
     */
    private static final String FACEBOOK_GRAPH_API_VERSION = "v2.8";

    private static final String PATH_ME = FACEBOOK_GRAPH_API_VERSION + "/me";
    private static final String PATH_MY_FRIENDS = PATH_ME + "/friends";

    public static final String PERMISSION_USER_FRIENDS = "user_friends";
    public static final String PERMISSION_PUBLISH_ACTIONS = "publish_actions";

    private static final String TAG = "FacebookHelper";

    /**
     * Shared by every login and share dialog started through this instance; results only reach
     * their callbacks when onActivityResult feeds them in.
     */
    private final CallbackManager callbackManager;
    /**
     * Taken from the settings; told of each successful login and each login error, and used by
     * requestMe to parse the profile response.
     */
    private final FacebookAppReverseAccessInterface facebookAppInterface;

    /**
     * Requested by authorize; hasPermissions can check a whole list like this against the current
     * token.
     */
    public static final List<String> READ_PERMISSIONS = Arrays.asList(
            "public_profile",
            "email",
            "user_birthday",
            PERMISSION_USER_FRIENDS
    );

    /**
     * Publish-side permissions, requested through requestExtendedPermission with readPermission
     * false.
     */
    public static final List<String> WRITE_PERMISSIONS = Arrays.asList(
            PERMISSION_PUBLISH_ACTIONS
    );

    public FacebookApp(final Application application, final FacebookSettings facebookSettings) {
        this.facebookAppInterface = facebookSettings.getAppInterface();

        // The application id is set before sdkInitialize so initialization uses it.
        FacebookSdk.setApplicationId(facebookSettings.getAppId());
        FacebookSdk.sdkInitialize(application);

        // The app events name falls back to the app id when the display name is null or empty.
        String appEventsName = facebookSettings.getDisplayName();
        if (TextUtils.isEmpty(appEventsName)) {
            appEventsName = facebookSettings.getAppId();
        }
        // Event logging is activated only when the build fingerprint is not "robolectric", so
        // Robolectric test runs skip it.
        if (!"robolectric".equals(Build.FINGERPRINT)) {
            AppEventsLogger.activateApp(application, appEventsName);
        }

        callbackManager = CallbackManager.Factory.create();
    }

    /**
     * Shows the dialog only when canShow reports link content as supported; otherwise the method
     * returns without calling sharingCallback.
     */
    public void openNativeUrlSharing(final Activity activity, final String url, final SharingCallback sharingCallback) {
        final ShareDialog shareDialog = new ShareDialog(activity);

        if (ShareDialog.canShow(ShareLinkContent.class)) {

            // One-shot flag: at most one retry in web mode per call.
            final AtomicBoolean tryWorkaroundOnError = new AtomicBoolean(true);
            final ShareLinkContent shareLinkContent = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse(url))
                    .build();
            shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
                @Override
                public void onSuccess(final Sharer.Result result) {
                    sharingCallback.onSuccess(new ShareResult(result.getPostId()));
                }

                @Override
                public void onCancel() {
                    // A cancel reaches the caller as an error with the message "Sharing aborted",
                    // not as a separate outcome.
                    sharingCallback.onError(new Exception("Sharing aborted"));
                }

                @Override
                public void onError(final FacebookException exception) {
                    // When the message is exactly "null", or "Invalid long: \"null\"" in any case,
                    // and the retry is still available, the flag is cleared and the same content
                    // is shown again in WEB mode; a second such error, or any other error, goes to
                    // sharingCallback.onError.
                    if (exception != null && exception.getMessage() != null && (exception.getMessage().equals("null") || exception.getMessage().equalsIgnoreCase("Invalid long: \"null\"")) && tryWorkaroundOnError.get()) {
                        tryWorkaroundOnError.set(false);
                        shareDialog.show(shareLinkContent, ShareDialog.Mode.WEB);
                    } else {
                        sharingCallback.onError(exception);
                    }
                }
            });
            // Shown in the dialog's default mode; only the retry above forces WEB.
            shareDialog.show(shareLinkContent);
        }
    }

    /**
     * Same callback handling as link sharing, but with no canShow check and no web retry; the
     * bitmap becomes the single photo of the content.
     */
    public void openNativePictureSharing(final Activity activity, final Bitmap bitmap, final SharingCallback sharingCallback) {
        final ShareDialog shareDialog = new ShareDialog(activity);
        final SharePhoto sharePhoto = new SharePhoto.Builder()
                .setBitmap(bitmap)
                .build();
        final SharePhotoContent sharePhotoContent = new SharePhotoContent.Builder()
                .addPhoto(sharePhoto)
                .build();
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(final Sharer.Result result) {
                sharingCallback.onSuccess(new ShareResult(result.getPostId()));
            }

            @Override
            public void onCancel() {
                sharingCallback.onError(new Exception("Sharing aborted"));
            }

            @Override
            public void onError(final FacebookException exception) {
                sharingCallback.onError(exception);
            }
        });
        shareDialog.show(sharePhotoContent);
    }

    /**
     * True when the package manager can resolve the package.
     */
    public static boolean isAppInstalled(final Context context, final String packageName) {
        return getPackageInfo(context, packageName) != null;
    }

    public static PackageInfo getPackageInfo(final Context context, final String packageName) {
        final PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        try {
            // Any exception, including the one for an absent package, is turned into a null
            // result.
            packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA);
        } catch (Exception ex) {
            packageInfo = null;
        }

        return packageInfo;
    }

    public void logout() {
        LoginManager.getInstance().logOut();
    }

    /**
     * Logs out first, so each call starts a fresh login asking for READ_PERMISSIONS rather than
     * reusing the current token.
     */
    public void authorize(final Activity activity, final FacebookLoginListener listener) {
        logout();

        final FacebookCallback<LoginResult> loginCallback = new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(final LoginResult loginResult) {
                final AccessToken accessToken = loginResult.getAccessToken();

                // The app interface hears of the login before the caller's listener; both get the
                // token string and its expiry in epoch milliseconds.
                onLoginSuccess(accessToken);
                listener.onLoginSucceeded(accessToken.getToken(), accessToken.getExpires().getTime());
            }

            @Override
            public void onCancel() {
                // Cancel maps to onLoginFailed(true, null); errors are reported to the app
                // interface first and then passed as onLoginFailed(false, exception).
                listener.onLoginFailed(true, null);
            }

            @Override
            public void onError(final FacebookException exception) {
                facebookAppInterface.reportFacebookAppRequestPermissionExceiption(exception);
                listener.onLoginFailed(false, exception);
            }
        };

        // Registered before the login starts so the result, delivered through onActivityResult,
        // has a receiver.
        LoginManager.getInstance().registerCallback(callbackManager, loginCallback);
        LoginManager.getInstance().logInWithReadPermissions(activity, READ_PERMISSIONS);
        // Runs as soon as the login is launched, before any result is known.
        facebookAppInterface.enableAutoSharing();
    }

    private void onLoginSuccess(final AccessToken accessToken) {
        facebookAppInterface.onLoginSuceeded(accessToken.getToken(), accessToken.getExpires().getTime());
    }

    /**
     * Defaults readPermission to false, so the permission is requested as a publish permission.
     */
    public void requestExtendedPermission(final Activity activity, final String permission, final FacebookLoginListener listener) {
        requestExtendedPermission(activity, permission, false, listener);
    }

    /**
     * Unlike authorize, does not log out first; callbacks match authorize, and readPermission
     * picks between the read and publish login calls with a one-element list.
     */
    public void requestExtendedPermission(final Activity activity, final String permission, boolean readPermission, final FacebookLoginListener listener) {
        final FacebookCallback<LoginResult> loginCallback = new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(final LoginResult loginResult) {
                final AccessToken accessToken = loginResult.getAccessToken();
                onLoginSuccess(accessToken);
                listener.onLoginSucceeded(accessToken.getToken(), accessToken.getExpires().getTime());
            }

            @Override
            public void onCancel() {
                listener.onLoginFailed(true, null);
            }

            @Override
            public void onError(final FacebookException exception) {
                facebookAppInterface.reportFacebookAppRequestPermissionExceiption(exception);
                listener.onLoginFailed(false, exception);
            }
        };

        LoginManager.getInstance().registerCallback(callbackManager, loginCallback);
        if (readPermission) {
            LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList(permission));
        } else {
            LoginManager.getInstance().logInWithPublishPermissions(activity, Arrays.asList(permission));
        }
    }

    /**
     * Empty; calling it has no effect.
     */
    @Deprecated
    public void onResume(final Activity activity) {

    }

    @Deprecated
    public void onPause(final Activity activity) {

    }

    /**
     * False without a valid session; otherwise checks the current token's granted set.
     */
    public boolean hasPermission(final String permission) {
        if (!hasValidSession()) {
            return false;
        }

        return AccessToken.getCurrentAccessToken().getPermissions().contains(permission);
    }

    /**
     * True only if every listed permission is granted; an empty list gives true whenever the
     * session is valid.
     */
    public boolean hasPermissions(final List<String> permissions) {
        if (!hasValidSession()) {
            return false;
        }

        return isSubsetOf(permissions, AccessToken.getCurrentAccessToken().getPermissions());

    }

    /**
     * The context is ignored.
     */
    @Deprecated
    public boolean hasValidSession(final Context context) {
        return hasValidSession();
    }

    /**
     * A session is valid when a current token exists and is not expired; no refresh is attempted
     * here.
     */
    public boolean hasValidSession() {
        return AccessToken.getCurrentAccessToken() != null && !AccessToken.getCurrentAccessToken().isExpired();
    }

    /**
     * Must be called from the hosting activity's onActivityResult; the activity argument is not
     * used.
     */
    public void onActivityResult(final Activity activity, final int requestCode, final int resultCode, final Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * A null listener returns after logging; a missing token gives onError(-1) with no network
     * call. Only a null token is checked here, not expiry.
     */
    public void requestMe(final MeResponseListener listener) {
        Log.d(TAG, "FacebookHelper::meRequest");

        if (listener == null) {
            Log.d(TAG, "FacebookHelper::meRequest listener null");
            return;
        }

        final AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken == null) {
            Log.d(TAG, "FacebookHelper::meRequest not logged in");
            listener.onError(-1);
            return;
        }

        final Bundle parameters = new Bundle();
        // Limits the profile to these fields.
        parameters.putString("fields", "id,about,birthday,email,first_name,gender,last_name");
        final GraphRequest request = new GraphRequest(
                accessToken,
                PATH_ME,
                parameters,
                HttpMethod.GET,
                new GraphRequest.Callback() {
                    public void onCompleted(final GraphResponse response) {
                        if (response.getError() == null) {
                            try {
                                final String jsonResponse = response.getRawResponse();
                                // The raw body goes to the app interface's toJson with the target
                                // class; a null result and a thrown exception both end in
                                // onError(-1).
                                final FacebookMeResponse meResponse = facebookAppInterface.toJson(jsonResponse, FacebookMeResponse.class);
                                if (meResponse == null) {
                                    Log.w(TAG, "GraphUserCallback could not parse Facebook response");
                                    listener.onError(-1);
                                } else {
                                    Log.d(TAG, "GraphUserCallback success parsed MeResponse");
                                    listener.onSuccess(meResponse);
                                }
                            } catch (final Exception e) {
                                //parsing went wrong --> to be on the safe side, we report an error
                                Log.w(TAG, "GraphUserCallback exception: " + e.getMessage());
                                listener.onError(-1);
                            }
                        } else {
                            Log.w(TAG, "GraphUserCallback facebook error: " + response.getError().getErrorType());
                            // Graph failures pass the Graph error code on instead of -1.
                            listener.onError(response.getError().getErrorCode());
                        }
                    }
                }
        );

        // Returns at once; the callback runs when the request completes.
        request.executeAsync();
    }

    public String getToken() {
        final AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken != null) {
            return accessToken.getToken();
        }
        return null;
    }

    /**
     * Expiry in epoch milliseconds, or -1 when there is no token.
     */
    public long getTokenExpiration() {
        final AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken != null) {
            return accessToken.getExpires().getTime();
        }
        return -1L;
    }

    public String getUserId() {
        final AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken != null) {
            return accessToken.getUserId();
        }
        return null;
    }

    /**
     * Delegates to the empty onResume, so it does nothing.
     */
    @Deprecated
    public void publishAppInstall(final Activity activity) {
        onResume(activity);
    }

    /**
     * Returns false at the first item missing from the set; an empty list gives true.
     */
    private boolean isSubsetOf(final List<String> items, final Set<String> set) {
        for (final String item : items) {
            if (!set.contains(item)) {
                return false;
            }
        }

        return true;
    }

    /**
     * The limit is sent as the Graph "limit" parameter; only ids in this one response are returned
     * and no further pages are requested.
     */
    public void requestUserFriends(final UserFriendsListener userFriendsListener, final int limit) {
        if (!hasValidSession()) {
            // No valid session gives onError(1001, null) without a network call.
            userFriendsListener.onError(STATUS_NOT_LOGGED_IN, null);
        } else {
            final Bundle parameters = new Bundle();
            parameters.putInt("limit", limit);

            final GraphRequest request = new GraphRequest(AccessToken.getCurrentAccessToken(), PATH_MY_FRIENDS, parameters, HttpMethod.GET, new GraphRequest.Callback() {
                public void onCompleted(final GraphResponse response) {
                    if (response.getError() == null) {
                        try {
                            // Accepts a top-level array or an object with a "data" array; if
                            // neither is present, the empty array yields onSuccess with an empty
                            // list, while an object lacking "data" makes getJSONArray throw and
                            // ends in onError(1002, null).
                            JSONArray data = new JSONArray();
                            if (response.getJSONArray() != null) {
                                data = response.getJSONArray();
                            } else if (response.getJSONObject() != null && response.getJSONObject().getJSONArray("data") != null) {
                                data = response.getJSONObject().getJSONArray("data");
                            }
                            final List<String> ids = new ArrayList<>(data.length());
                            for (int i = 0; i < data.length(); i++) {
                                // getString throws when an entry has no "id", failing the whole
                                // result with 1002; empty ids are skipped, so
                                // [{"id":"1"},{"id":""}] yields ["1"].
                                final String id = data.getJSONObject(i).getString("id");
                                if (!TextUtils.isEmpty(id)) {
                                    ids.add(id);
                                }
                            }
                            userFriendsListener.onSuccess(ids);
                        } catch (final JSONException e) {
                            Log.w(TAG, "requestUserFriends parse error", e);
                            userFriendsListener.onError(STATUS_INTERNAL_ERROR, null);
                        }
                    } else {
                        final int errorCode = response.getError().getErrorCode();
                        final String errorMessage = response.getError().getErrorMessage();
                        Log.w(TAG, "requestUserFriends error: " + errorCode + ", " + errorMessage);
                        // The Graph error code and message are forwarded unchanged.
                        userFriendsListener.onError(errorCode, errorMessage);
                    }
                }
            }
            );
            request.executeAsync();
        }
    }

    /**
     * onError receives -1 for local failures or a Graph error code.
     */
    public interface MeResponseListener {

        void onError(int status);

        void onSuccess(final FacebookMeResponse meResponse);
    }

    @SuppressWarnings("UnusedDeclaration")
    public interface AppRequestListener {

        void onError(Exception exception);

        void onSuccess();
    }

    @SuppressWarnings("UnusedDeclaration")
    public interface MyFriendsResponseListener {

        void onError(int status);

        void onSuccess(final FacebookFriends myFriendsResponse);
    }

    /**
     * code is either one of the STATUS_ values with a null message or a Graph error code with its
     * message.
     */
    public interface UserFriendsListener {

        void onError(int code, String errorMessage);

        void onSuccess(final List<String> ids);
    }

    /**
     * onError receives the SDK's exception, or a plain Exception "Sharing aborted" when the user
     * cancels.
     */
    public interface SharingCallback {

        void onError(Exception e);

        void onSuccess(ShareResult result);

    }

    /**
     * Holds the post id reported by the share dialog's result.
     */
    public static class ShareResult {

        public final String id;

        public ShareResult(final String id) {
            this.id = id;
        }
    }
}
