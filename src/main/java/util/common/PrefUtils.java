package util.common;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Reads flags from the app's default shared preferences.
 */
public final class PrefUtils {

    private PrefUtils() {
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defaultValue);
    }
}
