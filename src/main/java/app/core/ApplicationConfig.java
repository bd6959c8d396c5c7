/*
 * Network settings for the hubs server: base URL, request headers, auth token, and no cache or
 * logging. Headers and token are rebuilt from the held context on every call.
 */
package app.core;

import android.content.Context;
import android.support.annotation.Nullable;

import com.dradatro.android.common.ProjectConfiguration;

public class ApplicationConfig implements NetworkConfiguration {
    private final Context context;

    public ApplicationConfig(Context context) {
        this.context = context;
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.getHubsUrl();
    }

    @Override
    public NetworkHeaders getHeaders() {
        ProjectConfiguration projectConfiguration = ProjectConfiguration.getInstance();
        // True for a pro build without a valid license; it is passed to the headers builder as the
        // app-info flag.
        boolean freeToProVersion = projectConfiguration.isPro() && !projectConfiguration.isValidLicense();
        return new NetworkHeaders.Builder(context).setAppInfoFlag(freeToProVersion).build();
    }

    @Nullable
    @Override
    public String getCacheDirectory() {
        return null;
    }

    @Override
    public boolean isLoggingEnabled() {
        return false;
    }

    @Override
    public String getAuthToken() {
        return UserProfile.getInstance().getAccessToken(context);
    }
}
