/*
 * Supplies six graph pages for one address. Position 0 is the temperature bar chart, and positions
 * 1 to 5 become line charts whose type equals the position, matching ChartAxisFormatter's types.
 * TITLES follows the same order, so its length is the page count and its entries are the tab
 * titles.
 */
package com.studio.weather.forecast.ui.home.views.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.studio.weather.forecast.R;
import com.studio.weather.forecast.ui.home.views.graphs.BarChartTemperatureFragment;
import com.studio.weather.forecast.ui.home.views.graphs.WeatherLineChartFragment;

/**
 * The home graphs: temperature bars, then the line charts of types 1 to 5.
 */
public class GraphsPagerAdapter extends FragmentStatePagerAdapter {
    private static final int[] TITLES = {R.string.lbl_temperature, R.string.lbl_precipitation,
            R.string.lbl_pressure, R.string.lbl_wind, R.string.lbl_humidity, R.string.lbl_dew_point};
    private final long addressId;
    private final Context context;

    public GraphsPagerAdapter(FragmentManager fragmentManager, long addressId, Context context) {
        // Only the page on screen is resumed; the other pages are held at started.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.addressId = addressId;
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return BarChartTemperatureFragment.newInstance(addressId, false);
        }
        // The position doubles as the chart type, so reordering TITLES without reordering the
        // types would mislabel pages.
        return WeatherLineChartFragment.newInstance(addressId, position, false);
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return context.getString(TITLES[position]);
    }
}
