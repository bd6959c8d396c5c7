/*
 * App-wide settings kept in the default shared preferences: the last stored app version name
 * (app-start version check), whether an SSO login was done automatically (loginState), whether a
 * login is still pending for the main screen, and whether Smart Lock was switched off.
 */
package app.core;

import com.dradatro.android.appcontextprovider.RtApplication;

public final class SettingsManager implements StorageProvider {
    private static SettingsManager instance;

    private final Storage storage;

    public final ObservablePreference<String> appVersion = new ObservablePreference<String>(String.class, "appVersion", "", this);
    public final ObservablePreference<Boolean> loginState = new ObservablePreference<Boolean>(Boolean.class, "loginState", false, this);
    public final ObservablePreference<Boolean> loginPending = new ObservablePreference<Boolean>(Boolean.class, "loginPending", false, this);
    public final ObservablePreference<Boolean> smartLockDisabled = new ObservablePreference<Boolean>(Boolean.class, "smartLockDisabled", false, this);

    private SettingsManager() {
        this.storage = new SharedPrefStorage(RtApplication.getInstance());
    }

    public static synchronized SettingsManager getInstance() {
        if (instance == null) {
            instance = new SettingsManager();
        }
        return instance;
    }

    @Override
    public Storage getStorage() {
        return storage;
    }
}
