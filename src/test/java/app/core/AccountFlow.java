package app.core;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.widget.TextView;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import com.dradatro.android.appstart.StartActivity;
import com.dradatro.android.appstart.StartActivityTest;
import com.dradatro.android.sleepbetter.lite.R;

/** Steps of the account tests: the app's screens driven as a user does, against the backend stand-in. */
final class AccountFlow {
    StartActivity start;
    Intent toLogin;
    LoginActivity login;

    /** Creates an account at the backend stand-in, as another install of the app would have. */
    static void registerAtBackend(String email, String password) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(AppPreferences.getInstance().webserviceUrl.get() + "/auth/register").openConnection();
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("{\"email\":\"" + email + "\",\"password\":\"" + password + "\"}").getBytes(StandardCharsets.UTF_8));
        }
        if (connection.getResponseCode() != 200) {
            throw new IllegalStateException("register: " + connection.getResponseCode());
        }
    }

    /** A user with an account at the backend logged in by e-mail from the start, as the tests that need one begin. */
    static AccountFlow loggedIn(String email) throws Exception {
        registerAtBackend(email, "secret1");
        AccountFlow flow = new AccountFlow().openLogin();
        submit(flow.openEmailForm(), email, "secret1");
        if (!waitFor(flow.login::isFinishing)) {
            throw new AssertionError("the login did not finish");
        }
        return flow;
    }

    /** A later start without a user: the start opens the login screen. */
    AccountFlow openLogin() throws Exception {
        AppState.getInstance().tourCompleted.set(true);
        start = Robolectric.buildActivity(StartActivity.class).setup().get();
        toLogin = StartActivityTest.nextStarted();
        Shadows.shadowOf(start).getNextStartedActivityForResult();
        login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        return this;
    }

    /** "I have an account": the e-mail form. */
    DropdownHandler openEmailForm() {
        login.onLoginClicked(null);
        ShadowLooper.idleMainLooper();
        return (DropdownHandler) login.getSupportFragmentManager().findFragmentByTag("LoginFragment");
    }

    /** Fills the e-mail form and presses its first button (log in, or send in the forgot-password form). */
    static void submit(DropdownHandler form, String email, String password) {
        LoginFormBinding binding = DataBindingUtil.getBinding(form.getView());
        binding.dropdown.setText(email);
        binding.inputField.setText(password);
        binding.firstButton.performClick();
    }

    static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** Picks a date in the registration's birthday dialog. */
    static void pickBirthday(RegistrationHandler registration, int year, int month, int day) {
        registration.findViewById(R.id.registration_birth_date_container).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Hands an activity's result to the one that started it for a result, as the system does. */
    static void returnResult(Activity from, Activity to, Intent request) {
        Shadows.shadowOf(to).receiveResult(request, Shadows.shadowOf(from).getResultCode(), Shadows.shadowOf(from).getResultIntent());
    }

    static ShadowActivity.IntentForResult startedForResult(Activity activity) {
        return Shadows.shadowOf(activity).getNextStartedActivityForResult();
    }

    /** Runs the main looper until the condition holds (network answers come on other threads). */
    static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /** The message of the dialog shown last, or null. */
    static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog == null ? null : dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }
}
