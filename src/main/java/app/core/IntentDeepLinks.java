/*
 * Turns a push intent into a deep link: the JSON in the PUSH_RECEIVE_EVENT extra is parsed for
 * open_url, and a url without a scheme gets the app's package name as its scheme.
 */
package app.core;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import org.json.JSONException;

public class IntentDeepLinks {
    public static boolean isPushDeepLink(Intent intent) {
        return intent != null && intent.hasExtra("PUSH_RECEIVE_EVENT");
    }

    @Nullable
    public static Uri getDeepLinkUri(AppCompatActivity activity, Intent intent) {
        String jsonString = intent.getStringExtra("PUSH_RECEIVE_EVENT");
        String openUrl = extractOpenUrl(jsonString);
        // A missing or unparsable open_url comes back as an empty string and so yields null.
        if (!TextUtils.isEmpty(openUrl)) {
            Uri uri = Uri.parse(openUrl);
            if (uri.getScheme() == null) {
                StringBuilder sb = new StringBuilder(activity.getPackageName()).append("://");
                if (openUrl.charAt(0) == '/') {
                    openUrl = openUrl.substring(1);
                }
                uri = Uri.parse(sb.append(openUrl).toString());
            }
            return uri;
        }
        return null;
    }

    @NonNull
    private static String extractOpenUrl(@Nullable String jsonString) {
        try {
            return JSONObjectInstrumentation.init(jsonString).getString("open_url");
        } catch (JSONException e) {
            Logger.e("DeepLinkUtil", "Could not parse deeplink-json inside intent: " + jsonString);
            return "";
        }
    }
}
