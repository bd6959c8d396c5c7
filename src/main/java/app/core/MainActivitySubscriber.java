/*
 * Receives the app's events for the main screen while it lives: an UpdateUiEvent redraws the
 * drawer's user header.
 */
package app.core;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivitySubscriber {
    private final SleepMainActivity activity;

    public MainActivitySubscriber(SleepMainActivity activity) {
        this.activity = activity;
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateUiEvent event) {
        if (!activity.isFinishing()) {
            activity.updateDrawerUI();
        }
    }
}
