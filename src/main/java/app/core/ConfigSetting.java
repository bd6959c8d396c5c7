/*
 * A persisted setting of the app (SleepSettings, AppState, FeatureFlags, TrackingSettings): a value
 * class, a storage key and a default, kept in the application's default shared preferences once
 * init has been given the application.
 */
package app.core;

import android.content.Context;

public class ConfigSetting<T> extends ObservablePreference<T> {
    private static Context context;
    private static Storage storage;

    private static final StorageProvider STORE = new StorageProvider() {
        @Override
        public Storage getStorage() {
            synchronized (ConfigSetting.class) {
                if (storage == null) {
                    storage = new SharedPrefStorage(context != null ? context : com.dradatro.android.appcontextprovider.RtApplication.getInstance());
                }
                return storage;
            }
        }
    };

    public ConfigSetting(Class<T> clazz, String key, T defaultValue) {
        super(clazz, key, defaultValue, STORE);
    }

    public static synchronized void init(Context appContext) {
        context = appContext.getApplicationContext();
        storage = null;
    }
}
