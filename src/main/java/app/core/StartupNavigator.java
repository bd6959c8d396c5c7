/*
 * Lazily created singleton that supplies the startup flow's intents: TourActivity for onboarding,
 * SleepMainActivity as the launch target, and an optional deep-link intent. The splash is enabled
 * only while the tour is not completed.
 */
package app.core;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.common.util.DradatroBaseApplication;

import java.util.Collections;
import java.util.List;

public class StartupNavigator extends AnalyticsTracker3 {
    private static StartupNavigator instance;

    public static StartupNavigator getInstance() {
        if (instance == null) {
            instance = new StartupNavigator();
        }
        return instance;
    }

    @Override
    public Intent getOnboardingIntent() {
        return new Intent(DradatroBaseApplication.getInstance(), TourActivity.class);
    }

    @Override
    public boolean isSplashEnabled() {
        return !AppState.getInstance().tourCompleted.get().booleanValue();
    }

    @Override
    public Intent getLaunchIntent() {
        return new Intent(DradatroBaseApplication.getInstance(), SleepMainActivity.class);
    }

    @Override
    public List<Intent> getActivityIntents(Activity activity) {
        // A null or empty "open_url" extra gives null. Otherwise the result is a one-element
        // immutable list holding a VIEW intent for that URI, sent explicitly to the configured
        // deep-linking activity class.
        String url = activity.getIntent().getStringExtra("open_url");
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return Collections.singletonList(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setClass(activity, ProjectConfiguration.getInstance().getDeepLinkingActivityClass()));
    }
}
