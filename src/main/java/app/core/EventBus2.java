/*
 * Holds the single analytics hub. initialize stores the provider list from the config, calls init
 * on each provider and may start a CrmAutoTracker. After that, every public call wraps its payload
 * in a block object and hands it to dispatch. dispatch picks the providers whose class matches one
 * of the filters, or all of them for Filter.All, and runs the block on each. The providers field
 * is the shared state: until initialize sets it, dispatch and tagScreen only log and drop the
 * call, so initialize must run first.
 */
package app.core;

import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public enum EventBus2 {
    INSTANCE;

    private Context context;
    /**
     * Null until initialize runs, and that null is the signal dispatch and tagScreen check before
     * doing anything.
     */
    private List<? extends AnalyticsProvider2> providers;
    /**
     * Passed unchanged to ScreenWhitelist.contains when deciding whether a screen may be tagged.
     */
    private Set<String> whitelist;

    EventBus2() {}

    // Runs the block on every provider that matches at least one of the filters.
    private void dispatch(AnalyticsProvider2.Filter[] filter, Function1<? super AnalyticsProvider2, Unit> block) {
        // Calls made before initialize are logged with a name cut from the block's class name and
        // then dropped, not queued, so they are lost for good.
        if (this.providers == null) {
            String name = block.getClass().getName();
            Intrinsics.checkExpressionValueIsNotNull(name, "block.javaClass.name");
            Logger.info("CrmManager", "CRM is not enabled! " + substringBetween(name, '$', '$') + " won't be executed...");
            return;
        }
        List<? extends AnalyticsProvider2> list = this.providers;
        if (list == null) {
            Intrinsics.throwUninitializedPropertyAccessException("providers");
        }
        // Matches are collected first, and each provider is added at most once, because the inner
        // loop breaks on the first filter that matches it.
        Collection<AnalyticsProvider2> matching = new ArrayList<>();
        for (AnalyticsProvider2 crm : list) {
            boolean contains = false;
            for (AnalyticsProvider2.Filter element : filter) {
                // Filter.All matches every provider; any other filter compares its target class
                // with the provider's runtime class through Intrinsics.areEqual. For example, filters {All}
                // select the whole list.
                if (element == AnalyticsProvider2.Filter.All || Intrinsics.areEqual(element.getTargetClass(), crm.getClass())) {
                    contains = true;
                    break;
                }
            }
            if (contains) {
                matching.add(crm);
            }
        }
        // Providers get the block in list order, one after another, on the calling thread.
        for (AnalyticsProvider2 provider : matching) {
            block.invoke(provider);
        }
    }

    /**
     * Bit 1 of the mask means the caller left the filter out, and it then becomes {Filter.All},
     * which is why setUserId and sendAttributes reach every provider.
     */
    static void dispatch$default(EventBus2 eventBus2, AnalyticsProvider2.Filter[] filter, Function1 block, int mask, Object obj) {
        if ((mask & 1) != 0) {
            filter = new AnalyticsProvider2.Filter[]{AnalyticsProvider2.Filter.All};
        }
        eventBus2.dispatch(filter, block);
    }

    public final void initialize(Application application, EmptyCallback crmConfig) {
        Intrinsics.checkParameterIsNotNull(application, "app");
        Intrinsics.checkParameterIsNotNull(crmConfig, "crmConfig");
        this.context = application;
        this.providers = crmConfig.getProviders();
        List<? extends AnalyticsProvider2> list = this.providers;
        if (list == null) {
            Intrinsics.throwUninitializedPropertyAccessException("providers");
        }
        for (AnalyticsProvider2 crm : list) {
            crm.init(application);
            Logger.info("CrmManager", "Initialize " + crm);
        }
        Logger.info("CrmManager", "CrmManager initialized");
        // The auto tracker is handed this bus and is started only when crmConfig.isAutoTrackingEnabled()
        // returns true.
        if (crmConfig.isAutoTrackingEnabled()) {
            new CrmAutoTracker(application, this).start();
        }
    }

    /**
     * With bit 2 set, the filter becomes a one-element array with a fixed default filter rather
     * than Filter.All, so sendEvent(action), which passes mask 2, reaches only providers matching
     * that filter.
     */
    public static void sendEvent$default(EventBus2 eventBus2, Action action, AnalyticsProvider2.Filter[] filter, int mask, Object obj) {
        if ((mask & 2) != 0) {
            filter = new AnalyticsProvider2.Filter[]{AnalyticsProvider2.Filter.PUSHWOOSH};
        }
        eventBus2.sendEvent(action, filter);
    }

    public final void sendEvent(Action event) {
        sendEvent$default(this, event, null, 2, null);
    }

    public final void sendEvent(Action event, final AnalyticsProvider2.Filter... filter) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        Intrinsics.checkParameterIsNotNull(filter, "filters");
        // The varargs array is copied before dispatch, so the call works on its own array rather
        // than the caller's.
        dispatch(Arrays.copyOf(filter, filter.length), new EventBlock(event));
    }

    public static void tagScreen$default(EventBus2 eventBus2, String screenName, AnalyticsProvider2.Filter[] filter, int mask, Object obj) {
        eventBus2.tagScreen(screenName, (mask & 2) != 0 ? new AnalyticsProvider2.Filter[]{AnalyticsProvider2.Filter.PUSHWOOSH} : filter);
    }

    public final void tagScreen(String screenName) {
        tagScreen$default(this, screenName, null, 2, null);
    }

    public final void tagScreen(String screenName, final AnalyticsProvider2.Filter... filter) {
        Intrinsics.checkParameterIsNotNull(screenName, "screenName");
        Intrinsics.checkParameterIsNotNull(filter, "filter");
        // Rejection order is: no providers, then the StringsKt.isBlank check on the name, then the whitelist.
        // Only a name passing all three becomes a ScreenEvent, sent through sendEvent with the
        // same filters.
        if (this.providers == null) {
            Logger.warning("CrmManager", "CRM is not initialized! Screen with name " + screenName + " won't be tagged...");
        } else if (StringsKt.isBlank((CharSequence) screenName)) {
            Logger.error("CrmManager", "Empty screen name passed! Screen open event won't be sent...");
        } else if (ScreenWhitelist.contains(this.whitelist, screenName)) {
            Logger.info("CrmManager", "Tagging screen: " + screenName);
            sendEvent(new ScreenEvent(screenName), Arrays.copyOf(filter, filter.length));
        } else {
            Logger.warning("CrmManager", "Screen with name '" + screenName + "' is not on the whitelist. It won't be tagged...");
        }
    }

    public final void setUserId(String userIdForTracking) {
        Intrinsics.checkParameterIsNotNull(userIdForTracking, "userIdForTracking");
        dispatch$default(this, null, new UserIdBlock(userIdForTracking), 1, null);
    }

    public final void setAttributes(Map<String, ? extends Object> attributes) {
        Intrinsics.checkParameterIsNotNull(attributes, "attributes");
        sendAttributes(new MapAttributes(attributes, attributes));
    }

    public final void sendAttributes(CrmAttributes attributes) {
        Intrinsics.checkParameterIsNotNull(attributes, "attributes");
        // An empty attribute collection is logged and never dispatched, so no provider receives an
        // empty update.
        if (attributes.attributes.isEmpty()) {
            Logger.info("CrmManager", "Attributes are empty and will be ignored");
        } else {
            dispatch$default(this, null, new AttributesBlock(attributes), 1, null);
        }
    }

    /**
     * Unlike the other helpers, this one takes a single filter, and bit 2 replaces it with the
     * fixed default filter.
     */
    public static void sendEvents$default(EventBus2 eventBus2, BaseAttributes[] events, AnalyticsProvider2.Filter filter, int mask, Object obj) {
        eventBus2.sendEvents(events, (mask & 2) != 0 ? AnalyticsProvider2.Filter.PUSHWOOSH : filter);
    }

    public final void sendEvents(BaseAttributes[] events, AnalyticsProvider2.Filter filter) {
        Intrinsics.checkParameterIsNotNull(events, "events");
        Intrinsics.checkParameterIsNotNull(filter, "filter");
        // One block carries the whole array, so each matching provider handles the full batch in a
        // single apply.
        dispatch(new AnalyticsProvider2.Filter[]{filter}, new EventsBlock(events));
    }

    // Cuts the text down to the part between the given delimiters, e.g. a lambda's class name.
    public final String substringBetween(String text, char start, char end) {
        Intrinsics.checkParameterIsNotNull(text, "$receiver");
        String after = StringsKt.substringAfter(text, start, text);
        return StringsKt.substringBefore(after, end, after);
    }
}
