/*
 * Logs a user in by e-mail, opens the settings through drawer row 6, then the profile, and taps
 * the view that shows the logout text. The user id, the device account and the auth token must
 * then be gone. The main screen relaunches itself, finishes at once and starts the start screen,
 * which opens the login. clickText walks the decor view's tree depth-first to find the tap target
 * by its text.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.dradatro.android.appstart.StartActivity;
import com.dradatro.android.appstart.StartActivityTest;
import com.dradatro.android.sleepbetter.lite.R;

/** A user logged in by e-mail logs out from the profile settings and the app starts over at the login. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    @Test
    public void logoutFromTheProfileForgetsTheUserAndReturnsToTheLogin() throws Exception {
        AccountFlow flow = AccountFlow.loggedIn("dee@example.org");
        AccountManager accounts = AccountManager.get(flow.login.getApplicationContext());
        // Exactly one device account of the app's type exists after the login, and logging out
        // must remove it.
        assertEquals(1, accounts.getAccountsByType(DeviceAccount.getAppPackage()).length);

        SleepMainActivity main = Robolectric.buildActivity(SleepMainActivity.class).setup().get();
        ListView drawer = main.findViewById(R.id.activity_sleep_drawer_list);
        // Row 6 of the drawer is the settings screen, in the same row order MainDrawerTest checks.
        drawer.performItemClick(drawer.getAdapter().getView(6, null, drawer), 6, 6);
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.fragment_settings_profile).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(clickText(main.getWindow().getDecorView(), main.getString(R.string.logout)));
        shadowOf(Looper.getMainLooper()).idle();

        // A user id of -1 means no user is logged in.
        assertEquals(-1L, (long) UserProfile.getInstance().userId.get());
        assertEquals(0, accounts.getAccountsByType(DeviceAccount.getAppPackage()).length);
        assertEquals(null, WebService.getAuthToken());
        // The main screen is brought back to hand over to the start, which now opens the login.
        Intent restart = shadowOf(main).getNextStartedActivity();
        assertEquals(SleepMainActivity.class.getName(), restart.getComponent().getClassName());
        SleepMainActivity restarted = Robolectric.buildActivity(SleepMainActivity.class, restart).setup().get();
        // The relaunched main screen finishes during setup and leaves one started intent, for the
        // start screen.
        assertTrue(restarted.isFinishing());
        Intent toStart = shadowOf(restarted).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), toStart.getComponent().getClassName());
        Robolectric.buildActivity(StartActivity.class, toStart).setup();
        assertEquals(LoginActivity.class.getName(), StartActivityTest.nextScreen());
    }

    /** Clicks the clickable view that shows the text (a toolbar action). */
    private static boolean clickText(View view, String text) {
        // contentEquals compares only the characters, so styled text still matches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            View target = view;
            // Climbs to the nearest ancestor with a click listener. If no ancestor has one, the
            // climb stops at the root and the root is clicked.
            while (!target.hasOnClickListeners() && target.getParent() instanceof View) {
                target = (View) target.getParent();
            }
            // performClick returns true only when a listener ran, and a false result lets the
            // search go on through later siblings.
            return target.performClick();
        }
        // Children are searched in order, and the first match whose click is handled ends the
        // whole search.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        // Returns false when nothing under this view shows the text, which makes the caller's
        // assertion fail.
        return false;
    }
}
