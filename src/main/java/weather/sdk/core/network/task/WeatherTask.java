/*
 * Runs each weather request on one background thread shared by every task. fetch builds the URL
 * from the SDK's base address, reads the JSON body with Gson into a WeatherEntity and hands it to
 * the caller's Saver, then posts the outcome to the main looper. Because the executor is static
 * and single-threaded, requests from all tasks run one after another in the order they were
 * submitted. The listener hears success only when a non-null entity was parsed and its save did
 * not throw.
 */
package weather.sdk.core.network.task;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.studio.weathersdk.models.weather.WeatherEntity;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import weather.sdk.core.WeatherSdk;
import weather.sdk.core.data.WeatherRepository;
import weather.sdk.core.network.listener.WeatherLoadListener;

/** Fetches one answer on the shared background thread, saves it, then tells the listener on the main thread. */
abstract class WeatherTask {
    /**
     * One thread for all subclasses, so saves made from here never run at the same time.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static final Gson GSON = new Gson();
    private final WeatherLoadListener listener;

    interface Saver {
        void save(WeatherRepository repository, WeatherEntity weather);
    }

    WeatherTask(WeatherLoadListener listener) {
        this.listener = listener;
    }

    /** Loads {base}forecast/{path}. */
    void fetch(String path, Saver saver) {
        WeatherSdk sdk = WeatherSdk.getInstance();
        String url = sdk.getApiBaseUrl() + "forecast/" + path;
        EXECUTOR.execute(() -> {
            boolean ok;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                    WeatherEntity weather = GSON.fromJson(reader, WeatherEntity.class);
                    // Gson returns null when the body is empty; that counts as failure and nothing
                    // is saved.
                    ok = weather != null;
                    if (ok) {
                        saver.save(sdk.getRepository(), weather);
                    }
                } finally {
                    connection.disconnect();
                }
            } catch (Exception e) {
                // Any exception lands here as failure, including the IOException that
                // getInputStream throws on an HTTP error status and any throw from the saver.
                ok = false;
            }
            long responseTime = System.currentTimeMillis();
            // Copied into an effectively final local so that the posted lambda can capture it.
            boolean success = ok;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (success) {
                    listener.onLoadSuccess(url, responseTime);
                } else {
                    listener.onLoadFailed(url, responseTime);
                }
            });
        });
    }
}
