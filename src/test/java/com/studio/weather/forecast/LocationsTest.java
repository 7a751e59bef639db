/*
 * Robolectric tests of how a place reaches the home screen and the drawer: picked from a search,
 * detected a second time, or not found at all. The @Before method starts the local weather server.
 * Each test then either gives a named location with coordinates or only grants the location
 * permission, and launches MainActivity after that, so the location is in place when the activity
 * starts.
 */
package com.studio.weather.forecast;

import static com.studio.weather.forecast.AppHarness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.*;

import androidx.test.platform.app.InstrumentationRegistry;

import com.studio.weather.forecast.ui.main.MainActivity;
import com.studio.weather.forecast.ui.search.SearchActivity;
import com.studio.weathersdk.models.Address;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.util.List;

import weather.sdk.core.WeatherSdk;

@RunWith(RobolectricTestRunner.class)
public class LocationsTest {
    private MainActivity activity;

    @Before
    public void startTheServer() throws Exception {
        startServer();
    }

    @Test
    public void searchedAndPickedPlaceShowsOnHomeAndInTheDrawer() {
        // The search for "lisb" below clicks the first result, so this place must be there for the
        // lookup to find.
        HostGeocoder.addPlace("Lisbon", 38.72, -9.14);
        giveLocation("Oslo", 59.91, 10.75);
        activity = launch();
        click(activity, R.id.tv_add_location);
        // Robolectric only records started activities, so the intent MainActivity queued for the
        // search screen is built into a SearchActivity here by hand.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        ((EditText) search.findViewById(R.id.et_search)).setText("lisb");
        click(search, R.id.btn_search);
        ((ListView) search.findViewById(R.id.lv_search_results)).performItemClick(null, 0, 0);
        // The intent SearchActivity started is handed to the running MainActivity through
        // onNewIntent instead of creating a second MainActivity.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(activity, shadowOf(search).getNextStartedActivity());
        // Polls because the picked name and the detail view appear only some time after the intent
        // is delivered.
        waitUntil(() -> screenTexts(activity).contains("Lisbon") && activity.findViewById(R.id.fr_detail_weather).isShown());
        click(activity, R.id.iv_nav_menu);
        LinearLayout rows = activity.findViewById(R.id.ll_addresses);
        // The picked place must be the drawer's last row, after the addresses that were already
        // there.
        assertEquals("Lisbon", ((TextView) rows.getChildAt(rows.getChildCount() - 1)).getText());
    }

    @Test
    public void secondDetectionUpdatesTheCurrentAddressInsteadOfAddingOne() {
        giveLocation("Oslo", 59.91, 10.75);
        activity = launch();
        // The device now reports Bergen, and detecting again must replace the one stored address.
        // The size check runs right after the click, before the screen is awaited.
        giveLocation("Bergen", 60.39, 5.32);
        click(activity, R.id.iv_add_or_detect_location);
        List<Address> addresses = WeatherSdk.getInstance().getRepository().getAddressList();
        assertEquals(1, addresses.size());
        assertEquals("Bergen", addresses.get(0).getAddressName());
        waitUntil(() -> screenTexts(activity).contains("Bergen"));
    }

    @Test
    public void noLocationAndNoAddressShowsTheNotFoundView() {
        // The permission is granted but no location is given, so detection has nothing to find.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        activity = launch();
        assertTrue(activity.findViewById(R.id.rl_error).isShown());
        assertEquals(activity.getString(R.string.msg_alert_location_not_found),
                ((TextView) activity.findViewById(R.id.tv_error)).getText().toString());
    }
}
