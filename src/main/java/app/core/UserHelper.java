/*
 * Coordinates the signed-in user's data with the server. Static builders wrap request creation and
 * JSON parsing in Translator objects handed to WebService calls, while instance methods fetch the
 * current user, apply the answer and log out. Results flow into the UserProfile singleton,
 * DeviceAccountHandler, FeatureFlags and the device manager, and callers learn the outcome through
 * boolean callbacks. Network answers arrive in ResponseCallback methods, so profile updates happen
 * there rather than at call time. A process-wide environment name is kept alongside, with its own
 * setter and getter.
 */
package app.core;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import at.dradatro.server.comm.resources.data.user.MeRequest;
import at.dradatro.server.comm.resources.data.user.MeResponse;
import at.dradatro.server.comm.resources.data.user.UploadAvatarRequest;
import at.dradatro.server.comm.resources.data.user.UploadAvatarResponse;
import at.dradatro.server.comm.resources.data.user.UserData;
import at.dradatro.server.comm.resources.data.user.UserSettings;
import at.dradatro.server.comm.resources.data.user.v2.UserSportDevice;

import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class UserHelper {

    /**
     * volatile so a value set on one thread is seen by readers on others; starts as production.
     */
    private static volatile String serverEnvironment = "production";

    public UserHelper() {
    }

    public static void setEnvironment(String environment) {
        serverEnvironment = environment;
    }

    /**
     * toUserData runs inside createRequest, so the profile is read when the request is built, not
     * when this translator is made; the response body is ignored.
     */
    public static Translator<UserData, Void> buildUserDataTask(final UserProfile profile) {
        return new Translator<UserData, Void>() {
            @Override
            public UserData createRequest(Object... rawParams) {
                return toUserData(profile);
            }

            @Override
            public Void parseResponse(String responseString) {
                return null;
            }
        };
    }

    /**
     * routesUpdatedAt may be null and is copied into the request as given.
     */
    public static Translator<MeRequest, MeResponse> buildMeTask(
            final java.lang.Long routesUpdatedAt) {
        return new Translator<MeRequest, MeResponse>() {
            @Override
            public MeRequest createRequest(Object... rawParams) {
                MeRequest req = new MeRequest();
                req.setRoutesUpdatedAt(routesUpdatedAt);
                return req;
            }

            @Override
            public MeResponse parseResponse(String responseString) {
                return WebService.fromJson(responseString, MeResponse.class);
            }
        };
    }

    /**
     * Precondition: userId and birthdate must hold values, or the dereferences throw. The birthday
     * adds the default zone's offset at that instant: local midnight on 1 May in UTC+2 is 22:00
     * UTC on 30 April, and adding 7,200,000 ms makes it midnight UTC on 1 May, which keeps the
     * calendar date.
     */
    private static UserData toUserData(UserProfile up) {
        UserData ud = new UserData();
        ud.setId((int) up.userId.getValue().longValue());
        ud.setBirthday(up.birthdate.getValue().getTimeInMillis()
                + TimeZone.getDefault().getOffset(up.birthdate.getValue().getTimeInMillis()));
        ud.setCountryCode(up.countryCode.getValue());
        ud.setLocale(String.valueOf(Locale.getDefault()));
        ud.setFirstName(up.firstName.getValue());
        ud.setLastName(up.lastName.getValue());
        ud.setGender(up.gender.getValue());
        ud.setMembershipStatus(up.membershipStatus.getValue());
        // Unit code 0 means metric, 1 anything else.
        ud.setUnit(up.isUnitSystemMetric() ? (byte) 0 : (byte) 1);
        ud.setTemperatureUnit(up.getTemperatureUnit());
        ud.setWeightUnit(up.getUnitSystemWeight());
        // Height, weight and activity level are sent only when the user set them; otherwise the
        // fields stay unset on the UserData.
        if (!up.isDefaultHeight.getValue()) {
            ud.setHeight(up.height.getValue());
            ud.setIsDefaultHeight(false);
        }
        if (!up.isDefaultWeight.getValue()) {
            ud.setWeight(up.weight.getValue());
            ud.setIsDefaultWeight(false);
        }
        if (!up.isDefaultActivityLevel.getValue()) {
            ud.setActivityLevel(up.activityLevel.getValue());
            ud.setIsDefaultActivityLevel(false);
        }
        // A fat percentage of zero or below counts as not given and is left out.
        if (up.bodyFatPercentage.getValue() > 0f) {
            ud.setFatRatio(up.bodyFatPercentage.getValue());
        }
        ud.setAgbAccepted(up.agbAccepted.getValue());

        return ud;
    }

    public static Translator<UploadAvatarRequest, UploadAvatarResponse> buildUploadAvatarTask(
            final File file) {
        return new Translator<UploadAvatarRequest, UploadAvatarResponse>() {
            @Override
            public UploadAvatarRequest createRequest(Object... rawParams) {
                UploadAvatarRequest request = new UploadAvatarRequest();
                request.setFile(file);
                return request;
            }

            @Override
            public UploadAvatarResponse parseResponse(String responseString) {
                return WebService.fromJson(responseString, UploadAvatarResponse.class);
            }
        };
    }

    /**
     * Fire-and-forget upload: with no callback the result is only logged.
     */
    public static void uploadUserDataSilently() {
        uploadUserData(null);
    }

    /**
     * If the profile has no data nothing is sent and the callback is never called, so callers must
     * not wait for it.
     */
    public static void uploadUserData(final UserFetchCallback callback) {
        final UserProfile profile = UserProfile.getInstance();
        if (profile.hasProfileData()) {
            WebService.uploadUserData(buildUserDataTask(profile), new ResponseCallback() {
                @Override
                public void onFailure(int responseCode, Exception exception, String errorString) {
                    Logger.d("UserHelper", "uploadUserData: onError");
                    if (callback != null) {
                        callback.onUserFetched(false);
                    }
                }

                @Override
                public void onSuccess(int responseCode, Object response) {
                    // Calls clearValues on the profile before notifying, and only after the server
                    // accepted the upload.
                    profile.clearValues();
                    Logger.d("UserHelper", "uploadUserData: onSuccess");
                    if (callback != null) {
                        callback.onUserFetched(true);
                    }
                }
            });
        }
    }

    /**
     * Requires a stored userId. Success is reported even when the response carries no avatar URL;
     * the profile and account store change only when an UploadAvatarResponse with a non-null URL
     * arrives.
     */
    public static void uploadAvatarPhoto(final Context context, File file, final AvatarUploadCallback callback) {
        final UserProfile profile = UserProfile.getInstance();
        WebService.uploadAvatar(profile.userId.getValue().longValue(), buildUploadAvatarTask(file), new ResponseCallback() {
            @Override
            public void onFailure(int responseCode, Exception exception, String errorString) {
                Logger.d("UserHelper", "uploadAvatarPhoto: onError");
                if (callback != null) {
                    callback.onAvatarUploaded(false);
                }
            }

            @Override
            public void onSuccess(int responseCode, Object response) {
                Logger.d("UserHelper", "uploadAvatarPhoto: onSuccess");

                if (response != null && response instanceof UploadAvatarResponse) {
                    UploadAvatarResponse uploadAvatarResponse = (UploadAvatarResponse) response;
                    if (uploadAvatarResponse.getAvatarUrl() != null) {
                        profile.avatarUrl.setValueIfChanged(uploadAvatarResponse.getAvatarUrl());
                        DeviceAccountHandler.getInstance(context).updateUserDataEntry("avatar_url", uploadAvatarResponse.getAvatarUrl());
                    }
                }
                if (callback != null) {
                    callback.onAvatarUploaded(true);
                }
            }
        });
    }

    /**
     * Returns null here, so fetchMe sends no routes timestamp unless a subclass overrides this.
     */
    public java.lang.Long getRoutesUpdatedAt() {
        return null;
    }

    /**
     * Passes the application context on, so the pending request keeps no reference to the caller's
     * context. When the user is not logged in or there is no token, it only logs and the callback
     * is never called.
     */
    public void fetchUserData(Context context, UserFetchCallback callback) {
        if (UserProfile.getInstance().isLoggedIn()) {
            Logger.d("UserHelper", "fetch user data from server called!");
            String token = WebService.getAuthToken();
            if (!TextUtils.isEmpty(token)) {
                fetchMe(context.getApplicationContext(), callback);
            } else {
                Logger.w("UserHelper", "UserHelper > Webservice access token is null or empty!!!");
            }
        } else {
            Logger.e("UserHelper", "UserHelper > User is not logged in!!");
        }
    }

    /**
     * Only 401, 402 and 403 end the session: the account is marked logged out and login
     * cancellation is emitted; other codes change nothing here.
     */
    private void onRequestError(Context context, int responseCode, Exception exception, String errorString) {
        if (responseCode == 402 || responseCode == 401 || responseCode == 403) {
            DeviceAccountHandler.getInstance(context).setLoggedOut(true);
            UserProfile.getInstance().emitLoginCancelled();
        }
    }

    /**
     * Failures run onRequestError before reporting false; a success whose object is not a
     * MeResponse also reports false.
     */
    private void fetchMe(final Context context, final UserFetchCallback userFetchCallback) {
        WebService.getMe(buildMeTask(getRoutesUpdatedAt()), new ResponseCallback() {
            @Override
            public void onFailure(int responseCode, Exception exception, String errorString) {
                onRequestError(context, responseCode, exception, errorString);
                notifyResult(false);
            }

            @Override
            public void onSuccess(int responseCode, Object responseObject) {
                if (responseObject instanceof MeResponse) {
                    handleMeResponse(context, (MeResponse) responseObject);
                    notifyResult(true);
                } else {
                    notifyResult(false);
                }
            }

            // Null-safe, since callers may pass no callback.
            private void notifyResult(boolean success) {
                if (userFetchCallback != null) {
                    userFetchCallback.onUserFetched(success);
                }
            }
        });
    }


    /**
     * Passes success true, so device accounts are removed and the logout time recorded.
     */
    public boolean logout(Context context) {
        return performLogout(context, true);
    }

    /**
     * Applies the response only when the stored user id is set, is not -1 and equals the id in the
     * response: stored 42 with response 42 applies, while stored 42 with response 7 only logs a
     * warning. The profile is updated before clearValues, and setMeResponse runs last, after the
     * feature flags.
     */
    protected void handleMeResponse(Context context, MeResponse meResponse) {
        Logger.d("UserHelper", "onUsersMeSuccess");
        UserProfile userProfile = UserProfile.getInstance();
        UserData userData = meResponse.getUserInfo().getUserData();

        Long loggedInUserId = userProfile.userId.getValue();
        if (loggedInUserId != null && loggedInUserId != -1 && loggedInUserId.equals((long) userData.getId())) {
            storeUserData(context, userData);
            userProfile.uidt.setValueIfChanged(userData.getUidt());
            userProfile.clearValues();

            DeviceAccountHandler.getInstance(context).updateUserData(userData);
            UserSettings userSettings = meResponse.getUserInfo().getUserSettings();
            if (userSettings != null) {
                // A missing flag in the settings counts as not connected.
                userProfile.myFitnessPalConnected.setValueIfChanged(userSettings.getMyFitnessPalConnected() != null && userSettings.getMyFitnessPalConnected());
                userProfile.garminConnected.setValueIfChanged(userSettings.getGarminConnected() != null && userSettings.getGarminConnected());
            }

            FeatureFlags.getInstance().updateFromResponse(meResponse);

            userProfile.setMeResponse(meResponse);
        } else {
            Logger.w("UserHelper", "onUsersMeSuccess loggedInUserId does not match to the one from response!" + loggedInUserId + " != " + userData.getId());
        }
    }

    /**
     * The user id for the device sync is read after updateFromUserData, so it reflects the profile
     * as just updated.
     */
    public void storeUserData(Context context, UserData userData) {
        UserProfile userProfile = UserProfile.getInstance();

        userProfile.updateFromUserData(userData);

        List<UserSportDevice> sportDeviceList = userData.getSportDevices();
        UserDeviceManager.getInstance(context).syncDevices(sportDeviceList, userProfile.userId.getValue().longValue());
    }

    /**
     * Runs off the calling thread; API 21 and later flush and remove cookies directly, while older
     * versions need CookieSyncManager.createInstance before getInstance, which otherwise throws.
     */
    class CookieClearer implements Runnable {
        private final Context context;

        public CookieClearer(Context context) {
            this.context = context;
        }

        @SuppressWarnings("deprecation")
        @Override
        public void run() {
            CookieManager cookieManager = CookieManager.getInstance();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cookieManager.flush();
                cookieManager.removeAllCookies(null);
            } else {
                CookieSyncManager.createInstance(context);
                CookieSyncManager.getInstance().sync();
                cookieManager.removeAllCookie();
            }
        }
    }

    /**
     * Returns false and does nothing when no user is logged in. The success flag decides whether
     * device accounts are removed and the logout time stored; the auth token is then set to null,
     * and the profile and feature flags are cleared. Cookies are removed on a new thread, so they
     * may still exist when this returns and login failure is emitted.
     */
    public boolean performLogout(Context context, boolean success) {
        UserProfile userProfile = UserProfile.getInstance();

        if (userProfile.isLoggedIn()) {
            if (userProfile.hasValidFacebookSession(context)) {
                FacebookHelper2.getInstance(context).logout();
            }

            if (success) {
                DeviceAccountHandler.getInstance(context).removeAllDeviceAccounts();
                DeviceAccountHandler.getInstance(context).setLastLogoutTime(System.currentTimeMillis());
            }

            // reset server credentials
            WebService.setAuthToken(null);
            WebService.sha1Hex("");

            // clear old user profile from static instance
            userProfile.clearAll();

            FeatureFlags.getInstance().clearAbilities();

            new Thread(new CookieClearer(context)).start();
            userProfile.emitLoginFailed();
            return true;
        } else {
            return false;
        }
    }

    public interface UserFetchCallback {
        void onUserFetched(boolean success);
    }

    public interface AvatarUploadCallback {
        void onAvatarUploaded(boolean success);
    }

    public static String getEnvironment() {
        return serverEnvironment;
    }
}
