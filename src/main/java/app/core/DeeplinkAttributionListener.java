/*
 * Receives deeplinks and attribution changes from the Adjust SDK and republishes them as sticky
 * EventBus events that carry strings. A deeplink is parsed for utm_ query parameters by the shared
 * UtmParser and, when no user is logged in, is also saved in AppState as pending. Attribution
 * fields are packed into an AdjustQueryString. The boolean returned for a deeplink is the current
 * login state.
 */
package app.core;

import android.net.Uri;

import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.OnAttributionChangedListener;
import com.adjust.sdk.OnDeeplinkResponseListener;

import java.util.Set;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.greenrobot.eventbus.EventBus;

public final class DeeplinkAttributionListener implements OnDeeplinkResponseListener, OnAttributionChangedListener {

    /**
     * One parser is shared. It keeps no fields, and parseUtm returns a fresh UtmParameters on
     * every call.
     */
    public static final UtmParser parser = new UtmParser(null);

    @Override
    public boolean launchReceivedDeeplink(Uri uri) {
        boolean isLogin = UserProfile.getInstance().isLoggedIn();

        if (uri != null) {
            if (!isLogin) {
                // The link is stored as pending only for a logged-out user; a logged-in user's
                // link is not stored here.
                AppState.getInstance().pendingDeeplink.set(uri.toString());
            }

            UtmParameters utmParameters = parser.parseUtm(uri);
            // postSticky keeps the latest event of this type for subscribers that register later,
            // so a screen opened after the link still sees the utm values.
            EventBus.getDefault().postSticky(new UtmParametersEvent(utmParameters.toString()));
        }

        // A null uri posts nothing but still returns the login state, which the Adjust SDK uses to
        // decide whether to open the link itself.
        return isLogin;
    }

    @Override
    public void onAttributionChanged(AdjustAttribution attribution) {
        if (attribution != null) {
            // Each null attribution field becomes an empty string, so the constructor never
            // receives null.
            AdjustQueryString adjustQueryString = new AdjustQueryString(
                    (attribution.trackerName == null) ? "" : attribution.trackerName,
                    (attribution.trackerToken == null) ? "" : attribution.trackerToken,
                    (attribution.network == null) ? "" : attribution.network,
                    (attribution.campaign == null) ? "" : attribution.campaign,
                    (attribution.adgroup == null) ? "" : attribution.adgroup,
                    (attribution.creative == null) ? "" : attribution.creative,
                    (attribution.clickLabel == null) ? "" : attribution.clickLabel,
                    (attribution.adid == null) ? "" : attribution.adid);
            // Sticky posting replaces any earlier AttributionChangedEvent held by EventBus, so
            // late subscribers get the newest attribution string.
            EventBus.getDefault().postSticky(new AttributionChangedEvent(adjustQueryString.toString()));
        }
    }

    public static final class UtmParser {
        private UtmParser() {
        }

        public final UtmParameters parseUtm(Uri uri) {
            Preconditions2.checkNotNullParameter(uri, "uri");
            UtmParameters utmParameters = new UtmParameters(null, null, null, null, null, 31, null);
            // Only the five utm_ names are read and others are ignored. Names come from a set and
            // getQueryParameter returns the first value, so for utm_source=a&utm_source=b&ref=1
            // the source is a and ref is skipped.
            Set<String> queryParameterNames = uri.getQueryParameterNames();
            if (queryParameterNames != null) {
                for (String name : queryParameterNames) {
                    if (name != null) {
                        switch (name) {
                            case "utm_term": {
                                String queryParameter = uri.getQueryParameter(name);
                                Preconditions2.checkNotNullExpressionValue(queryParameter, "uri.getQueryParameter(it)");
                                utmParameters.setTerm(queryParameter);
                                break;
                            }
                            case "utm_source": {
                                String queryParameter = uri.getQueryParameter(name);
                                Preconditions2.checkNotNullExpressionValue(queryParameter, "uri.getQueryParameter(it)");
                                utmParameters.setSource(queryParameter);
                                break;
                            }
                            case "utm_medium": {
                                String queryParameter = uri.getQueryParameter(name);
                                Preconditions2.checkNotNullExpressionValue(queryParameter, "uri.getQueryParameter(it)");
                                utmParameters.setMedium(queryParameter);
                                break;
                            }
                            case "utm_content": {
                                String queryParameter = uri.getQueryParameter(name);
                                Preconditions2.checkNotNullExpressionValue(queryParameter, "uri.getQueryParameter(it)");
                                utmParameters.setContent(queryParameter);
                                break;
                            }
                            case "utm_campaign": {
                                String queryParameter = uri.getQueryParameter(name);
                                Preconditions2.checkNotNullExpressionValue(queryParameter, "uri.getQueryParameter(it)");
                                utmParameters.setCampaign(queryParameter);
                                break;
                            }
                        }
                    }
                }
            }
            return utmParameters;
        }

        /**
         * The marker argument is ignored. This constructor delegates to the private one so the
         * static field can create the parser.
         */
        public UtmParser(DefaultConstructorMarker marker) {
            this();
        }
    }
}
