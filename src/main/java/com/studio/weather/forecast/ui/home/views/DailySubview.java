/*
 * Builds one row per daily entry from index 1 onward, each showing the day, an icon and the max /
 * min temperature. It takes two WeatherView listeners, one for the whole card and one for the
 * rows, and they may be different objects. setDataForViews clears the old rows first, so it can be
 * called again on each refresh.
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
import com.studio.weathersdk.models.weather.DataDay;
import com.studio.weathersdk.models.weather.WeatherEntity;

import java.util.List;

/**
 * The days after today, one row each. A tap on the card opens the daily screen, a tap on a row
 * that day's hours.
 */
public class DailySubview extends FrameLayout {
    /**
     * Holds only the rows built by the last setDataForViews call.
     */
    private final LinearLayout llItems;
    private final WeatherView dayListener;

    public DailySubview(Context context, WeatherView cardListener, WeatherView dayListener) {
        super(context);
        this.dayListener = dayListener;
        inflate(context, R.layout.view_daily, this);
        llItems = findViewById(R.id.ll_daily_items);
        findViewById(R.id.ll_daily_card).setOnClickListener(v -> cardListener.openDailyForecast());
    }

    public void setDataForViews(Address address) {
        // The rows are cleared before the null check, so an address without daily data leaves the
        // card empty instead of showing the previous days.
        llItems.removeAllViews();
        WeatherEntity weather = address.getWeatherEntity();
        if (weather == null || weather.getDaily() == null) {
            return;
        }
        Context context = getContext();
        List<DataDay> days = weather.getDaily().getData();
        int iconStyle = BackgroundHelper.getIconStyle(weather);
        // Starts at 1, so the first daily entry is left out, and a list with one day gives no
        // rows.
        for (int i = 1; i < days.size(); i++) {
            // day.getTime() is multiplied by 1000 below, so it is read as seconds.
            DataDay day = days.get(i);
            // The row is inflated with the parent but not attached, so its layout params come from
            // llItems; addView attaches it.
            View row = LayoutInflater.from(context).inflate(R.layout.item_daily_subview, llItems, false);
            ((TextView) row.findViewById(R.id.tv_daily_day)).setText(
                    TimeFormatter.formatDay(context, day.getTime() * 1000L, weather.getTimezone()));
            ((ImageView) row.findViewById(R.id.iv_daily_icon)).setImageResource(
                    BackgroundHelper.getIconResource(day.getIcon(), iconStyle));
            ((TextView) row.findViewById(R.id.tv_daily_temp)).setText(
                    ImageLoader.formatTemperature(context, day.getTemperatureMax()) + " / "
                            + ImageLoader.formatTemperature(context, day.getTemperatureMin()));
            // Each row captures its own DataDay, so a tap opens that day's hours.
            row.setOnClickListener(v -> dayListener.openHourlyForDay(day));
            llItems.addView(row);
        }
    }
}
