/*
 * Checks the home graph pager and the full graphs screen behind the "more" control. It covers
 * which page and title show as the arrows move, that each arrow hides at its end, the daily
 * temperature bars and five hourly line charts. Setup puts the device in Sydney and keeps the
 * stored weather, so expected values follow the served data. Fahrenheit is turned into rounded
 * Celsius here, the way the screen does it.
 */
package com.studio.weather.forecast;

import static org.junit.Assert.*;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.studio.weather.forecast.data.preferences.AppPreferences;
import com.studio.weather.forecast.ui.main.MainActivity;
import com.studio.weathersdk.models.weather.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import util.common.CommonUtils;
import weather.server.WeatherServer;

@RunWith(RobolectricTestRunner.class)
public class GraphsTest {
    private WeatherServer server;
    private MainActivity activity;
    private WeatherEntity weather;

    @Before
    public void setUp() throws Exception {
        server = AppHarness.startServer();
        AppHarness.giveLocation("Sydney", -33.87, 151.21);
        activity = AppHarness.launchHome();
        weather = AppHarness.shownWeather();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void pagerArrowsAndMoreShowAllCharts() {
        // Home opens on page 1; page 0 hides the left arrow and page 5 hides the right one.
        assertPage(1, R.string.lbl_precipitation, View.VISIBLE, View.VISIBLE);
        AppHarness.click(activity, R.id.iv_left);
        assertPage(0, R.string.lbl_temperature, View.INVISIBLE, View.VISIBLE);
        // From page 0, five clicks reach page 5; the sixth shows that right stops at the last
        // page.
        for (int i = 0; i < 6; i++) {
            AppHarness.click(activity, R.id.iv_right);
        }
        assertPage(5, R.string.lbl_dew_point, View.VISIBLE, View.INVISIBLE);
        View screen = openGraphs();
        assertEquals(weather.getDaily().getData().size() - 1, bars(screen).getAdapter().getItemCount());
        for (int id : new int[]{R.id.frame_contain_graph_precipitation, R.id.frame_contain_graph_pressure,
                R.id.frame_contain_graph_wind, R.id.frame_contain_graph_humidity, R.id.frame_contain_graph_dew_point}) {
            LineChart chart = screen.findViewById(id).findViewById(R.id.lineChart);
            // Each line chart plots 25 points.
            assertEquals(25, chart.getData().getDataSets().get(0).getEntries().size());
            assertEquals(Color.WHITE, chart.getAxisLeft().getTextColor());
        }
    }

    /** The warmest day's bar is 110 dp high; each degree below it takes one range step off. */
    @Test
    public void barHeightsFromMaxHighestAndRange() {
        RecyclerView bars = bars(openGraphs());
        List<DataDay> days = weather.getDaily().getData();
        days = days.subList(1, days.size());
        // Starting bounds that the Celsius values are expected to fall within.
        int highest = -99, lowest = 99;
        for (DataDay day : days) {
            highest = Math.max(highest, celsius(day.getTemperatureMax()));
            lowest = Math.min(lowest, celsius(day.getTemperatureMin()));
        }
        // This uses integer division. At density 1, 110 dp is 110 px. With highest 30 and lowest
        // 20 the range is 10 and the step 11, so a day with max 25 gets 11 × (10 - 30 + 25) = 55
        // px and the warmest gets 110. The range must not be zero.
        int range = highest - lowest, step = CommonUtils.dpToPx(activity, 110) / range;
        // More than one bar must be laid out, so the loop checks more than the warmest bar alone.
        assertTrue(bars.getChildCount() > 1);
        for (int i = 0; i < bars.getChildCount(); i++) {
            // Bars are matched to days by child index, which holds only while the bars are laid
            // out from the first one.
            assertEquals(step * (range - highest + celsius(days.get(i).getTemperatureMax())),
                    bars.getChildAt(i).findViewById(R.id.iv_chart_item_daily).getLayoutParams().height);
        }
    }

    @Test
    public void lineValuesInChosenUnit() {
        // The unit is set before the screen opens, because the chart is built when it opens.
        AppPreferences.setPressureUnit(activity, "inHg");
        View screen = openGraphs();
        LineChart chart = screen.findViewById(R.id.frame_contain_graph_pressure).findViewById(R.id.lineChart);
        for (Entry entry : chart.getData().getDataSets().get(0).getEntries()) {
            // An entry's X is its hourly index, so the pressure is looked up there and divided by
            // 33.8639 hPa per inHg; 1013.25 hPa gives about 29.92.
            double hPa = weather.getHourly().getData().get((int) entry.getX()).getPressure();
            assertEquals(hPa / 33.8639, entry.getY(), 0.01);
        }
    }

    private static RecyclerView bars(View screen) {
        return screen.findViewById(R.id.frame_contain_graph_temperature).findViewById(R.id.rvGraphTemperature);
    }

    private View openGraphs() {
        AppHarness.click(activity, R.id.rl_more);
        return AppHarness.detail(activity);
    }

    private void assertPage(int page, int title, int left, int right) {
        assertEquals(page, ((ViewPager) activity.findViewById(R.id.viewPager_graphs)).getCurrentItem());
        assertEquals(activity.getString(title), ((TextView) activity.findViewById(R.id.tv_title_of_graph)).getText().toString());
        assertEquals(left, activity.findViewById(R.id.iv_left).getVisibility());
        assertEquals(right, activity.findViewById(R.id.iv_right).getVisibility());
    }

    /**
     * (33.8 - 32) / 1.8 = 1.0 gives 1, and -40°F gives -40.
     */
    private static int celsius(double fahrenheit) {
        return (int) Math.round((fahrenheit - 32) / 1.8);
    }
}
