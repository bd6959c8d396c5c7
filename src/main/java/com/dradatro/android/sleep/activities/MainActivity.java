/*
 * Hosts the app's main screen and reacts to purchase updates, forced re-login, sleep-tracking save
 * requests and an app-version check. onCreate registers purchaseReceiver for local
 * "billing-update" broadcasts, and onDestroy unregisters it. The launching intent is sent through
 * onNewIntent, the same path later intents take. Three rules are added to the rule manager only on
 * a fresh start. The destroyed flag, set at the start of onDestroy, lets the version-check
 * callback skip work once the activity is gone.
 */
package com.dradatro.android.sleep.activities;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;

import com.dradatro.android.billing.PurchaseHelper;
import com.dradatro.android.common.behaviour2.rules.Rule;
import com.dradatro.android.common.sharing.facebook.FacebookSession;
import com.dradatro.android.common.ui.layout.FacebookLoginDialogs;
import com.dradatro.android.common.ui.layout.UserDialogs;
import com.dradatro.android.common.user.UserManager;
import com.dradatro.android.common.util.AccountHelper;
import com.dradatro.android.common.util.settings.Setting;
import com.dradatro.android.interfaces.FacebookLoginListener;
import com.dradatro.android.sample.api.ApiCallback;
import com.dradatro.android.sample.api.ApiResult;
import com.dradatro.android.sleep.contentProvider.SleepEventTraceLoader;
import com.dradatro.android.sleep.rules.ActivityResultRule;
import com.dradatro.android.sleep.rules.BehaviourRule;
import com.dradatro.android.sleep.rules.SessionRule;
import com.dradatro.android.sleep.services.SleepServiceHolder;
import com.dradatro.android.sleep.settings.SettingsProvider;
import com.dradatro.android.sleep.util.SessionSaver;
import com.dradatro.android.sleep.util.SessionViewHelper;
import com.dradatro.android.sleep.util.analytics.AnalyticsTracker;
import com.dradatro.android.sleepbetter.lite.R;

public class MainActivity extends SleepActivity {
    private SessionRule sessionRule;
    private ActivityResultRule activityResultRule;
    private BehaviourRule behaviourRule;
    private boolean destroyed;

    private final FacebookLoginListener facebookLoginListener = new FacebookLoginListener() {
        // A successful login clears the forced-login flag and stores the new token and user id on
        // the shared UserManager.
        public void onLoginSucceeded(String accessToken, long userId) {
            SettingsProvider.getUserSettings().loginRequired.set(false);
            UserManager.getInstance().facebookAccessToken.set(accessToken);
            UserManager.getInstance().facebookUserId.set(userId);
        }

        // The dialog is posted to the UI thread, so the failure can be shown whatever thread
        // reports it, and only while the activity is not finishing.
        public void onLoginFailed(boolean hasValidAccessToken, Exception exception) {
            if (MainActivity.this != null && !MainActivity.this.isFinishing()) {
                MainActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        FacebookLoginDialogs.showLoginFailed(MainActivity.this);
                    }
                });
            }
        }
    };

    private BroadcastReceiver purchaseReceiver = new BroadcastReceiver() {
        // Extras are checked by key: "newPurchase" records analytics and opens the success screen,
        // and both "newPurchase" and "updatePurchase" refresh the fragment, navigation and views.
        // Nothing happens once the activity is finishing.
        public void onReceive(Context context, Intent intent) {
            if (!MainActivity.this.isFinishing()) {
                if (intent.getExtras().containsKey("newPurchase")) {
                    String orderId = intent.getStringExtra("orderId");
                    PurchaseHelper purchaseHelper = PurchaseHelper.getInstance(MainActivity.this);
                    String sku = intent.getStringExtra("sku");
                    String priceText = purchaseHelper.getPriceCurrency(sku);
                    // the price is reported in micro units
                    double price = Double.valueOf(((double) purchaseHelper.getPriceMicros(sku)) / 1000000.0d).doubleValue();
                    // The purchase is tied to the latest session of the current user and to the
                    // stored purchase source.
                    int sessionId = SleepEventTraceLoader.getInstance(MainActivity.this).getLatestSessionId(SessionViewHelper.getCurrentUserId());
                    AnalyticsTracker.getInstance().trackPurchaseSessions(MainActivity.this, sessionId, SettingsProvider.getAppSettings().purchaseSource.get());
                    // A missing order id is sent as an empty string, not null.
                    AnalyticsTracker.getInstance().trackPurchase(MainActivity.this, priceText, price, sku, orderId == null ? "" : orderId);
                    Intent successIntent = new Intent(MainActivity.this, SleepPurchaseSuccessActivity.class);
                    successIntent.putExtra("title", MainActivity.this.getString(R.string.purchase_congratulations));
                    successIntent.putExtra("description", MainActivity.this.getString(R.string.purchase_congratulations_message));
                    MainActivity.this.startActivity(successIntent);
                }
                if (intent.getExtras().containsKey("updatePurchase") || intent.getExtras().containsKey("newPurchase")) {
                    // The current fragment is looked up twice and only notified when one is shown.
                    if (MainActivity.this.getCurrentFragment() != null) {
                        MainActivity.this.getCurrentFragment().onPurchaseUpdated();
                    }
                    MainActivity.this.refreshNavigation();
                    MainActivity.this.refreshViews();
                }
            }
        }
    };

    /**
     * Only the extra set here makes onNewIntent redirect to the login screen, so this is the way
     * to open the main screen straight into login.
     */
    public static void startWithLogin(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("MainAcitivty.START_LOGIN", true);
        intent.addFlags(67108864);
        context.startActivity(intent);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocalBroadcastManager.getInstance(this).registerReceiver(this.purchaseReceiver, new IntentFilter("billing-update"));
        if (getIntent() != null) {
            // The platform does not call onNewIntent for the launching intent, so it is passed on
            // here to share the save and login handling.
            onNewIntent(getIntent());
        }
        // The request code 768 given to ActivityResultRule is the same code onActivityResult
        // routes back to that rule.
        this.sessionRule = new SessionRule(this, 64);
        this.activityResultRule = new ActivityResultRule(this, 768);
        this.behaviourRule = new BehaviourRule(this);
        Setting<Boolean> mustLogin = SettingsProvider.getUserSettings().loginRequired;
        UserManager userManager = UserManager.getInstance();
        if (((Boolean) mustLogin.get()).booleanValue()) {
            // The flag is cleared before anything else, so the forced logout runs once even if a
            // later step fails or the activity is recreated.
            mustLogin.set(false);
            FacebookSession.getInstance(this).logout();
            // Both branches clear the stored token, but only a user with a Facebook login is asked
            // to log in again and gets an account refresh.
            if (userManager.hasFacebookLogin()) {
                userManager.facebookAccessToken.set(null);
                showFacebookReloginDialog();
                new AccountHelper().refreshAccount(this);
            } else {
                userManager.facebookAccessToken.set(null);
            }
        }
        // Rules are added only on a fresh start; when the activity is recreated from saved state
        // they are not added a second time, and pending user dialogs are not shown again.
        if (savedInstanceState == null) {
            getRuleManager().addRules(new Rule[]{this.sessionRule, this.activityResultRule, this.behaviourRule});
            if (userManager.isUserLoggedIn()) {
                UserDialogs.showPending(this);
            }
        }
        SessionSaver.checkAppVersion(this, new ApiCallback() {
            // Errors from the version check are ignored, and the screen carries on as normal.
            public void onError(ApiResult result) {
            }

            public void onSuccess(ApiResult result) {
                // The callback can arrive after the activity has been destroyed or started
                // finishing, and a dialog needs a live activity, so it returns early.
                if (MainActivity.this.destroyed || MainActivity.this.isFinishing()) {
                    return;
                }
                if (result != null && result.isDeprecated() && SessionViewHelper.shouldShowUpdateReminder(MainActivity.this)) {
                    // The reminder time is recorded before the dialog is shown, so the reminder
                    // check governs when it can appear again whichever button is pressed.
                    SessionViewHelper.setLastUpdateReminderTime(MainActivity.this, System.currentTimeMillis());
                    new AlertDialog.Builder(MainActivity.this).setMessage(MainActivity.this.getString(R.string.update_your_app_text)).setPositiveButton(MainActivity.this.getString(R.string.update_your_app_positive_cta), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent("android.intent.action.VIEW");
                            intent.setData(Uri.parse("market://details?id=com.dradatro.android.sleepbetter.lite&utm_source=sleepbetter.lite&utm_medium=android&utm_campaign=info.api_deprecated&utm_content=main.update_in_app_store"));
                            MainActivity.this.startActivity(intent);
                        }
                    }).setNegativeButton(MainActivity.this.getString(R.string.update_your_app_negative_cta), null).show();
                }
            }
        });
    }

    protected void onActivityResult(int requestCodeReduced, int resultCode, Intent data) {
        super.onActivityResult(requestCodeReduced, resultCode, data);
        switch (requestCodeReduced) {
            // Only results for the request code given to ActivityResultRule are handled; all
            // others are ignored after the superclass sees them.
            case 768:
                this.activityResultRule.handleResult();
                return;
            default:
                return;
        }
    }

    protected void onDestroy() {
        // The flag is set before super.onDestroy so the pending version-check callback sees it.
        this.destroyed = true;
        super.onDestroy();
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(this.purchaseReceiver);
    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The action is compared case-insensitively, and a null action matches nothing.
        if ("com.dradatro.android.sleep.sleepTrackingSave".equalsIgnoreCase(intent.getAction())) {
            handleSleepTrackingSave();
        }
        if (intent.hasExtra("MainAcitivty.START_LOGIN")) {
            // The login screen replaces this one; finish does not stop onCreate from running its
            // remaining steps.
            startActivity(new Intent(this, SleepLoginActivity.class));
            finish();
        }
        // The notification is cancelled for every intent, including the launching one.
        getNotificationManager().cancel(257);
    }

    private void handleSleepTrackingSave() {
        // The save is only flagged on the shared service holder here; this method does not save
        // the session itself.
        SleepServiceHolder.instance.saveRequested = true;
        // This broadcast asks the system to close open system dialogs such as the notification
        // panel.
        sendBroadcast(new Intent("android.intent.action.CLOSE_SYSTEM_DIALOGS"));
    }

    private void showFacebookReloginDialog() {
        runOnUiThread(new Runnable() {
            public void run() {
                FacebookLoginDialogs.showRelogin(MainActivity.this, MainActivity.this.getString(R.string.facebook_relogin_message), R.string.facebook_login_expired, MainActivity.this.facebookLoginListener, UserManager.getInstance().isUserLoggedIn());
            }
        });
    }

    private NotificationManager getNotificationManager() {
        return (NotificationManager) getSystemService("notification");
    }

    /**
     * This returns the same value 64 that onCreate passes to SessionRule.
     */
    protected Long getRequestId() {
        return Long.valueOf(64);
    }
}
