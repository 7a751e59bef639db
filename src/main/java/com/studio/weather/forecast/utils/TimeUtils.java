package com.studio.weather.forecast.utils;

import java.text.DateFormatSymbols;

public final class TimeUtils {

    private TimeUtils() {
    }

    /**
     * The locale's AM text for the morning, PM otherwise.
     */
    public static String getAmPmText(boolean morning) {
        return DateFormatSymbols.getInstance().getAmPmStrings()[morning ? 0 : 1];
    }
}
