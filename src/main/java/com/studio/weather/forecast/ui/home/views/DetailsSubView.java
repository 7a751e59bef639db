/*
 * Fills the current-conditions layout from the address's currently block, formatting each value
 * with ImageLoader, BackgroundHelper and string resources. Humidity, cloud cover and precipitation
 * chance arrive as fractions from 0 to 1 and are shown as rounded percentages. Views are found by
 * id on each call, so the same instance can be filled again.
 */
package com.studio.weather.forecast.ui.home.views;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.studio.weather.forecast.R;
import com.studio.weather.forecast.data.preferences.AppPreferences;
import com.studio.weather.forecast.utils.BackgroundHelper;
import com.studio.weather.forecast.utils.ImageLoader;
import com.studio.weathersdk.models.Address;
import com.studio.weathersdk.models.weather.DataHour;
import com.studio.weathersdk.models.weather.WeatherEntity;

import java.text.DecimalFormat;

/**
 * The current conditions card: temperature, summary and the details of the current hour.
 */
public class DetailsSubView extends FrameLayout {

    /**
     * Inflates the layout once; setDataForViews fills it later.
     */
    public DetailsSubView(Context context) {
        super(context);
        inflate(context, R.layout.view_details, this);
    }

    public void setDataForViews(Address address) {
        WeatherEntity weather = address.getWeatherEntity();
        // Without current conditions nothing changes, so the old values stay on screen.
        if (weather == null || weather.getCurrently() == null) {
            return;
        }
        Context context = getContext();
        DataHour now = weather.getCurrently();
        ((ImageView) findViewById(R.id.iv_current_icon)).setImageResource(
                BackgroundHelper.getIconResource(now.getIcon(), BackgroundHelper.getIconStyle(weather)));
        setText(R.id.tv_temperature, ImageLoader.formatTemperature(context, now.getTemperature()));
        setText(R.id.tv_summary, BackgroundHelper.getLocalizedSummary(now.getSummary(), context, false));
        setText(R.id.tv_feels_like, context.getString(R.string.fmt_feels_like,
                ImageLoader.formatTemperature(context, now.getApparentTemperature())));
        // For example, humidity 0.634 gives Math.round(63.4) = 63.
        setText(R.id.tv_current_humidity, context.getString(R.string.fmt_humidity, Math.round(now.getHumidity() * 100)));
        setText(R.id.tv_dew_point, context.getString(R.string.fmt_dew_point,
                ImageLoader.formatTemperature(context, now.getDewPoint())));
        setText(R.id.tv_current_uv_index, context.getString(R.string.fmt_uv_index,
                BackgroundHelper.getUvIndexName(context, now.getUvIndex())));
        // Visibility comes in miles; it shows in kilometres when precipitation is in millimetres.
        boolean metric = "mm".equals(AppPreferences.getPrecipitationUnit(context));
        // For example, 6.2 mi in metric is 6.2 × 1.609344 = 9.977…, which the #0.# pattern shows
        // as "10"; in imperial it shows "6.2".
        setText(R.id.tv_visibility, context.getString(R.string.fmt_visibility,
                new DecimalFormat("#0.#").format(metric ? now.getVisibility() * 1.609344 : now.getVisibility()),
                context.getString(metric ? R.string.unit_km : R.string.unit_mi)));
        setText(R.id.tv_current_cloud_cover, context.getString(R.string.fmt_cloud_cover, Math.round(now.getCloudCover() * 100)));
        setText(R.id.tv_precip_probability, context.getString(R.string.fmt_precip_probability,
                Math.round(now.getPrecipProbability() * 100)));
    }

    /**
     * Each id must name a TextView in view_details, or the cast throws.
     */
    private void setText(int id, String text) {
        ((TextView) findViewById(id)).setText(text);
    }
}
