package com.studio.weather.forecast.formatter;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.List;

import util.common.CommonUtils;

/**
 * Hour labels of a line chart: x is the index of an entry whose time (ms) is in times.
 */
public class DateAxisFormatter extends ValueFormatter {
    private final List<Long> times;
    private final String timezone;

    public DateAxisFormatter(List<Long> times, String timezone) {
        this.times = times;
        this.timezone = timezone;
    }

    @Override
    public String getFormattedValue(float value) {
        int index = Math.round(value);
        return index >= 0 && index < times.size() ? CommonUtils.formatTime(times.get(index), timezone, "HH:mm") : "";
    }
}
