/*
 * Shows a "logged in as" banner built on an indefinite Snackbar and offers static helpers for the
 * relogin dialog and for naming the login provider. The constructor schedules the banner once, one
 * second later, when DeviceAccountHandler reports keep-logged-in, and clears that flag at once;
 * show() displays it on demand. onTouchEventDispatched, when fed the activity's touch events,
 * dismisses the banner on a touch outside it once it has been visible for 1.5 seconds.
 */
package app.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;

/**
 * Helper class to handle the sso ui components..
 */
public class SsoUiHelper
{
    private Snackbar snackbar;
    private Activity activity;
    private View container; // the parent for the snackbar
    /**
     * Wall-clock time in milliseconds when the banner was last built; zero until then.
     */
    private long shownAt;

    public SsoUiHelper(final Activity activity, final View container)
    {
        this.activity = activity;
        this.container = container;

        // show the "logged in as" banner once, shortly after the screen is shown
        if (DeviceAccountHandler.getInstance(activity).isKeepLoggedIn() && container != null)
        {
            // Skipped if the activity is finishing by the time the second has passed.
            container.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    if (activity != null && !activity.isFinishing()) {
                        showBanner();
                    }
                }
            }, 1000);
            // Cleared at scheduling time, so the banner is not scheduled again even if it never
            // gets shown.
            DeviceAccountHandler.getInstance(activity).setKeepLoggedIn(false);
        }
    }


    /**
     * The dialog appears only for a live activity, but the logout below runs in every case; the OK
     * button restarts the start flow through SsoUtil.
     */
    public static void showReloginDialog(final Activity activity)
    {
        if (activity != null && !activity.isFinishing()) {
            int titleResId = R.string.credentials_changed_relogin_title;
            int messageResId = R.string.credentials_changed_relogin_message;


            // Facebook logins get their own title and message; all others share the
            // credentials-changed text.
            if (UserProfile.getInstance().isFacebookLogin()) {
                titleResId = R.string.facebook_login_expired;
                messageResId = R.string.facebook_relogin_message;
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                    .setTitle(titleResId)
                    .setMessage(messageResId)
                    .setCancelable(false)
                    .setPositiveButton(R.string.simple_dialog_button_ok, (dialog, which) -> {
                        Logger.d("SsoUiHelper", "Starting login activity!!");
                        SsoUtil.launchLoginActivity(activity);
                    });
            // Showing can throw, for example when the activity's window is gone; the error is
            // logged and logout still proceeds.
            try {
                builder.show();
            } catch (Exception e) {
                Logger.e("SsoUiHelper", "showReloginDialog", e);
            }
        }

        // Runs right after the dialog is shown, so the user is already logged out while the dialog
        // is on screen.
        Logger.d("SsoUiHelper", "Login expired! Logging out user...");
        DeviceAccountHandler.getInstance(activity).setLoggedOut(false);
        new UserHelper().logout(activity);
    }


    /**
     * Checks Facebook, then Google, then docomo; for any other login the profile's email is
     * returned instead of a provider name.
     */
    public static String getLoginProviderName(Context context, UserProfile y) {
        if (y.isFacebookLogin()) {
            return context.getString(R.string.login_provider_facebook);
        }
        else if (y.isGoogleLogin()) {
            return context.getString(R.string.login_provider_google);
        }
        else if (y.isDocomoLogin()) {
            return context.getString(R.string.login_provider_docomo);
        }
        return y.email.get().toString();
    }

    private boolean isSnackbarShown()
    {
        return snackbar != null && snackbar.isShown();
    }

    private boolean isShownLongEnough()
    {
        // Example: built at 10000 ms, touches are ignored until after 11500 ms.
        return shownAt + 1500 < System.currentTimeMillis();
    }

    private void showBanner()
    {
        // The default text is hidden and the background made transparent so only the inflated
        // custom view is visible.
        snackbar = Snackbar.make(container, "", Snackbar.LENGTH_INDEFINITE);
        final Snackbar.SnackbarLayout layout = (Snackbar.SnackbarLayout) snackbar.getView();

        layout.setBackgroundColor(ContextCompat.getColor(activity, R.color.transparent));
        TextView textView = (TextView) layout.findViewById(android.support.design.R.id.snackbar_text);
        if (textView != null)
        {
            textView.setVisibility(View.INVISIBLE);
        }
        final View snackView = LayoutInflater.from(activity).inflate(R.layout.view_logged_in_as, null);
        snackView.setOnClickListener(view -> {
            activity.startActivity(new Intent(activity, SsoNotYouActivity.class));

            // Dismissal is delayed 500 ms after starting SsoNotYouActivity, and skipped if the
            // banner is already gone.
            snackView.postDelayed(() -> {
                if (isSnackbarShown()) {
                    snackbar.dismiss();
                }
            }, 500);
        });

        final ImageView avatarImageView = (ImageView) snackView.findViewById(R.id.view_logged_in_as_image);
        boolean isAlive = true;

        // isDestroyed exists only from API 17; earlier versions assume the activity is alive.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            isAlive = !activity.isDestroyed();
        }
        if (isAlive) {
            AvatarLoader.loadAvatar(avatarImageView);
        }

        if (UserProfile.getInstance().isGoldUser.get().booleanValue())
        {
            final ImageView premiumImageView = (ImageView) snackView.findViewById(R.id.view_logged_in_as_premium_image);
            premiumImageView.setVisibility(View.VISIBLE);
        }

        final TextView labelTextView = (TextView) snackView.findViewById(R.id.view_logged_in_as_label);
        labelTextView.setText(
                activity.getString(
                        R.string.sso_not_you_logged_in_as_label,
                        UserProfile.getInstance().firstName.get()
                )
        );

        snackView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Index 0 puts the custom view before the snackbar's own children.
        layout.addView(snackView, 0);
        shownAt = System.currentTimeMillis();

        EventBus.getDefault().post(new ScreenNameEvent("sso_logged_in_as_banner"));
        snackbar.show();
    }

    public void show()
    {
        showBanner();
    }

    public void onTouchEventDispatched(final MotionEvent ev)
    {
        // Only ACTION_DOWN counts, so a gesture is judged once, at its start.
        if (isSnackbarShown() && isShownLongEnough() && ev.getAction() == MotionEvent.ACTION_DOWN)
        {
            final Rect rect = new Rect();
            snackbar.getView().getGlobalVisibleRect(rect);

            // Raw screen coordinates are tested against the banner's global visible rectangle;
            // touches inside it are left to the banner's click listener.
            if (!rect.contains((int) ev.getRawX(), (int) ev.getRawY()))
            {
                snackbar.dismiss();
                Logger.d("SsoUiHelper", "onTouchEventDispatched: snackbar dismiss because of touch after: " + (System.currentTimeMillis() - shownAt) + " ms");
            }
        }
    }


}
