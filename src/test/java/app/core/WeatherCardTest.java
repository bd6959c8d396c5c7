/*
 * Sets a last known network location and grants both location permissions, then tracks a night
 * through MorningFlow and waits for the morning fragment's weather card to become visible. The
 * place name, the low–high range and the current temperature are compared with values
 * WeatherStandIn computes for the same coordinates and today's date, formatted with UnitFormatter.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import backend.WeatherStandIn;

import com.dradatro.android.sleep.fragments.GoodMorningFragment;
import com.dradatro.android.sleepbetter.lite.R;

import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The morning screen after a night shows the weather the stand-in computed for the phone's location. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"app.core.SleepUtils", "app.core.Converters"})
public class WeatherCardTest {

    @Test
    public void morningScreenShowsWeatherForLocation() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Both location permissions are granted so that reading the location set below is allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(48.2);
        here.setLongitude(16.37);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        AccountFlow.loggedIn("weather@example.org");
        GoodMorningFragment morning = new MorningFlow().trackNight();
        View card = morning.getView().findViewById(R.id.fragment_good_morning_weather);
        // The card is filled after the screen appears, so the test polls until it becomes visible
        // instead of checking once.
        assertTrue(AccountFlow.waitFor(() -> card.getVisibility() == View.VISIBLE));

        TextView place = morning.getView().findViewById(R.id.fragment_good_morning_weather_location);
        assertEquals(WeatherStandIn.place(48.2f, 16.37f), place.getText().toString());
        long mean = Math.round(WeatherStandIn.temperature(48.2f, LocalDate.now()));
        TextView range = morning.getView().findViewById(R.id.fragment_good_morning_weather_temperature);
        // The expected range is the rounded mean minus and plus 4, shown with no decimals. For
        // example, a mean of 12.6 rounds to 13 and gives 9 and 17.
        assertEquals(UnitFormatter.formatTemperature(mean - 4, 0) + " - " + UnitFormatter.formatTemperature(mean + 4, 0), range.getText().toString());
        TextView now = morning.getView().findViewById(R.id.fragment_good_morning_weather_current_temperature);
        // The expected current value is rounded to one decimal: 12.64 × 10 = 126.4, which rounds
        // to 126 and becomes 12.6. It only has to appear somewhere in the text.
        float current = Math.round(WeatherStandIn.temperature(48.2f, LocalDate.now()) * 10) / 10f;
        assertTrue(now.getText().toString().contains(UnitFormatter.formatTemperatureWithUnit(current, 1, app)));
    }
}
