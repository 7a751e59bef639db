/*
 * Robolectric tests of the unit settings. They check that the chosen temperature unit reaches the
 * home screen, that the formatting helpers give the right text for each wind, pressure,
 * precipitation and temperature unit, and how an unknown stored wind unit is handled. The @Before
 * method launches on Oslo, waits until the weather view is shown and opens the unit settings
 * screen. The conversion test calls the helpers directly with the application context and switches
 * units through the AppPreferences setters.
 */
package com.studio.weather.forecast;

import static com.studio.weather.forecast.AppHarness.*;
import static com.studio.weather.forecast.data.preferences.AppPreferences.*;
import static com.studio.weather.forecast.utils.ImageLoader.*;
import static org.junit.Assert.*;

import android.content.Context;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.MaterialDialog;
import com.studio.weather.forecast.ui.main.MainActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.DecimalFormat;

import weather.sdk.core.WeatherSdk;

@RunWith(RobolectricTestRunner.class)
public class UnitSettingsTest {
    private final Context app = app();
    private MainActivity activity;

    @Before
    public void openUnits() throws Exception {
        startServer();
        giveLocation("Oslo", 59.91, 10.75);
        activity = launch();
        waitUntil(() -> activity.findViewById(R.id.fr_detail_weather).isShown());
        click(activity, R.id.tv_unit_settings);
    }

    @Test
    public void chosenTemperatureUnitIsStoredLabelledAndShownOnHome() {
        click(activity, R.id.tv_temperature_unit);
        pick(1);
        // Index 1 of the temperature list is stored as "F".
        assertEquals("F", getTemperatureUnit(app));
        assertTrue(screenTexts(activity).contains("°F"));
        activity.onBackPressed();
        // Going back and opening the first drawer address makes the home screen show that address
        // again, now in the new unit.
        click(activity, R.id.iv_nav_menu);
        ((ViewGroup) activity.findViewById(R.id.ll_addresses)).getChildAt(0).performClick();
        // The stored current temperature is expected rounded, so a stored 50.4 must appear as
        // "50°F".
        double fahrenheit = WeatherSdk.getInstance().getRepository().getCurrentAddress().getWeatherEntity().getCurrently().getTemperature();
        waitUntil(() -> screenTexts(activity).contains(Math.round(fahrenheit) + "°F"));
    }

    @Test
    public void conversionsFollowTheChosenUnits() {
        // Each pair is a unit and the expected text for 10. The input is read as mph: 10 × 1.609 =
        // 16.09, shown as 16.1 km/h, and it gives 4.47 m/s, 14.67 ft/s and 8.69 knots, which round
        // to the values listed.
        String[] wind = {"Kmh", "16.1 km/h", "Mph", "10 mph", "Ms", "4.5 m/s", "Fts", "14.7 ft/s", "Knot", "8.7 knot"};
        for (int i = 0; i < wind.length; i += 2) {
            setWindSpeedUnit(app, wind[i]);
            assertEquals(wind[i + 1], formatWindSpeed(app, 10, true));
        }
        // The input is hPa: 1000 × 0.02953 = 29.53 inHg and 1000 × 0.75006 = 750.06 mmHg. The
        // "#0.##" pattern keeps up to two decimals.
        String[] pressure = {"mBar", "1000 mbar", "hPa", "1000 hPa", "inHg", "29.53 inHg", "mmHg", "750.06 mmHg"};
        for (int i = 0; i < pressure.length; i += 2) {
            setPressureUnit(app, pressure[i]);
            assertEquals(pressure[i + 1], formatPressure(app, 1000, new DecimalFormat("#0.##"), true));
        }
        // Millimetres pass through unchanged until the unit is "in", and then 2.54 mm becomes 0.1
        // inches.
        assertEquals(2.0, precipitationValue(app, 2), 1e-9);
        setPrecipitationUnit(app, "in");
        assertEquals(0.1, precipitationValue(app, 2.54), 1e-9);
        // The input is Fahrenheit: 212 shows as 100°C under the default unit, and 50 passes
        // through unchanged once "F" is set.
        assertEquals("100°C", formatTemperature(app, 212));
        setTemperatureUnit(app, "F");
        assertEquals("50°F", formatTemperature(app, 50));
    }

    /** An unknown stored unit counts as the first entry, and Done stores that entry. */
    @Test
    public void storedWindUnitMatchingNoEntryCountsAsTheFirst() {
        setWindSpeedUnit(app, "Beaufort");
        click(activity, R.id.tv_wind_speed_unit);
        assertEquals(0, ((MaterialDialog) ShadowDialog.getLatestDialog()).getSelectedIndex());
        // Formatting also treats the unknown unit as km/h, so 10 still gives 16.1 km/h.
        assertEquals("16.1 km/h", formatWindSpeed(app, 10, true));
        pick();
        assertEquals("Kmh", getWindSpeedUnit(app));
        assertTrue(screenTexts(activity).contains("km/h"));
    }
}
