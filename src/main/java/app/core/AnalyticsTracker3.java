/*
 * Base class for the start configuration an application supplies. Subclasses override the hooks;
 * the defaults mean no login, onboarding, skip or splash, and only getLaunchIntent must be
 * provided. fromContext reaches the instance through the application object, so it needs a context
 * tied to that application.
 */
package app.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dradatro.android.common.viewmodel.WhatsNewViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Start configuration provided by the application.
 */
public abstract class AnalyticsTracker3 {

    /**
     * Gets the configuration provided by the application of the context.
     *
     * @param context The context.
     * @return The {@link AnalyticsTracker3}.
     */
    @NonNull
    public static AnalyticsTracker3 fromContext(Context context) {
        // Throws a RuntimeException when the application does not implement
        // AppComponentProvider, the interface that supplies this configuration.
        Application app = (Application) context.getApplicationContext();
        if (app instanceof AppComponentProvider) {
            AppComponentProvider componentProvider = (AppComponentProvider) app;
            return componentProvider.getSource();
        } else {
            throw new RuntimeException("Application does not implement AppStartConfigProvider interface");
        }
    }

    public boolean isLoginRequired() {
        return false;
    }

    public boolean isOnboardingRequired() {
        return false;
    }

    public Intent getOnboardingIntent() {
        return null;
    }

    public abstract Intent getLaunchIntent();

    @Nullable
    public List<Intent> getActivityIntents(Activity activity) {
        return null;
    }

    public boolean isSkipAllowed() {
        return false;
    }

    public boolean isSplashEnabled() {
        return false;
    }

    @NonNull
    public List<QueuedAction> getStartActions() {
        return Collections.emptyList();
    }

    /**
     * The what's-new pages (WhatsNewActivity); none by default, which hides the settings entry.
     */
    @NonNull
    public List<WhatsNewViewModel> getMenuItems() {
        return Collections.emptyList();
    }

    public List<CallbackRegistry> getRequirements() {
        // A new mutable list on each call holding only ForegroundGate.gateCheck, so a subclass can
        // add to the list it gets from super.
        List<CallbackRegistry> result = new ArrayList<>(1);

        result.add(ForegroundGate.gateCheck);
        return result;
    }
}
