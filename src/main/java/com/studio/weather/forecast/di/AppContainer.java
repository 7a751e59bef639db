package com.studio.weather.forecast.di;

import android.content.Context;

import util.common.PrefUtils;
import weather.sdk.core.WeatherSdk;

/**
 * Holds the application context and the app-wide settings; init starts the weather SDK.
 */
public final class AppContainer {
    private static final AppContainer INSTANCE = new AppContainer();
    private Context context;

    private AppContainer() {
    }

    public static AppContainer getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        WeatherSdk.init(this.context);
    }

    /**
     * The "radar_disabled" setting; off until init has run.
     */
    public boolean isRadarDisabled() {
        return context != null && PrefUtils.getBoolean(context, "radar_disabled", false);
    }
}
