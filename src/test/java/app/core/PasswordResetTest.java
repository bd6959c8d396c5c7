/*
 * Registers an account at the backend, opens the login screen's e-mail form, switches it to reset
 * mode with the second button and submits only the e-mail. The test then waits for the
 * confirmation dialog, checks that the backend recorded a reset for that address, and checks that
 * the form's input layout is visible again while no user id is set.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.databinding.DataBindingUtil;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.dradatro.android.sleepbetter.lite.R;

import backend.BackendStandIn;

/** The forgot-password form sends the e-mail to the backend, confirms and returns to the login form. */
@RunWith(RobolectricTestRunner.class)
public class PasswordResetTest {

    @Test
    public void forgotPasswordSendsTheResetAndConfirms() throws Exception {
        AccountFlow.registerAtBackend("cy@example.org", "secret1");
        AccountFlow flow = new AccountFlow().openLogin();
        DropdownHandler form = flow.openEmailForm();
        LoginFormBinding binding = DataBindingUtil.getBinding(form.getView());

        // The second button puts the form into reset mode, which the test sees as the input layout
        // turning GONE; that is why submit is given an empty password.
        binding.secondButton.performClick();
        assertEquals(View.GONE, binding.inputLayout.getVisibility());
        AccountFlow.submit(form, "cy@example.org", "");

        String confirmation = flow.login.getString(R.string.forgot_password_confirmation_message);
        assertTrue(AccountFlow.waitFor(() -> confirmation.equals(AccountFlow.dialogMessage())));
        assertTrue(BackendStandIn.get().passwordResets.containsKey("cy@example.org"));
        // The confirmation leads back to the login form, still logged out.
        assertEquals(View.VISIBLE, binding.inputLayout.getVisibility());
        // -1 is the user id held while logged out, so the reset must leave the user unlogged.
        assertEquals(-1L, (long) UserProfile.getInstance().userId.get());
    }
}
