/*
 * Deferred rule that attaches an ad provider to the activity when started, and completes the rule
 * callback when the provider reports an error or completion. The rule applies only when the
 * project is not the pro edition.
 */
package app.core;

import android.app.Activity;
import android.support.v4.util.LongSparseArray;

import com.dradatro.android.common.ProjectConfiguration;

public abstract class BaseAdRule extends DeferredAction implements ProviderLoader.ProviderCallback {

    private Activity activity;
    private ProviderLoader adProvider;
    private RuleEvent callback;


    public BaseAdRule(Activity activity, ProviderLoader adProvider) {
        this.activity = activity;
        this.adProvider = adProvider;
    }

    @Override
    public boolean isConditionMet(ConditionValue condition, LongSparseArray<ConditionValue> facts) {
        // The condition and facts are ignored, so the result depends only on the pro flag.
        return !ProjectConfiguration.getInstance().isPro();
    }

    @Override
    public void start(RuleEvent callback) {
        this.callback = callback;
        // This rule is passed as the provider callback, so onSuccess, onError and onComplete
        // arrive here.
        adProvider.attach(activity, this);
    }

    @Override
    public void onSuccess(ConnectedAction actionProvider) {
        // Nothing is done while the activity is null or finishing. Otherwise the received action
        // is cancelled, and completing the callback is left to onComplete or onError.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        actionProvider.cancel();
    }

    @Override
    public void onError(int errorCode, String errorMessage, Exception e) {
        Logger.error(getLogTag(), "onError: interstitialAdProviderError: " + errorCode + ": " + errorMessage);
        // The callback is null until start runs, so an error reported earlier is only logged.
        if (callback != null) {
            callback.onActionFinished();
        }
    }

    @Override
    public void onComplete() {
        if (callback != null) {
            callback.onActionFinished();
        }
    }

    protected String getLogTag() {
        return this.getClass().getSimpleName();
    }
}
