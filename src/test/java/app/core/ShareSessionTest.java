/*
 * Sets up a logged-in user with session sharing on and one installed app that accepts plain-text
 * `ACTION_SEND`, tracks a night through `MorningFlow`, and follows the share to its end. Done on
 * the morning screen starts `ShareActivity`. That screen is built from the captured intent, its
 * panel must list exactly the one app, and clicking it starts `SharingService`. The service is
 * then run by hand and must start a send intent addressed to that app's package, with the night's
 * minutes in the text.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import com.dradatro.android.common.sharing.SharingService;
import com.dradatro.android.sleep.fragments.GoodMorningFragment;
import com.dradatro.android.sleepbetter.lite.R;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** With auto-share on, a tracked night is shared from the morning screen through the app picked on the share panel. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"app.core.SleepUtils", "app.core.Converters"})
public class ShareSessionTest {

    @Test
    public void sessionSharedThroughPickedApp() throws Exception {
        AccountFlow.loggedIn("share@example.org");
        // Auto-share is switched on before the night is tracked, so finishing the morning screen
        // leads to the share screen.
        SettingsHolder.getSettings().shareSleepSessions.set(true);
        ComponentName messenger = new ComponentName("org.example.messenger", "org.example.messenger.Send");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(messenger);
        IntentFilter sends = new IntentFilter(Intent.ACTION_SEND);
        sends.addDataType("text/plain");
        sends.addCategory(Intent.CATEGORY_DEFAULT);
        // The filter gives SEND with `text/plain` and the `DEFAULT` category, which implicit
        // activity intents must match; being the only such app, it is the panel's only child.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(messenger, sends);
        MorningFlow flow = new MorningFlow();
        SleepMainActivity main = flow.main;
        GoodMorningFragment morning = flow.trackNight();
        morning.getView().findViewById(R.id.fragment_good_morning_fab_done).performClick();
        ShadowLooper.idleMainLooper();

        // Main may have started other activities first; those are skipped until the one for
        // `ShareActivity`, and the null check covers intents without a component.
        Intent shareScreen = shadowOf(main).getNextStartedActivity();
        while (shareScreen != null && !ShareActivity.class.getName().equals(shareScreen.getComponent() == null ? null : shareScreen.getComponent().getClassName())) {
            shareScreen = shadowOf(main).getNextStartedActivity();
        }
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, shareScreen).setup().get();
        ShadowLooper.idleMainLooper();
        SharingAppsView apps = share.findViewById(AppResources4.LayoutIds.fragment_sharing_apps_container);
        assertEquals(1, apps.getChildCount());
        apps.getChildAt(0).performClick();
        // The system runs the posting service the panel started.
        Intent post = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Other services may have been started too; only a `SharingService` start that carries the
        // sharing-options extra is taken.
        while (post.getComponent() == null || !SharingService.class.getName().equals(post.getComponent().getClassName()) || !post.hasExtra("intent_extra_sharing_options")) {
            post = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        // Runs the service as the system would: create, then a start command with flags 0 and
        // start id 1.
        Robolectric.buildService(SharingService.class, post).create().startCommand(0, 1);
        // A one-element array lets the lambda hand back the intent it polled.
        Intent[] sent = new Intent[1];
        assertTrue(AccountFlow.waitFor(() -> (sent[0] = shadowOf(share).getNextStartedActivity()) != null));
        assertEquals(Intent.ACTION_SEND, sent[0].getAction());
        assertEquals("org.example.messenger", sent[0].getPackage());
        // Only the start of the text is fixed; the rest of the message is not checked.
        assertTrue(sent[0].getStringExtra(Intent.EXTRA_TEXT).startsWith("I slept 420 minutes with "));
    }
}
