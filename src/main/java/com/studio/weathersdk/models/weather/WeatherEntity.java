package com.studio.weathersdk.models.weather;

/** One API answer: the zone id, the present data point, the hours and the days. */
public class WeatherEntity {
    private String timezone;
    private DataHour currently;
    private Hourly hourly;
    private Daily daily;

    public String getTimezone() { return timezone; }
    public DataHour getCurrently() { return currently; }
    public Hourly getHourly() { return hourly; }
    public Daily getDaily() { return daily; }
}
