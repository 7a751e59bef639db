/*
 * Callbacks the hourly presenter drives: the forecast entity with its icon, the hourly rows, and a
 * failure notice.
 */
package com.studio.weather.forecast.ui.hourly;

import com.studio.weather.forecast.base.mvp.BaseView;
import com.studio.weathersdk.models.weather.DataHour;
import com.studio.weathersdk.models.weather.WeatherEntity;

import java.util.List;

public interface HourlyView extends BaseView {
    void showWeather(WeatherEntity weatherEntity, String icon);

    void showHourly(List<DataHour> observationList);

    void showError();
}
