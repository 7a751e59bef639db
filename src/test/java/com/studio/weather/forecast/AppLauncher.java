/*
 * Starts the app for a manual run. It brings up the server, puts the device at the -Dplace city,
 * and launches MainActivity past the splash. It then waits until the detail weather panel is fully
 * shown and prints each visible text.
 */
package com.studio.weather.forecast;

import static com.studio.weather.forecast.AppHarness.screenTexts;

import android.view.View;

import com.studio.weather.forecast.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import weather.server.WeatherServer;

/**
 * The README's start: MainActivity under Robolectric against the stand-in weather server, with the
 * device at -Dplace=Name,lat,lon (Paris by default); prints what the screen then shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        // The property is split on commas without checks, so it must hold a name and two parseable
        // numbers, such as "Oslo,59.91,10.75".
        String[] place = System.getProperty("place", "Paris,48.8566,2.3522").split(",");
        WeatherServer server = AppHarness.startServer();
        AppHarness.giveLocation(place[0], Double.parseDouble(place[1]), Double.parseDouble(place[2]));
        MainActivity activity = AppHarness.launch();
        // Alpha is checked as well as visibility, so that nothing is printed while the panel is
        // still fading in.
        AppHarness.waitUntil(() -> activity.findViewById(R.id.fr_detail_weather) != null
                && activity.findViewById(R.id.fr_detail_weather).getAlpha() == 1f
                && activity.findViewById(R.id.fr_detail_weather).getVisibility() == View.VISIBLE);
        AppHarness.settle();
        System.out.println("=== MainActivity shows ===");
        for (String text : screenTexts(activity)) {
            System.out.println(text);
        }
        server.stop();
    }
}
