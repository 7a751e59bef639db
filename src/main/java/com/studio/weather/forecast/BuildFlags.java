/*
 * Compile-time boolean constants; as static finals, Java inlines their values wherever they are
 * read.
 */
package com.studio.weather.forecast;

/**
 * Build-time switches read by MainActivity.
 */
public final class BuildFlags {
    public static final boolean FAST_SPLASH = false;
    public static final boolean ADS_ENABLED = true;
    public static final boolean USE_SECONDARY_APP_ID = false;

    private BuildFlags() {
    }
}
