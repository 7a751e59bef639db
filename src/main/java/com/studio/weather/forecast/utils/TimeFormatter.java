package com.studio.weather.forecast.utils;

import android.content.Context;
import android.text.format.DateFormat;

import com.studio.weather.forecast.data.preferences.AppPreferences;

import java.util.TimeZone;

import util.common.CommonUtils;

/**
 * Formats days and hours at an address's zone in the date and time format the user chose.
 */
public final class TimeFormatter {

    private TimeFormatter() {
    }

    /**
     * The weekday, then the date in the chosen format, e.g. "Monday, 16/12/2026".
     */
    public static String formatDay(Context context, long millis, String timeZoneId) {
        String pattern = AppPreferences.getDateFormat(context);
        String date;
        if (pattern.isEmpty() || "SYSTEM_DATE_FORMAT".equals(pattern)) {
            java.text.DateFormat format = DateFormat.getMediumDateFormat(context);
            format.setTimeZone(TimeZone.getTimeZone(timeZoneId));
            date = format.format(millis);
        } else {
            date = CommonUtils.formatTime(millis, timeZoneId, pattern);
        }
        return CommonUtils.formatTime(millis, timeZoneId, "EEEE") + ", " + date;
    }

    /**
     * "HH:mm", or "h:mm a" in the 12-hour format.
     */
    public static String formatHour(Context context, long millis, String timeZoneId) {
        return CommonUtils.formatTime(millis, timeZoneId, AppPreferences.is12HourFormat(context) ? "h:mm a" : "HH:mm");
    }
}
