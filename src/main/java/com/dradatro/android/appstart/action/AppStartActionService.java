package com.dradatro.android.appstart.action;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;

import java.util.List;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

import core.Action;
import core.ActionCallback;
import app.core.AnalyticsTracker3;

/**
 * Runs the app start's pending actions one after another.
 */
public class AppStartActionService extends IntentService implements ActionCallback {

    private Queue<Action> pendingActions;

    public AppStartActionService() {
        super("AppStartActionService");
    }

    /**
     * Runs the next queued action; it reports back through [onActionCompleted].
     */
    @Override
    public void processNextAction() {
        if (!pendingActions.isEmpty()) {
            pendingActions.poll().execute(this);
        }
    }

    @Override
    public void onActionCompleted() {
        processNextAction();
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        AnalyticsTracker3 appStartConfig = AnalyticsTracker3.getInstance(this);
        List<Action> pendingActions = appStartConfig.getPendingActions();
        this.pendingActions = new LinkedBlockingQueue<>();
        if (pendingActions != null) {
            this.pendingActions.addAll(pendingActions);
        }
        processNextAction();
    }
}
