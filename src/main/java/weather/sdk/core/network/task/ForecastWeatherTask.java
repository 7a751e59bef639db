package weather.sdk.core.network.task;

import android.content.Context;

import weather.sdk.core.network.listener.WeatherLoadListener;

/** Loads the present forecast of a place and stores it with its address. */
public class ForecastWeatherTask extends WeatherTask {
    public ForecastWeatherTask(Context context, WeatherLoadListener listener) {
        super(listener);
    }

    public void load(double lat, double lon, long addressId) {
        fetch(lat + "," + lon, (repository, weather) -> repository.saveWeather(addressId, weather));
    }
}
