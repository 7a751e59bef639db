/*
 * A read-only model of one forecast day. Gson fills it from the JSON stored by WeatherRepository;
 * with no setters, any field missing from the JSON keeps zero or null.
 */
package com.studio.weathersdk.models.weather;

/** One day, starting at local midnight (time in seconds); units as in DataHour. */
public class DataDay {
    /**
     * Seconds, so multiply by 1000 before passing it to TimeFormatter or CommonUtils.formatTime,
     * which take milliseconds.
     */
    private long time;
    private String summary;
    private String icon;
    private double moonPhase;
    private double precipIntensity;
    /**
     * A fraction, so 0.4 means a 40% chance.
     */
    private double precipProbability;
    private String precipType;
    /**
     * The daily notification shows these two as "max / min", each passed through
     * ImageLoader.formatTemperature.
     */
    private double temperatureMax;
    private double temperatureMin;
    private double dewPoint;
    private double humidity;
    private double pressure;
    private double windSpeed;
    private double windBearing;
    private double cloudCover;
    private double uvIndex;
    private double ozone;
    private double visibility;

    public long getTime() { return time; }
    public String getSummary() { return summary; }
    public String getIcon() { return icon; }
    public double getMoonPhase() { return moonPhase; }
    public double getPrecipIntensity() { return precipIntensity; }
    public double getPrecipProbability() { return precipProbability; }
    public String getPrecipType() { return precipType; }
    public double getTemperatureMax() { return temperatureMax; }
    public double getTemperatureMin() { return temperatureMin; }
    public double getDewPoint() { return dewPoint; }
    public double getHumidity() { return humidity; }
    public double getPressure() { return pressure; }
    public double getWindSpeed() { return windSpeed; }
    public double getWindBearing() { return windBearing; }
    public double getCloudCover() { return cloudCover; }
    public double getUvIndex() { return uvIndex; }
    public double getOzone() { return ozone; }
    public double getVisibility() { return visibility; }
}
