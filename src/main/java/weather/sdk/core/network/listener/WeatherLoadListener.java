package weather.sdk.core.network.listener;

/** Told on the main thread how a weather load ended; excuteId is the request URL. */
public interface WeatherLoadListener {
    void onLoadSuccess(String excuteId, long responseTime);

    void onLoadFailed(String excuteId, long responseTime);
}
