/*
 * Connects the app's analytics interface to EngageSdk. initialize must run first: it sets up the
 * SDK with the application code and password from crmInbox and registers a callback that sends SDK
 * errors and messages to Logger under logTag. Each tracking call returns a Completable that wraps
 * the SDK call instead of making it at once. Events go through TrackEventAction, logout through
 * CrmLogoutAction, and setUserId picks a named or anonymous login; user attributes are accepted
 * but never sent.
 */
package app.core;

import android.app.Application;

public final class CrmAnalyticsTracker implements AnalyticsProvider2 {
    // Metadata for the delegated crmInbox property
    static final KProperty[] delegatedProperties =
            {(KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(CrmAnalyticsTracker.class), "crmInbox", "getCrmInbox()Lcom/example/android/crm/providers/CrmInbox;"))};
    /**
     * Tag passed to Logger for every error or message the SDK callback receives.
     */
    private String logTag;
    /**
     * Supplies the credentials read in initialize and the environment read in setUserId, so it
     * must be non-null before either runs.
     */
    private EmarsysConfig crmInbox;

    /**
     * Static accessor through which the anonymous callback reads logTag.
     */
    public static final String getLogTag(CrmAnalyticsTracker tracker) {
        return tracker.logTag;
    }

    public static final EmarsysConfig getCrmInbox(CrmAnalyticsTracker tracker) {
        return tracker.crmInbox;
    }

    @Override
    public void initialize(final Application app) {
        Preconditions2.checkParameterIsNotNull(app, "app");
        EngageSdk.setup(new AdConfig.EngageConfigBuilder().setContext(app)
                .setCredentials(this.crmInbox.getApplicationCode(), this.crmInbox.getApplicationPassword())
                .withDefaults().build());

        // Registered after setup so SDK errors and messages from then on reach the log.
        EngageSdk.setCallback((EngageCallback)this.createEngageCallback());
    }

    @Override
    public Completable trackEvent(final Action event){
        Preconditions2.checkParameterIsNotNull(event, "event");
        // The event is sent only when the returned Completable runs its action, not when this
        // method is called.
        final Completable completable = Completable.fromAction((SuccessCallback) new TrackEventAction(event));
        Preconditions2.checkExpressionValueIsNotNull(completable, "Completable.fromAction {\u2026ters.toStringMap())\n    }");
        return completable;
    }

    @Override
    public Completable trackUserAttributes(final CrmAttributes attributes) {
        Preconditions2.checkParameterIsNotNull(attributes, "attributes");
        // The attributes are checked for null but otherwise ignored, and the result completes at
        // once.
        final Completable complete = Completable.complete();
        Preconditions2.checkExpressionValueIsNotNull(complete, "Completable.complete()");
        return complete;
    }

    @Override
    public Completable setUserId(final String userIdForTracking) {
        Preconditions2.checkParameterIsNotNull(userIdForTracking, "userIdForTracking");
        final Completable completable = Completable.fromAction((SuccessCallback) new SuccessCallback() {
            @Override
            public final void run() {
                // A non-empty id such as "42" logs in under that id with crmInbox's environment;
                // an empty string gives an anonymous app login. A null id is already rejected
                // above.
                if (userIdForTracking.length() > 0) {
                    EngageSdk.login(crmInbox.getEnvironment(), userIdForTracking);
                }
                else {
                    EngageSdk.appLogin();
                }
            }
        });
        Preconditions2.checkExpressionValueIsNotNull(completable, "Completable.fromAction {\u2026ppLogin()\n        }\n    }");
        return completable;
    }

    @Override
    public Completable logout() {
        // The shared stateless instance is enough, as logout needs no arguments.
        final Completable completable = Completable.fromAction((SuccessCallback) CrmLogoutAction.INSTANCE);
        Preconditions2.checkExpressionValueIsNotNull(completable, "Completable.fromAction {\u2026eEngage.appLogout()\n    }");
        return completable;
    }

    private final EngageCallback createEngageCallback() {
        return (EngageCallback)new EngageCallback() {
            @Override
            public void onError(final String id, final Exception error) {
                Preconditions2.checkParameterIsNotNull(id, "id");
                Preconditions2.checkParameterIsNotNull(error, "error");
                // The message may be null; the exception is logged with it, keeping the stack
                // trace.
                Logger.error(getLogTag(CrmAnalyticsTracker.this), error.getMessage(), error);
            }

            @Override
            public void onMessage(final String id, final String message) {
                Preconditions2.checkParameterIsNotNull(id, "id");
                Preconditions2.checkParameterIsNotNull(message, "message");
                Logger.debug(getLogTag(CrmAnalyticsTracker.this), message);
            }
        };
    }
}
