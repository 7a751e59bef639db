// Stand-in for MPAndroidChart (not served here): the horizontal axis; its labels go below the chart.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.charts.LineChart;

public class XAxis extends AxisBase {
    public enum XAxisPosition { TOP, BOTTOM }

    public XAxis(LineChart chart) {
        super(chart, false);
    }

    public void setPosition(XAxisPosition position) {
    }
}
