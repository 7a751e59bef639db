package com.studio.weather.forecast;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.robolectric.RuntimeEnvironment;

import com.studio.weather.forecast.ui.home.HomeFragment;
import com.studio.weather.forecast.ui.main.MainActivity;
import com.studio.weathersdk.models.weather.WeatherEntity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import weather.sdk.core.WeatherSdk;
import weather.server.WeatherServer;

/**
 * Does the host's part for the start and the tests: the stand-in weather server on a free
 * loopback port with the app's API setting pointed at it, a device location, and MainActivity run
 * past its splash.
 */
public final class AppHarness {

    private AppHarness() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static WeatherServer startServer() throws IOException {
        WeatherServer server = WeatherServer.start(0);
        PreferenceManager.getDefaultSharedPreferences(app()).edit()
                .putString(WeatherSdk.PREF_API_BASE_URL, "http://127.0.0.1:" + server.getPort() + "/").commit();
        return server;
    }

    /** Grants location, turns GPS on and puts the device at a place that the geocoder names. */
    public static void giveLocation(String name, double latitude, double longitude) {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = app().getSystemService(LocationManager.class);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        HostGeocoder.addPlace(name, latitude, longitude);
    }

    /** Starts MainActivity and runs it past the splash (8 s at most). */
    public static MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> activity.findViewById(R.id.progress_loading).getVisibility() != View.VISIBLE);
        return activity;
    }

    /** Starts MainActivity and waits until home shows weather. */
    public static MainActivity launchHome() {
        MainActivity activity = launch();
        waitUntil(() -> activity.findViewById(R.id.tv_temperature) != null);
        settle();
        return activity;
    }

    public static HomeFragment home(MainActivity activity) {
        return (HomeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** The screen that home opened over itself. */
    public static View detail(MainActivity activity) {
        return home(activity).getChildFragmentManager().findFragmentById(R.id.fr_fragment_detail).requireView();
    }

    /** The weather of the first stored place, which home shows. */
    public static WeatherEntity shownWeather() {
        return WeatherSdk.getInstance().getRepository().getAddressList().get(0).getWeatherEntity();
    }

    /** Runs the main looper (and its clock) until the condition holds, while loads finish in the background. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("The screen did not get there in time");
            }
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets posted work and animations of the next second run. */
    public static void settle() {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** Clicks the view and lets the main looper run, as butterknife needs before the next click. */
    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        settle();
    }

    /** Taps these rows of the MaterialDialog on screen, then its positive button. */
    public static void pick(int... rows) {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        for (int row : rows) {
            dialog.getRecyclerView().findViewHolderForAdapterPosition(row).itemView.performClick();
        }
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        settle();
    }

    /** The texts that the activity's window shows, in view order. */
    public static List<String> screenTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
