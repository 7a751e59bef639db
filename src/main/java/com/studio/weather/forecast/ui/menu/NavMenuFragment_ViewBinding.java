/*
 * Assigns NavMenuFragment's address container and wires the add-location, unit settings and
 * notification settings entries to their handlers through debounced click listeners. unbind clears
 * the field and detaches all three listeners.
 */
package com.studio.weather.forecast.ui.menu;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.studio.weather.forecast.R;

/**
 * Binds the address list of NavMenuFragment and its three entries.
 */
public class NavMenuFragment_ViewBinding implements Unbinder {
    private NavMenuFragment target;

    private View viewAddLocation;
    private View viewUnitSettings;
    private View viewNotificationSettings;

    public NavMenuFragment_ViewBinding(final NavMenuFragment target, View source) {
        this.target = target;

        target.llAddresses = Utils.findRequiredViewAsType(source, R.id.ll_addresses, "field 'llAddresses'", LinearLayout.class);
        // These three views are bound only for clicks, so just the views are kept here, for unbind
        // to detach their listeners.
        viewAddLocation = Utils.findRequiredView(source, R.id.tv_add_location, "method 'onAddLocationClicked'");
        viewAddLocation.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddLocationClicked();
            }
        });
        viewUnitSettings = Utils.findRequiredView(source, R.id.tv_unit_settings, "method 'onUnitSettingsClicked'");
        viewUnitSettings.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onUnitSettingsClicked();
            }
        });
        viewNotificationSettings = Utils.findRequiredView(source, R.id.tv_notification_settings, "method 'onNotificationSettingsClicked'");
        viewNotificationSettings.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNotificationSettingsClicked();
            }
        });
    }

    @Override
    public void unbind() {
        NavMenuFragment target = this.target;
        // A second unbind throws, because the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llAddresses = null;

        // Detaching the listeners drops their references to the fragment, which each one captures
        // as target.
        viewAddLocation.setOnClickListener(null);
        viewAddLocation = null;
        viewUnitSettings.setOnClickListener(null);
        viewUnitSettings = null;
        viewNotificationSettings.setOnClickListener(null);
        viewNotificationSettings = null;
    }
}
