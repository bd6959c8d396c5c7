package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.dradatro.android.appstart.StartActivity;
import com.dradatro.android.appstart.StartActivityTest;
import com.dradatro.android.sleepbetter.lite.R;

import backend.BackendStandIn;

/**
 * A logged-in user who has not accepted the terms is shown them first, their page
 * from the app's assets. Declining closes them and the next start shows them again; accepting and
 * continuing records the acceptance on the phone and at the backend, and the next start opens the
 * main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class UnacceptedTermsStartTest {

    @Test
    public void userWithoutAcceptedTermsGetsTheTermsUntilAccepted() throws Exception {
        AccountFlow flow = AccountFlow.loggedIn("tess@example.org");
        AccountFlow.returnResult(flow.login, flow.start, flow.toLogin);
        TermsOfServiceActivity terms = openTerms();
        String page = shadowOf((WebView) terms.findViewById(R.id.activity_terms_of_service_web_view)).getLastLoadedUrl();
        try (Scanner in = new Scanner(terms.getAssets().open(page.replace("file:///android_asset/", "")), "UTF-8")) {
            assertTrue(in.useDelimiter("\\A").next().contains("<h1>Terms of service</h1>"));
        }
        terms.findViewById(R.id.activity_terms_of_service_decline).performClick();
        assertTrue(terms.isFinishing());

        Robolectric.buildActivity(StartActivity.class).setup();
        terms = openTerms();
        terms.findViewById(R.id.activity_terms_of_service_accept).performClick();
        terms.findViewById(R.id.activity_terms_of_service_continue).performClick();
        assertTrue(terms.isFinishing());
        assertTrue(UserProfile.getInstance().agbAccepted.get());
        assertTrue(AccountFlow.waitFor(() -> BackendStandIn.get().profile("tess@example.org").has("agbAccepted")));
        assertTrue(BackendStandIn.get().profile("tess@example.org").get("agbAccepted").getAsBoolean());

        Robolectric.buildActivity(StartActivity.class).setup();
        assertEquals(SleepMainActivity.class.getName(), StartActivityTest.nextScreen());
    }

    /** The terms screen that the start opens on top of the main screen. */
    private static TermsOfServiceActivity openTerms() throws Exception {
        Intent toTerms = StartActivityTest.nextStarted();
        assertEquals(TermsOfServiceActivity.class.getName(), toTerms.getComponent().getClassName());
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return Robolectric.buildActivity(TermsOfServiceActivity.class, toTerms).setup().get();
    }
}
