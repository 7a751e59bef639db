/*
 * Shows a full-screen radar map for the address whose id comes in the arguments, using this
 * layout's toolbar as the activity's action bar.
 */
package com.studio.weather.forecast.ui.radar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;

import com.studio.weather.forecast.R;
import com.studio.weather.forecast.common.base.BaseFragment;
import com.studio.weather.forecast.ui.home.views.RadarView;
import com.studio.weathersdk.models.Address;

import weather.sdk.core.WeatherSdk;

/**
 * The radar map of one address over the whole screen, with an up arrow; its root swallows clicks.
 */
public class RadarFragment extends BaseFragment {

    public static RadarFragment newInstance(long addressId) {
        // The id travels in the arguments, so it survives the fragment being recreated.
        Bundle args = new Bundle();
        args.putLong("ADDRESS_ID", addressId);
        RadarFragment fragment = new RadarFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_radar, container, false);
        // The fragment's toolbar replaces the activity's action bar, so getSupportActionBar
        // returns it on the next line.
        getBaseActivity().setSupportActionBar(view.findViewById(R.id.toolbar_radar));
        ActionBar actionBar = getBaseActivity().getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.lbl_radar);
        // The map view is created in code and added to the fr_radar_map container.
        RadarView radarView = new RadarView(getContext());
        ((ViewGroup) view.findViewById(R.id.fr_radar_map)).addView(radarView);
        // Expects the arguments set by newInstance. When the address is not found, the generic
        // title stays and the map gets no location.
        Address address = WeatherSdk.getInstance().getRepository().getAddress(getArguments().getLong("ADDRESS_ID"));
        if (address != null) {
            actionBar.setTitle(address.getAddressName());
            radarView.setLocation(address.getLatitude(), address.getLongitude());
        }
        return view;
    }
}
