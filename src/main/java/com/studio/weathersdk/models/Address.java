/*
 * A plain holder for a saved place, as WeatherRepository reads and writes it. The id stays null
 * until saveAddress inserts the row and sets it. The forecast may be null when none is stored, and
 * the notification code checks for that.
 */
package com.studio.weathersdk.models;

import com.studio.weathersdk.models.weather.WeatherEntity;

/** A saved place; its last forecast travels with it. */
public class Address {
    private Long id;
    private String addressName;
    private double latitude;
    private double longitude;
    /**
     * Stored as 1 or 0 in the is_current column, and read back as true only for 1.
     */
    private boolean currentAddress;
    private WeatherEntity weatherEntity;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getAddressName() { return addressName; }
    public void setAddressName(String addressName) { this.addressName = addressName; }
    public double getLatitude() { return latitude; }
    public void setLatitude(double latitude) { this.latitude = latitude; }
    public double getLongitude() { return longitude; }
    public void setLongitude(double longitude) { this.longitude = longitude; }
    public boolean isCurrentAddress() { return currentAddress; }
    public void setCurrentAddress(boolean currentAddress) { this.currentAddress = currentAddress; }
    public WeatherEntity getWeatherEntity() { return weatherEntity; }
    public void setWeatherEntity(WeatherEntity weatherEntity) { this.weatherEntity = weatherEntity; }
}
