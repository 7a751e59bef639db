/*
 * Decides which stored address the main screen shows and maintains the address flagged as current
 * from the device's last known location. loadData and handleIntent pick an id from an intent or
 * from the stored list and pass it to the view's showHome. checkLocation walks through permission,
 * provider and location checks, and it may leave for the permission request or the system location
 * settings and come back with recheck set. On success, saveCurrentAddress names the place through
 * the Geocoder and stores it. The context is cast to Activity and FragmentActivity, so it must be
 * the hosting activity.
 */
package com.studio.weather.forecast.ui.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.studio.weather.forecast.R;
import com.studio.weather.forecast.base.mvp.BasePresenter;
import com.studio.weather.forecast.utils.PermissionUtils;
import com.studio.weathersdk.models.Address;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import util.common.CommonUtils;
import util.common.Logger;
import weather.sdk.core.WeatherSdk;
import weather.sdk.core.data.WeatherRepository;

/**
 * Picks the address that home shows and keeps the one current-location address up to date.
 */
public class MainPresenter extends BasePresenter<MainView> {
    /**
     * Holding either of the two is enough, as hasLocationPermission checks.
     */
    private static final String[] LOCATION_PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * Set when the location settings were opened, so the following recheck does not open them
     * again; cleared once a lookup goes ahead.
     */
    private boolean recheckLocation;

    public MainPresenter(Context context) {
        super(context);
    }

    private WeatherRepository repository() {
        return WeatherSdk.getInstance().getRepository();
    }

    /** Shows the intent's ADDRESS_ID, else the first stored address; with none, checkLocation decides. */
    public void loadData(Intent intent) {
        // A missing extra reads as 0, which falls through to the stored list.
        long id = intent != null ? intent.getLongExtra("ADDRESS_ID", 0) : 0;
        if (id <= 0) {
            List<Address> addresses = repository().getAddressList();
            if (addresses.isEmpty()) {
                return;
            }
            id = addresses.get(0).getId();
        }
        showHome(id);
    }

    public void handleIntent(Intent intent) {
        long id = intent != null ? intent.getLongExtra("ADDRESS_ID", 0) : 0;
        // Only a new, positive id switches home, so delivering the same address again does not
        // rebuild the screen.
        if (id > 0 && id != shownAddressId()) {
            showHome(id);
        }
    }

    public boolean shouldRecheckLocation() {
        return recheckLocation;
    }

    public void onNetworkUnavailable() {
        CommonUtils.showToast(context, context.getString(R.string.msg_alert_network_not_found));
    }

    /**
     * Detects the device location and stores it as the current address. recheck is true on the
     * return from the location settings, which then are not opened again.
     */
    @SuppressLint("MissingPermission")
    public void checkLocation(boolean recheck) {
        if (!hasLocationPermission()) {
            // Once permission is held, the callback re-enters checkLocation with the same recheck
            // flag. If permission is still refused, the not-found state appears only when no
            // address is stored.
            PermissionUtils.request(context, LOCATION_PERMISSIONS, (permissions, allGranted) -> {
                if (hasLocationPermission()) {
                    checkLocation(recheck);
                } else {
                    showNotFoundWhenEmpty();
                }
            });
            return;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean enabled = manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // Example: on the first call with providers off and recheck false, the flag is set and the
        // settings open. On return, checkLocation(true) finds the flag set, so even with providers
        // still off it goes on to the lookup instead of reopening the settings.
        if (!enabled && !(recheck && recheckLocation)) {
            recheckLocation = true;
            ((Activity) context).startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 116);
            return;
        }
        recheckLocation = false;
        Location location = null;
        // The first non-null last known fix wins, tried in the order GPS, network, passive; no
        // fresh fix is requested.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER,
                LocationManager.PASSIVE_PROVIDER}) {
            if (location == null) {
                location = manager.getLastKnownLocation(provider);
            }
        }
        if (location == null) {
            showNotFoundWhenEmpty();
            return;
        }
        saveCurrentAddress(location.getLatitude(), location.getLongitude());
    }

    /** Updates the one current address (adds it the first time) and shows it unless another is shown. */
    private void saveCurrentAddress(double lat, double lon) {
        Address current = repository().getCurrentAddress();
        // Sum of the absolute latitude and longitude differences in degrees: differences of 0.006
        // and 0.005 give 0.011, which counts as moved. A new address never counts as moved.
        boolean moved = current != null
                && Math.abs(current.getLatitude() - lat) + Math.abs(current.getLongitude() - lon) > 0.01;
        // On first run a new address is created and flagged as current; afterwards the stored one
        // is reused and only its name and coordinates change.
        if (current == null) {
            current = new Address();
            current.setCurrentAddress(true);
        }
        current.setAddressName(geocode(lat, lon));
        current.setLatitude(lat);
        current.setLongitude(lon);
        long id = repository().saveAddress(current);
        if (moved) {
            // The stored forecast belongs to the old position.
            repository().saveWeather(id, null);
        }
        long shown = shownAddressId();
        // Home switches only when nothing is shown or the current address is already shown, so a
        // user viewing another city stays there.
        if (shown <= 0 || shown == id) {
            showHome(id);
        }
    }

    private String geocode(double lat, double lon) {
        try {
            List<android.location.Address> results = new Geocoder(context, Locale.getDefault()).getFromLocation(lat, lon, 1);
            String name = results == null || results.isEmpty() ? null : getPlaceName(results.get(0));
            if (name != null) {
                return name;
            }
        } catch (IOException e) {
            Logger.error(e);
        }
        // Fallback for when the Geocoder fails or finds no name. Locale.US keeps the decimal point
        // a dot, so 48.85661, 2.35222 becomes "48.8566, 2.3522".
        return String.format(Locale.US, "%.4f, %.4f", lat, lon);
    }

    /** The most local name a Geocoder result carries, or null. */
    public static String getPlaceName(android.location.Address address) {
        // Tried from locality outward to country, with the feature name last; the first non-empty
        // one is returned.
        for (String name : new String[]{address.getLocality(), address.getSubAdminArea(), address.getAdminArea(),
                address.getCountryName(), address.getFeatureName()}) {
            if (!TextUtils.isEmpty(name)) {
                return name;
            }
        }
        return null;
    }

    private boolean hasLocationPermission() {
        return PermissionUtils.hasPermissions(context, LOCATION_PERMISSIONS[0])
                || PermissionUtils.hasPermissions(context, LOCATION_PERMISSIONS[1]);
    }

    private void showNotFoundWhenEmpty() {
        // The not-found state is shown only when no stored address exists to fall back on.
        if (getView() != null && repository().getAddressList().isEmpty()) {
            getView().showLocationNotFound();
        }
    }

    private void showHome(long id) {
        if (getView() != null) {
            getView().showHome(id);
        }
    }

    /** The address of the home fragment on screen, or 0. */
    private long shownAddressId() {
        Fragment home = ((FragmentActivity) context).getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // No fragment in the container, or one without arguments, reads as 0.
        return home != null && home.getArguments() != null ? home.getArguments().getLong("ADDRESS_ID") : 0;
    }
}
