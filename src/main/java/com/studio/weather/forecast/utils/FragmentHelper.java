package com.studio.weather.forecast.utils;

import androidx.fragment.app.FragmentManager;

public final class FragmentHelper {

    private FragmentHelper() {
    }

    /**
     * Pops the top entry at once, so the screen below is showing when this returns.
     */
    public static void popBackStack(FragmentManager fragmentManager) {
        fragmentManager.popBackStackImmediate();
    }
}
