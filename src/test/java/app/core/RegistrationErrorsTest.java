/*
 * Registers an e-mail at the backend first, then goes into sign-up from the login screen twice.
 * Pressing join on the empty form must set an error on each of the four text input layouts and
 * start no activity. The second press has every field filled, with the taken e-mail, and passes
 * the local checks and the terms screen. Only then does it meet the backend's refusal, shown as
 * the already-exists message while registration stays open and no user id is stored.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import com.dradatro.android.sleepbetter.lite.R;

/**
 * The registration's refusals: an empty form marks every missing field and goes no further; an
 * e-mail the backend already knows is refused with its message and no second account is made.
 */
@RunWith(RobolectricTestRunner.class)
public class RegistrationErrorsTest {

    @Test
    public void emptyFormAndTakenEmailAreRefused() throws Exception {
        AccountFlow.registerAtBackend("eve@example.org", "secret1");
        AccountFlow flow = new AccountFlow().openLogin();
        flow.login.onSignupClicked(null);
        // onSignupClicked starts RegistrationHandler for a result; the test builds that activity
        // itself from the recorded intent.
        ShadowActivity.IntentForResult toRegistration = AccountFlow.startedForResult(flow.login);
        RegistrationHandler registration = Robolectric.buildActivity(RegistrationHandler.class, toRegistration.intent).setup().get();

        registration.findViewById(R.id.registration_join_button).performClick();
        ShadowLooper.idleMainLooper();
        // Each layout only needs a non-null error; the wording is not compared.
        for (int layout : new int[] {R.id.first_name_input_layout, R.id.last_name_input_layout, R.id.email_layout, R.id.password_layout}) {
            assertNotNull(((TextInputLayout) registration.findViewById(layout)).getError());
        }
        // A null result means validation stopped the flow before the terms screen was started.
        assertNull(AccountFlow.startedForResult(registration));

        AccountFlow.type(registration, R.id.first_name, "Eve");
        AccountFlow.type(registration, R.id.last_name, "Jones");
        AccountFlow.type(registration, R.id.email, "eve@example.org");
        AccountFlow.type(registration, R.id.password, "other12");
        ((RadioButton) registration.findViewById(R.id.registration_gender_female)).setChecked(true);
        AccountFlow.pickBirthday(registration, 1985, 1, 2);
        registration.findViewById(R.id.registration_join_button).performClick();
        ShadowLooper.idleMainLooper();
        ShadowActivity.IntentForResult toTerms = AccountFlow.startedForResult(registration);
        TermsOfServiceActivity terms = Robolectric.buildActivity(TermsOfServiceActivity.class, toTerms.intent).setup().get();
        terms.findViewById(R.id.activity_terms_of_service_accept).performClick();
        // The refusal only comes after the terms result is returned to the registration, so the
        // message is polled below.
        AccountFlow.returnResult(terms, registration, toTerms.intent);

        String taken = registration.getString(R.string.registration_error_user_already_exists);
        assertTrue(AccountFlow.waitFor(() -> taken.equals(AccountFlow.dialogMessage())));
        assertFalse(registration.isFinishing());
        // -1 is the logged-out id: the failed sign-up stored no account locally.
        assertEquals(-1L, (long) UserProfile.getInstance().userId.get());
    }
}
