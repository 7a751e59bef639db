/*
 * Static getters and setters over the default SharedPreferences, with one key and one default per
 * setting: display units and formats, notification choices and times, and counters for
 * interstitials, exits and dialogs. Every setter writes with apply(), which changes the in-memory
 * values at once and saves to disk in the background. The private helpers fetch the preferences on
 * each call, so callers need only a Context.
 */
package com.studio.weather.forecast.data.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.studio.weather.forecast.models.TimeOfDay;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's choices and the app's counters, kept in the default shared preferences.
 */
public final class AppPreferences {
    /**
     * 3 × 60 × 1000 = 180000 ms.
     */
    private static final long INTERSTITIAL_INTERVAL_MS = 3 * 60 * 1000L;

    private AppPreferences() {
    }

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    private static String getString(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    private static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    private static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return prefs(context).getBoolean(key, defaultValue);
    }

    private static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    /**
     * False within 3 minutes of the last interstitial.
     */
    public static boolean canShowInterstitial(Context context) {
        // With no stored time the default 0 makes the difference the whole current clock value, so
        // the first check passes. For example, stored 1,000,000 and now 1,150,000 gives 150000,
        // which is less than 180000, so the result is false.
        return System.currentTimeMillis() - prefs(context).getLong("last_interstitial_time", 0) >= INTERSTITIAL_INTERVAL_MS;
    }

    /**
     * canShowInterstitial subtracts this value from System.currentTimeMillis(), so it must be in
     * epoch milliseconds.
     */
    public static void setLastInterstitialTime(Context context, long time) {
        prefs(context).edit().putLong("last_interstitial_time", time).apply();
    }

    public static int getExitCount(Context context) {
        return prefs(context).getInt("exit_count", 0);
    }

    public static void setExitCount(Context context, int count) {
        prefs(context).edit().putInt("exit_count", count).apply();
    }

    public static boolean isRateDialogEnabled(Context context) {
        return getBoolean(context, "rate_dialog_enabled", true);
    }

    public static void setRateDialogEnabled(Context context, boolean enabled) {
        putBoolean(context, "rate_dialog_enabled", enabled);
    }

    public static boolean isNeverShowExitDialog(Context context) {
        return getBoolean(context, "never_show_exit_dialog", false);
    }

    public static void setNeverShowExitDialog(Context context, boolean neverShow) {
        putBoolean(context, "never_show_exit_dialog", neverShow);
    }

    public static TimeOfDay getMorningTime(Context context) {
        // Each part falls back on its own default, so a stored hour with no stored minute still
        // uses minute 0, and nothing stored gives 7:00.
        return new TimeOfDay(prefs(context).getInt("morning_hour", 7), prefs(context).getInt("morning_minute", 0));
    }

    public static void setMorningTime(Context context, int hour, int minute) {
        prefs(context).edit().putInt("morning_hour", hour).putInt("morning_minute", minute).apply();
    }

    public static TimeOfDay getAfternoonTime(Context context) {
        // Nothing stored gives 19:00.
        return new TimeOfDay(prefs(context).getInt("afternoon_hour", 19), prefs(context).getInt("afternoon_minute", 0));
    }

    public static void setAfternoonTime(Context context, int hour, int minute) {
        prefs(context).edit().putInt("afternoon_hour", hour).putInt("afternoon_minute", minute).apply();
    }

    /**
     * The ids stored as "5,9"; an empty value gives an empty list.
     */
    public static List<Long> getDailyNotificationAddressIds(Context context) {
        List<Long> ids = new ArrayList<>();
        // TextUtils.split on "5, ,9" gives "5", " ", "9". The blank piece is skipped, and trimming
        // lets "5, 9" parse too. A non-numeric piece makes Long.parseLong throw
        // NumberFormatException.
        for (String id : TextUtils.split(getString(context, "daily_notification_address_ids", ""), ",")) {
            if (!id.trim().isEmpty()) {
                ids.add(Long.parseLong(id.trim()));
            }
        }
        return ids;
    }

    /**
     * Takes the list already joined with commas, which the getter splits again.
     */
    public static void setDailyNotificationAddressIds(Context context, String ids) {
        putString(context, "daily_notification_address_ids", ids);
    }

    public static boolean isDailyNotificationEnabled(Context context) {
        return getBoolean(context, "daily_notification_enabled", false);
    }

    public static void setDailyNotificationEnabled(Context context, boolean enabled) {
        putBoolean(context, "daily_notification_enabled", enabled);
    }

    public static String getNotificationInfoType(Context context) {
        return getString(context, "notification_info_type", "temperature");
    }

    public static void setNotificationInfoType(Context context, String type) {
        putString(context, "notification_info_type", type);
    }

    public static long getOngoingNotificationAddressId(Context context) {
        // Returns 0 when no id has been stored.
        return prefs(context).getLong("ongoing_notification_address_id", 0);
    }

    public static void setOngoingNotificationAddressId(Context context, long addressId) {
        prefs(context).edit().putLong("ongoing_notification_address_id", addressId).apply();
    }

    public static boolean isOngoingNotificationEnabled(Context context) {
        return getBoolean(context, "ongoing_notification_enabled", false);
    }

    public static void setOngoingNotificationEnabled(Context context, boolean enabled) {
        putBoolean(context, "ongoing_notification_enabled", enabled);
    }

    public static String getDateFormat(Context context) {
        return getString(context, "date_format", "SYSTEM_DATE_FORMAT");
    }

    public static void setDateFormat(Context context, String format) {
        putString(context, "date_format", format);
    }

    public static String getTimeFormat(Context context) {
        return getString(context, "time_format", "24h");
    }

    public static void setTimeFormat(Context context, String format) {
        putString(context, "time_format", format);
    }

    public static boolean is12HourFormat(Context context) {
        // Only the exact value "12h" counts. Any other stored value, including the default "24h",
        // gives false.
        return "12h".equals(getTimeFormat(context));
    }

    public static String getTemperatureUnit(Context context) {
        return getString(context, "temperature_unit", "C");
    }

    public static void setTemperatureUnit(Context context, String unit) {
        putString(context, "temperature_unit", unit);
    }

    public static boolean isFahrenheit(Context context) {
        // Only "F" selects Fahrenheit. Any other value, including the default "C", gives false.
        return "F".equals(getTemperatureUnit(context));
    }

    /**
     * The unit defaults Kmh, mBar and mm are also constant names in WindSpeedUnit, PressureUnit
     * and PrecipitationUnit.
     */
    public static String getWindSpeedUnit(Context context) {
        return getString(context, "wind_speed_unit", "Kmh");
    }

    public static void setWindSpeedUnit(Context context, String unit) {
        putString(context, "wind_speed_unit", unit);
    }

    public static String getPressureUnit(Context context) {
        return getString(context, "pressure_unit", "mBar");
    }

    public static void setPressureUnit(Context context, String unit) {
        putString(context, "pressure_unit", unit);
    }

    public static String getPrecipitationUnit(Context context) {
        return getString(context, "precipitation_unit", "mm");
    }

    public static void setPrecipitationUnit(Context context, String unit) {
        putString(context, "precipitation_unit", unit);
    }
}
