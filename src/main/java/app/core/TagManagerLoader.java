/*
 * Loads a Tag Manager container and copies three remote values into the app settings. load starts
 * the asynchronous load and registers the enum singleton as its callback. onResult then passes the
 * holder to applyContainer, which writes shouldShowSendDialogs, sleepEfficiencyThreshold and
 * minSessionDuration into SettingsHolder and asks the holder to refresh. load must run first,
 * because it is the only place the callback is registered.
 */
package app.core;

import android.content.Context;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.tagmanager.Container;
import com.google.android.gms.tagmanager.ContainerHolder;
import com.google.android.gms.tagmanager.TagManager;
import com.dradatro.android.sleepbetter.lite.R;

import java.util.concurrent.TimeUnit;

/**
 * Loader for the TagManager container and listener to read the preferences from the container.
 */
public enum TagManagerLoader implements ResultCallback {
    instance;

    private static final String TAG = "TagManagerHandler";
    private PendingResult<ContainerHolder> pendingResult;

    @Override
    public void onResult(Result containerHolder) {
        applyContainer((ContainerHolder) containerHolder);
    }

    public void load(Context context) {
        TagManager tagManager = TagManager.getInstance(context);
        // Prefers a saved or downloaded container over the bundled default from R.raw. onResult is
        // called within 15 seconds, with a failed status if the load timed out, and applyContainer
        // then returns without touching the settings.
        pendingResult = tagManager.loadContainerPreferNonDefault("GTM-XXXXXXX", R.raw.google_tag_container);
        pendingResult.setResultCallback(this, 15L, TimeUnit.SECONDS);
    }

    public void applyContainer(ContainerHolder cHolder) {
        if (!cHolder.getStatus().isSuccess()) {
            Logger.error(TAG, "Failed to load container");
            return;
        }

        Container container = cHolder.getContainer();
        Boolean shouldShowSendDialogs = container.getBoolean("gtagShouldShowSendDialogs");
        // The long is narrowed to int here, so a value outside the int range wraps around.
        Integer sleepEfficiencyThreshold = (int) container.getLong("gtagSleepEfficiencyThresholdForDiagnosticInfo");
        Long minSessionDuration = container.getLong("gtagMinimumSessionDurationInMinutesForDiagnosticInfo");

        SettingsHolder.getSettings().showSendLogsDialogAfterSession.set(shouldShowSendDialogs);
        SettingsHolder.getSettings().sendLogsDialogMaximumSleepEfficiency.set(sleepEfficiencyThreshold);
        SettingsHolder.getSettings().sendLogsDialogMinimumDuration.set(minSessionDuration);

        cHolder.refresh();
    }
}
