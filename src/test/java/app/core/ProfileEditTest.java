package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Calendar;
import java.util.TimeZone;

import backend.BackendStandIn;

import com.dradatro.android.sleepbetter.lite.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A name changed in the profile settings is kept on the phone and uploaded to the user's profile at the backend. */
@RunWith(RobolectricTestRunner.class)
public class ProfileEditTest {

    @Test
    public void changedNameIsKeptAndUploaded() throws Exception {
        AccountFlow.loggedIn("pat@example.org");

        SleepMainActivity main = Robolectric.buildActivity(SleepMainActivity.class).setup().get();
        ListView drawer = main.findViewById(R.id.activity_sleep_drawer_list);
        drawer.performItemClick(drawer.getAdapter().getView(6, null, drawer), 6, 6);
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.fragment_settings_profile).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) main.findViewById(R.id.fragment_user_profile_first_name)).setText("Patricia");
        ((EditText) main.findViewById(R.id.fragment_user_profile_last_name)).setText("Night");
        // The profile starts as male (the app's default); a tap on the gender row switches it.
        main.findViewById(R.id.fragment_user_profile_gender).performClick();
        assertEquals(main.getString(R.string.settings_female), ((TextView) main.findViewById(R.id.fragment_user_profile_gender_label)).getText().toString());
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Patricia", UserProfile.getInstance().firstName.get());
        assertEquals("Night", UserProfile.getInstance().lastName.get());
        JsonObject stored = BackendStandIn.get().profile("pat@example.org");
        assertTrue(AccountFlow.waitFor(() -> stored.has("firstName") && stored.get("firstName").getAsString().equals("Patricia")));
        assertEquals("Night", stored.get("lastName").getAsString());
        assertEquals("f", stored.get("gender").getAsString());

        // Opened again, the profile shows the kept name; an emptied name field keeps the name it had.
        main.findViewById(R.id.fragment_settings_profile).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        EditText firstName = main.findViewById(R.id.fragment_user_profile_first_name);
        assertEquals("Patricia", firstName.getText().toString());
        firstName.setText("");
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Patricia", UserProfile.getInstance().firstName.get());

        // A birthday from 1940 comes back from the phone's storage with its year.
        Calendar born = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        born.clear();
        born.set(1940, Calendar.MARCH, 5);
        UserProfile.getInstance().birthdate.set(born);
        assertEquals(1940, UserProfile.getInstance().getStorage().loadProperty("Birthdate", Calendar.class).get(Calendar.YEAR));
    }
}
