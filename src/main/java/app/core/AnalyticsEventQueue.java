/*
 * Buffers screen names, tracking events and alert messages in three static queues until an
 * activity is resumed, then hands each one to the tracker from AnalyticsProvider. The first
 * created activity registers the instance on the default EventBus, whose sticky main-thread
 * subscribers enqueue each event and try to flush at once. Resume stores a weak reference to the
 * activity and drains all three queues. Pause clears that reference, so events posted while no
 * activity is in front wait for the next resume.
 */
package app.core;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * An event queue to coordinate analytic events to a tracker that will not be attached yet when
 * there are still events to track. Queued events are dispatched to the tracker once an activity
 * is resumed.
 *
 * This class is a {@link LifecycleHandler}.
 */
public class AnalyticsEventQueue implements LifecycleHandler
{
    /**
     * Static, so queued items are shared by every instance and outlive any one of them; concurrent
     * queues allow adds and polls from different threads.
     */
    private static final ConcurrentLinkedQueue<TrackingEvent> pendingEvents = new ConcurrentLinkedQueue<TrackingEvent>();
    private static final ConcurrentLinkedQueue<AlertEvent> pendingMessages = new ConcurrentLinkedQueue<AlertEvent>();
    private static final ConcurrentLinkedQueue<ScreenNameEvent> pendingScreenNames = new ConcurrentLinkedQueue<ScreenNameEvent>();
    /**
     * Weak, so a pending flush never keeps a closed activity alive; null between a pause and the
     * next resume.
     */
    private WeakReference<Activity> activityRef;
    private boolean resumed;

    /**
     * Drains the queue by polling until it is empty. If there is no live, non-finishing activity
     * or it is not resumed, items stay queued for a later flush.
     */
    private void flushScreenNames()
    {
        Activity activity = activityRef != null ? activityRef.get() : null;
        if (activity == null || activity.isFinishing())
        {
            return;
        }

        if (resumed)
        {
            ScreenNameEvent ev;
            do
            {
                ev = pendingScreenNames.poll();

                if (ev != null)
                {
                    AnalyticsTracker2 tracker = AnalyticsProvider.getInstance().getTracker();
                    tracker.trackScreen(activity, ev.getScreenName());
                }
            }
            while (ev != null);
        }
    }

    /**
     * Same drain pattern as the screen names, but the tracker is fetched once before the loop.
     * Each event's fields map in order to trackEvent's arguments, and the long value is boxed to
     * Long.
     */
    private void flushEvents()
    {
        Activity activity = activityRef != null ? activityRef.get() : null;
        if (activity == null || activity.isFinishing())
        {
            return;
        }

        if (resumed)
        {
            final AnalyticsTracker2 tracker = AnalyticsProvider.getInstance().getTracker();
            TrackingEvent ev;
            do
            {
                ev = pendingEvents.poll();

                if (ev != null)
                {
                    tracker.trackEvent(activity, ev.getCategory(), ev.getAction(), ev.getLabel(), ev.getValue());
                }
            }
            while (ev != null);
        }
    }

    private void flushMessages()
    {
        Activity activity = activityRef != null ? activityRef.get() : null;
        if (activity == null || activity.isFinishing())
        {
            return;
        }

        if (resumed)
        {
            AlertEvent ev;
            do
            {
                ev = pendingMessages.poll();

                if (ev != null)
                {
                    final AnalyticsTracker2 tracker = AnalyticsProvider.getInstance().getTracker();
                    tracker.showMessage(activity, ev);
                }
            }
            while (ev != null);
        }
    }

    @Override
    public void onActivityStarted(Activity activity)
    {

    }

    @Override
    public void onActivityStopped(Activity activity)
    {
    }

    @Override
    public void onActivityDestroyed(Activity activity)
    {
    }

    /**
     * Sticky subscription: on registration the latest sticky ScreenNameEvent is also delivered, so
     * a screen named before the bus knew this instance is still tracked.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(ScreenNameEvent event)
    {
        pendingScreenNames.add(event);
        flushScreenNames();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(TrackingEvent event)
    {
        pendingEvents.add(event);
        flushEvents();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(AlertEvent event)
    {
        pendingMessages.add(event);
        flushMessages();
    }

    @Override
    public void onActivityPaused(Activity activity)
    {
        resumed = false;
        activityRef = null;
    }

    @Override
    public void onActivityCreated(Activity activity)
    {
        // Guarded because this runs for every created activity, while a subscriber may be
        // registered only once.
        if (!EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onActivityResumed(Activity activity)
    {
        activityRef = new WeakReference<Activity>(activity);
        resumed = true;
        flushScreenNames();
        flushEvents();
        flushMessages();
    }

}
