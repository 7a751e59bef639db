package weather.sdk.core;

import android.content.Context;
import android.preference.PreferenceManager;

import weather.sdk.core.data.WeatherRepository;

/** Entry point of the weather SDK: holds the repository and the API base URL setting. */
public class WeatherSdk {
    public static final String PREF_API_BASE_URL = "weather_api_base_url";
    public static final String DEFAULT_API_BASE_URL = "http://localhost:8080/";
    private static WeatherSdk instance;
    private final Context context;
    private final WeatherRepository repository;

    private WeatherSdk(Context context) {
        this.context = context;
        repository = new WeatherRepository(context);
    }

    /** Starts the SDK once for the application; later calls keep its repository. */
    public static void init(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new WeatherSdk(context.getApplicationContext());
        }
    }

    public static WeatherSdk getInstance() {
        return instance;
    }

    public WeatherRepository getRepository() {
        return repository;
    }

    /** The API base URL, ending in "/", from the default SharedPreferences. */
    public String getApiBaseUrl() {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString(PREF_API_BASE_URL, DEFAULT_API_BASE_URL);
    }
}
