/*
 * Enum singleton that sends login-flow analytics events (screen views, user actions and errors)
 * through AnalyticsProvider, tagging each with a component name built from the app's login config.
 * The constructor runs once, on first use of INSTANCE, and reads that config from the application
 * object. Every tracking method sends its event only when the config reports that marketing
 * consent is required.
 */
package app.core;

import com.dradatro.android.appcontextprovider.RtApplication;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public enum LoginTracker {
    INSTANCE;
    
    private final AppStartConfig config;
    private final String componentName;

    /**
     * Fails fast if the application supplies no login config. Enum constants are built during
     * static initialization, so such a failure surfaces on first access to INSTANCE, and later
     * accesses fail with NoClassDefFoundError.
     */
    LoginTracker() {
        if (!(RtApplication.getInstance() instanceof LoginConfigProvider)) {
            throw new IllegalStateException("Application must implement LoginConfigProvider");
        }
        config = ((LoginConfigProvider) RtApplication.getInstance()).getLoginConfig();
        if (config == null) {
            throw new IllegalStateException("No Login Config provided");
        }
        // Must run after config is assigned, because buildComponentName reads it.
        componentName = buildComponentName();
    }

    public void trackScreen(String screen) {
        if (this.config.isMarketingConsentRequired()) {
            Map<String, String> params = Collections.singletonMap("ui_screenname", screen);
            AnalyticsProvider.getInstance().getSettings().trackEventWithProperties(RtApplication.getInstance(), "screenshow", this.componentName, params);
        }
    }

    /**
     * lastScreen goes into ui_type and actionName into ui_action, and providerName turns the
     * numeric provider type into a name.
     */
    public void trackActivity(String lastScreen, String actionName, int providerType) {
        if (this.config.isMarketingConsentRequired()) {
            Map<String, String> params = new HashMap<>();
            params.put("ui_action", actionName);
            params.put("ui_type", lastScreen);
            params.put("ui_provider", providerName(providerType));
            AnalyticsProvider.getInstance().getSettings().trackEventWithProperties(RtApplication.getInstance(), "activity", this.componentName, params);
        }
    }

    public void trackError(String provider) {
        if (this.config.isMarketingConsentRequired()) {
            Map<String, String> params = new HashMap<>();
            params.put("ui_type", provider);
            AnalyticsProvider.getInstance().getSettings().trackEventWithProperties(RtApplication.getInstance(), "error", this.componentName, params);
        }
    }

    private String buildComponentName() {
        if (this.config == null) {
            return null;
        }
        // For a tracking source of "app", the component name becomes "app.login_component".
        return this.config.getTrackingSource().concat(".login_component");
    }

    private String providerName(int providerType) {
        String name;
        switch (providerType) {
            case 1:
                name = "dradatro";
                break;
            case 2:
                name = "facebook";
                break;
            case 5:
                name = "docomo";
                break;
            case 6:
                name = "google";
                break;
            default:
                // Any type without a case, such as 3 or 4, maps to this fallback string.
                name = "unkown";
                break;
        }
        return name;
    }
}
