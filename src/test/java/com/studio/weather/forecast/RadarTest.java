/*
 * Robolectric tests of the radar card on the home screen and of the full radar screen it opens.
 * setUp starts the server and gives Quito as the location before each test, and tearDown stops
 * that server after each one. The second test turns radar off through the default shared
 * preferences before launching.
 */
package com.studio.weather.forecast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;

import com.studio.weather.forecast.ui.main.MainActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import weather.server.WeatherServer;

@RunWith(RobolectricTestRunner.class)
public class RadarTest {
    private WeatherServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHarness.startServer();
        AppHarness.giveLocation("Quito", -0.18, -78.47);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void cardAndScreenShowAddressCoordinates() {
        MainActivity activity = AppHarness.launchHome();
        // The coordinates given in setUp, as the strings "-0.18" and "-78.47", are put into the
        // radar_url template. Both the card and the full screen must load exactly this URL.
        String url = activity.getString(R.string.radar_url, "-0.18", "-78.47");
        assertEquals(url, shadowOf((WebView) activity.findViewById(R.id.wv_radar)).getLastLoadedUrl());
        AppHarness.click(activity, R.id.v_radar_overlay);
        // The full screen's web view is looked up inside the radar fragment's own view because the
        // card's web view uses the same id.
        View map = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_radar).requireView().findViewById(R.id.fr_radar_map);
        assertEquals(url, shadowOf((WebView) map.findViewById(R.id.wv_radar)).getLastLoadedUrl());
    }

    @Test
    public void disabledRadarHasNoCardAndDoesNotOpen() {
        // The flag is written before launchHome, so the home screen already sees it when it is
        // built.
        PreferenceManager.getDefaultSharedPreferences(AppHarness.app()).edit().putBoolean("radar_disabled", true).commit();
        MainActivity activity = AppHarness.launchHome();
        assertEquals(View.GONE, activity.findViewById(R.id.fr_radar).getVisibility());
        assertNull(activity.findViewById(R.id.wv_radar));
        // There is no card to click, so openRadar is called directly to check that the method
        // itself refuses to open the screen.
        AppHarness.home(activity).openRadar();
        AppHarness.settle();
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_radar));
    }
}
