/*
 * Web view fragment that opens the notification settings page for the current user and app. During
 * onCreate it builds a URL with uidt, package name and version query parameters, then marks the
 * page as loaded with an empty title.
 */
package app.core;

import android.net.Uri;
import android.os.Bundle;

public class NotificationSettingsFragment extends BaseWebViewFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settingsUrl = buildSettingsUrl();
        pageTitle = "";
        isLoaded = true;
    }

    /**
     * Requires an attached activity, because the package name and version are read from
     * getActivity().
     */
    private String buildSettingsUrl() {
        String uidt = UserProfile.getInstance().uidt.get();
        String appIdentifier = getActivity().getApplicationInfo().packageName;
        String appVersion = AppVersion.getInstance(getActivity()).versionName;
        Uri.Builder uriBuilder = Uri.parse("https://notifications.example/mobile/notification-settings/redirect.html").buildUpon();
        uriBuilder.appendQueryParameter("uidt", uidt);
        uriBuilder.appendQueryParameter("app_identifier", appIdentifier);
        uriBuilder.appendQueryParameter("app_version", appVersion);
        return uriBuilder.build().toString();
    }
}
