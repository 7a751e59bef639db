/*
 * A single Robolectric test: with the server running and Oslo given as the location, launching
 * MainActivity must reach the detail weather view. The stored current address must then be Oslo,
 * and its name, current temperature and current summary must all be among the texts on screen.
 */
package com.studio.weather.forecast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.studio.weather.forecast.ui.main.MainActivity;
import com.studio.weather.forecast.utils.ImageLoader;
import com.studio.weathersdk.models.Address;
import com.studio.weathersdk.models.weather.DataHour;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import weather.sdk.core.WeatherSdk;
import weather.server.WeatherServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startReachesHomeOfTheDetectedPlace() throws Exception {
        WeatherServer server = AppHarness.startServer();
        AppHarness.giveLocation("Oslo", 59.91, 10.75);
        MainActivity activity = AppHarness.launch();
        AppHarness.waitUntil(() -> activity.findViewById(R.id.fr_detail_weather).getVisibility() == View.VISIBLE);
        AppHarness.settle();
        // The server is stopped before the checks, so everything below reads only data that is
        // already stored and views that are already built.
        server.stop();

        Address current = WeatherSdk.getInstance().getRepository().getCurrentAddress();
        DataHour now = current.getWeatherEntity().getCurrently();
        List<String> texts = AppHarness.screenTexts(activity);
        assertEquals("Oslo", current.getAddressName());
        // Passing texts.toString() as the message prints all the screen texts when a check fails.
        assertTrue(texts.toString(), texts.contains("Oslo"));
        // The temperature is formatted with the app's own helper, so the expected text follows the
        // unit setting.
        assertTrue(texts.toString(), texts.contains(ImageLoader.formatTemperature(activity, now.getTemperature())));
        assertTrue(texts.toString(), texts.contains(now.getSummary()));
    }
}
