/*
 * Opens the store listing for the running package through a market: link. If no app handles that
 * link, the error is only logged and the user sees nothing.
 */
package com.studio.weather.forecast.utils.store;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import util.common.Logger;

public final class StoreHelper {

    private StoreHelper() {
    }

    /**
     * Opens this app's page in the store app.
     */
    public static void openStorePage(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        // This flag is required when the context is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.error(e);
        }
    }
}
