package com.studio.weather.forecast.models;

/**
 * One day's bar: its max and min, the highest max of all bars and the span of all values.
 */
public class BarChartItem {
    public int maxTemp;
    public int minTemp;
    public int highestTemp;
    public int range;

    public BarChartItem(int maxTemp, int minTemp, int highestTemp, int range) {
        this.maxTemp = maxTemp;
        this.minTemp = minTemp;
        this.highestTemp = highestTemp;
        this.range = range;
    }
}
