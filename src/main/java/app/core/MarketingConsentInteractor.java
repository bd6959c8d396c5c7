/*
 * Carries out the marketing consent screen's actions: it sends tracking events for the screen view
 * and for each button, and posts the user's yes or no choice to the user network service. Every
 * tracking event carries the screen tracking name and a key built from the default locale's
 * language. postConsent builds a body holding one marketing_consent resource linked to the current
 * user, sends it on the IO scheduler, and hands the outcome to two listener singletons that only
 * write log lines. The companion exposes the log tag those listeners use.
 */
package app.core;

import com.dradatro.android.marketingconsent.MarketingConsentContract;
import com.dradatro.android.network.base.data.Data;
import com.dradatro.android.network.base.data.Relationship;
import com.dradatro.android.network.base.data.Relationships;
import com.dradatro.android.network.base.data.Resource;
import com.dradatro.android.network.users.data.consent.MarketingConsentAttributes;
import com.dradatro.android.network.users.data.consent.MarketingConsentStructure;

import java.util.Collections;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public final class MarketingConsentInteractor implements MarketingConsentContract.MarketingConsentActions {
    public static final Companion companion = new Companion();
    private static final String tag = "MarketingConsentInteractor";
    /**
     * Sent inside the consent attributes, next to the yes or no value.
     */
    private final String endpointContext;
    private final String screenTrackingName;
    /**
     * Answers hasSubsequentConsent, which the presenter uses to choose between showing a consent
     * dialog and closing the screen.
     */
    private final boolean subsequentConsent;

    public boolean isSubsequentConsent() {
        return this.subsequentConsent;
    }

    public MarketingConsentInteractor(String screenTrackingName, String endpointContext, boolean subsequentConsent) {
        this.screenTrackingName = screenTrackingName;
        this.endpointContext = endpointContext;
        this.subsequentConsent = subsequentConsent;
    }

    @Override
    public Boolean hasSubsequentConsent() {
        return Boolean.valueOf(isSubsequentConsent());
    }

    @Override
    public void trackScreenShown() {
        EventBus eventBus = EventBus.getDefault();
        // The screen name goes to two channels: the default EventBus, and the second event bus,
        // which also gets the locale key.
        eventBus.post(new ScreenNameEvent(this.screenTrackingName));
        EventBus2.sendEvent$default(EventBus2.INSTANCE, new IamViewEvent(this.screenTrackingName, getDefaultLocaleKey()), null, 2, null);
    }

    @Override
    public void postConsent(boolean consentGiven) {
        MarketingConsentStructure body = new MarketingConsentStructure();
        Resource resource = new Resource();
        resource.setAttributes(new MarketingConsentAttributes(consentGiven, this.endpointContext));
        resource.setType("marketing_consent");
        body.setData(Collections.singletonList(resource));
        // An empty Relationships object is attached here and fetched back below to receive the
        // user relationship map.
        resource.setRelationships(new Relationships());
        Relationship relationship = new Relationship("user", false);
        Data data = new Data();
        // The current user id from the profile becomes the resource id as a decimal string, for
        // example 42 gives "42"; the same value is used as the user id argument of the request
        // below.
        data.setId(String.valueOf(((Number) UserProfile.getInstance().userId.get()).longValue()));
        data.setType("user");
        relationship.setData(Collections.singletonList(data));
        Relationships relationships = resource.getRelationships();
        relationships.setRelationship(Collections.singletonMap("user", relationship));
        UserNetworkWrapper network = UserNetworkWrapper.Companion.getInstance();
        String userId = String.valueOf(((Number) UserProfile.getInstance().userId.get()).longValue());

        // subscribeOn moves the request onto the IO scheduler; the caller returns at once and gets
        // no result, since success and error are only logged.
        network.postMarketingConsent(userId, body).subscribeOn(IoScheduler.getScheduler()).subscribe(PostConsentSuccessListener.INSTANCE, PostConsentErrorListener.INSTANCE);
    }

    @Override
    public void trackYesClicked() {
        EventBus2.sendEvent$default(EventBus2.INSTANCE, new ConsentClickAction(this.screenTrackingName, "yes", getDefaultLocaleKey()), null, 2, null);
    }

    @Override
    public void trackNotNowClicked() {
        EventBus2.sendEvent$default(EventBus2.INSTANCE, new ConsentClickAction(this.screenTrackingName, "not_now", getDefaultLocaleKey()), null, 2, null);
    }

    @Override
    public void trackDismissClicked() {
        EventBus2.sendEvent$default(EventBus2.INSTANCE, new ConsentClickAction(this.screenTrackingName, "close", getDefaultLocaleKey()), null, 2, null);
    }

    /**
     * Gives the language code plus "_default", for example a German default locale yields
     * "de_default".
     */
    private String getDefaultLocaleKey() {
        Locale locale = Locale.getDefault();
        return locale.getLanguage() + "_default";
    }

    public static final class Companion {
        private Companion() {
        }

        public final String getTag() {
            return tag;
        }
    }
}
