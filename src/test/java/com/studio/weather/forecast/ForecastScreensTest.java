/*
 * Checks the detail screens that home opens over itself: the daily and hourly lists, the hours
 * fetched for one chosen day, and rows that must survive their view being detached and attached
 * again. Setup starts the server, puts the device in Cairo, waits for home to show weather and
 * keeps the stored WeatherEntity. The expected texts therefore come from the same data as the
 * screen. Helpers open a card by clicking it and read the first row's temperature-and-summary
 * text. The failure cases stop the server or ask for an address id that is not stored, and expect
 * the load-failure toast.
 */
package com.studio.weather.forecast;

import static org.junit.Assert.*;

import android.view.*;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.FragmentUtils;

import com.studio.weather.forecast.data.preferences.AppPreferences;
import com.studio.weather.forecast.ui.hourly.HourlyFragment;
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
        // The list skips the first daily entry, so it is one shorter and its first row shows entry
        // 1.
        RecyclerView rows = open(activity.findViewById(R.id.ll_daily_card));
        DataDay day = weather.getDaily().getData().get(1);
        assertEquals(weather.getDaily().getData().size() - 1, rows.getAdapter().getItemCount());
        // The max is held in Fahrenheit and shown as rounded Celsius, padded to two digits. 50°F
        // gives (50-32)/1.8 = 10, shown as "10°C - summary"; 41°F gives 5, shown as "05°C".
        assertEquals(String.format("%02d°C - %s", Math.round((day.getTemperatureMax() - 32) / 1.8), day.getSummary()), row(rows));
    }

    /** The daily screen's view built again for the same fragment lists each day once. */
    @Test
    public void dailyViewBuiltAgainListsDaysOnce() {
        open(activity.findViewById(R.id.ll_daily_card));
        FragmentManager manager = AppHarness.home(activity).getChildFragmentManager();
        Fragment daily = manager.findFragmentById(R.id.fr_fragment_detail);
        // Detaching and then attaching rebuilds the fragment's view. The count must still be size
        // - 1, not doubled.
        manager.beginTransaction().detach(daily).commitNow();
        manager.beginTransaction().attach(daily).commitNow();
        RecyclerView rows = daily.requireView().findViewById(R.id.rv_hourly_daily);
        assertEquals(weather.getDaily().getData().size() - 1, rows.getAdapter().getItemCount());
    }

    /** The names and dates that the daily rows show follow their values and the chosen date format. */
    @Test
    public void dayRowNamesFollowTheirValues() {
        // 350 degrees is named north and phase 0.96 new moon, so values near the top of each range
        // take the first name; UV 2.4 is shown as the whole number 2 with its band.
        assertEquals("N", BackgroundHelper.getWindDirection(350, activity));
        assertEquals("SE", BackgroundHelper.getWindDirection(130, activity));
        assertEquals("Full moon", BackgroundHelper.getMoonPhaseName(0.5, activity));
        assertEquals("New moon", BackgroundHelper.getMoonPhaseName(0.96, activity));
        assertEquals("2 (Low)", BackgroundHelper.getUvIndexName(activity, 2.4));
        assertEquals("11 (Extreme)", BackgroundHelper.getUvIndexName(activity, 11));
        AppPreferences.setDateFormat(activity, "yyyy-MM-dd");
        // The epoch-millisecond value is midnight of that date in GMT. The day name comes first,
        // followed by the date in the pattern set just above.
        assertEquals("Thursday, 2026-12-17", TimeFormatter.formatDay(activity, 1797465600000L, "Etc/GMT"));
    }

    @Test
    public void hourlyCardListsStoredHours() {
        RecyclerView rows = open(activity.findViewById(R.id.ll_hourly_card));
        // The hourly list likewise starts from the second stored hour.
        assertEquals(weather.getHourly().getData().size() - 1, rows.getAdapter().getItemCount());
        assertEquals(text(weather.getHourly().getData().get(1)), row(rows));
    }

    @Test
    public void dayRowShowsFetchedDay() {
        RecyclerView rows = openDay();
        // The day's hours are fetched over the network, so the list stays empty until that load is
        // saved and delivered.
        AppHarness.waitUntil(() -> rows.getAdapter().getItemCount() > 0);
        AppHarness.settle();
        WeatherRepository repository = WeatherSdk.getInstance().getRepository();
        // Child 1 of the home daily list opens daily entry 2. Its hours are read back from the
        // repository under the current address id and that entry's time, and unlike the daily and
        // hourly cards no hour is skipped.
        List<DataHour> hours = repository.getWeather(repository.getCurrentAddress().getId(),
                weather.getDaily().getData().get(2).getTime()).getHourly().getData();
        assertEquals(hours.size(), rows.getAdapter().getItemCount());
        assertEquals(text(hours.get(0)), row(rows));
    }

    /** A fetched day that arrives while the day screen has no view is shown once the view is back. */
    @Test
    public void dayArrivingWithoutViewShowsWhenViewReturns() {
        ((ViewGroup) activity.findViewById(R.id.ll_daily_items)).getChildAt(1).performClick();
        FragmentManager manager = AppHarness.home(activity).getChildFragmentManager();
        manager.executePendingTransactions();
        Fragment hourly = manager.findFragmentById(R.id.fr_fragment_detail);
        // The view is removed before the fetched day arrives. waitUntil lets the load store it,
        // and attaching afterwards must take it from the repository.
        manager.beginTransaction().detach(hourly).commitNow();
        WeatherRepository repository = WeatherSdk.getInstance().getRepository();
        long id = repository.getCurrentAddress().getId();
        long time = weather.getDaily().getData().get(2).getTime();
        AppHarness.waitUntil(() -> repository.getWeather(id, time) != null);
        AppHarness.settle();
        manager.beginTransaction().attach(hourly).commitNow();
        RecyclerView rows = hourly.requireView().findViewById(R.id.rv_hourly_daily);
        assertEquals(repository.getWeather(id, time).getHourly().getData().size(), rows.getAdapter().getItemCount());
    }

    /** A day asked for a place that is no longer stored shows the load error. */
    @Test
    public void dayOfPlaceNoLongerStoredToasts() {
        // Address id -1 is not stored, and the toast is expected after a single settle, with no
        // wait for a network load.
        FragmentUtils.add(AppHarness.home(activity).getChildFragmentManager(),
                HourlyFragment.newInstance(-1, weather.getDaily().getData().get(2).getTime()), R.id.fr_fragment_detail);
        AppHarness.settle();
        assertEquals(activity.getString(R.string.msg_alert_get_weather_data_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dayRowWithServerDownToasts() {
        // With the server stopped the connection fails, the task reports failure, and the screen
        // is expected to toast.
        server.stop();
        openDay();
        AppHarness.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.msg_alert_get_weather_data_failed), ShadowToast.getTextOfLatestToast());
    }

    private RecyclerView openDay() {
        return open(((ViewGroup) activity.findViewById(R.id.ll_daily_items)).getChildAt(1));
    }

    /**
     * Clicking a card or row opens a detail fragment over home, and the list is looked up in that
     * fragment's view.
     */
    private RecyclerView open(View view) {
        view.performClick();
        AppHarness.settle();
        return AppHarness.detail(activity).findViewById(R.id.rv_hourly_daily);
    }

    private String text(DataHour hour) {
        return ImageLoader.formatTemperature(activity, hour.getTemperature()) + " - " + hour.getSummary();
    }

    /**
     * Only row 0 is read, and it must already be laid out for findViewHolderForAdapterPosition to
     * return it.
     */
    private static String row(RecyclerView rows) {
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        return ((TextView) row.findViewById(R.id.tv_temp_and_summary)).getText().toString();
    }
}
