/*
 * Lets a deferred action pass only while the given activity exists and is not finishing; a null
 * activity always fails.
 */
package app.core;

import android.app.Activity;

class ActivityAliveCondition extends BehaviourQueueHandler {

    private Activity activity;

    public ActivityAliveCondition(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected boolean isUiReady(DeferredAction action) {
        return activity != null ? !activity.isFinishing() : false;
    }
}
