package weather.sdk.core.network.task;

import android.content.Context;

import weather.sdk.core.network.listener.WeatherLoadListener;

/** Loads one day of a place (time in seconds) and stores it under that address id and time. */
public class TimeMachineWeatherTask extends WeatherTask {
    public TimeMachineWeatherTask(Context context, WeatherLoadListener listener) {
        super(listener);
    }

    public void load(double lat, double lon, long addressId, long time) {
        fetch(lat + "," + lon + "," + time,
                (repository, weather) -> repository.saveTimeMachineWeather(addressId, time, weather));
    }
}
