/*
 * Loads one address from the SDK repository and turns its daily forecast into bar items for a
 * BarChartView. Loading runs when a view attaches and again whenever the address id changes. It
 * does nothing until a view is attached and the address has a daily forecast. buildItems skips the
 * first day and scales every bar against the same top and span, so the bars can be compared with
 * each other.
 */
package com.studio.weather.forecast.ui.home.views.graphs;

import android.content.Context;
import android.os.Bundle;

import com.studio.weather.forecast.base.mvp.BasePresenter;
import com.studio.weather.forecast.models.BarChartItem;
import com.studio.weather.forecast.utils.ImageLoader;
import com.studio.weathersdk.models.Address;
import com.studio.weathersdk.models.weather.DataDay;

import java.util.ArrayList;
import java.util.List;

import weather.sdk.core.WeatherSdk;

/**
 * Builds the temperature bars of the days after today from the stored forecast.
 */
public class BarChartPresenter extends BasePresenter<BarChartView> {
    private final boolean fromGraphsScreen;
    private long addressId;

    BarChartPresenter(Context context, Bundle args) {
        super(context);
        addressId = args.getLong("ADDRESS_ID");
        fromGraphsScreen = args.getBoolean("IS_FROM_GRAPHS_SCREEN");
    }

    @Override
    public void attachView(BarChartView view) {
        super.attachView(view);
        // Loading here fills the chart as soon as a view attaches, with no separate call needed.
        load();
    }

    boolean isFromGraphsScreen() {
        return fromGraphsScreen;
    }

    void setAddressId(long addressId) {
        this.addressId = addressId;
        load();
    }

    private void load() {
        Address address = WeatherSdk.getInstance().getRepository().getAddress(addressId);
        // Any missing piece ends the load silently, so the view keeps whatever it showed before.
        if (getView() == null || address == null || address.getWeatherEntity() == null
                || address.getWeatherEntity().getDaily() == null) {
            return;
        }
        // The weather goes to the view before the items, in the order the view contract asks for.
        getView().setWeather(address.getWeatherEntity());
        getView().showTemperatures(buildItems(context, address.getWeatherEntity().getDaily().getData()));
    }

    /**
     * One bar per day after the first, in the chosen unit. highestTemp is the highest max and range
     * the span from the lowest min to it (at least 1), so the warmest day's bar is full height.
     */
    static List<BarChartItem> buildItems(Context context, List<DataDay> days) {
        // Example: after today, maxima 20 and 25 and minima 10 and 12 give highest 25 and lowest
        // 10, so every item gets 25 and a range of 15. With one day or none, both loops are
        // skipped and the list is empty.
        int highest = Integer.MIN_VALUE;
        int lowest = Integer.MAX_VALUE;
        for (int i = 1; i < days.size(); i++) {
            highest = Math.max(highest, ImageLoader.temperatureValue(context, days.get(i).getTemperatureMax()));
            lowest = Math.min(lowest, ImageLoader.temperatureValue(context, days.get(i).getTemperatureMin()));
        }
        List<BarChartItem> items = new ArrayList<>();
        for (int i = 1; i < days.size(); i++) {
            items.add(new BarChartItem(ImageLoader.temperatureValue(context, days.get(i).getTemperatureMax()),
                    ImageLoader.temperatureValue(context, days.get(i).getTemperatureMin()),
                    highest, Math.max(1, highest - lowest)));
        }
        return items;
    }
}
