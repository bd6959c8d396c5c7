/*
 * Follows a new user from the login screen through registration, terms and consent, and back to
 * the start screen. Each activity is built from the intent its predecessor started for a result,
 * and each result is returned by hand with AccountFlow.returnResult. A malformed e-mail is tried
 * first and must show the e-mail error while starting nothing; the corrected one clears that error
 * and starts the terms screen. Once the terms are accepted, the backend holds the profile and its
 * id becomes the local user id. The consent button then records one accepted consent, and the
 * start screen moves on to the main activity.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TextInputLayout;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import com.google.gson.JsonObject;

import com.dradatro.android.appstart.StartActivityTest;
import com.dradatro.android.sleepbetter.lite.R;

import backend.BackendStandIn;

/**
 * From the start a new user signs up (a bad e-mail is refused first), accepts the
 * terms, answers the marketing consent and lands on the main screen; the backend keeps the profile.
 */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    @Test
    public void newUserSignsUpAcceptsTheTermsAndConsentAndReachesTheMainScreen() throws Exception {
        AccountFlow flow = new AccountFlow().openLogin();
        flow.login.onSignupClicked(null);
        ShadowActivity.IntentForResult toRegistration = AccountFlow.startedForResult(flow.login);
        RegistrationHandler registration = Robolectric.buildActivity(RegistrationHandler.class, toRegistration.intent).setup().get();
        AccountFlow.type(registration, R.id.first_name, "Bo");
        AccountFlow.type(registration, R.id.last_name, "Smith");
        AccountFlow.type(registration, R.id.password, "secret12");
        ((RadioButton) registration.findViewById(R.id.registration_gender_female)).setChecked(true);
        AccountFlow.pickBirthday(registration, 1990, 4, 17);

        // The other fields are filled first, so the e-mail is the only invalid input and its error
        // is the one checked.
        AccountFlow.type(registration, R.id.email, "bo@invalid");
        registration.findViewById(R.id.registration_join_button).performClick();
        ShadowLooper.idleMainLooper();
        // The expected text is read from the string resource, so a reworded message needs no test
        // change.
        assertEquals(registration.getString(R.string.registration_error_email), error(registration, R.id.email_layout));
        assertNull(AccountFlow.startedForResult(registration));

        AccountFlow.type(registration, R.id.email, "bo@example.org");
        registration.findViewById(R.id.registration_join_button).performClick();
        ShadowLooper.idleMainLooper();
        // The earlier error must be cleared once the e-mail is valid, not left behind.
        assertNull(error(registration, R.id.email_layout));
        ShadowActivity.IntentForResult toTerms = AccountFlow.startedForResult(registration);
        TermsOfServiceActivity terms = Robolectric.buildActivity(TermsOfServiceActivity.class, toTerms.intent).setup().get();
        terms.findViewById(R.id.activity_terms_of_service_accept).performClick();
        AccountFlow.returnResult(terms, registration, toTerms.intent);

        // The registration closes only after the backend has answered, so the test polls instead
        // of asserting at once.
        assertTrue(AccountFlow.waitFor(registration::isFinishing));
        JsonObject profile = BackendStandIn.get().profile("bo@example.org");
        assertNotNull(profile);
        assertEquals("Bo", profile.get("firstName").getAsString());
        assertEquals("Smith", profile.get("lastName").getAsString());
        assertTrue(profile.get("agbAccepted").getAsBoolean());
        // The id the backend gave the new profile must equal the one UserProfile now holds, which
        // ties the local login to that account.
        assertEquals(profile.get("id").getAsLong(), (long) UserProfile.getInstance().userId.get());

        // The login screen starts the consent screen only after it gets the registration's result,
        // which is passed back here by hand.
        AccountFlow.returnResult(registration, flow.login, toRegistration.intent);
        ShadowActivity.IntentForResult toConsent = AccountFlow.startedForResult(flow.login);
        ConsentHandler consent = Robolectric.buildActivity(ConsentHandler.class, toConsent.intent).setup().get();
        consent.findViewById(R.id.consent_primary).performClick();
        // Waits for exactly one stored consent, and the next line checks that it was accepted.
        assertTrue(AccountFlow.waitFor(() -> BackendStandIn.get().consents("bo@example.org").size() == 1));
        assertTrue(BackendStandIn.get().consents("bo@example.org").get(0).getAsJsonObject().get("accepted").getAsBoolean());

        AccountFlow.returnResult(consent, flow.login, toConsent.intent);
        assertTrue(AccountFlow.waitFor(flow.login::isFinishing));
        // The login's result goes back to the start screen with the intent that opened the login,
        // and the start screen's next screen must be the main activity.
        AccountFlow.returnResult(flow.login, flow.start, flow.toLogin);
        assertEquals(SleepMainActivity.class.getName(), StartActivityTest.nextScreen());
    }


    /**
     * Returns the layout's error as a String, or null when none is set, so assertEquals and
     * assertNull can compare it directly.
     */
    private static String error(RegistrationHandler screen, int layoutId) {
        CharSequence error = ((TextInputLayout) screen.findViewById(layoutId)).getError();
        return error == null ? null : error.toString();
    }
}
