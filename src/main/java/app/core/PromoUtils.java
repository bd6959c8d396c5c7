/*
 * Links of the cross-promo screen (written for CrossPromoFragment, which names it): buildUrl makes
 * the promo link of another app of the company, tagged with this app, the screen's tracking name
 * and where the screen was opened from; openStorePage shows the company's apps in the store.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class PromoUtils {

    /** Promo redirect of the company's web service (placeholder host). */
    private static final String PROMO_URL = "https://www.service.example/apps/";
    private static final String STORE_URL = "market://search?q=pub:Dradatro";
    private static final String STORE_WEB_URL = "https://play.google.com/store/search?q=pub:Dradatro";

    public static String buildUrl(Context context, String trackingName, String origin, String appKey, String edition) {
        return Uri.parse(PROMO_URL).buildUpon()
                .appendPath(appKey)
                .appendPath(edition)
                .appendQueryParameter("utm_source", context.getPackageName())
                .appendQueryParameter("utm_medium", trackingName)
                .appendQueryParameter("utm_campaign", origin)
                .build().toString();
    }

    public static void openStorePage(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_URL));
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_WEB_URL));
        }
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        }
    }
}
