package com.studio.weather.forecast.ui.home;

import com.studio.weather.forecast.base.mvp.BaseView;
import com.studio.weathersdk.models.Address;
import com.studio.weathersdk.models.weather.DataDay;

/**
 * The home screen as HomePresenter and the weather cards see it.
 */
public interface WeatherView extends BaseView {
    void showAddress(Address address);

    void onLoadError(String message);

    void onLoadingFinished();

    void openDailyForecast();

    void openHourlyForecast();

    void openHourlyForDay(DataDay dataDay);

    void openRadar();
}
