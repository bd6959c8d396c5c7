/*
 * Handles the install-referrer broadcast by passing the intent to the Adjust and Google Analytics
 * campaign receivers, each gated by a ProjectConfiguration flag. The Adjust path also reports the
 * referrer extra to AnalyticsManager as a deeplink. Each path catches its own exceptions, so a
 * failure in one does not stop the other.
 */
package com.dradatro.android.common.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.adjust.sdk.AdjustReferrerReceiver;
import com.google.android.gms.analytics.CampaignTrackingReceiver;
import com.dradatro.android.common.ProjectConfiguration;

import app.core.Logger;
import app.core.AnalyticsManager;

/**
 * Broadcast receiver for install referer campaign tracking
 */
public class InstallRefererReceiver extends BroadcastReceiver {

    /**
     * uses the {@link AdjustReferrerReceiver} to receive the referrer and track the install
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        ProjectConfiguration configuration = ProjectConfiguration.getInstance();
        if (configuration.isAppSessionTrackingEnabled()) {
            try {
                AdjustReferrerReceiver adjustReferrerReceiver = new AdjustReferrerReceiver();
                adjustReferrerReceiver.onReceive(context, intent);
                // Runs only if the Adjust receiver did not throw; it reports the raw "referrer"
                // extra, with false as the second argument.
                AnalyticsManager.getInstance().trackDeeplink(intent.getStringExtra("referrer"), false);
            } catch (Exception e) {
                Logger.w("InstallRefererReceiver", "Adjust-InstallTracking exception " + e.getMessage());
            }
        }

        // Always reached, whether the Adjust step was skipped, succeeded or threw.
        trackGoogleAnalyticsInstall(configuration, context, intent);
    }

    /**
     * track Google Analytics installs if needed
     *
     * @param projectConfiguration project configuration
     * @param context              Receiver context
     * @param intent               Install intent
     */
    private void trackGoogleAnalyticsInstall(ProjectConfiguration projectConfiguration, Context context, Intent intent) {
        // Returns early when Google Analytics tracking is disabled, so the campaign receiver is
        // never created.
        if (!projectConfiguration.isGoogleAnalyticsTrackingEnabled()) {
            return;
        }
        try {
            CampaignTrackingReceiver googleAnalyticsReceiver = new CampaignTrackingReceiver();
            googleAnalyticsReceiver.onReceive(context, intent);
        } catch (Exception e) {
            Logger.e("InstallRefererReceiver", "Failed to track Google Analytics install " + e.getMessage());
        }
    }
}
