package com.dradatro.android.appstart;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.core.AppState;
import app.core.TermsOfServiceActivity;
import app.core.UserProfile;

/** J1 branch: a logged-in user who has not accepted the terms is shown them first. */
@RunWith(RobolectricTestRunner.class)
public class UnacceptedTermsStartTest {

    @Test
    public void userWithoutAcceptedTermsGetsTheTerms() throws Exception {
        AppState.getInstance().tourCompleted.set(true);
        UserProfile.getInstance().userId.set(42L);
        Robolectric.buildActivity(StartActivity.class).setup();
        assertEquals(TermsOfServiceActivity.class.getName(), StartActivityTest.nextScreen());
    }
}
