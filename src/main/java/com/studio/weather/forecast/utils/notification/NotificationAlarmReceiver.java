/*
 * Runs when either daily alarm fires. It initializes the app container, reads the addresses to
 * report from the SDK repository, and posts one notification per address from the first day of its
 * stored forecast. Then it sets the alarms again. Nothing is fetched here: an address whose stored
 * forecast has no days is skipped.
 */
package com.studio.weather.forecast.utils.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationManagerCompat;

import com.studio.weather.forecast.R;
import com.studio.weather.forecast.data.preferences.AppPreferences;
import com.studio.weather.forecast.di.AppContainer;
import com.studio.weather.forecast.utils.BackgroundHelper;
import com.studio.weather.forecast.utils.ImageLoader;
import com.studio.weathersdk.models.Address;
import com.studio.weathersdk.models.weather.DataDay;

import java.util.ArrayList;
import java.util.List;

import weather.sdk.core.WeatherSdk;
import weather.sdk.core.data.WeatherRepository;

/**
 * Woken by the daily alarms: posts today's forecast of each chosen address (the first address
 * when none is chosen), then sets the next alarms.
 */
public class NotificationAlarmReceiver extends BroadcastReceiver {
    /**
     * Each address gets its own id, the base plus the address id; for example, address 7 posts as
     * 2007. A later alarm therefore replaces that address's earlier notification instead of
     * stacking a new one.
     */
    private static final int NOTIFICATION_ID_BASE = 2000;

    @Override
    public void onReceive(Context context, Intent intent) {
        AppContainer.getInstance().init(context);
        WeatherRepository repository = WeatherSdk.getInstance().getRepository();
        List<Address> addresses = new ArrayList<>();
        List<Long> ids = AppPreferences.getDailyNotificationAddressIds(context);
        // With no chosen ids, the address with the lowest id stands in, because getAddressList
        // orders by id. Chosen ids whose address no longer exists are skipped below.
        if (ids.isEmpty()) {
            List<Address> all = repository.getAddressList();
            if (!all.isEmpty()) {
                addresses.add(all.get(0));
            }
        }
        for (Long id : ids) {
            Address address = repository.getAddress(id);
            if (address != null) {
                addresses.add(address);
            }
        }
        for (Address address : addresses) {
            if (address.getWeatherEntity() == null || address.getWeatherEntity().getDaily() == null
                    || address.getWeatherEntity().getDaily().getData().isEmpty()) {
                continue;
            }
            // The first daily entry is used as today, and the text reads "max / min · summary".
            DataDay today = address.getWeatherEntity().getDaily().getData().get(0);
            String text = ImageLoader.formatTemperature(context, today.getTemperatureMax()) + " / "
                    + ImageLoader.formatTemperature(context, today.getTemperatureMin()) + " · "
                    + BackgroundHelper.getLocalizedSummary(today.getSummary(), context, false);
            NotificationManagerCompat.from(context).notify(NOTIFICATION_ID_BASE + address.getId().intValue(),
                    DailyNotificationHelper.newBuilder(context)
                            .setContentTitle(address.isCurrentAddress()
                                    ? context.getString(R.string.lbl_current_location) : address.getAddressName())
                            .setContentText(text)
                            .setAutoCancel(true)
                            .build());
        }
        // Rescheduling here keeps the one-shot alarms firing day after day. It does nothing if
        // daily notifications were turned off in the meantime.
        DailyNotificationHelper.scheduleNotification(context);
    }
}
