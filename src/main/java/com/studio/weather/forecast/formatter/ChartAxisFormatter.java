/*
 * Formats chart values with at most two decimals, followed by a unit that is fixed when the
 * formatter is built. A later change of the unit preference therefore needs a new formatter. Types
 * 1 to 3 take a space and the unit text from ImageLoader, type 4 takes "%", and any other type, 5
 * included, takes a temperature symbol.
 */
package com.studio.weather.forecast.formatter;

import android.content.Context;

import com.github.mikephil.charting.formatter.ValueFormatter;
import com.studio.weather.forecast.data.preferences.AppPreferences;
import com.studio.weather.forecast.utils.ImageLoader;

import java.text.DecimalFormat;

/**
 * Value labels of a line chart with the unit of its type (1 precipitation, 2 pressure, 3 wind,
 * 4 humidity, 5 dew point).
 */
public class ChartAxisFormatter extends ValueFormatter {
    /**
     * For example, 3.456 gives "3.46" and 2.0 gives "2".
     */
    private final DecimalFormat format = new DecimalFormat("#0.##");
    private final String unit;

    public ChartAxisFormatter(int chartType, Context context) {
        switch (chartType) {
            case 1:
                unit = " " + ImageLoader.precipitationUnitText(context);
                break;
            case 2:
                unit = " " + ImageLoader.pressureUnitText(context);
                break;
            case 3:
                unit = " " + ImageLoader.windSpeedUnitText(context);
                break;
            case 4:
                unit = "%";
                break;
            default:
                // Entry 1 of the temperature unit entries is used for Fahrenheit, and entry 0
                // otherwise.
                unit = ImageLoader.getTemperatureUnitEntries(context)[AppPreferences.isFahrenheit(context) ? 1 : 0];
        }
    }

    @Override
    public String getFormattedValue(float value) {
        return format.format(value) + unit;
    }
}
