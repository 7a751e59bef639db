/*
 * Callbacks from the presenter to the notification settings screen: three labels to fill and one
 * message.
 */
package com.studio.weather.forecast.ui.settings.notifications;

import com.studio.weather.forecast.base.mvp.BaseView;

public interface NotificationSettingsView extends BaseView {
    void showMorningTime(String time);

    void showAfternoonTime(String time);

    void showInformationType(String type);

    void showAlertMessage(String message);
}
