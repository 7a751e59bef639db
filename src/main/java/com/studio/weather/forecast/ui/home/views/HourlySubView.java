/*
 * Fills a horizontal strip with up to 24 hourly items, each showing the hour, an icon and a
 * temperature. The card and every item share one click listener that opens the hourly screen. Each
 * setDataForViews call clears the strip first, so a refresh replaces the items.
 */
package com.studio.weather.forecast.ui.home.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.studio.weather.forecast.R;
import com.studio.weather.forecast.ui.home.WeatherView;
import com.studio.weather.forecast.utils.BackgroundHelper;
import com.studio.weather.forecast.utils.ImageLoader;
import com.studio.weather.forecast.utils.TimeFormatter;
import com.studio.weathersdk.models.Address;
import com.studio.weathersdk.models.weather.DataHour;
import com.studio.weathersdk.models.weather.WeatherEntity;

import java.util.List;

/**
 * The next 24 hours in a horizontal row; a tap opens the hourly screen.
 */
public class HourlySubView extends FrameLayout {
    /**
     * Upper bound on items; fewer are shown when the forecast holds fewer hours.
     */
    private static final int HOURS = 24;
    private final LinearLayout llItems;
    /**
     * Built once in the constructor and reused by the card and by every item, so no lambda is
     * created per item.
     */
    private final OnClickListener openHourly;

    public HourlySubView(Context context, WeatherView weatherView) {
        super(context);
        inflate(context, R.layout.view_hourly, this);
        llItems = findViewById(R.id.ll_hourly_items);
        openHourly = v -> weatherView.openHourlyForecast();
        findViewById(R.id.ll_hourly_card).setOnClickListener(openHourly);
    }

    public void setDataForViews(Address address) {
        // The strip is cleared before the null check, so missing hourly data leaves it empty
        // instead of showing old hours.
        llItems.removeAllViews();
        WeatherEntity weather = address.getWeatherEntity();
        if (weather == null || weather.getHourly() == null) {
            return;
        }
        List<DataHour> hours = weather.getHourly().getData();
        // The icon style is taken once from the whole forecast and applied to every item.
        int iconStyle = BackgroundHelper.getIconStyle(weather);
        // For example, 48 hours gives 24 items and 10 hours gives 10.
        for (int i = 0; i < Math.min(HOURS, hours.size()); i++) {
            // hour.getTime() is multiplied by 1000 below, so it is read as seconds.
            DataHour hour = hours.get(i);
            View item = LayoutInflater.from(getContext()).inflate(R.layout.item_hourly_subview, llItems, false);
            ((TextView) item.findViewById(R.id.tv_hour_time)).setText(
                    TimeFormatter.formatHour(getContext(), hour.getTime() * 1000L, weather.getTimezone()));
            ((ImageView) item.findViewById(R.id.iv_hour_icon)).setImageResource(
                    BackgroundHelper.getIconResource(hour.getIcon(), iconStyle));
            ((TextView) item.findViewById(R.id.tv_hour_temp)).setText(
                    ImageLoader.formatTemperature(getContext(), hour.getTemperature()));
            item.setOnClickListener(openHourly);
            llItems.addView(item);
        }
    }
}
