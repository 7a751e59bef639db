// Stand-in for MPAndroidChart (not served here): an axis's labels, formatter and range; grid styling is not drawn.
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.DashPathEffect;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;

public abstract class AxisBase {
    private final LineChart chart;
    private final boolean vertical;
    private boolean drawLabels = true;
    private int labelCount = 6;
    private float textSize = 10f;
    private int textColor = Color.BLACK;
    private ValueFormatter valueFormatter = new ValueFormatter() {
    };
    private Float axisMinimum;

    protected AxisBase(LineChart chart, boolean vertical) {
        this.chart = chart;
        this.vertical = vertical;
    }

    /** The lowest (max false) or highest value of the chart's data along this axis, 0 without data. */
    public float dataBound(boolean max) {
        Float bound = null;
        if (chart != null && chart.getData() != null) {
            for (LineDataSet set : chart.getData().getDataSets()) {
                for (Entry e : set.getEntries()) {
                    float v = vertical ? e.getY() : e.getX();
                    bound = bound == null ? v : max ? Math.max(bound, v) : Math.min(bound, v);
                }
            }
        }
        return bound == null ? 0 : bound;
    }

    /** The explicit minimum when set, else the data's lowest value, else 0. */
    public float getAxisMinimum() {
        return axisMinimum != null ? axisMinimum : dataBound(false);
    }

    public void setAxisMinimum(float min) {
        axisMinimum = min;
    }

    public void setDrawLabels(boolean enabled) {
        drawLabels = enabled;
    }

    public boolean isDrawLabelsEnabled() {
        return drawLabels;
    }

    /**
     * Ignores force and keeps any count, unlike MPAndroidChart, which clamps the count to between
     * 2 and 25.
     */
    public void setLabelCount(int count, boolean force) {
        labelCount = count;
    }

    public int getLabelCount() {
        return labelCount;
    }

    public void setTextSize(float size) {
        textSize = size;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    /**
     * These setters, like the granularity and clipping ones below, have empty bodies here;
     * MPAndroidChart stores each value.
     */
    public void setDrawGridLines(boolean enabled) {
    }

    public void setDrawAxisLine(boolean enabled) {
    }

    public void setGridColor(int color) {
    }

    public void setGridDashedLine(DashPathEffect effect) {
    }

    public void setGranularity(float granularity) {
    }

    public void setAvoidFirstLastClipping(boolean enabled) {
    }
}
