/*
 * Sets a finished tour, a user id and accepted terms in the app's singletons, then starts
 * StartActivity. The next started activity is expected to be the main screen.
 */
package com.dradatro.android.appstart;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.core.AppState;
import app.core.SleepMainActivity;
import app.core.UserProfile;

/** A later start of a logged-in user who accepted the terms opens the main screen. */
@RunWith(RobolectricTestRunner.class)
public class KnownUserStartTest {

    @Test
    public void knownUserOpensTheMainScreen() throws Exception {
        // All three values are set before the start activity is built, so its routing sees a
        // returning user who finished the tour and accepted the terms.
        AppState.getInstance().tourCompleted.set(true);
        UserProfile.getInstance().userId.set(42L);
        UserProfile.getInstance().agbAccepted.set(true);
        Robolectric.buildActivity(StartActivity.class).setup();
        assertEquals(SleepMainActivity.class.getName(), StartActivityTest.nextScreen());
    }
}
