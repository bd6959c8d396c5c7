/*
 * Runs the auth-provider actions from the login config one at a time and signals when none are
 * left. Each polled action receives this queue as its callback, and its onActionCompleted call
 * runs the next one. Once the queue is empty, observeReady emits true.
 */
package app.core;

import com.dradatro.android.appcontextprovider.RtApplication;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class ActionQueue implements ActionCallback {
    private PublishSubject<Boolean> dataSubject;

    private Queue<QueuedAction> pendingActions;

    public ActionQueue() {
        dataSubject = PublishSubject.<Boolean>create();
        this.pendingActions = new LinkedBlockingQueue<QueuedAction>();
        loadActions();
    }

    public void executeNext() {
        runNextAction();
    }

    public Observable<Boolean> observeReady() { 
        return dataSubject.hide();
    }

    @Override
    public void runNextAction() {
        if (!pendingActions.isEmpty()) {
            QueuedAction action = pendingActions.poll();
            action.run(this);
        } else {
            // The subject does not replay, so a subscriber added after this emission misses it;
            // subscribe to observeReady before calling executeNext.
            dataSubject.onNext(true);
        }
    }

    @Override
    public void onActionCompleted() {
        runNextAction();
    }

    private void loadActions() {
        AppStartConfig config = LoginConfigs.getLoginConfig(RtApplication.getInstance());
        this.pendingActions.addAll(config.getAuthProviders());
    }
}
