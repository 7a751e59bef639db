/*
 * Loads forecast data for one address and pushes it to an HourlyView. It reads stored addresses
 * and weather entities from the SDK repository. For a specific day it shows stored data, or starts
 * a TimeMachineWeatherTask with this presenter as the listener, and then re-reads the repository
 * in onLoadSuccess. The address id and time saved by loadWeather are what that callback uses. The
 * asynchronous callbacks check that a view is still attached.
 */
package com.studio.weather.forecast.ui.hourly;

import android.content.Context;

import com.studio.weather.forecast.base.mvp.BasePresenter;
import com.studio.weather.forecast.utils.ImageLoader;
import com.studio.weathersdk.models.Address;
import com.studio.weathersdk.models.weather.DataHour;
import com.studio.weathersdk.models.weather.WeatherEntity;

import util.common.Logger;
import weather.sdk.core.WeatherSdk;
import weather.sdk.core.data.WeatherRepository;
import weather.sdk.core.network.listener.WeatherLoadListener;
import weather.sdk.core.network.task.TimeMachineWeatherTask;

import java.util.ArrayList;
import java.util.List;

public class HourlyPresenter extends BasePresenter<HourlyView> implements WeatherLoadListener {
    private WeatherRepository repository;
    /**
     * This is set by loadWeather so onLoadSuccess can re-read the same entity after the task
     * finishes.
     */
    private long addressId;
    private long time;

    HourlyPresenter(Context context) {
        super(context);
        repository = WeatherSdk.getInstance().getRepository();
    }

    /**
     * This calls getView() without a null check, so it must be called while a view is attached, as
     * the fragment does from onViewCreated.
     */
    void loadWeather(long addressId, long time) {
        this.time = time;
        this.addressId = addressId;
        Address address = repository.getAddress(addressId);
        // A stored entity for this exact day is shown at once. Otherwise the address's cached
        // forecast is shown and the day is fetched, or an error for an address no longer stored.
        WeatherEntity weatherEntity = repository.getWeather(addressId, time);
        if (weatherEntity != null) {
            getView().showWeather(weatherEntity, weatherEntity.getCurrently().getIcon());
            getView().showHourly(weatherEntity.getHourly().getData());
        } else if (address == null) {
            getView().showError();
        } else {
            WeatherEntity weatherCachedEntity = address.getWeatherEntity();
            // show old data temporarily
            if (weatherCachedEntity != null) {
                getView().showWeather(weatherCachedEntity, weatherCachedEntity.getCurrently().getIcon());
            }
            // The result arrives later through onLoadFailed or onLoadSuccess on this presenter.
            new TimeMachineWeatherTask(context, this).load(address.getLatitude(), address.getLongitude(), addressId, time);
        }
    }

    void loadCachedWeather(long addressId) {
        Address address = repository.getAddress(addressId);
        if (address == null) {
            return;
        }
        // forecast
        WeatherEntity weatherEntity = address.getWeatherEntity();
        // A missing entity, missing current conditions or a detached view ends the load with
        // nothing shown.
        if (weatherEntity == null
                || weatherEntity.getCurrently() == null
                || getView() == null) {
            return;
        }
        getView().showWeather(weatherEntity, weatherEntity.getCurrently().getIcon());
        List<DataHour> dataHourList = new ArrayList<>(weatherEntity.getHourly().getData());
        Logger.debug("dataHourList: " + dataHourList.size());
        if (!ImageLoader.isEmpty(dataHourList)) {
            // The first hourly entry is dropped. For example, entries [h0, h1, h2] are shown as
            // [h1, h2]. A copy is taken first, so the view receives a sublist of the copy rather
            // than of the entity's own list.
            getView().showHourly(dataHourList.subList(1, dataHourList.size()));
        }
    }

    @Override
    public void onLoadFailed(String url, long responseTime) {
        if (getView() != null) {
            getView().showError();
        }
    }

    @Override
    public void onLoadSuccess(String url, long responseTime) {
        if (getView() != null) {
            // If the repository still has no entity for this address and time, the view is left as
            // it was.
            WeatherEntity weatherEntity = repository.getWeather(addressId, time);
            if (weatherEntity != null) {
                getView().showWeather(weatherEntity, weatherEntity.getCurrently().getIcon());
                getView().showHourly(weatherEntity.getHourly().getData());
            }
        }
    }
}
