/*
 * Replaces Android's Geocoder under Robolectric with a lookup over a static list of places.
 * addPlace registers a named point, getFromLocation returns the one nearest a position, and
 * getFromLocationName returns every place whose locality contains the query. The list is shared by
 * all Geocoder instances and emptied by the resetter between tests.
 */
package com.studio.weather.forecast;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The device's geocoding service (the host's part): names the known place nearest a position and
 * finds known places by name.
 */
@Implements(Geocoder.class)
public class HostGeocoder {
    /**
     * Filled by addPlace; every entry has the country "Testland".
     */
    public static final List<Address> PLACES = new ArrayList<>();

    public static void addPlace(String name, double latitude, double longitude) {
        Address place = new Address(Locale.US);
        place.setLocality(name);
        place.setCountryName("Testland");
        place.setLatitude(latitude);
        place.setLongitude(longitude);
        PLACES.add(place);
    }

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        List<Address> nearest = new ArrayList<>();
        for (Address place : PLACES) {
            // Only a strictly smaller distance replaces the kept place, so on a tie the earlier
            // place wins. maxResults is not used: the result holds one place, or none when the
            // list is empty.
            if (nearest.isEmpty() || distance(place, latitude, longitude) < distance(nearest.get(0), latitude, longitude)) {
                nearest.clear();
                nearest.add(place);
            }
        }
        return nearest;
    }

    @Implementation
    protected void getFromLocationName(String name, int maxResults, Geocoder.GeocodeListener listener) {
        List<Address> found = new ArrayList<>();
        for (Address place : PLACES) {
            // Case-insensitive substring match: "par" finds "Paris", and an empty query matches
            // every place.
            if (place.getLocality().toLowerCase(Locale.US).contains(name.toLowerCase(Locale.US))) {
                found.add(place);
            }
        }
        // The listener is called at once, on the calling thread, even with an empty list.
        listener.onGeocode(found);
    }

    /**
     * Flat distance in degrees: from (59.91, 10.75) to (48.86, 2.35) it is hypot(11.05, 8.4),
     * about 13.88.
     */
    private static double distance(Address place, double latitude, double longitude) {
        return Math.hypot(place.getLatitude() - latitude, place.getLongitude() - longitude);
    }

    @Resetter
    public static void reset() {
        PLACES.clear();
    }
}
