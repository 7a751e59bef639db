/*
 * Shows the current wind speed with its direction and the current pressure, both formatted by
 * ImageLoader in the user's units. BackgroundHelper turns the wind bearing into a direction name.
 * Without current conditions nothing changes, and the earlier values stay.
 */
package com.studio.weather.forecast.ui.home.views;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.studio.weather.forecast.R;
import com.studio.weather.forecast.utils.BackgroundHelper;
import com.studio.weather.forecast.utils.ImageLoader;
import com.studio.weathersdk.models.Address;
import com.studio.weathersdk.models.weather.DataHour;

import java.text.DecimalFormat;

/**
 * The current wind (speed and direction) and pressure in the chosen units.
 */
public class WindPressureSubView extends FrameLayout {

    public WindPressureSubView(Context context) {
        super(context);
        inflate(context, R.layout.view_wind_pressure, this);
    }

    public void setDataForViews(Address address) {
        if (address.getWeatherEntity() == null || address.getWeatherEntity().getCurrently() == null) {
            return;
        }
        Context context = getContext();
        // Pressure is shown with at most two decimals by the #0.## pattern, for example 1013.25 or
        // 1013.
        DataHour now = address.getWeatherEntity().getCurrently();
        ((TextView) findViewById(R.id.tv_current_wind)).setText(context.getString(R.string.fmt_wind,
                ImageLoader.formatWindSpeed(context, now.getWindSpeed(), true),
                BackgroundHelper.getWindDirection(now.getWindBearing(), context)));
        ((TextView) findViewById(R.id.tv_current_pressure)).setText(context.getString(R.string.fmt_pressure,
                ImageLoader.formatPressure(context, now.getPressure(), new DecimalFormat("#0.##"), true)));
    }
}
