/*
 * Adapts a list of hourly forecasts to RecyclerView rows inflated from item_data_hour. Each row is
 * filled in bind from the hour at its position. The icon style and time zone come from the single
 * WeatherEntity given at construction, so every row shares them.
 */
package com.studio.weather.forecast.ui.hourly;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.studio.weather.forecast.R;
import com.studio.weather.forecast.common.base.BaseViewHolder;
import com.studio.weather.forecast.utils.BackgroundHelper;
import com.studio.weather.forecast.utils.ImageLoader;
import com.studio.weather.forecast.utils.TimeFormatter;
import com.studio.weathersdk.models.weather.DataHour;
import com.studio.weathersdk.models.weather.WeatherEntity;

import java.util.List;

/**
 * One row per hour, at the weather's zone in the chosen time format and units. The list is kept
 * by reference.
 */
public class HourlyAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private final Context context;
    private final List<DataHour> hours;
    private final WeatherEntity weatherEntity;

    HourlyAdapter(Context context, List<DataHour> hours, WeatherEntity weatherEntity) {
        this.context = context;
        this.hours = hours;
        this.weatherEntity = weatherEntity;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_data_hour, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The holder does all the work; position indexes straight into hours.
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return hours.size();
    }

    class ViewHolder extends BaseViewHolder {

        ViewHolder(View view) {
            super(view);
        }

        @Override
        public void bind(int position) {
            // Views are looked up on every bind rather than cached in the holder.
            DataHour hour = hours.get(position);
            ((ImageView) itemView.findViewById(R.id.iv_thumbnail_item)).setImageResource(BackgroundHelper.getIconResource(
                    hour.getIcon(), BackgroundHelper.getIconStyle(weatherEntity)));
            // Hour times are in seconds, so they are scaled to milliseconds before being formatted
            // in the forecast's zone rather than the device's.
            setText(R.id.tv_time, TimeFormatter.formatHour(context, hour.getTime() * 1000L, weatherEntity.getTimezone()));
            setText(R.id.tv_temp_and_summary, ImageLoader.formatTemperature(context, hour.getTemperature()) + " - "
                    + BackgroundHelper.getLocalizedSummary(hour.getSummary(), context, false));
            // Probability is a fraction, rounded to a whole percent: 0.27 gives 27%.
            setText(R.id.tv_rain_probability, "(" + BackgroundHelper.getPrecipTypeName(context, hour.getPrecipType())
                    + ") " + Math.round(hour.getPrecipProbability() * 100) + "%");
            // Speed is formatted in the chosen unit, then joined with the name of the bearing's
            // direction.
            setText(R.id.tv_wind, ImageLoader.formatWindSpeed(context, hour.getWindSpeed(), true) + " - "
                    + BackgroundHelper.getWindDirection(hour.getWindBearing(), context));
        }

        private void setText(int id, String text) {
            ((TextView) itemView.findViewById(id)).setText(text);
        }

        /**
         * Nothing to release, since bind only sets images and text.
         */
        @Override
        protected void onRecycle() {
        }
    }
}
