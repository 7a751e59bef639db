/*
 * Sends an update broadcast to each installed widget provider that belongs to this app's package
 * and has at least one placed widget, so that each one redraws itself.
 */
package com.studio.weather.forecast.appwidgets.utils;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Asks each of this app's home-screen widget providers, if any, to redraw.
 */
public final class WidgetsUpdateHelper {

    private WidgetsUpdateHelper() {
    }

    public static void updateAllWidgets(Context context) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        if (manager == null) {
            return;
        }
        // The installed provider list also holds other apps' widgets, and the package check keeps
        // only this app's providers.
        for (AppWidgetProviderInfo info : manager.getInstalledProviders()) {
            ComponentName provider = info.provider;
            if (!provider.getPackageName().equals(context.getPackageName())) {
                continue;
            }
            int[] ids = manager.getAppWidgetIds(provider);
            // A provider with no placed widgets gets no broadcast.
            if (ids.length > 0) {
                context.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                        .setComponent(provider)
                        .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids));
            }
        }
    }
}
