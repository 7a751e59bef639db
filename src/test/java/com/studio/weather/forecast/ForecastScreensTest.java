package com.studio.weather.forecast;

import static org.junit.Assert.*;

import android.view.*;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.studio.weather.forecast.data.preferences.AppPreferences;
import com.studio.weather.forecast.ui.main.MainActivity;
import com.studio.weather.forecast.utils.BackgroundHelper;
import com.studio.weather.forecast.utils.ImageLoader;
import com.studio.weather.forecast.utils.TimeFormatter;
import com.studio.weathersdk.models.weather.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import weather.sdk.core.data.WeatherRepository;
import weather.sdk.core.WeatherSdk;
import weather.server.WeatherServer;

@RunWith(RobolectricTestRunner.class)
public class ForecastScreensTest {
    private WeatherServer server;
    private MainActivity activity;
    private WeatherEntity weather;

    @Before
    public void setUp() throws Exception {
        server = AppHarness.startServer();
        AppHarness.giveLocation("Cairo", 30.04, 31.24);
        activity = AppHarness.launchHome();
        weather = AppHarness.shownWeather();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void dailyCardListsDaysAfterToday() {
        RecyclerView rows = open(activity.findViewById(R.id.ll_daily_card));
        DataDay day = weather.getDaily().getData().get(1);
        assertEquals(weather.getDaily().getData().size() - 1, rows.getAdapter().getItemCount());
        assertEquals(String.format("%02d°C - %s", Math.round((day.getTemperatureMax() - 32) / 1.8), day.getSummary()), row(rows));
    }

    /** The names and dates that the daily rows show follow their values and the chosen date format. */
    @Test
    public void dayRowNamesFollowTheirValues() {
        assertEquals("N", BackgroundHelper.getWindDirection(350, activity));
        assertEquals("SE", BackgroundHelper.getWindDirection(130, activity));
        assertEquals("Full moon", BackgroundHelper.getMoonPhaseName(0.5, activity));
        assertEquals("New moon", BackgroundHelper.getMoonPhaseName(0.96, activity));
        assertEquals("2 (Low)", BackgroundHelper.getUvIndexName(activity, 2.4));
        assertEquals("11 (Extreme)", BackgroundHelper.getUvIndexName(activity, 11));
        AppPreferences.setDateFormat(activity, "yyyy-MM-dd");
        assertEquals("Thursday, 2026-12-17", TimeFormatter.formatDay(activity, 1797465600000L, "Etc/GMT"));
    }

    @Test
    public void hourlyCardListsStoredHours() {
        RecyclerView rows = open(activity.findViewById(R.id.ll_hourly_card));
        assertEquals(weather.getHourly().getData().size() - 1, rows.getAdapter().getItemCount());
        assertEquals(text(weather.getHourly().getData().get(1)), row(rows));
    }

    @Test
    public void dayRowShowsFetchedDay() {
        RecyclerView rows = openDay();
        AppHarness.waitUntil(() -> rows.getAdapter().getItemCount() > 0);
        AppHarness.settle();
        WeatherRepository repository = WeatherSdk.getInstance().getRepository();
        List<DataHour> hours = repository.getWeather(repository.getCurrentAddress().getId(),
                weather.getDaily().getData().get(2).getTime()).getHourly().getData();
        assertEquals(hours.size(), rows.getAdapter().getItemCount());
        assertEquals(text(hours.get(0)), row(rows));
    }

    @Test
    public void dayRowWithServerDownToasts() {
        server.stop();
        openDay();
        AppHarness.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.msg_alert_get_weather_data_failed), ShadowToast.getTextOfLatestToast());
    }

    private RecyclerView openDay() {
        return open(((ViewGroup) activity.findViewById(R.id.ll_daily_items)).getChildAt(1));
    }

    private RecyclerView open(View view) {
        view.performClick();
        AppHarness.settle();
        return AppHarness.detail(activity).findViewById(R.id.rv_hourly_daily);
    }

    private String text(DataHour hour) {
        return ImageLoader.formatTemperature(activity, hour.getTemperature()) + " - " + hour.getSummary();
    }

    private static String row(RecyclerView rows) {
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        return ((TextView) row.findViewById(R.id.tv_temp_and_summary)).getText().toString();
    }
}
