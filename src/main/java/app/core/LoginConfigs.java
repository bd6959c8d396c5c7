package app.core;

import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;

public class LoginConfigs {
    /**
     * Returns the {@link AppStartConfig} supplied by the application, which must implement {@link LoginConfigProvider}.
     */
    @NonNull
    public static AppStartConfig getLoginConfig(Context context) {
        Application app = (Application) context.getApplicationContext();
        if (app instanceof LoginConfigProvider) {
            return ((LoginConfigProvider) app).getLoginConfig();
        } else {
            throw new RuntimeException("Application does not implement LoginConfigProvider interface");
        }
    }
}
