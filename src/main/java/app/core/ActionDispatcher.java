/*
 * Public facade that controls a queued action sequence through a BehaviourQueueHandler, built for
 * either an Activity or a support Fragment. Each method forwards to the delegate: cancel clears
 * the sequence, setEnabled toggles it, and setTargets replaces or appends deferred actions.
 * setRange and setDelay both send a single long through dispatchBehaviour2.
 */
package app.core;

import android.app.Activity;
import android.support.v4.app.Fragment;

/**
 * Public Apis for operating Action Sequence.<br />
 * Can be associate with Activity & Fragment.
 */

public class ActionDispatcher {

    /**
     * Fixed at construction by the factories: an ActivityAliveCondition or a FragmentDelegate,
     * depending on the owner.
     */
    private BehaviourQueueHandler delegate;

    private ActionDispatcher(BehaviourQueueHandler delegate) {
        this.delegate = delegate;
    }

    public static ActionDispatcher forActivity(Activity activity) {
        return new ActionDispatcher(new ActivityAliveCondition(activity));
    }

    public static ActionDispatcher forFragment(Fragment fragment) {
        return new ActionDispatcher(new FragmentDelegate(fragment));
    }

    /**
     * Cancel current action sequence.
     */
    public void cancel() {
        delegate.clear();
    }

    /**
     * Enable/disable this current sequence.
     *
     * @param enabled new state
     */
    public void setEnabled(boolean enabled) {
        delegate.setActive(enabled);
    }

    /**
     * Set begin and end time of the action
     *
     * @param start start time
     * @param end   end time
     */
    public void setRange(long start, long end) {
        // Start and end are packed into one long by ConditionBase.combineBits, then sent through
        // the same call that setDelay uses.
        delegate.dispatchBehaviour2(ConditionBase.combineBits(start, end));
    }

    /**
     * Set the rest of current sequence<br />
     *
     * @param appendTo if true deferred actions will be append to current actions, else replace actions in current sequence
     * @param actions  deferred items
     */
    public void setTargets(boolean appendTo, DeferredAction... actions) {
        // A null varargs array is ignored rather than clearing the sequence.
        if (actions == null) return;
        delegate.setTargets(actions, appendTo);
    }

    /**
     * Same as setTargets but the action will append to current sequence
     *
     * @param actions deferred actions
     */
    public void addTargets(DeferredAction... actions) {
        setTargets(true, actions);
    }

    /**
     * Set the delay time
     *
     * @param delay delay time
     */
    public void setDelay(long delay) {
        delegate.dispatchBehaviour2(delay);
    }
}
