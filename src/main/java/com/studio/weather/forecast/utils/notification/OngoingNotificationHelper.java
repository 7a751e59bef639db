/*
 * Posts the single persistent weather notification from the forecast already stored in the
 * repository, without fetching anything. If the stored address id has no row, it falls back to the
 * address with the lowest id. It does nothing when there is no address or no current data point.
 * Because the notification id is fixed, each call replaces the previous notification, and
 * cancelNotification removes it.
 */
package com.studio.weather.forecast.utils.notification;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import com.studio.weather.forecast.data.preferences.AppPreferences;
import com.studio.weather.forecast.utils.BackgroundHelper;
import com.studio.weather.forecast.utils.ImageLoader;
import com.studio.weathersdk.models.Address;
import com.studio.weathersdk.models.weather.DataHour;

import java.util.List;

import weather.sdk.core.WeatherSdk;
import weather.sdk.core.data.WeatherRepository;

/**
 * The ongoing notification: the chosen address (else the first) with its current temperature or
 * its current conditions, as the information type setting says.
 */
public final class OngoingNotificationHelper {
    /**
     * This is kept apart from the daily notifications, whose ids are 2000 plus an address id.
     */
    static final int NOTIFICATION_ID = 1000;

    private OngoingNotificationHelper() {
    }

    /** Posts or replaces the notification while it is enabled and the address has a stored forecast. */
    public static void showNotification(Context context) {
        if (!AppPreferences.isOngoingNotificationEnabled(context)) {
            return;
        }
        WeatherRepository repository = WeatherSdk.getInstance().getRepository();
        Address address = repository.getAddress(AppPreferences.getOngoingNotificationAddressId(context));
        if (address == null) {
            List<Address> addresses = repository.getAddressList();
            address = addresses.isEmpty() ? null : addresses.get(0);
        }
        if (address == null || address.getWeatherEntity() == null || address.getWeatherEntity().getCurrently() == null) {
            return;
        }
        DataHour now = address.getWeatherEntity().getCurrently();
        // Any info type other than "temperature" shows the localized summary instead.
        String text = "temperature".equals(AppPreferences.getNotificationInfoType(context))
                ? ImageLoader.formatTemperature(context, now.getTemperature())
                : BackgroundHelper.getLocalizedSummary(now.getSummary(), context, false);
        NotificationManagerCompat.from(context).notify(NOTIFICATION_ID, DailyNotificationHelper.newBuilder(context)
                .setContentTitle(address.getAddressName())
                .setContentText(text)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .build());
    }

    public static void cancelNotification(Context context) {
        NotificationManagerCompat.from(context).cancel(NOTIFICATION_ID);
    }
}
