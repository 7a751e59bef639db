package com.studio.weather.forecast.ui.home.views.graphs;

import com.github.mikephil.charting.data.Entry;
import com.studio.weather.forecast.base.mvp.BaseView;

import java.util.List;

/**
 * One line chart; LineChartPresenter calls setChartType before showData or clearChart.
 */
public interface LineChartView extends BaseView {
    void setChartType(int chartType);

    void showData(List<Entry> entries, int color, int width);

    void clearChart();
}
