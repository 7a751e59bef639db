/*
 * Reads the stored hourly forecast of one address and gives a LineChartView up to 25 points of one
 * measure, with a color chosen by chart type. load runs when a view attaches and on every address
 * change. It first tells the view the chart type, then either clears the chart or sends the
 * entries. The x value of each entry is its index, and times holds the matching timestamps in the
 * same order; the axis formatter reads that list together with getTimezone and getLabelCount.
 */
package com.studio.weather.forecast.ui.home.views.graphs;

import android.content.Context;
import android.os.Bundle;

import com.github.mikephil.charting.data.Entry;
import com.studio.weather.forecast.base.mvp.BasePresenter;
import com.studio.weather.forecast.data.preferences.AppPreferences;
import com.studio.weather.forecast.utils.ImageLoader;
import com.studio.weathersdk.models.Address;
import com.studio.weathersdk.models.weather.DataHour;
import com.studio.weathersdk.models.weather.WeatherEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import weather.sdk.core.WeatherSdk;

/**
 * Builds one line chart from the next 24 hours of the stored forecast. Types: 1 precipitation,
 * 2 pressure, 3 wind, 4 humidity, 5 dew point.
 */
public class LineChartPresenter extends BasePresenter<LineChartView> {
    /** 25 points, so the 5 forced x labels fall on whole hours 0, 6, 12, 18 and 24. */
    private static final int POINTS = 25;
    private static final int LINE_WIDTH = 2;
    /**
     * Indexed directly by chartType, so types 1 to 5 take entries 1 to 5; a type above 5 throws
     * ArrayIndexOutOfBoundsException in load.
     */
    private static final int[] COLORS = {0, 0xFF4FC3F7, 0xFFFFB74D, 0xFF81C784, 0xFF9575CD, 0xFFE57373};
    private final int chartType;
    private final boolean fromGraphsScreen;
    /** Times of the entries in ms; kept as one list, which DateAxisFormatter reads. */
    private final List<Long> times = new ArrayList<>();
    /**
     * Holds the device zone until a forecast is loaded; load then replaces it with the forecast's
     * own zone.
     */
    private String timezone = TimeZone.getDefault().getID();
    private long addressId;

    LineChartPresenter(Context context, Bundle args) {
        super(context);
        addressId = args.getLong("ADDRESS_ID");
        chartType = args.getInt("LINE_CHART_TYPE");
        fromGraphsScreen = args.getBoolean("IS_FROM_GRAPHS_SCREEN");
    }

    @Override
    public void attachView(LineChartView view) {
        super.attachView(view);
        load();
    }

    int getLabelCount() {
        return 5;
    }

    List<Long> getTimes() {
        return times;
    }

    String getTimezone() {
        return timezone;
    }

    boolean isFromGraphsScreen() {
        return fromGraphsScreen;
    }

    void setAddressId(long addressId) {
        this.addressId = addressId;
        load();
    }

    private void load() {
        LineChartView view = getView();
        if (view == null) {
            return;
        }
        view.setChartType(chartType);
        // Cleared before the data check, so a failed load leaves no stale times behind an empty
        // chart.
        times.clear();
        Address address = WeatherSdk.getInstance().getRepository().getAddress(addressId);
        WeatherEntity weather = address == null ? null : address.getWeatherEntity();
        if (weather == null || weather.getHourly() == null) {
            view.clearChart();
            return;
        }
        timezone = weather.getTimezone();
        List<DataHour> hours = weather.getHourly().getData();
        List<Entry> entries = new ArrayList<>();
        // Math.min keeps a forecast with fewer than 25 hours in range, and x equals i, so entry i
        // matches times.get(i). Hour times are in seconds and are scaled to milliseconds.
        for (int i = 0; i < Math.min(POINTS, hours.size()); i++) {
            times.add(hours.get(i).getTime() * 1000L);
            entries.add(new Entry(i, value(context, chartType, hours.get(i))));
        }
        view.showData(entries, COLORS[chartType], LINE_WIDTH);
    }

    /** One hour's value for a chart type, in the unit the user chose. */
    static float value(Context context, int chartType, DataHour hour) {
        switch (chartType) {
            case 1:
                return (float) ImageLoader.precipitationValue(context, hour.getPrecipIntensity());
            case 2:
                return (float) ImageLoader.pressureValue(context, hour.getPressure());
            case 3:
                return (float) ImageLoader.windSpeedValue(context, hour.getWindSpeed());
            case 4:
                // Humidity is a fraction, so 0.65 becomes 65.
                return (float) (hour.getHumidity() * 100);
            default:
                // The dew point is taken as Fahrenheit and converted only for Celsius users. This
                // branch also takes any type other than 1 to 4.
                return (float) (AppPreferences.isFahrenheit(context)
                        ? hour.getDewPoint() : ImageLoader.fahrenheitToCelsius(hour.getDewPoint()));
        }
    }
}
