package app.core;

import android.content.Intent;

import com.dradatro.android.common.util.DradatroBaseApplication;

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
}
