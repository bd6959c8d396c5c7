/*
 * Sends a user registration to the web service. On success it stores the returned identity in the
 * shared UserProfile, adds a device account, optionally uploads a local avatar image and fetches
 * user data, and only then tells the Listener. Callers set the request, the optional avatar path
 * and the listener, then call register; only the request is required. Failures are mapped from the
 * numeric failure type to a RegistrationResult. The listener field is read only when a callback
 * fires, so it can be set any time before that.
 */
package app.core;

import android.content.Context;

import at.dradatro.server.comm.resources.data.auth.RegisterUserRequest;
import at.dradatro.server.comm.resources.data.auth.RegisterUserResponse;

import java.io.File;

/**
 * A class which handles the registration.
 */
public class RegistrationHelper {

    /**
     * May stay null, in which case both success and failure are dropped without notice.
     */
    private Listener listener;
    private final UserProfile appState = UserProfile.getInstance();
    private RegisterUserRequest request;
    private Context context;
    private String avatarPath;

    /**
     * Creates a new RegistrationHelper.
     *
     * @param context
     *         a context
     */
    public RegistrationHelper(Context context) {
        this.context = context;
    }

    /**
     * Sets the given RegisterUserRequest.
     *
     * @param request
     *         the request
     */
    public void setRequest(RegisterUserRequest request) {
        this.request = request;
    }

    /**
     * Sets the path to the avatar image.
     *
     * @param avatarPath
     *         the path to the avatar image, or null
     */
    public void setAvatarPath(String avatarPath) {
        this.avatarPath = avatarPath;
    }

    /**
     * Sets the listener for the registration process.
     *
     * @param listener
     *         a listener
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Triggers the registration.
     */
    public void register() {
        if (request == null) {
            // Checked before any network call, so a missing request fails at once on the calling
            // thread.
            throw new IllegalArgumentException("registerUserRequest must not be null!");
        }

        WebService.registerUser(LoginRequestFactory.createRegisterUserRequest(request), new ResponseCallback() {
            @Override
            public void onSuccess(int command, Object result) {
                // A result of any other type ends the flow here, and the listener is never called.
                if (result instanceof RegisterUserResponse) {
                    RegisterUserResponse response = (RegisterUserResponse)result;
                    appState.userId.set(response.getUserId().longValue());
                    appState.uidt.set(response.getUidt());
                    String accessToken = response.getAccessToken();

                    // Login type 2 is stored when FacebookHelper2 reports a valid session at this
                    // moment, otherwise 1.
                    if (FacebookHelper2.getInstance(context).hasValidSession()) {
                        appState.loginType.set(2);
                    } else {
                        appState.loginType.set(1);
                    }

                    appState.email.set(request.getEmail());

                    // A failure to add the device account is only reported, so the registration
                    // flow still continues to the avatar and user-data steps.
                    try {
                        DeviceAccountHandler.getInstance(context).addDeviceAccount(accessToken);
                    } catch (Exception e) {
                        ErrorReporter.report("sso_error", e);
                    }

                    appState.emitLoginAborted();
                    uploadAvatar();
                }
            }

            @Override
            public void onFailure(int failureType, Exception exception, String entity) {
                if (listener != null) {
                    RegistrationResult errorType;
                    // For example, failure type 460 becomes USER_ALREADY_EXISTS and -500 becomes
                    // NO_INTERNET; anything else, such as 500, becomes SERVER_ERROR.
                    switch (failureType) {
                        case 460:
                            errorType = RegistrationResult.USER_ALREADY_EXISTS;
                            break;
                        case -500:
                            errorType = RegistrationResult.NO_INTERNET;
                            break;
                        default:
                            errorType = RegistrationResult.SERVER_ERROR;
                    }
                    listener.onFailure(failureType, errorType);
                }
            }
        });
    }

    private void uploadAvatar() {
        // A null path skips the upload, and a path to a missing file only logs a warning; in both
        // cases user data is still fetched below.
        if (avatarPath != null) {
            File avatarImage = new File(avatarPath);
            if (avatarImage.exists()) {
                appState.avatarUrl.set("file:///" + avatarPath);
                // The local file URL is stored before the upload starts, and the upload gets no
                // callback, so its failures are not seen here.
                UserHelper.uploadAvatarPhoto(context, avatarImage, null);
            } else {
                Logger.warn("RegistrationHelper", "File with avatar path '" + avatarPath + "' does not exist");
            }
        }

        UserHelper userHelper = new UserHelper();
        // onSuccess is reported whenever this callback runs, whatever its success flag says.
        userHelper.fetchUserData(context, new UserHelper.UserFetchCallback() {
            @Override
            public void onUserFetched(boolean success) {
                // the account exists on the server now, so report the registration as done
                if (listener != null) {
                    listener.onSuccess();
                }
            }
        });
    }

    /**
     * A callback interface for the registration process.
     */
    public interface Listener {
        void onSuccess();

        void onFailure(int code, RegistrationResult result);
    }
}
