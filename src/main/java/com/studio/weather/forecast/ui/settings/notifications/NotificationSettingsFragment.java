/*
 * Shows the notification settings screen and forwards each row click and switch change to
 * NotificationSettingsPresenter, which answers through the NotificationSettingsView methods at the
 * end. onCreateView inflates and binds the views. onViewCreated then creates and attaches the
 * presenter, loads both switches from AppPreferences, installs their listeners and asks the
 * presenter to load addresses. onDestroyView detaches the presenter before unbinding. Turning a
 * switch on also asks for the notification permission on newer Android versions.
 */
package com.studio.weather.forecast.ui.settings.notifications;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.studio.weather.forecast.R;
import com.studio.weather.forecast.common.base.BaseFragment;
import com.studio.weather.forecast.data.preferences.AppPreferences;
import com.studio.weather.forecast.utils.PermissionUtils;

import util.common.CommonUtils;

/**
 * Daily and ongoing notification settings; every row hands over to NotificationSettingsPresenter.
 */
public class NotificationSettingsFragment extends BaseFragment implements NotificationSettingsView {
    @BindView(R.id.sw_daily_notification)
    SwitchCompat swDailyNotification;
    @BindView(R.id.sw_ongoing_notification)
    SwitchCompat swOngoingNotification;
    @BindView(R.id.tv_morning_time)
    TextView tvMorningTime;
    @BindView(R.id.tv_afternoon_time)
    TextView tvAfternoonTime;
    @BindView(R.id.tv_information_type)
    TextView tvInformationType;

    private NotificationSettingsPresenter presenter;
    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting_notifications, container, false);
        // The Unbinder is kept so onDestroyView can clear the bound views, since the fragment
        // object can outlive its view.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter's dialogs need the activity as their context.
        presenter = new NotificationSettingsPresenter(getActivity());
        presenter.attachView(this);
        // The switches are set before their listeners exist, so loading the saved state neither
        // reaches the presenter nor asks for permission.
        swDailyNotification.setChecked(AppPreferences.isDailyNotificationEnabled(getContext()));
        swOngoingNotification.setChecked(AppPreferences.isOngoingNotificationEnabled(getContext()));
        // Turning a switch off skips the permission request but still reaches the presenter;
        // turning it on reaches the presenter without waiting for the permission answer.
        swDailyNotification.setOnCheckedChangeListener((button, checked) -> {
            askNotificationPermission(checked);
            presenter.setTemperatureAlertsEnabled(checked);
        });
        swOngoingNotification.setOnCheckedChangeListener((button, checked) -> {
            askNotificationPermission(checked);
            presenter.setConditionAlertsEnabled(checked);
        });
        presenter.loadAddresses();
    }

    /** From Android 13 on, the notifications show only with this permission. */
    private void askNotificationPermission(boolean enabling) {
        // Below Android 13 nothing is requested. PermissionUtils answers at once, without a
        // dialog, when the permission is already granted.
        if (enabling && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            PermissionUtils.request(getActivity(), new String[]{Manifest.permission.POST_NOTIFICATIONS}, (permissions, allGranted) -> {
            });
        }
    }

    @Override
    public void onDestroyView() {
        // The presenter is detached before the views are unbound, so it cannot call a show method
        // on a label that is already null.
        presenter.detachView();
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick(R.id.ll_daily_locations)
    void onDailyLocationsClicked() {
        presenter.showMultiLocationDialog();
    }

    @OnClick(R.id.ll_morning_time)
    void onMorningTimeClicked() {
        // true picks the morning time, false the afternoon time.
        presenter.showTimePicker(true);
    }

    @OnClick(R.id.ll_afternoon_time)
    void onAfternoonTimeClicked() {
        presenter.showTimePicker(false);
    }

    @OnClick(R.id.ll_ongoing_location)
    void onOngoingLocationClicked() {
        presenter.showLocationDialog();
    }

    @OnClick(R.id.ll_information_type)
    void onInformationTypeClicked() {
        presenter.showInformationDialog();
    }

    @Override
    public void showMorningTime(String time) {
        tvMorningTime.setText(time);
    }

    @Override
    public void showAfternoonTime(String time) {
        tvAfternoonTime.setText(time);
    }

    @Override
    public void showInformationType(String type) {
        tvInformationType.setText(type);
    }

    @Override
    public void showAlertMessage(String message) {
        CommonUtils.showToast(getContext(), message);
    }
}
