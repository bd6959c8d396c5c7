/*
 * Builds the configuration that FacebookHelper2 passes to FacebookApp. fromManifest reads two
 * meta-data strings from the package's ApplicationInfo and pairs them with an anonymous callback
 * object. That object parses Graph JSON with its own Gson, whose Calendar adapter reads birthdays.
 * It also turns on the shared facebookSharingEnabled setting when enableAutoSharing is called, and
 * it only logs login results. The constructor takes any values, so callers can build settings
 * without the manifest.
 */
package app.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.dradatro.android.interfaces.FacebookAppReverseAccessInterface;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * What FacebookApp needs from the app: the Facebook app id and display name (from the manifest's
 * com.facebook.sdk.ApplicationId / ApplicationName meta-data, as the Facebook SDK reads them) and
 * the app's callbacks (JSON mapping of Graph replies, login and error reports).
 */
public class FacebookSettings {

    private final String appId;
    private final String displayName;
    private final FacebookAppReverseAccessInterface appInterface;

    public FacebookSettings(String appId, String displayName, FacebookAppReverseAccessInterface appInterface) {
        this.appId = appId;
        this.displayName = displayName;
        this.appInterface = appInterface;
    }

    /**
     * If the package lookup fails or the manifest has no meta-data, appId and displayName stay
     * null, but a settings object is still returned.
     */
    public static FacebookSettings fromManifest(final Context context) {
        Bundle metaData = null;
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            metaData = ai.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.warning("FacebookSettings", "NameNotFoundException: " + e.getMessage());
        }
        // Bundle.getString gives null when the stored value is not a String. A meta-data value the
        // manifest parses as a number is stored that way, so it ends up here as null.
        String appId = metaData != null ? metaData.getString("com.facebook.sdk.ApplicationId") : null;
        String displayName = metaData != null ? metaData.getString("com.facebook.sdk.ApplicationName") : null;
        return new FacebookSettings(appId, displayName, new FacebookAppReverseAccessInterface() {
            // Graph gives the birthday as MM/dd/yyyy
            private final Gson gson = new GsonBuilder().registerTypeAdapter(Calendar.class, (JsonDeserializer<Calendar>) (json, type, ctx) -> {
                // A date that does not parse gives a null Calendar for that field instead of
                // failing the whole reply. For example, "12/31/1990" parses, but "1990-12-31"
                // throws ParseException and yields null.
                try {
                    Calendar calendar = Calendar.getInstance();
                    // A fresh formatter is made for each value, so none is shared between calls.
                    // Locale.US makes parsing independent of the device locale. The formatter is
                    // lenient by default, so "13/01/1990" rolls over to January 1991.
                    calendar.setTime(new SimpleDateFormat("MM/dd/yyyy", Locale.US).parse(json.getAsString()));
                    return calendar;
                } catch (ParseException e) {
                    return null;
                }
            }).create();

            @Override
            public void enableAutoSharing() {
                // Writes the shared app setting, so the change is seen outside this object.
                SettingsHolder.getSettings().facebookSharingEnabled.set(true);
            }

            @Override
            public <T> T toJson(String json, Class<T> classOfT) {
                // Parses the given JSON into T with the Calendar-aware Gson above.
                return gson.fromJson(json, classOfT);
            }

            @Override
            public void onLoginSuceeded(String accessToken, long accessExpires) {
                // The token and its expiry are only logged here, not stored.
                Logger.info("FacebookSettings", "facebook login succeeded");
            }

            @Override
            public void reportFacebookAppRequestPermissionExceiption(Exception ex) {
                Logger.error("FacebookSettings", "facebook login failed", ex);
            }
        });
    }

    public String getAppId() {
        return appId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public FacebookAppReverseAccessInterface getAppInterface() {
        return appInterface;
    }
}
