package com.studio.weather.forecast.ui.home.views.graphs;

import com.studio.weather.forecast.base.mvp.BaseView;
import com.studio.weather.forecast.models.BarChartItem;
import com.studio.weathersdk.models.weather.WeatherEntity;

import java.util.List;

/**
 * The temperature bar chart; BarChartPresenter calls setWeather before showTemperatures.
 */
public interface BarChartView extends BaseView {
    void setWeather(WeatherEntity weather);

    void showTemperatures(List<BarChartItem> items);
}
