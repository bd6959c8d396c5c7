/*
 * Gives EventBus precomputed subscriber metadata, so it can look up handler methods by class. A
 * static block fills one map, keyed by subscriber class, once when the class loads, and
 * getSubscriberInfo then only looks a class up. Each entry names the handler method, its event
 * type and the MAIN thread mode. Some entries also give a priority of 0 and sticky true.
 */
package app.core;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.SubscriberExceptionEvent;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

public class GoldSubscriberIndex implements SubscriberInfoIndex {
    /**
     * This map is written only through putIndex during static initialization and is only read
     * after that.
     */
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // The true after the class lets superclass handlers be checked too. The five-argument form
        // sets priority 0 and sticky true, so the handler also gets the last posted event of that
        // type when it registers.
        putIndex(new SimpleSubscriberInfo(MaterialDrawerActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", DrawerRefreshEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(SessionCallbacks.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", BehaviourEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(BaseApplicationDelegate.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", SubscriberExceptionEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(SharingFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", SharingErrorEvent.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onEventMainThread", SocialPostEvent.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onEventMainThread", SharingResultEvent.class, ThreadMode.MAIN, 0, true),
        }));

    }

    private static void putIndex(SubscriberInfo info) {
        // A second entry for the same subscriber class would replace the first. Each class appears
        // once above.
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // For a class not listed above, the lookup yields null, and both branches return the map
        // value unchanged.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
