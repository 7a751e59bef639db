/*
 * Connects a UnitSettingFragment to its layout. Each of seven views is stored in a fragment field
 * and also given a debouncing click listener that calls one fragment method: the container, plus
 * six text rows for time format, date format, temperature, wind speed, pressure and precipitation.
 * unbind, which may run once, clears the same fields and listeners.
 */
package com.studio.weather.forecast.ui.settings.units;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.studio.weather.forecast.R;

/**
 * Binds the unit rows of UnitSettingFragment; each row opens its dialog, and the container
 * swallows clicks so they do not reach home underneath.
 */
public class UnitSettingFragment_ViewBinding implements Unbinder {
    private UnitSettingFragment target;

    /**
     * Each view is stored again here because unbind must still reach it after the fragment's
     * fields are cleared.
     */
    private View viewFragmentContainer;
    private View viewTimeFormat;
    private View viewDateFormat;
    private View viewTemperatureUnit;
    private View viewWindSpeedUnit;
    private View viewPressureUnit;
    private View viewPrecipitationUnit;

    public UnitSettingFragment_ViewBinding(final UnitSettingFragment target, View source) {
        this.target = target;

        // A single scratch variable carries each found view into castView, then into the matching
        // field and listener below.
        View view;
        // findRequiredView fails when the id is missing, and castView fails when the view is not a
        // RelativeLayout. Both messages name the field and the method because this one view serves
        // as both.
        target.fragmentContainer = Utils.castView(view = Utils.findRequiredView(source, R.id.fragment_container, "field 'fragmentContainer' and method 'onFragmentContainerClicked'"), R.id.fragment_container, "field 'fragmentContainer'", RelativeLayout.class);
        viewFragmentContainer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFragmentContainerClicked();
            }
        });
        target.tvTimeFormat = Utils.castView(view = Utils.findRequiredView(source, R.id.tv_time_format, "field 'tvTimeFormat' and method 'onTimeFormatClicked'"), R.id.tv_time_format, "field 'tvTimeFormat'", TextView.class);
        viewTimeFormat = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTimeFormatClicked();
            }
        });
        target.tvDateFormat = Utils.castView(view = Utils.findRequiredView(source, R.id.tv_date_format, "field 'tvDateFormat' and method 'onDateFormatClicked'"), R.id.tv_date_format, "field 'tvDateFormat'", TextView.class);
        viewDateFormat = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDateFormatClicked();
            }
        });
        // This row calls showDialogChangeTempUnit rather than an onXClicked method. Renaming it in
        // the fragment means changing both the call below and the message text.
        target.tvTemperatureUnit = Utils.castView(view = Utils.findRequiredView(source, R.id.tv_temperature_unit, "field 'tvTemperatureUnit' and method 'showDialogChangeTempUnit'"), R.id.tv_temperature_unit, "field 'tvTemperatureUnit'", TextView.class);
        viewTemperatureUnit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showDialogChangeTempUnit();
            }
        });
        target.tvWindSpeedUnit = Utils.castView(view = Utils.findRequiredView(source, R.id.tv_wind_speed_unit, "field 'tvWindSpeedUnit' and method 'onWindSpeedUnitClicked'"), R.id.tv_wind_speed_unit, "field 'tvWindSpeedUnit'", TextView.class);
        viewWindSpeedUnit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onWindSpeedUnitClicked();
            }
        });
        target.tvPressureUnit = Utils.castView(view = Utils.findRequiredView(source, R.id.tv_pressure_unit, "field 'tvPressureUnit' and method 'onPressureUnitClicked'"), R.id.tv_pressure_unit, "field 'tvPressureUnit'", TextView.class);
        viewPressureUnit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPressureUnitClicked();
            }
        });
        target.tvPrecipitationUnit = Utils.castView(view = Utils.findRequiredView(source, R.id.tv_precipitation_unit, "field 'tvPrecipitationUnit' and method 'onPrecipitationUnitClicked'"), R.id.tv_precipitation_unit, "field 'tvPrecipitationUnit'", TextView.class);
        viewPrecipitationUnit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPrecipitationUnitClicked();
            }
        });
    }

    @Override
    public void unbind() {
        UnitSettingFragment target = this.target;
        // A null target means this binding was already unbound, so a second call fails rather than
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The fields are cleared first so the fragment keeps no views from the destroyed layout.
        target.fragmentContainer = null;
        target.tvTimeFormat = null;
        target.tvDateFormat = null;
        target.tvTemperatureUnit = null;
        target.tvWindSpeedUnit = null;
        target.tvPressureUnit = null;
        target.tvPrecipitationUnit = null;

        // The array lists all seven views stored by the constructor, and each anonymous listener
        // holds the fragment. A new bound row must be added here and to the nulling below, or its
        // listener keeps the fragment reachable.
        for (View view : new View[]{viewFragmentContainer, viewTimeFormat, viewDateFormat, viewTemperatureUnit,
                viewWindSpeedUnit, viewPressureUnit, viewPrecipitationUnit}) {
            view.setOnClickListener(null);
        }
        viewFragmentContainer = null;
        viewTimeFormat = null;
        viewDateFormat = null;
        viewTemperatureUnit = null;
        viewWindSpeedUnit = null;
        viewPressureUnit = null;
        viewPrecipitationUnit = null;
    }
}
