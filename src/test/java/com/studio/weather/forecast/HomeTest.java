/*
 * Checks home for an address saved straight into the repository rather than found from the device
 * location. It covers the name, current temperature and summary from the server, the error panel
 * after a refresh with the server down, and the cards filled again after home's view is rebuilt.
 * AppContainer is initialised before the address is saved and before the launch, which waits until
 * home shows a temperature.
 */
package com.studio.weather.forecast;

import static org.junit.Assert.*;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.studio.weather.forecast.di.AppContainer;
import com.studio.weather.forecast.ui.home.HomeFragment;
import com.studio.weather.forecast.ui.main.MainActivity;
import com.studio.weather.forecast.utils.ImageLoader;
import com.studio.weathersdk.models.Address;
import com.studio.weathersdk.models.weather.DataHour;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import weather.sdk.core.WeatherSdk;
import weather.server.WeatherServer;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private WeatherServer server;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        server = AppHarness.startServer();
        AppContainer.getInstance().init(AppHarness.app());
        Address address = new Address();
        address.setAddressName("Lima");
        address.setLatitude(-12.05);
        address.setLongitude(-77.04);
        WeatherSdk.getInstance().getRepository().saveAddress(address);
        activity = AppHarness.launchHome();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void storedAddressShowsServerWeather() {
        // shownWeather reads the first stored address, which is expected to be Lima here.
        DataHour now = AppHarness.shownWeather().getCurrently();
        assertEquals("Lima", text(R.id.tv_address_name));
        assertEquals(ImageLoader.formatTemperature(activity, now.getTemperature()), text(R.id.tv_temperature));
        assertEquals(now.getSummary(), text(R.id.tv_summary));
    }

    /** A finished pull calls the listener from its spinner animation, which Robolectric does not draw. */
    @Test
    public void serverDownOnRefreshShowsErrorAndStops() throws Exception {
        server.stop();
        SwipeRefreshLayout refresh = activity.findViewById(R.id.swipe_refresh);
        // mListener is private, so reflection fetches it and onRefresh is called directly, as a
        // finished pull would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // Refreshing is set first so the test can see it turned off after the failed load.
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        View error = AppHarness.home(activity).requireView().findViewById(R.id.rl_error);
        AppHarness.waitUntil(() -> error.getVisibility() == View.VISIBLE);
        assertFalse(refresh.isRefreshing());
    }

    /** Home's view built again for the same fragment shows the place and fills its new cards. */
    @Test
    public void recreatedViewShowsPlaceAndCards() {
        HomeFragment home = AppHarness.home(activity);
        // With commitNow, detaching and then attaching rebuilds the view at once. The cards in
        // fr_detail_weather fill later, so the test waits for a child.
        activity.getSupportFragmentManager().beginTransaction().detach(home).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(home).commitNow();
        ViewGroup details = home.requireView().findViewById(R.id.fr_detail_weather);
        AppHarness.waitUntil(() -> details.getChildCount() > 0);
        assertEquals("Lima", text(R.id.tv_address_name));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
