/*
 * Static helpers that build one-button MessageDialog dialogs from strings or resource ids, show
 * them only while the activity is not finishing, and dismiss them with errors ignored. The
 * Facebook login variant retries authorization from its button and reports a failed login when it
 * is cancelled.
 */
package app.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import com.dradatro.android.interfaces.FacebookLoginListener;

public class ErrorDialogs {
    /**
     * The default button listener only dismisses the dialog. A null activity yields null instead
     * of a dialog.
     */
    public static final Dialog createDialog(Activity activity, String title, String message, String buttonLabel) {
        if (activity == null) {
            return null;
        }
        return createDialog(activity, title, message, buttonLabel, new MessageDialog.OnButtonClickListener() {
            @Override
            public void onClick(MessageDialog dialog) {
                dialog.dismiss();
            }
        });
    }

    public static final Dialog createDialog(Activity activity, String title, String message, String buttonLabel, MessageDialog.OnButtonClickListener onButtonClickListener) {
        if (activity == null) {
            return null;
        }
        MessageDialog messageDialog = new MessageDialog(activity);
        messageDialog.setup(title, message, buttonLabel, null, 0, onButtonClickListener, null);
        return messageDialog.create();
    }

    /**
     * The string ids are resolved only after the null check, so a null activity never reaches
     * getString.
     */
    public static final Dialog createDialogFromResources(Activity activity, int titleTextId, int messageTextId, int buttonLabelTextId) {
        if (activity == null) {
            return null;
        }
        return createDialog(activity, activity.getString(titleTextId), activity.getString(messageTextId), activity.getString(buttonLabelTextId));
    }

    public static void showDialog(Activity activity, Dialog dialog) {
        // A null dialog, as returned for a null activity, is skipped. When the dialog is non-null,
        // activity must not be null because isFinishing is called on it.
        if (dialog != null && !activity.isFinishing()) {
            dialog.show();
        }
    }

    public static void showLoginErrorDialog(final Activity activity) {
        String facebook = activity.getString(AppResources.FlavorStrings.facebook);
        // The Facebook name is formatted into the general social-network error string, so the
        // message names that network.
        final String errorMessage = activity.getString(AppResources.FlavorStrings.error_share_social_networks_general, facebook);
        showDialog(activity, createDialog(
                        activity,
                        activity.getString(AppResources.FlavorStrings.login_not_successful),
                        errorMessage, activity.getString(AppResources.FlavorStrings.ok)
                )
        );
    }

    public static Dialog createFacebookLoginDialog(final Activity activity, String message, int titleTextId, final FacebookLoginListener loginListener, boolean isRetryAfterError) {
        String title = activity.getString(titleTextId);
        MessageDialog.OnButtonClickListener onButtonClickListener = new MessageDialog.OnButtonClickListener() {

            @Override
            public void onClick(MessageDialog dialog) {
                dialog.dismiss();
                // The button starts a new authorization with the same listener, so that listener
                // also receives the result of the retry.
                FacebookHelper2.getInstance(activity).authorize(activity, loginListener);
            }
        };
        Dialog errorDialog = createDialog(activity, title, message, activity.getString(AppResources.FlavorStrings.ok), onButtonClickListener);
        // Cancelling the dialog is reported to the listener as onLoginFailed(true, null).
        errorDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                loginListener.onLoginFailed(true, null);
            }
        });
        showDialog(activity, errorDialog);
        // The dialog is returned so the caller can later pass it to dismissDialog.
        return errorDialog;
    }

    public static void dismissDialog(Activity activity, Dialog errorDialog) {
        // Nothing is dismissed while the activity is null or finishing.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        if (errorDialog != null && errorDialog.isShowing()) {
            // An IllegalArgumentException from dismiss is caught and ignored, so a failed
            // dismissal does not propagate to the caller.
            try {
                errorDialog.dismiss();
            } catch (IllegalArgumentException e) {
            }
        }
    }


}
