/*
 * Connects a NotificationSettingsFragment to its inflated view. The constructor finds the two
 * switches and three value labels and writes them into the fragment's fields. It then finds the
 * five rows and gives each a debouncing click listener that calls the matching fragment method.
 * unbind clears the fragment's fields and the rows' listeners, and may run once per binding.
 */
package com.studio.weather.forecast.ui.settings.notifications;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.studio.weather.forecast.R;

/**
 * Binds the switches and value labels of NotificationSettingsFragment and routes each row's click.
 */
public class NotificationSettingsFragment_ViewBinding implements Unbinder {
    private NotificationSettingsFragment target;

    /**
     * The row views are kept here rather than in the fragment, only so unbind can remove their
     * listeners.
     */
    private View viewDailyLocations;
    private View viewMorningTime;
    private View viewAfternoonTime;
    private View viewOngoingLocation;
    private View viewInformationType;

    public NotificationSettingsFragment_ViewBinding(final NotificationSettingsFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the layout or the view has
        // another type; the quoted text names the field in that error.
        target.swDailyNotification = Utils.findRequiredViewAsType(source, R.id.sw_daily_notification, "field 'swDailyNotification'", SwitchCompat.class);
        target.swOngoingNotification = Utils.findRequiredViewAsType(source, R.id.sw_ongoing_notification, "field 'swOngoingNotification'", SwitchCompat.class);
        target.tvMorningTime = Utils.findRequiredViewAsType(source, R.id.tv_morning_time, "field 'tvMorningTime'", TextView.class);
        target.tvAfternoonTime = Utils.findRequiredViewAsType(source, R.id.tv_afternoon_time, "field 'tvAfternoonTime'", TextView.class);
        target.tvInformationType = Utils.findRequiredViewAsType(source, R.id.tv_information_type, "field 'tvInformationType'", TextView.class);
        viewDailyLocations = Utils.findRequiredView(source, R.id.ll_daily_locations, "method 'onDailyLocationsClicked'");
        // DebouncingOnClickListener ignores further clicks until its reset is posted back to the
        // main thread, so a quick double tap opens one dialog, not two.
        viewDailyLocations.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDailyLocationsClicked();
            }
        });
        viewMorningTime = Utils.findRequiredView(source, R.id.ll_morning_time, "method 'onMorningTimeClicked'");
        viewMorningTime.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMorningTimeClicked();
            }
        });
        viewAfternoonTime = Utils.findRequiredView(source, R.id.ll_afternoon_time, "method 'onAfternoonTimeClicked'");
        viewAfternoonTime.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAfternoonTimeClicked();
            }
        });
        viewOngoingLocation = Utils.findRequiredView(source, R.id.ll_ongoing_location, "method 'onOngoingLocationClicked'");
        viewOngoingLocation.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOngoingLocationClicked();
            }
        });
        viewInformationType = Utils.findRequiredView(source, R.id.ll_information_type, "method 'onInformationTypeClicked'");
        viewInformationType.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onInformationTypeClicked();
            }
        });
    }

    @Override
    public void unbind() {
        NotificationSettingsFragment target = this.target;
        // A null target means unbind already ran, so a second call fails here instead of doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.swDailyNotification = null;
        target.swOngoingNotification = null;
        target.tvMorningTime = null;
        target.tvAfternoonTime = null;
        target.tvInformationType = null;

        // The constructor requires every row, so none of these can be null on the first unbind.
        for (View view : new View[]{viewDailyLocations, viewMorningTime, viewAfternoonTime, viewOngoingLocation,
                viewInformationType}) {
            view.setOnClickListener(null);
        }
        // Dropping the views lets the old layout be collected even if this binding object is still
        // referenced.
        viewDailyLocations = null;
        viewMorningTime = null;
        viewAfternoonTime = null;
        viewOngoingLocation = null;
        viewInformationType = null;
    }
}
