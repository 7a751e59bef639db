// Stand-in for MPAndroidChart (not served here): a vertical axis of the chart.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.charts.LineChart;

public class YAxis extends AxisBase {
    public YAxis(LineChart chart) {
        super(chart, true);
    }
}
