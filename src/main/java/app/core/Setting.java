/*
 * A persisted app preference, the field type of AppPreferences (the app's BaseSettings): a value
 * class, a storage key and a default, kept in the application's default shared preferences.
 */
package app.core;

import com.dradatro.android.appcontextprovider.RtApplication;

public class Setting<T> extends ObservablePreference<T> {
    private static final StorageProvider STORE = new StorageProvider() {
        private Storage storage;

        @Override
        public synchronized Storage getStorage() {
            if (storage == null) {
                storage = new SharedPrefStorage(RtApplication.getInstance());
            }
            return storage;
        }
    };

    public Setting(Class<T> clazz, String key, T defaultValue) {
        super(clazz, key, defaultValue, STORE);
    }
}
