/*
 * Finds an address in the SDK repository, hands it to the attached WeatherView, and starts a
 * ForecastWeatherTask whose callbacks return to this presenter. addressId is shared state: start
 * and loadWeather overwrite it, and onLoadSuccess reads the address again by that id, so the view
 * shows whatever the task stored in the repository. Every view call checks getView() first,
 * because the view may be detached while a load runs.
 */
package com.studio.weather.forecast.ui.home;

import android.content.Context;
import android.content.Intent;

import com.studio.weather.forecast.R;
import com.studio.weather.forecast.base.mvp.BasePresenter;
import com.studio.weather.forecast.ui.main.MainActivity;
import com.studio.weather.forecast.ui.search.SearchActivity;
import com.studio.weathersdk.models.Address;

import java.util.List;

import util.common.CommonUtils;
import weather.sdk.core.WeatherSdk;
import weather.sdk.core.data.WeatherRepository;
import weather.sdk.core.network.listener.WeatherLoadListener;
import weather.sdk.core.network.task.ForecastWeatherTask;

/**
 * Loads one stored address and its forecast for the home screen.
 */
public class HomePresenter extends BasePresenter<WeatherView> implements WeatherLoadListener {
    private final WeatherRepository repository;
    private long addressId;

    /**
     * An id of 0 makes start pick the first stored address.
     */
    HomePresenter(Context context, long addressId) {
        super(context);
        this.addressId = addressId;
        repository = WeatherSdk.getInstance().getRepository();
    }

    long getAddressId() {
        return addressId;
    }

    /** Shows the address (the first stored one for id 0); showAddress fetches weather it lacks. */
    void start() {
        Address address = null;
        if (addressId != 0) {
            address = repository.getAddress(addressId);
        } else {
            List<Address> addresses = repository.getAddressList();
            if (!addresses.isEmpty()) {
                address = addresses.get(0);
            }
        }
        // The repository lookup runs before this check, but nothing reaches a detached view.
        if (getView() == null) {
            return;
        }
        if (address == null) {
            getView().onLoadError(context.getString(R.string.msg_alert_location_not_found));
            return;
        }
        // Replaces 0 with the real id, so later loads and lookups use it.
        addressId = address.getId();
        getView().showAddress(address);
    }

    void loadWeather(Address address) {
        addressId = address.getId();
        // The task reports back through onLoadSuccess or onLoadFailed on this presenter.
        new ForecastWeatherTask(context, this).load(address.getLatitude(), address.getLongitude(), addressId);
    }

    /** The current location is detected again; any other address leads to the search screen. */
    void addOrDetectLocation() {
        Address address = repository.getAddress(addressId);
        // Location detection works only when the presenter was built with the MainActivity itself
        // as its context.
        if (address != null && address.isCurrentAddress() && context instanceof MainActivity) {
            ((MainActivity) context).getMainPresenter().checkLocation(true);
        } else if (!CommonUtils.isNetworkAvailable(context)) {
            CommonUtils.showToast(context, context.getString(R.string.msg_alert_network_not_found));
        } else {
            context.startActivity(new Intent(context, SearchActivity.class));
        }
    }

    @Override
    public void onLoadSuccess(String url, long responseTime) {
        if (getView() == null) {
            return;
        }
        Address address = repository.getAddress(addressId);
        // A stored address without current conditions counts as a failure, so the view gets the
        // error message instead of an empty card.
        if (address == null || address.getWeatherEntity() == null || address.getWeatherEntity().getCurrently() == null) {
            onLoadFailed(url, responseTime);
            return;
        }
        getView().showAddress(address);
        getView().onLoadingFinished();
    }

    @Override
    public void onLoadFailed(String url, long responseTime) {
        if (getView() != null) {
            getView().onLoadError(context.getString(R.string.msg_alert_get_weather_data_failed));
        }
    }
}
