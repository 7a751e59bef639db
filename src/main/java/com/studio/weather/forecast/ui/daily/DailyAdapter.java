/*
 * Renders the daily forecast list, one row per DataDay, using the shared WeatherEntity for icon
 * style and timezone. The adapter inflates item_data_day for each new holder, and the holder's
 * constructor binds the row's views. onBindViewHolder then passes only the position to the
 * holder's bind, which reads the day from the adapter's list and fills every view. Unit choices
 * for temperature and precipitation are read from preferences on each bind, so a change shows on
 * the next redraw.
 */
package com.studio.weather.forecast.ui.daily;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.studio.weather.forecast.R;
import com.studio.weather.forecast.common.base.BaseViewHolder;
import com.studio.weather.forecast.data.preferences.AppPreferences;
import com.studio.weather.forecast.utils.BackgroundHelper;
import com.studio.weather.forecast.utils.ImageLoader;
import com.studio.weather.forecast.utils.TimeFormatter;
import com.studio.weathersdk.models.weather.DataDay;
import com.studio.weathersdk.models.weather.WeatherEntity;

import util.common.CommonUtils;

import java.text.DecimalFormat;
import java.util.List;

public class DailyAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * Held by reference from the caller rather than copied; getItemCount reads its size on every
     * call.
     */
    private List<DataDay> days;
    private WeatherEntity weatherEntity;
    private Context context;
    /**
     * Keeps one to three decimals for millimetres: 0.0 gives "0.0", 1.5 gives "1.5" and 0.12345
     * gives "0.123".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("#0.0##");

    DailyAdapter(Context context, List<DataDay> days, WeatherEntity weatherEntity) {
        this.context = context;
        this.days = days;
        this.weatherEntity = weatherEntity;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // All drawing is delegated to the holder, which looks up the day at this position itself.
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return days.size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_data_day, viewGroup, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends BaseViewHolder {

        @BindView(R.id.iv_thumbnail_item)
        ImageView ivThumbnailItem;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_temp_and_summary)
        TextView tvTempAndSummary;
        @BindView(R.id.tv_rain_probability)
        TextView tvRainProbability;
        @BindView(R.id.tv_humidity)
        TextView tvHumidity;
        @BindView(R.id.tv_cloud_cover)
        TextView tvCloudCover;
        @BindView(R.id.tv_wind)
        TextView tvWind;
        @BindView(R.id.tv_ozone)
        TextView tvOzone;
        @BindView(R.id.tv_uv_index)
        TextView tvUvIndex;
        @BindView(R.id.tv_pressure)
        TextView tvPressure;
        @BindView(R.id.tv_precipitation)
        TextView tvPrecipitation;
        @BindView(R.id.tv_moon_phase)
        TextView tvMoonPhase;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * String.format below uses the device's default locale; the annotation silences the lint
         * check about that.
         */
        @SuppressLint("DefaultLocale")
        @Override
        public void bind(int position) {
            super.bind(position);
            // RecyclerView supplies positions within 0 to getItemCount() - 1, so this index stays
            // inside days.
            DataDay day = days.get(position);
            // The icon style comes from the entity, so every row uses the same icon set.
            ivThumbnailItem.setImageResource(BackgroundHelper.getIconResource(
                day.getIcon(), BackgroundHelper.getIconStyle(weatherEntity)));
            /*Time*/
            String time = TimeFormatter.formatDay(context,
                day.getTime() * 1000L, weatherEntity.getTimezone()).trim();
            // The day's time is in seconds and is multiplied by 1000L into milliseconds before
            // being formatted in the location's timezone.
            tvTime.setText(time);
            StringBuilder summaryBuilder = new StringBuilder();
            // The maximum temperature is treated as Fahrenheit and converted only for Celsius. For
            // example, 71.6 rounds to "72°F", or converts to 22.0 and shows "22°C".
            if (AppPreferences.isFahrenheit(context)) {
                summaryBuilder.append(CommonUtils
                    .formatNumber(Math.round(day.getTemperatureMax())));
                summaryBuilder.append("°F");
            } else {
                summaryBuilder.append(CommonUtils
                    .formatNumber(Math.round(ImageLoader
                        .fahrenheitToCelsius(day.getTemperatureMax()))));
                summaryBuilder.append("°C");
            }
            summaryBuilder.append(" - ");
            summaryBuilder.append(BackgroundHelper.getLocalizedSummary(day.getSummary(),
                context, false));
            tvTempAndSummary.setText(summaryBuilder.toString());

            StringBuilder probabilityBuilder = new StringBuilder();
            probabilityBuilder.append("(");
            probabilityBuilder.append(BackgroundHelper.getPrecipTypeName(context,
                day.getPrecipType()));
            probabilityBuilder.append(")");
            // The probability is a fraction cast to int, which truncates: 0.376 shows 37% and
            // 0.999 shows 99%. The catch appends 0 as a fallback.
            try {
                probabilityBuilder.append(" ");
                probabilityBuilder.append((int) (day.getPrecipProbability() * 100));
            } catch (NumberFormatException e) {
                probabilityBuilder.append(" 0");
            }
            probabilityBuilder.append("%");
            tvRainProbability.setText(probabilityBuilder.toString());

            String windSpeed = ImageLoader.formatWindSpeed(context,
                day.getWindSpeed(), true);
            String windBearing = BackgroundHelper.getWindDirection(day.getWindBearing(), context);
            // Speed and compass direction are joined as "speed - direction".
            tvWind.setText(windSpeed + " - " + windBearing);

            // Humidity is rounded while cloud cover is truncated, so 0.456 shows 46% humidity but
            // 45% cloud cover.
            tvHumidity.setText(String.format("%d%%", Math.round(day.getHumidity() * 100)));
            tvCloudCover.setText(String.format("%d%%", (int) (day.getCloudCover() * 100)));
            tvPressure.setText(ImageLoader.formatPressure(context, day.getPressure(), new DecimalFormat("#0.##"), true));
            // Only an exact "mm" preference uses millimetres with decimalFormat; any other value,
            // including null, takes the inch branch.
            if (TextUtils.equals(AppPreferences.getPrecipitationUnit(context), "mm")) {
                tvPrecipitation.setText(String.format("%s %s", decimalFormat.format(day.getPrecipIntensity()),
                    context.getString(R.string.unit_mm)));
            } else {
                tvPrecipitation.setText(String.format("%s %s", ImageLoader.formatPrecipitation(day.getPrecipIntensity()),
                    context.getString(R.string.unit_in)));
            }

            tvMoonPhase.setText(BackgroundHelper.getMoonPhaseName(day.getMoonPhase(), context));
            // Humidity and cloud cover are written again here, and the later text replaces the
            // earlier. If cloud-cover formatting throws, the view shows "0%".
            tvHumidity.setText(String.format("%d%%", Math.round(day.getHumidity() * 100)));
            try {
                tvCloudCover.setText(String.format("%d%%", (int) (day.getCloudCover() * 100)));
            } catch (Exception e) {
                tvCloudCover.setText("0%");
            }

            // Ozone is shown as the raw number from String.valueOf, with no unit or rounding.
            tvOzone.setText(String.valueOf(day.getOzone()));
            tvUvIndex.setText(BackgroundHelper.getUvIndexName(context, day.getUvIndex()));
        }

        /**
         * Nothing is released on recycle, because bind overwrites every view the next time the
         * holder is used.
         */
        @Override
        protected void onRecycle() {

        }
    }
}
