package weather.sdk.core.network.listener;

/** Told on the main thread how a weather load ended; url is the request URL. */
public interface WeatherLoadListener {
    void onLoadSuccess(String url, long responseTime);

    void onLoadFailed(String url, long responseTime);
}
