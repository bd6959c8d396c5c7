package app.core;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.dradatro.android.login.registration.RegistrationData;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The registration screen that LoginActivity starts (request codes 99 and 11): it takes the
 * RegistrationData under "registration_data_extra" and hands it back with RESULT_OK when the user
 * joins. The form's click handlers are the ones RegistrationFormBinding binds.
 */
public class RegistrationHandler extends AppCompatActivity {
    private static final String EXTRA_REGISTRATION_DATA = "registration_data_extra";
    /** Countries that don't use the metric system. */
    private static final List<String> NON_METRIC_COUNTRIES = Arrays.asList("US", "LR", "MM");

    private RegistrationData registrationData;

    public static boolean isMetricCountry(String countryCode) {
        return countryCode == null || !NON_METRIC_COUNTRIES.contains(countryCode.toUpperCase(Locale.US));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registrationData = getIntent().getParcelableExtra(EXTRA_REGISTRATION_DATA);
    }

    public void onAvatarClicked(View view) {
    }

    public void onBirthDateContainerClicked(View view) {
    }

    public void onJoinClicked(View view) {
        Intent result = new Intent();
        result.putExtra(EXTRA_REGISTRATION_DATA, registrationData);
        setResult(RESULT_OK, result);
        finish();
    }

    void updateLayout() {
    }
}
