/*
 * Main sleep screen that ties purchase updates, login state and sleep sync to the activity
 * lifecycle. onCreate registers a local receiver for "billing-update" broadcasts and replays the
 * launch intent through onNewIntent. On a fresh start it queues the startup rules, then settles
 * any pending Facebook relogin and requests user data. It then takes either the post-login path or
 * starts a sync that can prompt an app update. Login, user-fetch and purchase callbacks post to
 * the UI thread before touching dialogs or the drawer. onDestroy unregisters the receiver and
 * resets goldWelcomeShown.
 */
package app.core;

import org.greenrobot.eventbus.EventBus;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;

import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.interfaces.FacebookLoginListener;
import com.dradatro.android.network.base.exceptions.ApiDeprecatedException;
import com.dradatro.android.sleep.activities.SleepActivity;
import com.dradatro.android.sleep.activities.SleepPurchaseSuccessActivity;
import com.dradatro.android.sleepbetter.lite.R;

public class SleepMainActivity extends SleepActivity {
    /**
     * Created in each onStart, so it is null before the first start; dispatchTouchEvent checks for
     * that.
     */
    private SsoUiHelper coordinatorHelper;
    /**
     * Built in onCreate with request code 768 and also queued as a startup target;
     * onActivityResult cancels it when a result for that code arrives.
     */
    private AppStartInterstitialRule activityResultHandler;
    /**
     * Success clears facebookReloginNeeded so onCreate will not force another relogin; failure
     * shows the login error dialog on the UI thread unless the activity is finishing.
     */
    private final FacebookLoginListener facebookLoginListener = new FacebookLoginListener() {
        @Override
        public void onLoginSucceeded(String fbId, long user_id) {
            SettingsHolder.getInstance().facebookReloginNeeded.set(Boolean.valueOf(false));
        }

        @Override
        public void onLoginFailed(boolean fromAuthServer, Exception ex) {
            Activity activity = SleepMainActivity.this;
            if (activity != null && !activity.isFinishing()) {
                SleepMainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ErrorDialogs.showLoginErrorDialog(SleepMainActivity.this);
                    }
                });
            }
        }
    };
    /**
     * Failed fetches are ignored; on success the drawer is refreshed and the gold welcome dialog
     * may appear, both on the UI thread.
     */
    private final UserHelper.UserFetchCallback loginStateListener = new UserHelper.UserFetchCallback() {
        @Override
        public void onUserFetched(boolean success) {
            if (!SleepMainActivity.this.isFinishing() && success) {
                SleepMainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SleepMainActivity.this.updateDrawerUI();
                        SleepMainActivity.this.showGoldWelcomeDialog();
                    }
                });
            }
        }
    };
    /**
     * A "newPurchase" extra triggers purchase tracking and opens the success screen. Either
     * "newPurchase" or "updatePurchase" then refreshes the current fragment and reloads and
     * redraws the drawer.
     */
    private BroadcastReceiver purchaseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (SleepMainActivity.this.isFinishing()) {
                return;
            }
            if (intent.getExtras().containsKey("newPurchase")) {
                String orderId = intent.getStringExtra("orderId");
                PurchaseHelper purchaseHelper = PurchaseHelper.getInstance(SleepMainActivity.this);
                String sku = intent.getStringExtra("sku");
                String productTitle = purchaseHelper.getProductTitle(sku);
                // The price is stored in micro-units: 4990000 micros gives 4.99.
                double price = Double.valueOf(purchaseHelper.getPriceMicros(sku) / 1E06);
                int sleep_session_count = SleepContentProviderManager.getInstance(SleepMainActivity.this).getSleepSessionCount(SleepUtils.getCurrentUserId());
                String paywallSource = SettingsHolder.getSettings().purchaseOrigin.get();
                AnalyticsTracker.getInstance().trackPurchase(SleepMainActivity.this, sleep_session_count, paywallSource);
                // A missing order id is tracked as an empty string.
                AnalyticsTracker.getInstance().trackAppEvent(SleepMainActivity.this, productTitle, price, sku, orderId == null ? "" : orderId);
                Intent successIntent = new Intent(SleepMainActivity.this, SleepPurchaseSuccessActivity.class);
                successIntent.putExtra("title", SleepMainActivity.this.getString(R.string.purchase_congratulations));
                successIntent.putExtra("desc", SleepMainActivity.this.getString(R.string.purchase_congratulations_message));
                SleepMainActivity.this.startActivity(successIntent);
            }
            if (intent.getExtras().containsKey("updatePurchase") || intent.getExtras().containsKey("newPurchase")) {
                BaseFragment fragment = SleepMainActivity.this.getCurrentFragment();
                if (fragment != null) {
                    fragment.onPurchaseUpdated();
                }
                SleepMainActivity.this.reloadDrawerItems();
                SleepMainActivity.this.updateDrawerUI();
            }
        }
    };
    /**
     * Set once the post-login path in onCreate has run and cleared in onDestroy, so that path runs
     * at most once per instance.
     */
    private boolean goldWelcomeShown = false;

    /**
     * The dialog appears only for a gold user with the "pro" ability when goldWelcomeNeeded or
     * premiumUnlockWelcomeDialogShown is true; goldWelcomeNeeded is cleared once it has been
     * shown.
     */
    private void showGoldWelcomeDialog() {
        boolean isGold = UserProfile.getInstance().isGoldUser.get().booleanValue();
        boolean isGoldWelcome = SettingsHolder.getInstance().goldWelcomeNeeded.get().booleanValue();
        boolean isFeatureEnabled = FeatureFlags.getInstance().hasAbility("pro");
        boolean premiumUnlockShown = UserProfile.getInstance().premiumUnlockWelcomeDialogShown.get().booleanValue();
        if (isGold && isFeatureEnabled && (isGoldWelcome || premiumUnlockShown)) {
            String firstName = UserProfile.getInstance().firstName.get();
            String appname = ProjectConfiguration.getInstance().getAppname(this);
            String title = getResources().getString(R.string.gold_welcome_dialog_title, new Object[]{firstName});
            Resources resources = getResources();
            Object[] objArr = new Object[1];
            objArr[0] = appname;
            NameUtils.showGoldWelcomeDialogSimple(this, title, resources.getString(R.string.gold_welcome_dialog_description, objArr), false);
            SettingsHolder.getInstance().goldWelcomeNeeded.set(Boolean.valueOf(false));
        }
        // Runs on every call. With the ability off, the flag becomes true. When a gold user later
        // has "pro", the dialog shows and this line sets the flag back to false.
        UserProfile.getInstance().premiumUnlockWelcomeDialogShown.set(Boolean.valueOf(!isFeatureEnabled));
    }

    private void sendCloseSystemDialogs() {
        // The tracker's pending flag is set before the close-system-dialogs broadcast goes out;
        // onNewIntent calls this for the sleep-tracking-save action.
        SleepTracker.instance.sessionPending = true;
        sendBroadcast(new Intent("android.intent.action.CLOSE_SYSTEM_DIALOGS"));
    }

    private void showFacebookReloginDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String title = SleepMainActivity.this.getString(R.string.facebook_relogin_message);
                // The current login state and facebookLoginListener are handed over, so a
                // successful relogin clears the relogin flag.
                ErrorDialogs.createFacebookLoginDialog(SleepMainActivity.this, title, R.string.facebook_login_expired, SleepMainActivity.this.facebookLoginListener, UserProfile.getInstance().isLoggedIn());
            }
        });
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP clears activities above an existing instance in the task. The
     * START_LOGIN extra is then handled by onNewIntent, which opens the start screen and finishes
     * this activity.
     */
    public static void startForLogin(Context context) {
        Intent intent = new Intent(context, SleepMainActivity.class);
        intent.putExtra("MainAcitivty.START_LOGIN", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    private NotificationManager getNotificationManager() {
        // "notification" is the value of Context.NOTIFICATION_SERVICE.
        return (NotificationManager) getSystemService("notification");
    }

    /**
     * With no sleep sessions counted for -1L, it only makes sure a sync is running. Otherwise it
     * first assigns unassigned sessions to the current user id and then makes sure a sync is
     * running.
     */
    private void showPaywallIfNeeded() {
        SleepContentProviderManager manager = SleepContentProviderManager.getInstance(this);
        if (manager.getSleepSessionCount(-1L) < 1) {
            if (!SleepSyncManager.isSyncRunning()) {
                SleepSyncManager.startSync(this, UserProfile.getInstance(), new SleepSessionSyncPolicy());
            }
            return;
        }
        manager.takeUnassignedSessions(UserProfile.getInstance().userId.get().longValue());
        if (!SleepSyncManager.isSyncRunning()) {
            SleepSyncManager.startSync(this, UserProfile.getInstance(), new SleepSessionSyncPolicy());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (coordinatorHelper != null) {
            coordinatorHelper.onTouchEventDispatched(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected Long getReportActivityId() {
        // Same value as the one given to FirstAppStartRule in onCreate.
        return (long) 64;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 768 matches the request code given to AppStartInterstitialRule in onCreate.
        if (requestCode == 768) {
            activityResultHandler.cancel();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered on the local manager for "billing-update"; onDestroy unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(purchaseReceiver, new IntentFilter("billing-update"));
        if (getIntent() != null) {
            // The launch intent gets the same handling as later intents. That handling may call
            // finish(), and the rest of onCreate still runs.
            onNewIntent(getIntent());
        }
        FirstAppStartRule firstAppStartRule = new FirstAppStartRule(this, 64);
        this.activityResultHandler = new AppStartInterstitialRule(this, 768);
        SplashScreenRule splashScreenRule = new SplashScreenRule(this);
        ConfigSetting<Boolean> facebookReloginNeeded = SettingsHolder.getInstance().facebookReloginNeeded;
        UserProfile userProfile = UserProfile.getInstance();
        // The flag is cleared first so this block runs once. Facebook logout always happens, but
        // the relogin dialog and the app logout happen only for Facebook-login users.
        if (facebookReloginNeeded.get().booleanValue()) {
            facebookReloginNeeded.set(Boolean.valueOf(false));
            FacebookHelper2.getInstance(this).logout();
            if (userProfile.isFacebookLogin()) {
                showFacebookReloginDialog();
                new UserHelper().logout(this);
            }
        }
        // Runs only on a fresh creation, not a restore. The startup targets run in the order
        // first-app-start, interstitial, splash. Pending promo codes are shown to logged-in users.
        if (savedInstanceState == null) {
            getBehaviourHandler().setTargets(false, new DeferredAction[]{firstAppStartRule, this.activityResultHandler, splashScreenRule});
            if (userProfile.isLoggedIn()) {
                PromoCodeDialog.showPending(this);
            }
        }
        // True when a login has just completed or the device account keeps the user logged in.
        boolean loginPendingOrKept = SettingsManager.getInstance().loginPending.get().booleanValue() || DeviceAccountHandler.getInstance(this).isKeepLoggedIn();
        // Always requested; loginStateListener acts only on success.
        new UserHelper().fetchUserData(this, this.loginStateListener);
        // Post-login path: assigns sessions and syncs, then clears loginPending so the path is not
        // repeated on a later launch.
        if (loginPendingOrKept && !this.goldWelcomeShown && userProfile.isLoggedIn()) {
            showPaywallIfNeeded();
            this.goldWelcomeShown = true;
            SettingsManager.getInstance().loginPending.set(Boolean.valueOf(false));
        } else {
            // Otherwise a sync starts with no running-check, using a policy whose result hook
            // watches for ApiDeprecatedException.
            SleepSyncManager.startSync(this, UserProfile.getInstance(), new SleepSessionSyncPolicy() {
                @Override
                public void onSyncResult(@NonNull SyncSession session, @NonNull SyncStatus status, @NonNull SyncListener.SyncResultCallback syncResultCallback) {
                    // The prompt appears only when the error is ApiDeprecatedException and
                    // SleepUtils allows another prompt; the prompt time is saved before the dialog
                    // is built.
                    if ((status.getError() instanceof ApiDeprecatedException) && SleepUtils.shouldShowUpdateDialog(SleepMainActivity.this)) {
                        SleepMainActivity.this.runOnUiThread(() -> {
                            if (!SleepMainActivity.this.isFinishing()) {
                                SleepUtils.saveLastUpdateDialogTime(SleepMainActivity.this, System.currentTimeMillis());
                                // The positive button opens the store listing through a VIEW
                                // intent; the negative button has no listener and only dismisses.
                                new AlertDialog.Builder(SleepMainActivity.this).setMessage(SleepMainActivity.this.getString(R.string.update_your_app_text)).setPositiveButton(SleepMainActivity.this.getString(R.string.update_your_app_positive_cta), (dialog, which) -> {
                                    Intent intent = new Intent("android.intent.action.VIEW");
                                    intent.setData(Uri.parse("market://details?id=com.dradatro.android.sleepbetter.lite&utm_source=sleepbetter.lite&utm_medium=android&utm_campaign=info.api_deprecated&utm_content=main.update_in_app_store"));
                                    SleepMainActivity.this.startActivity(intent);
                                }).setNegativeButton(SleepMainActivity.this.getString(R.string.update_your_app_negative_cta), null).show();
                            }
                        });
                    }
                }
            });
        }
        // A new subscriber is registered on the default EventBus in every onCreate.
        EventBus.getDefault().register(new MainActivitySubscriber(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // LocalBroadcastManager keeps one instance per application, so the application context
        // reaches the same manager used in onCreate.
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(purchaseReceiver);
        this.goldWelcomeShown = false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The action is matched ignoring case.
        if ("com.dradatro.android.sleep.sleepTrackingSave".equalsIgnoreCase(intent.getAction())) {
            sendCloseSystemDialogs();
        }
        if (intent.hasExtra("MainAcitivty.START_LOGIN")) {
            LoginCompatUtil.launchStartActivity(this, false);
            finish();
        }
        // Notification 257 is cancelled for every delivered intent, including the replay from
        // onCreate.
        getNotificationManager().cancel(257);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A fresh helper is built around the coordinator layout on each start.
        coordinatorHelper = new SsoUiHelper(this, findViewById(R.id.activity_sleep_coordinator_layout));
    }
}
