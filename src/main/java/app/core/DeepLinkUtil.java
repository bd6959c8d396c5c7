/*
 * Deprecated entry point that builds a DeepLinkHandler for an activity and feeds it the URI from
 * the activity's launching intent.
 */
package app.core;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.dradatro.android.deeplinking.engine.data.DeepLinkLoginType;
import com.dradatro.android.deeplinking.engine.data.DeepLinkScheme;

import java.text.ParseException;

@Deprecated
public class DeepLinkUtil {

    private static final DeepLinkScheme[] SUPPORTED_SCHEMES = {
            DeepLinkScheme.HTTP,
            DeepLinkScheme.HTTPS,
            DeepLinkScheme.PACKAGE,
            DeepLinkScheme.NONE
    };

    /**
     * Handles the deep link of the activity's intent
     */
    public static void handle(final AppCompatActivity activity, final DeepLinkCallback deepLinkCallback) {

        // The activity is passed as both the first and second constructor argument; login handling
        // is set to TRY and only the listed schemes are accepted.
        final DeepLinkHandler deepLinkHandler = new DeepLinkHandler(activity, activity, deepLinkCallback);
        deepLinkHandler.setLoginType(DeepLinkLoginType.TRY);
        deepLinkHandler.setSchemes(SUPPORTED_SCHEMES);

        Uri data;
        final Intent intent = activity.getIntent();

        //use the uri of a deep link intent, otherwise the intent's data
        if (IntentDeepLinks.isPushDeepLink(intent)) {
            data = IntentDeepLinks.getDeepLinkUri(activity, intent);
        } else {
            data = intent.getData();
            // A missing or empty URI is reported but still passed on, so the handler receives null
            // or an empty URI.
            if (data == null || TextUtils.isEmpty(data.toString())) {
                ErrorReporter.report("deeplinking_error", new IllegalArgumentException("DeeplinkError: " + intent.toUri(Intent.URI_INTENT_SCHEME)));
            }
        }

        try {
            deepLinkHandler.handleDeepLink(data);
        } catch (ParseException e) {
            Logger.w("DeepLinkingUtil", "The given DeepLink could not be parsed");
        }
    }

   }
