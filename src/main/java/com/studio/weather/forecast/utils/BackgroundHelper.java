package com.studio.weather.forecast.utils;

import android.content.Context;

import com.studio.weather.forecast.R;
import com.studio.weathersdk.models.weather.WeatherEntity;

import java.util.Locale;

import util.common.CommonUtils;

/**
 * Picks backgrounds and icons for the API's weather icons and the hour at the address, and names
 * precipitation types, wind directions, moon phases and UV levels.
 */
public final class BackgroundHelper {

    private BackgroundHelper() {
    }

    private static boolean isDay(int hour) {
        return hour >= 6 && hour < 18;
    }

    public static int getBackgroundResource(String icon, int hour) {
        boolean day = isDay(hour);
        switch (icon == null ? "" : icon) {
            case "rain":
            case "sleet":
                return R.drawable.bg_rain;
            case "snow":
                return R.drawable.bg_snow;
            case "fog":
                return R.drawable.bg_fog;
            case "cloudy":
            case "wind":
            case "partly-cloudy-day":
            case "partly-cloudy-night":
                return day ? R.drawable.bg_cloudy_day : R.drawable.bg_cloudy_night;
            default:
                return day ? R.drawable.bg_clear_day : R.drawable.bg_clear_night;
        }
    }

    /**
     * The hour of the day, 0 to 23, now at the weather's zone.
     */
    public static int getDayState(WeatherEntity weather) {
        return Integer.parseInt(CommonUtils.formatTime(System.currentTimeMillis(), weather.getTimezone(), "HH"));
    }

    public static int getIconStyle(WeatherEntity weather) {
        return getDayState(weather);
    }

    /**
     * An icon the app has no image for shows as partly cloudy, by day or by night after the hour.
     */
    public static int getIconResource(String icon, int hour) {
        switch (icon == null ? "" : icon) {
            case "clear-day":
                return R.drawable.ic_clear_day;
            case "clear-night":
                return R.drawable.ic_clear_night;
            case "rain":
                return R.drawable.ic_rain;
            case "snow":
                return R.drawable.ic_snow;
            case "sleet":
                return R.drawable.ic_sleet;
            case "wind":
                return R.drawable.ic_wind;
            case "fog":
                return R.drawable.ic_fog;
            case "cloudy":
                return R.drawable.ic_cloudy;
            case "partly-cloudy-night":
                return R.drawable.ic_partly_cloudy_night;
            case "partly-cloudy-day":
                return R.drawable.ic_partly_cloudy_day;
            default:
                return isDay(hour) ? R.drawable.ic_partly_cloudy_day : R.drawable.ic_partly_cloudy_night;
        }
    }

    /**
     * The summary as the API wrote it; without its closing full stop unless keepPeriod.
     */
    public static String getLocalizedSummary(String summary, Context context, boolean keepPeriod) {
        if (summary == null) {
            return "";
        }
        String text = summary.trim();
        return !keepPeriod && text.endsWith(".") ? text.substring(0, text.length() - 1) : text;
    }

    /**
     * Snow and sleet by name; anything else, or none, is rain.
     */
    public static String getPrecipTypeName(Context context, String type) {
        if ("snow".equals(type)) {
            return context.getString(R.string.precip_snow);
        }
        if ("sleet".equals(type)) {
            return context.getString(R.string.precip_sleet);
        }
        return context.getString(R.string.precip_rain);
    }

    /**
     * One of eight compass points, e.g. 350° -> N, 100° -> E.
     */
    public static String getWindDirection(double bearing, Context context) {
        String[] directions = context.getResources().getStringArray(R.array.wind_directions);
        int index = (int) Math.round(((bearing % 360) + 360) % 360 / 45) % directions.length;
        return directions[index];
    }

    /**
     * 0 and 1 are a new moon, 0.5 a full moon.
     */
    public static String getMoonPhaseName(double phase, Context context) {
        String[] phases = context.getResources().getStringArray(R.array.moon_phases);
        return phases[(int) Math.round(phase * 8) % phases.length];
    }

    /**
     * Low below 3, moderate below 6, high below 8, very high below 11, else extreme.
     */
    public static String getUvIndexName(Context context, double uvIndex) {
        String[] levels = context.getResources().getStringArray(R.array.uv_index_levels);
        long uv = Math.round(uvIndex);
        int level = uv < 3 ? 0 : uv < 6 ? 1 : uv < 8 ? 2 : uv < 11 ? 3 : 4;
        return String.format(Locale.getDefault(), "%d (%s)", uv, levels[level]);
    }
}
