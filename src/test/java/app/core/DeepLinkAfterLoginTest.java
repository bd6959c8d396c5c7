/*
 * Drives a deep link through the login. The start screen receives the link as the open_url extra
 * and hands over to the login. After a successful e-mail login, the login's result goes back to
 * the start, which then starts the deep-link entry with the link as its data. The entry built from
 * that intent must start the terms screen first and then the main screen opened at the linked
 * drawer item.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dradatro.android.appstart.StartActivity;
import com.dradatro.android.appstart.StartActivityTest;
import com.dradatro.android.sleep.activities.SleepDeepLinkingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A link handed to the start for a login (open_url) is opened once the user has logged in. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkAfterLoginTest {

    @Test
    public void theStartOpensTheLinkAfterTheLogin() throws Exception {
        AccountFlow.registerAtBackend("opal@example.org", "secret1");
        // The tour is marked completed before the start is built, and the intent the start
        // launches next is then used to build the login.
        AppState.getInstance().tourCompleted.set(true);
        String link = "com.dradatro.android.sleepbetter.lite://statistics";
        AccountFlow flow = new AccountFlow();
        Intent toStart = LoginCompatUtil.createStartIntent(RuntimeEnvironment.getApplication()).putExtra("open_url", link);
        flow.start = Robolectric.buildActivity(StartActivity.class, toStart).setup().get();
        flow.toLogin = StartActivityTest.nextStarted();
        flow.login = Robolectric.buildActivity(LoginActivity.class, flow.toLogin).setup().get();
        AccountFlow.submit(flow.openEmailForm(), "opal@example.org", "secret1");
        assertTrue(AccountFlow.waitFor(flow.login::isFinishing));

        // Results do not travel by themselves between activities built separately with
        // Robolectric, so returnResult delivers the login's result to the start, which only then
        // goes on with the link.
        AccountFlow.returnResult(flow.login, flow.start, flow.toLogin);
        Intent opened = null;
        // Drains the queue of started activities and keeps the last one aimed at the deep-link
        // entry, so other screens started on the way are passed over.
        for (Intent next = StartActivityTest.nextStarted(); next != null; next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) {
            if (SleepDeepLinkingActivity.class.getName().equals(next.getComponent().getClassName())) {
                opened = next;
            }
        }
        assertEquals(link, opened.getDataString());
        SleepDeepLinkingActivity entry = Robolectric.buildActivity(SleepDeepLinkingActivity.class, opened).setup().get();
        // This user has not accepted the terms yet: they come on top of the linked screen.
        assertEquals(TermsOfServiceActivity.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
        Intent main = shadowOf(entry).getNextStartedActivity();
        assertEquals(SleepMainActivity.class.getName(), main.getComponent().getClassName());
        // Drawer item 2 is the statistics screen, the one the link's host names.
        assertEquals(2, main.getIntExtra("SleepDrawerActivity.drawerItem", -1));
    }
}
