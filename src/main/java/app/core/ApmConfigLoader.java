/*
 * Gets the PreferenceStore from the running application. The application must implement
 * SessionListener; otherwise getApmConfig throws IllegalStateException before any cast is
 * attempted.
 */
package app.core;

import android.support.annotation.NonNull;

import com.dradatro.android.appcontextprovider.RtApplication;

public class ApmConfigLoader {

    @NonNull
    public static PreferenceStore getApmConfig() {
        if (!(RtApplication.getInstance() instanceof SessionListener)) {
            throw new IllegalStateException("Application needs to implement ApmConfigProvider");
        }
        SessionListener sessionListener = (SessionListener) RtApplication.getInstance();
        return sessionListener.getPreferenceStore();
    }
}
