/*
 * Opens the company's pages on Google+, Facebook and Twitter (FollowDradatroFragment) in the
 * browser or the matching app, by an ACTION_VIEW intent.
 */
package app.core;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * Each public method opens one fixed page through open() on the given activity.
 */
public class SocialMediaLinks {
    private static final String GPLUS_URL = "https://plus.google.com/+dradatro.example";
    private static final String FACEBOOK_URL = "https://www.facebook.com/dradatro.example";
    private static final String TWITTER_URL = "https://twitter.com/dradatro_example";

    public static void openGplus(Activity activity) {
        open(activity, GPLUS_URL);
    }

    public static void openFacebook(Activity activity) {
        open(activity, FACEBOOK_URL);
    }

    public static void openTwitter(Activity activity) {
        open(activity, TWITTER_URL);
    }

    /**
     * A null activity does nothing. If no installed app handles the ACTION_VIEW intent, the
     * ActivityNotFoundException is logged as a warning and swallowed, so callers never see it.
     */
    private static void open(Activity activity, String url) {
        if (activity == null) {
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Logger.warn("SocialMediaLinks", "no app to open " + url);
        }
    }
}
