/*
 * Static helpers for screens: setting a resource image, testing a collection for emptiness, and
 * converting raw values for display. Each conversion reads its unit from AppPreferences on every
 * call, so a changed setting shows on the next format with no cache to clear. The value methods
 * convert, the unit-text methods give the matching label, and the format methods join the two.
 */
package com.studio.weather.forecast.utils;

import android.content.Context;
import android.widget.ImageView;

import com.studio.weather.forecast.R;
import com.studio.weather.forecast.data.preferences.AppPreferences;
import com.studio.weather.forecast.models.PressureUnit;
import com.studio.weather.forecast.models.WindSpeedUnit;

import java.text.DecimalFormat;
import java.util.Collection;

/**
 * Puts images into views and turns the API's values (°F, mph, hPa, mm) into the units the user
 * chose.
 */
public final class ImageLoader {

    private ImageLoader() {
    }

    public static void loadImage(Context context, int resId, ImageView imageView) {
        loadImage(context, resId, 0, imageView);
    }

    /**
     * Shows the placeholder when resId is 0.
     */
    public static void loadImage(Context context, int resId, int placeholderResId, ImageView imageView) {
        // A null view is skipped without error.
        if (imageView != null) {
            imageView.setImageResource(resId != 0 ? resId : placeholderResId);
        }
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static double fahrenheitToCelsius(double fahrenheit) {
        // For 212 this gives 180 * 5 / 9 = 100. Double arithmetic keeps fractions, so 33 gives
        // about 0.56.
        return (fahrenheit - 32) * 5 / 9;
    }

    /**
     * Whole degrees in the chosen unit.
     */
    public static int temperatureValue(Context context, double fahrenheit) {
        // Math.round rounds halves up, so 0.5 becomes 1 and -0.5 becomes 0. With Celsius chosen,
        // 33 °F gives 0.56, which shows as 1.
        return (int) Math.round(AppPreferences.isFahrenheit(context) ? fahrenheit : fahrenheitToCelsius(fahrenheit));
    }

    public static String formatTemperature(Context context, double fahrenheit) {
        return temperatureValue(context, fahrenheit)
                + context.getString(AppPreferences.isFahrenheit(context) ? R.string.temp_f : R.string.temp_c);
    }

    /**
     * A stored name that matches no unit counts as the first one.
     */
    private static <E extends Enum<E>> E unit(Class<E> type, String name) {
        // getEnumConstants is in declaration order, so the fallback is the first declared
        // constant. A null saved name matches nothing and falls back too.
        for (E value : type.getEnumConstants()) {
            if (value.name().equals(name)) {
                return value;
            }
        }
        return type.getEnumConstants()[0];
    }

    public static double windSpeedValue(Context context, double mph) {
        // Any constant not listed lands in the last branch. For 10 mph, that branch gives 16.09,
        // Ms gives 4.47 and Knot gives 8.69.
        switch (unit(WindSpeedUnit.class, AppPreferences.getWindSpeedUnit(context))) {
            case Mph:
                return mph;
            case Ms:
                return mph * 0.44704;
            case Fts:
                return mph * 1.466667;
            case Knot:
                return mph * 0.868976;
            default:
                return mph * 1.609344;
        }
    }

    public static String windSpeedUnitText(Context context) {
        switch (unit(WindSpeedUnit.class, AppPreferences.getWindSpeedUnit(context))) {
            case Mph:
                return context.getString(R.string.unit_mph);
            case Ms:
                return context.getString(R.string.unit_met_per_s);
            case Fts:
                return context.getString(R.string.unit_fts);
            case Knot:
                return context.getString(R.string.unit_knot);
            default:
                return context.getString(R.string.unit_km_per_h);
        }
    }

    public static String formatWindSpeed(Context context, double mph, boolean withUnit) {
        // #0.# keeps at most one decimal and always one integer digit: 16.09344 gives "16.1", 0.4
        // gives "0.4" and 5.0 gives "5".
        String value = new DecimalFormat("#0.#").format(windSpeedValue(context, mph));
        return withUnit ? value + " " + windSpeedUnitText(context) : value;
    }

    public static double pressureValue(Context context, double hPa) {
        switch (unit(PressureUnit.class, AppPreferences.getPressureUnit(context))) {
            case inHg:
                // For 1013 hPa, this gives 29.91 inHg; the mmHg branch gives 759.8.
                return hPa * 0.02953;
            case mmHg:
                return hPa * 0.750062;
            default:
                return hPa;
        }
    }

    public static String pressureUnitText(Context context) {
        switch (unit(PressureUnit.class, AppPreferences.getPressureUnit(context))) {
            case hPa:
                return context.getString(R.string.unit_hPa);
            case inHg:
                return context.getString(R.string.unit_inHg);
            case mmHg:
                return context.getString(R.string.unit_mmHg);
            default:
                return context.getString(R.string.unit_mBar);
        }
    }

    /**
     * The caller's pattern sets the number of digits, so inHg and hPa can be shown with different
     * precision.
     */
    public static String formatPressure(Context context, double hPa, DecimalFormat format, boolean withUnit) {
        String value = format.format(pressureValue(context, hPa));
        return withUnit ? value + " " + pressureUnitText(context) : value;
    }

    /**
     * Millimetres when "mm" is chosen, inches for anything else, as DailyAdapter shows them.
     */
    public static double precipitationValue(Context context, double mm) {
        // For example, 12.7 mm gives 0.5 when inches apply.
        return "mm".equals(AppPreferences.getPrecipitationUnit(context)) ? mm : mm / 25.4;
    }

    public static String precipitationUnitText(Context context) {
        return context.getString("mm".equals(AppPreferences.getPrecipitationUnit(context)) ? R.string.unit_mm : R.string.unit_in);
    }

    /**
     * Millimetres given as inches, e.g. 2.54 -> "0.10".
     */
    public static String formatPrecipitation(double mm) {
        // This always converts to inches and keeps two or three decimals: 1.0 mm gives "0.039" and
        // 25.4 mm gives "1.00".
        return new DecimalFormat("#0.00#").format(mm / 25.4);
    }

    public static String[] getTemperatureUnitEntries(Context context) {
        // Index 0 is Celsius and index 1 is Fahrenheit; any chooser built on this array depends on
        // that order.
        return new String[]{context.getString(R.string.temp_c), context.getString(R.string.temp_f)};
    }
}
