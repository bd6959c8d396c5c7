/*
 * Fluent builder that adds the app key, app version and app secret to the bundle it inherits from
 * LaunchProps, grouped under the key "appInfo". Each setter skips null input, so a value written
 * earlier is kept.
 */
package com.dradatro.android.content.react.props;

public class AppInfoProps extends LaunchProps {

    public AppInfoProps appKey(String appKey) {
        if (appKey != null) {
            bundle.putString("appKey", appKey);
        }
        return this;
    }

    public AppInfoProps appVersion(String appVersion) {
        if (appVersion != null) {
            // Only the part before the first "@" is kept, e.g. "2.3.1@build5" is stored as
            // "2.3.1"; a version with no "@" is stored unchanged.
            if (appVersion.contains("@")) {
                int index = appVersion.indexOf("@");
                appVersion = appVersion.substring(0, index);
            }
            bundle.putString("appVersion", appVersion);
        }
        return this;
    }

    public AppInfoProps appSecret(String appSecret) {
        if (appSecret != null) {
            bundle.putString("appSecret", appSecret);
        }
        return this;
    }

    @Override
    public String getKey() {
        return "appInfo";
    }
}
