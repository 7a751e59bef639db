/*
 * Robolectric tests of the notification settings screen: the daily alarms and their morning and
 * afternoon times, and the ongoing notification with its address and information type. The @Before
 * method starts the server, launches on Oslo and waits until Oslo's weather has loaded. It then
 * saves a second address, Bergen, holding that same weather entity, and opens the settings screen,
 * so every test has two addresses with known values. Scheduled alarms and posted notifications are
 * read through Robolectric's shadow managers. Expected texts are built with the app's own
 * formatting helpers, so they follow the current units.
 */
package com.studio.weather.forecast;

import static com.studio.weather.forecast.AppHarness.*;
import static com.studio.weather.forecast.utils.BackgroundHelper.getLocalizedSummary;
import static com.studio.weather.forecast.utils.ImageLoader.formatTemperature;
import static java.util.stream.Collectors.toSet;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Context;

import com.studio.weather.forecast.ui.main.MainActivity;
import com.studio.weathersdk.models.Address;
import com.studio.weathersdk.models.weather.WeatherEntity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

import java.util.*;

import weather.sdk.core.WeatherSdk;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    private final Context app = app();
    private final ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
    private final ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));
    private MainActivity activity;
    /**
     * Oslo's loaded weather, which Bergen also holds, so the expected values for both addresses
     * come from this one entity.
     */
    private WeatherEntity weather;

    @Before
    public void openNotifications() throws Exception {
        startServer();
        giveLocation("Oslo", 59.91, 10.75);
        activity = launch();
        var repository = WeatherSdk.getInstance().getRepository();
        // The lambda assigns weather on each poll, so once the wait ends the field holds the
        // non-null entity.
        waitUntil(() -> (weather = repository.getCurrentAddress().getWeatherEntity()) != null);
        Address bergen = new Address();
        bergen.setAddressName("Bergen");
        // Bergen is given Oslo's weather instead of asking the server, so a notification for
        // either address can be predicted from one entity.
        repository.saveWeather(repository.saveAddress(bergen), weather);
        click(activity, R.id.tv_notification_settings);
    }

    private Set<Integer> alarmHours() {
        // Each alarm is reduced to its trigger hour in the JVM's default time zone. In the set,
        // two alarms in the same hour count once.
        return alarms.getScheduledAlarms().stream().map(a -> new Date(a.getTriggerAtMs()).getHours()).collect(toSet());
    }

    private String posted() {
        // Exactly one notification must be showing, so a leftover or duplicate notification fails
        // here before any text is read.
        assertEquals(1, notifications.size());
        ShadowNotification shown = shadowOf(notifications.getAllNotifications().get(0));
        return shown.getContentTitle() + ": " + shown.getContentText();
    }

    @Test
    public void dailyNotificationsScheduleBothAlarmsAndFirePostsTheChosenAddress() {
        click(activity, R.id.sw_daily_notification);
        // Turning daily notifications on schedules two alarms, at 7 and 19 by default.
        assertEquals(Set.of(7, 19), alarmHours());
        click(activity, R.id.ll_daily_locations);
        // With indexes 0 and 1 picked in the location dialog, the fired alarm is expected to post
        // for Bergen.
        pick(0, 1);
        // fireAlarm sends the first alarm's pending intent directly, without waiting for its
        // trigger time.
        alarms.fireAlarm(alarms.getScheduledAlarms().get(0));
        settle();
        // startsWith is used because the daily text goes on after the day's maximum temperature.
        assertTrue(posted().startsWith("Bergen: " + formatTemperature(app, weather.getDaily().getData().get(0).getTemperatureMax())));
        click(activity, R.id.sw_daily_notification);
        // Turning it off must cancel both alarms.
        assertTrue(alarmHours().isEmpty());
    }

    /**
     * Clicks a time row, sets hour:30 in the dialog that opens and confirms with the positive
     * button, so the minutes are always 30.
     */
    private void pickTime(int row, int hour) {
        click(activity, row);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, 30);
        picker.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
        settle();
    }

    @Test
    public void outOfRangeTimeIsRefusedAndValidTimeStoredShownAndRescheduled() {
        click(activity, R.id.sw_daily_notification);
        // 12:30 is refused as a morning time and 11:30 as an afternoon time, each with its own
        // toast, and the alarms stay at 7 and 19.
        pickTime(R.id.ll_morning_time, 12);
        assertEquals(app.getString(R.string.msg_alert_setting_morning_time), ShadowToast.getTextOfLatestToast());
        pickTime(R.id.ll_afternoon_time, 11);
        assertEquals(app.getString(R.string.msg_alert_setting_afternoon_time), ShadowToast.getTextOfLatestToast());
        assertEquals(Set.of(7, 19), alarmHours());
        // An accepted 6:30 shows as "06:30" and moves only the morning alarm, from 7 to 6.
        pickTime(R.id.ll_morning_time, 6);
        assertTrue(screenTexts(activity).contains("06:30"));
        assertEquals(Set.of(6, 19), alarmHours());
    }

    @Test
    public void ongoingShowsTemperatureOrConditionsOfTheChosenAddressAndCancels() {
        click(activity, R.id.sw_ongoing_notification);
        // Turning the ongoing notification on posts it at once, for Oslo with its current
        // temperature.
        assertEquals("Oslo: " + formatTemperature(app, weather.getCurrently().getTemperature()), posted());
        click(activity, R.id.ll_ongoing_location);
        // Index 1 of the location list selects Bergen, and index 1 of the information type list
        // changes the text from the temperature to the localized summary.
        pick(1);
        click(activity, R.id.ll_information_type);
        pick(1);
        assertEquals("Bergen: " + getLocalizedSummary(weather.getCurrently().getSummary(), app, false), posted());
        click(activity, R.id.sw_ongoing_notification);
        // Turning it off removes the notification rather than leaving it unchanged.
        assertEquals(0, notifications.size());
    }
}
