/*
 * The CRM provider EmptyCallback lists by default: Pushwoosh. init registers the device for push;
 * actions become in-app events and attribute sets become tags, both through toTagsBundle. The
 * user id is the tracking id, and the default event gives the device back its own id (the HWID).
 */
package app.core;

import android.app.Application;

import com.pushwoosh.Pushwoosh;
import com.pushwoosh.inapp.PushwooshInApp;

import io.reactivex.Completable;

public final class EmptyItem implements AnalyticsProvider2 {

    @Override
    public void init(Application app) {
        Pushwoosh.getInstance().registerForPushNotifications();
    }

    @Override
    public Completable sendAction(final Action action) {
        return Completable.fromAction(() -> PushwooshInApp.getInstance().postEvent(action.getName(), TagsBundleMapperKt.toTagsBundle(action.getParams())));
    }

    @Override
    public Completable sendAttributes(final CrmAttributes attributes) {
        return Completable.fromAction(() -> Pushwoosh.getInstance().sendTags(TagsBundleMapperKt.toTagsBundle(attributes.attributes)));
    }

    @Override
    public Completable setUserId(final String userIdForTracking) {
        return Completable.fromAction(() -> Pushwoosh.getInstance().setUserId(userIdForTracking));
    }

    @Override
    public Completable sendDefaultEvent() {
        return Completable.fromAction(() -> Pushwoosh.getInstance().setUserId(Pushwoosh.getInstance().getHwid()));
    }

    @Override
    public String toString() {
        return "Pushwoosh";
    }
}
