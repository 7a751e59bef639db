/*
 * Schedules two one-shot wake-up alarms from the stored morning and afternoon times, and builds
 * the notifications that NotificationAlarmReceiver and OngoingNotificationHelper post. Each alarm
 * is a broadcast to NotificationAlarmReceiver, and the two differ only in request code.
 * AlarmManager.set does not repeat, so each alarm has to be set again after it fires; the receiver
 * calls scheduleNotification at the end of its work to do that. cancelNotification builds the same
 * intents, so the system can match them and drop both alarms.
 */
package com.studio.weather.forecast.utils.notification;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.studio.weather.forecast.R;
import com.studio.weather.forecast.data.preferences.AppPreferences;
import com.studio.weather.forecast.models.TimeOfDay;
import com.studio.weather.forecast.ui.main.MainActivity;

import java.util.Calendar;

/**
 * Sets the morning and afternoon alarms that wake NotificationAlarmReceiver, and builds the
 * notifications this app posts.
 */
public final class DailyNotificationHelper {
    static final int REQUEST_MORNING = 1;
    static final int REQUEST_AFTERNOON = 2;
    static final String CHANNEL_ID = "weather";
    /**
     * FLAG_UPDATE_CURRENT reuses the existing pending intent for a request code. FLAG_IMMUTABLE is
     * added only from API 23, where it exists.
     */
    static final int FLAGS = PendingIntent.FLAG_UPDATE_CURRENT
            | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);

    private DailyNotificationHelper() {
    }

    /** Sets both alarms at the next occurrence of the stored times, while daily notifications are on. */
    public static void scheduleNotification(Context context) {
        if (!AppPreferences.isDailyNotificationEnabled(context)) {
            return;
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Setting an alarm with an equal pending intent replaces the earlier alarm instead of
        // adding a second one.
        alarmManager.set(AlarmManager.RTC_WAKEUP, nextTime(AppPreferences.getMorningTime(context)),
                alarmIntent(context, REQUEST_MORNING));
        alarmManager.set(AlarmManager.RTC_WAKEUP, nextTime(AppPreferences.getAfternoonTime(context)),
                alarmIntent(context, REQUEST_AFTERNOON));
    }

    public static void cancelNotification(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(alarmIntent(context, REQUEST_MORNING));
        alarmManager.cancel(alarmIntent(context, REQUEST_AFTERNOON));
    }

    /** The next moment, today or tomorrow, at this time of day. */
    static long nextTime(TimeOfDay time) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, time.hour);
        calendar.set(Calendar.MINUTE, time.minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // A time that has already passed today, or is exactly now, moves to tomorrow. For example,
        // at 08:30 a time of 07:00 gives 07:00 tomorrow, while 18:00 gives 18:00 today.
        if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return calendar.getTimeInMillis();
    }

    private static PendingIntent alarmIntent(Context context, int requestCode) {
        // Both alarms send the same intent with no extras, so the receiver cannot tell which one
        // fired.
        return PendingIntent.getBroadcast(context, requestCode, new Intent(context, NotificationAlarmReceiver.class), FLAGS);
    }

    /** A notification builder on the app's channel (made on API 26+) that opens the app. */
    static NotificationCompat.Builder newBuilder(Context context) {
        // Creating a channel whose id already exists does not add a second channel, so this can
        // run for every notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel(
                    CHANNEL_ID, context.getString(R.string.lbl_notification_channel), NotificationManager.IMPORTANCE_DEFAULT));
        }
        return new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentIntent(PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class), FLAGS));
    }
}
