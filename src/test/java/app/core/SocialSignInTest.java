/*
 * Opens the login screen through `AccountFlow` and runs two cancelled sign-ins on it, Facebook
 * first, then Google. For each, a click shows the progress view and starts an activity for result.
 * Feeding `RESULT_CANCELED` back through the shadow hides the progress again. Afterwards the
 * stored user id is still -1 and the login screen has not finished, so the user can try again.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import com.facebook.FacebookActivity;
import com.dradatro.android.sleepbetter.lite.R;

/** Social sign-in through the SDKs: a cancelled Facebook or Google sign-in ends the wait and leaves the user logged out on the login screen. */
@RunWith(RobolectricTestRunner.class)
public class SocialSignInTest {

    @Test
    public void cancelledFacebookAndGoogleSignInsReturnToTheLogin() throws Exception {
        AccountFlow flow = new AccountFlow().openLogin();
        // This progress view is shown while a sign-in waits and is hidden when it ends.
        View progress = flow.login.findViewById(R.id.progress);

        flow.login.onFacebookClicked(null);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, progress.getVisibility());
        ShadowActivity.IntentForResult facebook = AccountFlow.startedForResult(flow.login);
        assertEquals(FacebookActivity.class.getName(), facebook.intent.getComponent().getClassName());
        // Handing back the same intent that was started lets the result reach the login screen's
        // result handling for that request.
        Shadows.shadowOf(flow.login).receiveResult(facebook.intent, Activity.RESULT_CANCELED, null);
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, progress.getVisibility());

        flow.login.onGoogleClicked(null);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, progress.getVisibility());
        ShadowActivity.IntentForResult google = AccountFlow.startedForResult(flow.login);
        // The Google sign-in screen is recognised by its action rather than by a component class.
        assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", google.intent.getAction());
        Shadows.shadowOf(flow.login).receiveResult(google.intent, Activity.RESULT_CANCELED, null);
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, progress.getVisibility());

        // A user id of -1 is what the test takes as logged out.
        assertEquals(-1L, (long) UserProfile.getInstance().userId.get());
        assertFalse(flow.login.isFinishing());
    }
}
