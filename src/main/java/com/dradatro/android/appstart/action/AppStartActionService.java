/*
 * Takes the start actions from the configuration returned by AnalyticsTracker3.fromContext, queues
 * them and runs them one at a time on the IntentService worker thread. Each action gets this
 * service as its callback and starts the next one by calling onActionCompleted, so the chain ends
 * when the queue is empty.
 */
package com.dradatro.android.appstart.action;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;

import java.util.List;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

import app.core.ActionCallback;
import app.core.QueuedAction;
import app.core.AnalyticsTracker3;

/**
 * Runs the app start's pending actions one after another.
 */
public class AppStartActionService extends IntentService implements ActionCallback {

    private Queue<QueuedAction> pendingActions;

    public AppStartActionService() {
        super("AppStartActionService");
    }

    /**
     * Runs the next queued action; it reports back through [onActionCompleted].
     */
    @Override
    public void runNextAction() {
        // An empty queue ends the chain; a null action list in onHandleIntent leads straight here
        // with nothing to run.
        if (!pendingActions.isEmpty()) {
            pendingActions.poll().run(this);
        }
    }

    @Override
    public void onActionCompleted() {
        runNextAction();
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        AnalyticsTracker3 appStartConfig = AnalyticsTracker3.fromContext(this);
        List<QueuedAction> pendingActions = appStartConfig.getStartActions();
        // A new queue is built for every intent, so actions still queued from an earlier intent
        // are dropped.
        this.pendingActions = new LinkedBlockingQueue<>();
        if (pendingActions != null) {
            this.pendingActions.addAll(pendingActions);
        }
        runNextAction();
    }
}
