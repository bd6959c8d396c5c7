/*
 * Resolves the base URLs for the webservice, web portal and hubs backends (and the weather API,
 * which has no staging choice). Each getter takes the
 * first of three choices, in this order. The first is a stored custom URL, used when it is
 * non-empty and expert mode is on. The second applies to development builds: the configured
 * staging endpoint, or the built-in staging default. Otherwise the live URL is returned.
 * getServiceHost reuses the webservice choice to produce a short label.
 */
package app.core;

import android.net.Uri;
import android.text.TextUtils;

import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.common.ui.activities.ExpertModeProviderActivity;
import com.dradatro.android.common.util.DradatroBaseApplication;

public class ServerUrls {
    private static final String URL_LIVE_WEBSERVICE = "https://appws.service.example/webapps/services";
    private static final String URL_STAGING_WEBSERVICE = "https://staging-gf.service.example/webapps/services";

    private static final String URL_LIVE_WEB_PORTAL = "https://www.service.example";
    private static final String URL_STAGING_WEB_PORTAL = "https://staging-web.service.example";

    private static final String URL_LIVE_HUBS = "https://hubs.service.example";
    private static final String URL_STAGING_HUBS = "https://staging-hubs.service.example";

    private static final String URL_WEATHER = "https://api.wunderground.com";

    public static String getWebserviceUrl() {
        String customUrl = AppPreferences.getInstance().webserviceUrl.get();
        // Both conditions are needed: a stored override is ignored whenever expert mode is off,
        // even in a development build.
        if (!TextUtils.isEmpty(customUrl) && ExpertModeProviderActivity.isExpertModeEnabled(DradatroBaseApplication.getInstance())) {
            return customUrl;
        }
        ProjectConfiguration projectConfiguration = ProjectConfiguration.getInstance();
        if (BuildFlags.isDevelopmentBuild()) {
            String stagingGlassfishEndpoint = projectConfiguration.getCustomStagingGlassfishEndpoint();
            // A null custom endpoint from the project configuration falls back to the built-in
            // staging URL.
            return stagingGlassfishEndpoint != null ? stagingGlassfishEndpoint : URL_STAGING_WEBSERVICE;
        }
        return URL_LIVE_WEBSERVICE;
    }

    public static String getWebPortalUrl() {
        String customUrl = AppPreferences.getInstance().webPortalUrl.get();
        if (!TextUtils.isEmpty(customUrl) && ExpertModeProviderActivity.isExpertModeEnabled(DradatroBaseApplication.getInstance())) {
            return customUrl;
        }
        ProjectConfiguration projectConfiguration = ProjectConfiguration.getInstance();
        if (BuildFlags.isDevelopmentBuild()) {
            String stagingWebPortal = projectConfiguration.getCustomStagingWebPortal();
            return stagingWebPortal != null ? stagingWebPortal : URL_STAGING_WEB_PORTAL;
        }
        return URL_LIVE_WEB_PORTAL;
    }

    public static String getServiceHost() {
        String webserviceUrl = getWebserviceUrl();
        // Compared as an exact string, so only the live URL gives "production". Any other URL
        // gives its host, including a custom URL that differs only by a trailing slash.
        if (webserviceUrl.equals(URL_LIVE_WEBSERVICE)) {
            return "production";
        }

        try {
            // For a string without a scheme, such as a bare host name stored as an override,
            // getHost returns null rather than throwing.
            return Uri.parse(webserviceUrl).getHost();
        } catch (Exception e) {
            return "unknown";
        }
    }

    public static String getHubsUrl() {
        String customUrl = AppPreferences.getInstance().hubsUrl.get();
        if (!TextUtils.isEmpty(customUrl) && ExpertModeProviderActivity.isExpertModeEnabled(DradatroBaseApplication.getInstance())) {
            return customUrl;
        }
        ProjectConfiguration projectConfiguration = ProjectConfiguration.getInstance();
        if (BuildFlags.isDevelopmentBuild()) {
            String stagingHubsEndpoint = projectConfiguration.getCustomStagingHubsEndpoint();
            return stagingHubsEndpoint != null ? stagingHubsEndpoint : URL_STAGING_HUBS;
        }
        return URL_LIVE_HUBS;
    }

    public static String getWeatherUrl() {
        String customUrl = AppPreferences.getInstance().weatherUrl.get();
        if (!TextUtils.isEmpty(customUrl) && ExpertModeProviderActivity.isExpertModeEnabled(DradatroBaseApplication.getInstance())) {
            return customUrl;
        }
        return URL_WEATHER;
    }
}
