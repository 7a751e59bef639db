/*
 * Drives the notification settings screen: it reads and writes notification preferences, turns the
 * daily and ongoing notifications on or off through their helpers, and pushes formatted labels to
 * the attached view. loadAddresses fills addresses and the parallel addressNames list and sets
 * morningTime and afternoonTime, so it has to run before the location dialogs or the time picker,
 * which read those fields. The three list dialogs share the one dialog field, and each returns
 * early while another is showing; the time picker has its own guard. Saved changes that affect a
 * notification re-show or reschedule it right away.
 */
package com.studio.weather.forecast.ui.settings.notifications;

import android.app.TimePickerDialog;
import android.content.Context;

import com.studio.weather.forecast.R;
import com.studio.weather.forecast.data.preferences.AppPreferences;
import com.studio.weather.forecast.models.TimeOfDay;
import com.studio.weather.forecast.base.mvp.BasePresenter;
import com.studio.weather.forecast.utils.TimeUtils;
import com.studio.weather.forecast.utils.notification.DailyNotificationHelper;
import com.studio.weather.forecast.utils.notification.OngoingNotificationHelper;
import com.studio.weathersdk.models.Address;

import com.afollestad.materialdialogs.MaterialDialog;
import util.common.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class NotificationSettingsPresenter extends BasePresenter<NotificationSettingsView> {
    /**
     * Filled by loadAddresses. Index i here matches index i in addressNames, and the dialogs rely
     * on that to map a checked row back to an address id.
     */
    private List<Address> addresses;
    /**
     * Display names used as dialog rows. Every loadAddresses call clears and rebuilds the list, so
     * it never holds stale or doubled entries.
     */
    private List<String> addressNames = new ArrayList<>();

    /**
     * Last values read from preferences by the update methods. showTimePicker opens at these
     * values, so they stay null until loadAddresses has run.
     */
    private TimeOfDay morningTime;
    private TimeOfDay afternoonTime;
    private TimePickerDialog timePickerDialog;

    /**
     * Live selection of the information dialog and the ongoing-location dialog. The single-choice
     * callbacks update these on each tap, and the Done handlers read them.
     */
    private int infoEntryIndex = 0;
    private int locationIndex = 0;

    /**
     * Shared by all three list dialogs so that only one of them can be open at a time.
     */
    private MaterialDialog dialog;

    NotificationSettingsPresenter(Context context) {
        super(context);
    }

    /**
     * Reads the afternoon time and shows it as hour:minute. In 12-hour mode the hour is shifted
     * down by 12, so a stored 15:30 is shown with hour 3, and the period text is added with the
     * flag false; the morning label passes true instead.
     */
    private void updateAfternoonTimeText() {
        afternoonTime = AppPreferences.getAfternoonTime(context);

        StringBuilder afternoonTimeText = new StringBuilder();
        afternoonTimeText.append(CommonUtils.formatNumber(
                AppPreferences.is12HourFormat(context) ? afternoonTime.hour - 12 :
                        afternoonTime.hour));
        afternoonTimeText.append(":").append(
                CommonUtils.formatNumber(
                        afternoonTime.minute));

        if (AppPreferences.is12HourFormat(context)) {
            afternoonTimeText.append(" ").append(TimeUtils.getAmPmText(false));
        }

        // The view may be detached when this runs, so the label is pushed only when a view is
        // attached.
        if (getView() != null) {
            getView().showAfternoonTime(afternoonTimeText.toString().trim());
        }
    }

    /**
     * Uses the same layout as the afternoon label, but the hour is shown unchanged, because
     * showTimePicker only stores morning hours below 12.
     */
    private void updateMorningTimeText() {
        morningTime = AppPreferences.getMorningTime(context);

        StringBuilder morningTimeText = new StringBuilder();
        morningTimeText.append(CommonUtils.formatNumber(
                morningTime.hour));
        morningTimeText.append(":").append(
                CommonUtils.formatNumber(
                        morningTime.minute));

        if (AppPreferences.is12HourFormat(context)) {
            morningTimeText.append(" ").append(TimeUtils.getAmPmText(true));
        }

        if (getView() != null) {
            getView().showMorningTime(morningTimeText.toString().trim());
        }
    }

    /**
     * Any stored type other than "temperature" falls through to the conditions label.
     */
    private void updateInformationText() {
        if (getView() != null) {
            if (AppPreferences.getNotificationInfoType(context).equals("temperature")) {
                getView().showInformationType(context.getString(R.string.lbl_temperature));
            } else {
                getView().showInformationType(context.getString(R.string.lbl_conditions));
            }
        }
    }

    /**
     * Saves the daily-notification flag first, then schedules or cancels the daily notification to
     * match it.
     */
    public void setTemperatureAlertsEnabled(boolean enabled) {
        AppPreferences.setDailyNotificationEnabled(context, enabled);
        if (enabled) {
            DailyNotificationHelper.scheduleNotification(context);
        } else {
            DailyNotificationHelper.cancelNotification(context);
        }
    }

    /**
     * Follows the same pattern for the ongoing notification: it stores the flag, then shows or
     * cancels the notification at once.
     */
    public void setConditionAlertsEnabled(boolean enabled) {
        AppPreferences.setOngoingNotificationEnabled(context, enabled);
        if (enabled) {
            OngoingNotificationHelper.showNotification(context);
        } else {
            OngoingNotificationHelper.cancelNotification(context);
        }
    }

    /**
     * Gets the saved addresses from the weather SDK repository and rebuilds addressNames in the
     * same order. The current address gets the localized current-location label instead of its own
     * name. A null or empty list leaves addressNames empty. The three labels are refreshed
     * afterwards, which also sets morningTime and afternoonTime.
     */
    public void loadAddresses() {
        addresses = weather.sdk.core.WeatherSdk.getInstance().getRepository().getAddressList();
        addressNames.clear();

        if (addresses != null && !addresses.isEmpty()) {
            for (Address address : addresses) {
                String addressName = !address.isCurrentAddress()
                        ? address.getAddressName()
                        : context.getString(R.string.lbl_current_location);
                addressNames.add(addressName);
            }
        }

        updateInformationText();
        updateMorningTimeText();
        updateAfternoonTimeText();
    }

    /**
     * Lets the user choose several addresses for the daily notification.
     */
    public void showMultiLocationDialog() {
        if (dialog != null && dialog.isShowing()) {
            return;
        }

        List<Long> selectedAddressIds = AppPreferences.getDailyNotificationAddressIds(context);
        Integer[] selectedAddressIndexes;

        // With nothing saved, the first row is preselected. Otherwise each address whose id is in
        // the saved list contributes its row index; for example, saved ids 5 and 9 at rows 0 and 2
        // give {0, 2}.
        if (selectedAddressIds.isEmpty()) {
            selectedAddressIndexes = new Integer[]{0};
        } else {
            List<Integer> selectedIndexes = new ArrayList<>();
            for (int i = 0; i < addresses.size(); i++) {
                if (selectedAddressIds.contains(addresses.get(i).getId())) {
                    selectedIndexes.add(i);
                }
            }
            selectedAddressIndexes = new Integer[selectedIndexes.size()];
            selectedIndexes.toArray(selectedAddressIndexes);
        }

        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.items(addressNames);
        builder.itemsCallbackMultiChoice(selectedAddressIndexes,
                (materialDialog, which, text) -> true);
        builder.alwaysCallMultiChoiceCallback();
        builder.negativeText(R.string.action_cancel);
        builder.positiveText(R.string.action_done);
        // Done joins the ids of the checked rows with commas, in row order: rows 0 and 2 with ids
        // 5 and 9 save "5,9". A row whose lookup throws is printed and skipped. With no checked
        // rows, an empty string is saved.
        builder.onPositive((materialDialog, dialogAction) -> {
            Integer[] selectedAddresses = materialDialog.getSelectedIndices();
            StringBuilder selectedAddressIdText = new StringBuilder();

            if (selectedAddresses != null && selectedAddresses.length > 0) {
                for (Integer selectedIndex : selectedAddresses) {
                    // A comma goes before every id except the first.
                    if (!selectedAddressIdText.toString().isEmpty()) {
                        selectedAddressIdText.append(",");
                    }

                    try {
                        selectedAddressIdText.append(String.valueOf(addresses.get(
                                selectedIndex).getId()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            AppPreferences.setDailyNotificationAddressIds(context, selectedAddressIdText.toString().trim());
        });

        dialog = builder.build();
        dialog.show();
    }

    /**
     * Picks what the ongoing notification shows. Row 0 stands for "temperature" and row 1 for
     * "conditions"; any other stored value opens on row 0.
     */
    public void showInformationDialog() {
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        String informationValue = AppPreferences.getNotificationInfoType(context);

        infoEntryIndex = 0;
        if (informationValue.equals("conditions")) {
            infoEntryIndex = 1;
        }
        // Captured for the Done handler, which compares against the value as it was when the
        // dialog opened.
        final String oldEntryValue = informationValue;

        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.items(R.array.information_notification_entries_list_preference);
        builder.itemsCallbackSingleChoice(infoEntryIndex,
                (materialDialog, view, i, charSequence) -> {
                    infoEntryIndex = i;
                    return true;
                });
        builder.alwaysCallSingleChoiceCallback();
        builder.negativeText(R.string.action_cancel);
        builder.positiveText(R.string.action_done);
        builder.onPositive((materialDialog, dialogAction) -> {
            String[] entryValues = context.getResources()
                    .getStringArray(R.array.information_notification_entryvalues_list_preference);
            // Choosing the value that is already saved ends here, so the notification is not
            // re-shown for nothing. The entry-values array must list its values in the same order
            // as rows 0 and 1.
            if (entryValues[infoEntryIndex].equals(oldEntryValue)) {
                return;
            }

            // The stored value is chosen by index rather than copied from the array.
            if (infoEntryIndex == 0) {
                AppPreferences.setNotificationInfoType(context, "temperature");
            } else {
                AppPreferences.setNotificationInfoType(context, "conditions");
            }
            updateInformationText();
            // Re-shows the ongoing notification so that it uses the new information type.
            OngoingNotificationHelper.showNotification(context);
        });

        dialog = builder.build();
        dialog.show();
    }

    /**
     * Picks the single address used by the ongoing notification.
     */
    public void showLocationDialog() {
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        long selectedId = AppPreferences.getOngoingNotificationAddressId(context);

        // Moves the preselected row to the saved address. If no id matches, locationIndex keeps
        // its previous value, which starts at 0.
        for (int i = 0; i < addresses.size(); i++) {
            if (addresses.get(i).getId() == selectedId) {
                locationIndex = i;
                break;
            }
        }

        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.items(addressNames);
        builder.itemsCallbackSingleChoice(locationIndex,
                (materialDialog, view, i, charSequence) -> {
                    locationIndex = i;
                    return true;
                });
        builder.alwaysCallSingleChoiceCallback();
        builder.negativeText(R.string.action_cancel);
        builder.positiveText(R.string.action_done);
        builder.onPositive((materialDialog, action) -> {
            try {
                long addressId = addresses.get(locationIndex).getId();
                // Only a different address is saved, and only that triggers a refresh of the
                // ongoing notification. If the index lookup throws, the error is printed and
                // nothing is saved.
                if (addressId != selectedId) {
                    AppPreferences.setOngoingNotificationAddressId(context, addressId);
                    OngoingNotificationHelper.showNotification(context);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        });

        dialog = builder.build();
        dialog.show();
    }

    /**
     * Opens a system time picker for the morning or afternoon slot, starting at the time last
     * loaded into morningTime or afternoonTime.
     */
    public void showTimePicker(final boolean isMorningTime) {
        if (timePickerDialog != null && timePickerDialog.isShowing()) {
            return;
        }

        TimeOfDay timeOfDay;

        if (isMorningTime) {
            timeOfDay = morningTime;
        } else {
            timeOfDay = afternoonTime;
        }

        // The picker runs in 24-hour mode unless the app is set to 12-hour format.
        timePickerDialog = new TimePickerDialog(context,
                (timePicker, selectedHour, selectedMinute) -> {
                    if (isMorningTime) {
                        // Morning times must have an hour below 12. For example, 13:15 is rejected
                        // with an alert, and nothing is saved or rescheduled.
                        if (selectedHour >= 12) {
                            String morningTimeAlert = context.getString(
                                    R.string.msg_alert_setting_morning_time);
                            if (AppPreferences.is12HourFormat(context)) {
                                // In 12-hour mode the range shown in the alert text gets AM
                                // suffixes. The colon is escaped because replaceAll takes a
                                // regular expression.
                                morningTimeAlert = morningTimeAlert.replaceAll(
                                        "00\\:00",
                                        "00:00 AM").replaceAll(
                                        "11\\:59", "11:59 AM");
                            }
                            if (getView() != null) {
                                getView().showAlertMessage(morningTimeAlert);
                            }
                            return;
                        }
                        AppPreferences.setMorningTime(context, selectedHour,
                                selectedMinute);
                        updateMorningTimeText();
                    } else {
                        // Afternoon times must have an hour of 12 or more; 9:00 is rejected in the
                        // same way, with an alert.
                        if (selectedHour < 12) {
                            String afternoonTimeAlert = context.getString(
                                    R.string.msg_alert_setting_afternoon_time);
                            if (AppPreferences.is12HourFormat(context)) {
                                afternoonTimeAlert = afternoonTimeAlert.replaceAll(
                                        "12\\:00", "00:00 PM").replaceAll(
                                        "23\\:59", "11:59 PM");
                            }
                            if (getView() != null) {
                                getView().showAlertMessage(afternoonTimeAlert);
                            }
                            return;
                        }
                        AppPreferences.setAfternoonTime(context, selectedHour,
                                selectedMinute);
                        updateAfternoonTimeText();
                    }
                    // Reached only after a valid time is saved, so the daily notification is
                    // rescheduled with the new slot.
                    DailyNotificationHelper.scheduleNotification(context);
                },
                timeOfDay.hour, timeOfDay.minute,
                !AppPreferences.is12HourFormat(context));

        timePickerDialog.setTitle(isMorningTime ? context.getString(
                R.string.lbl_morning)
                : context.getString(R.string.lbl_afternoon));
        timePickerDialog.show();
    }

}
