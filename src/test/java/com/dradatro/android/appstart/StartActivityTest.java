package com.dradatro.android.appstart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.core.AppState;
import app.core.LoginActivity;
import app.core.TourActivity;

/** The app's start routes a first start to the tour and then to login. (One app start per class: see the pom's surefire note.) */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    /** The next activity the app starts, waiting for the start's background checks to post back. */
    public static Intent nextStarted() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
        }
        return null;
    }

    public static String nextScreen() throws InterruptedException {
        Intent next = nextStarted();
        assertNotNull("the start opened no screen", next);
        return next.getComponent().getClassName();
    }

    /** First start: the tour; once it is done, the login; a cancelled login closes the start. */
    @Test
    public void firstStartRunsTourThenLogin() throws Exception {
        ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class).setup();
        assertEquals(TourActivity.class.getName(), nextScreen());
        AppState.getInstance().tourCompleted.set(true);
        shadowOf(start.get()).receiveResult(new Intent(start.get(), TourActivity.class), Activity.RESULT_OK, null);
        assertEquals(LoginActivity.class.getName(), nextScreen());
        shadowOf(start.get()).receiveResult(new Intent(start.get(), LoginActivity.class), Activity.RESULT_CANCELED, null);
        assertEquals(true, start.get().isFinishing());
    }
}
