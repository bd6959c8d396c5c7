/*
 * One CRM provider behind EventBus2. init runs once when the bus is initialized; every other call
 * returns a Completable that does the work when it is subscribed. Filter picks providers by their
 * class: All matches every provider, PUSHWOOSH the Pushwoosh provider.
 */
package app.core;

import android.app.Application;

import io.reactivex.Completable;

public interface AnalyticsProvider2 {

    void init(Application app);

    Completable sendAction(Action action);

    Completable sendAttributes(CrmAttributes attributes);

    Completable setUserId(String userIdForTracking);

    Completable sendDefaultEvent();

    enum Filter {
        All(AnalyticsProvider2.class),
        PUSHWOOSH(EmptyItem.class);

        private final Class<? extends AnalyticsProvider2> targetClass;

        Filter(Class<? extends AnalyticsProvider2> targetClass) {
            this.targetClass = targetClass;
        }

        public final Class<? extends AnalyticsProvider2> getTargetClass() {
            return targetClass;
        }
    }
}
