/*
 * Lazily created singleton that supplies login-screen settings: fixed drawable and color
 * resources, login, social login and registration all switched on, and two strings read from
 * ProjectConfiguration.
 */
package app.core;

import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.common.util.DradatroBaseApplication;
import com.dradatro.android.sleepbetter.lite.R;

public class SleepBetterLoginConfig extends AppStartConfig {
    private static SleepBetterLoginConfig instance;

    /**
     * The instance is created on the first call and the same object is returned afterwards.
     */
    public static SleepBetterLoginConfig getInstance() {
        if (instance == null) {
            instance = new SleepBetterLoginConfig();
        }
        return instance;
    }

    @Override
    public String getScreenName() {
        return ProjectConfiguration.getInstance().getClientSecret();
    }

    @Override
    public boolean isRegistrationEnabled() {
        // Registration is reported as enabled only once at least one sleep session exists, counted
        // with the argument -1L.
        return SleepContentProviderManager.getInstance(DradatroBaseApplication.getInstance()).getSleepSessionCount(-1L) > 0;
    }

    @Override
    public boolean isLoginEnabled() {
        return true;
    }

    @Override
    public int getBackgroundRes() {
        return R.drawable.background_sleepbetter;
    }

    @Override
    public int getBackgroundColorRes() {
        return R.color.white;
    }

    @Override
    public String getLegalUrl() {
        return ProjectConfiguration.getInstance().getLoginClientId();
    }

    @Override
    public int getLogoRes() {
        return R.drawable.logo_sleepbetter;
    }

    @Override
    public boolean isSocialLoginEnabled() {
        return true;
    }

    @Override
    public boolean isRegistrationAllowed() {
        return true;
    }
}
