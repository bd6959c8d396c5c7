package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.databinding.DataBindingUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import com.dradatro.android.appstart.StartActivityTest;
import com.dradatro.android.sleepbetter.lite.R;

import backend.BackendStandIn;

/** A known account logs in by e-mail from the start; a malformed address and a wrong password show their errors first. */
@RunWith(RobolectricTestRunner.class)
public class EmailLoginTest {

    @Test
    public void wrongPasswordIsRefusedThenTheRightOneLogsIn() throws Exception {
        AccountFlow.registerAtBackend("ann@example.org", "secret1");
        AccountFlow flow = new AccountFlow().openLogin();
        DropdownHandler form = flow.openEmailForm();

        AccountFlow.submit(form, "ann@", "secret1");
        String invalid = flow.login.getString(R.string.registration_error_email);
        assertTrue(AccountFlow.waitFor(() -> invalid.equals(AccountFlow.dialogMessage())));

        AccountFlow.submit(form, "ann@example.org", "wrong");
        String refused = flow.login.getString(R.string.email_login_error_login_failed_message);
        assertTrue(AccountFlow.waitFor(() -> refused.equals(AccountFlow.dialogMessage())));
        // The progress is hidden again: the button keeps its text colours for each state.
        assertTrue(DataBindingUtil.<LoginFormBinding>getBinding(form.getView()).firstButton.getTextColors().isStateful());
        assertEquals(-1L, (long) UserProfile.getInstance().userId.get());

        AccountFlow.submit(form, "ann@example.org", "secret1");
        assertTrue(AccountFlow.waitFor(flow.login::isFinishing));
        assertEquals(android.app.Activity.RESULT_OK, Shadows.shadowOf(flow.login).getResultCode());
        assertEquals(BackendStandIn.get().profile("ann@example.org").get("id").getAsLong(), (long) UserProfile.getInstance().userId.get());
        assertEquals(2, BackendStandIn.get().sessions());

        // The start goes on with the logged-in user: this account has not accepted the terms yet.
        AccountFlow.returnResult(flow.login, flow.start, flow.toLogin);
        assertEquals(TermsOfServiceActivity.class.getName(), StartActivityTest.nextScreen());
    }
}
