package com.studio.weather.forecast.utils.date;

/**
 * The date patterns offered besides the system format.
 */
public final class DateFormatHelper {
    public static final String[] DATE_FORMATS = {"dd/MM/yyyy", "MM/dd/yyyy", "yyyy-MM-dd", "dd MMM yyyy", "MMM dd, yyyy"};

    private DateFormatHelper() {
    }
}
