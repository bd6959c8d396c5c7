/*
 * Queues deferred behaviour actions and works through them one at a time. processQueue posts a job
 * to the focus handler, which peeks at the head, loads the behaviour values it needs and asks the
 * action whether to activate. A declined action is dropped and the next one tried. An accepted one
 * runs on the main handler after a delay, and only if isUiReady, enabled and active all still
 * hold. The scheduled flag lets scheduleNext start at most one pass, and each branch that ends a
 * pass without starting an action clears it.
 */
package app.core;

import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.util.LongSparseArray;

import com.dradatro.android.common.contentProvider.behaviour.BehaviourContentProviderManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

abstract class BehaviourQueueHandler implements RuleEvent {
    private static final String TAG = BehaviourQueueHandler.class.getSimpleName();
    /**
     * Volatile because it is read by jobs on the focus and main handlers as well as by callers
     * adding items.
     */
    private volatile BlockingQueue<DeferredAction> queue = new LinkedBlockingQueue();
    private Handler mainHandler = HandlerManager2.getInstance().getMainHandler();
    private Handler focusHandler = HandlerManager2.getInstance().getHandler("handlerFocusQueue");
    private boolean enabled = true;
    private boolean active = false;
    /**
     * True while a pass is pending. It is set only in scheduleNext and cleared whenever a pass
     * ends without starting an action.
     */
    private volatile boolean scheduled = false;
    /**
     * Handed to every started action; it is this object, so the action's callbacks land in
     * onActionFinished and onDestroy here.
     */
    private RuleEvent ruleListener = this;

    public BehaviourQueueHandler() {}

    public void setActive(boolean active) {
        this.active = active;
        // Turning active off only sets the flag; a pending pass sees it at its next check and
        // stops.
        if (active) {
            scheduleNext();
        }
    }

    public void addAll(DeferredAction[] deferredActions, boolean scheduleProcessing) {
        addAll((List) Arrays.asList(deferredActions), scheduleProcessing);
    }

    public void addAll(List<DeferredAction> deferredActions, boolean scheduleProcessing) {
        this.queue.addAll(deferredActions);
        // Passing false lets callers add several batches and start processing once, later.
        if (scheduleProcessing) {
            scheduleNext();
        }
    }

    /** Replaces the queued actions (or appends to them) and starts processing. */
    public void setTargets(DeferredAction[] deferredActions, boolean appendTo) {
        if (!appendTo) {
            this.queue.clear();
        }
        addAll(deferredActions, true);
    }

    public void clear() {
        this.queue.clear();
        // With the queue now empty, processQueue always reaches a branch that clears scheduled, so
        // a later addAll can start a fresh pass.
        processQueue();
    }

    @Override
    protected void finalize() throws Throwable {
        clear();
        this.focusHandler.removeCallbacksAndMessages(this);
    }

    private synchronized void scheduleNext() {
        // While a pass is scheduled, further calls do nothing, so two chains never walk the queue
        // at once.
        if (!this.scheduled) {
            this.scheduled = true;
            processQueue();
        }
    }

    private synchronized void processQueue() {
        if (this.enabled) {
            if (this.active) {
                if (this.queue.size() > 0) {
                    // Posted with this object as token and the current uptime, so the job runs as
                    // soon as the focus handler is free and can be removed by that token.
                    this.focusHandler.postAtTime(new Runnable() {
                        @Override
                        public void run() {
                            final DeferredAction action = (DeferredAction) queue.peek();
                            if (action == null) {
                                scheduled = false;
                                return;
                            }
                            // Joins the action's ids with its own id so one lookup fetches
                            // everything. For example, ids [3, 5] plus id 7 give a lookup of [3,
                            // 5, 7].
                            List idList = new ArrayList(action.getConditionKeys());
                            final Long behaviourId = action.getPriority();
                            if (behaviourId != null) {
                                idList.add(behaviourId);
                            }
                            final LongSparseArray<ConditionValue> behaviourMap = BehaviourContentProviderManager.getInstance().getBehaviours(idList);
                            // The action's own value is passed separately from the map; an action
                            // with no id gets null here.
                            boolean activate = action.isConditionMet(behaviourId != null ? (ConditionValue) behaviourMap.get(behaviourId.longValue()) : null, behaviourMap);
                            if (activate) {
                                mainHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Conditions are checked again in the mainHandler job
                                        // because the delay lets them change. The action leaves
                                        // the queue only after passing, so a failed check keeps it
                                        // at the head for the next pass.
                                        if (isUiReady(action) && enabled && active) {
                                            if (behaviourId != null) {
                                                dispatchBehaviour(behaviourId.longValue());
                                            }
                                            queue.poll();
                                            // Starting the action ends this pass with scheduled
                                            // still true; the queue moves on only when
                                            // processQueue is called again, for example from
                                            // onActionFinished.
                                            action.start(ruleListener);
                                            return;
                                        }
                                        Logger.warning(TAG, "BehaviourQueueHandler: rules.onSatisfied not called because of UI issue!");
                                        scheduled = false;
                                    }
                                }, action.getDefaultId());
                            } else {
                                // A declined action is discarded, and a fresh job is posted for
                                // the next head instead of looping inside this one.
                                queue.poll();
                                processQueue();
                            }
                        }
                    }, this, SystemClock.uptimeMillis());
                } else {
                    this.scheduled = false;
                }
            } else {
                this.scheduled = false;
            }
        } else {
            this.scheduled = false;
        }
    }

    private void dispatchBehaviour(final long behaviourId) {
        this.focusHandler.post(new Runnable() {
            @Override
            public void run() {
                SessionCallbacks.loadBehaviourAsync(behaviourId);
            }
        });
    }

    @Override
    public void onActionFinished() {
        // Calls processQueue directly and skips the scheduled guard, so every finished action
        // triggers a pass.
        processQueue();
    }

    @Override
    public void onDestroy() {
        clear();
    }

    /**
     * Called in the mainHandler job just before starting an action. Returning false ends the pass
     * and leaves the action queued.
     */
    protected abstract boolean isUiReady(DeferredAction deferredAction);

    public void dispatchBehaviour2(long l) {
        dispatchBehaviour(l);
    }
}
