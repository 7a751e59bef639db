/*
 * Handles Android runtime permissions. hasPermissions checks each one. request either calls back
 * at once or adds a RequestFragment to the activity. That fragment launches the system dialog from
 * onCreate, reports whether every permission was granted, and then removes itself. The background
 * location helpers use the same path.
 */
package com.studio.weather.forecast.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Checks runtime permissions and asks for them through a headless fragment that hands the answer
 * to a callback.
 */
public final class PermissionUtils {

    public interface Callback {
        void onResult(String[] permissions, boolean allGranted);
    }

    private PermissionUtils() {
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        // An empty list passes, so a request with no permissions calls back with true at once.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Answers at once when all are granted; otherwise asks. The context must be a FragmentActivity.
     */
    public static void request(Context context, String[] permissions, Callback callback) {
        if (hasPermissions(context, permissions)) {
            callback.onResult(permissions, true);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = permissions;
        fragment.callback = callback;
        ((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                .add(fragment, null).commitAllowingStateLoss();
    }

    /**
     * True from Android 10 on, when the location is granted only while the app is in use.
     */
    public static boolean needsBackgroundPermission(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                && hasPermissions(context, Manifest.permission.ACCESS_FINE_LOCATION)
                && !hasPermissions(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
    }

    public static void requestBackgroundPermission(Context context, Callback callback) {
        request(context, new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION}, callback);
    }

    /**
     * Launches the system request once and removes itself when the answer arrives.
     */
    public static class RequestFragment extends Fragment {
        private String[] permissions;
        private Callback callback;
        /**
         * The launcher is registered in a field initializer because registration must happen
         * before the fragment is created; registering later throws.
         */
        private final ActivityResultLauncher<String[]> launcher = registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(), result -> {
                    if (callback != null) {
                        // An empty result counts as refused; otherwise a single false entry is
                        // enough to refuse.
                        callback.onResult(permissions, !result.isEmpty() && !result.containsValue(false));
                    }
                    getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                });

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The fields are not saved, so when the system rebuilds this fragment after recreation
            // it has no callback and removes itself. Launching only with no saved state keeps the
            // dialog from being opened twice.
            if (callback == null) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            } else if (savedInstanceState == null) {
                launcher.launch(permissions);
            }
        }
    }
}
