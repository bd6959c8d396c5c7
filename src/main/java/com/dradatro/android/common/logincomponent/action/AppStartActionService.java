/*
 * Runs the start action from the application's AppStartConfig when the service handles an intent,
 * which IntentService does on its worker thread. onHandleIntent builds a fresh queue from the
 * config, starts its head and passes this service as the callback. onActionCompleted and
 * onActionSkipped each poll and start the next entry, so actions run strictly one after another.
 * The queue field is the only state that the handler and the callbacks share.
 */
package com.dradatro.android.common.logincomponent.action;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.Log;

import com.dradatro.android.common.util.DradatroBaseApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

import shared.AppStartAction;
import shared.AppStartActionCallback;
import shared.AppStartConfig;
import shared.AppStartConfigProvider;

public class AppStartActionService extends IntentService implements AppStartActionCallback {
    private Queue<AppStartAction> pendingActions;

    public AppStartActionService() {
        super("AppStartActionService");
    }

    @Override // shared.AppStartActionCallback
    public final void onActionCompleted() {
        if (!this.pendingActions.isEmpty()) {
            this.pendingActions.poll().start(this);
        }
    }

    @Override // shared.AppStartActionCallback
    public final void onActionSkipped() {
        // A skipped action moves the chain on exactly as a completed one does, so skipping never
        // halts the actions after it.
        if (!this.pendingActions.isEmpty()) {
            this.pendingActions.poll().start(this);
        }
    }

    @Override // android.app.IntentService
    protected void onHandleIntent(@Nullable Intent intent) {
        // Without a provider nothing is queued, and the service returns after logging.
        if (!(DradatroBaseApplication.getInstance() instanceof AppStartConfigProvider)) {
            Log.e("AppStartActionService", "No AppStartConfig present - stopping AppStartActionService");
            return;
        }
        AppStartConfig config = ((AppStartConfigProvider) DradatroBaseApplication.getInstance()).getAppStartConfig();
        ArrayList arrayList = new ArrayList(1);
        arrayList.add(config.startAction);
        // The actions run one after another; each callback starts the next queued action.
        this.pendingActions = new LinkedBlockingQueue();
        this.pendingActions.addAll(arrayList);
        if (!this.pendingActions.isEmpty()) {
            this.pendingActions.poll().start(this);
        }
    }
}
