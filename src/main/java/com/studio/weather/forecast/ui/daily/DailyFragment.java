/*
 * Shows the daily forecast for one saved address as a full-screen list. newInstance stores the
 * address id in the arguments, and onCreate reads it together with the context. onCreateView then
 * loads the address from the SDK repository and, when weather data exists, fills the list and
 * picks a background. onViewCreated runs after that and applies or removes the dark background,
 * and onDestroyView releases the view bindings.
 */
package com.studio.weather.forecast.ui.daily;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.studio.weather.forecast.R;
import com.studio.weather.forecast.common.base.BaseFragment;
import com.studio.weather.forecast.utils.BackgroundHelper;
import com.studio.weather.forecast.utils.ImageLoader;
import com.studio.weathersdk.models.Address;
import com.studio.weathersdk.models.weather.DataDay;
import com.studio.weathersdk.models.weather.WeatherEntity;

import weather.sdk.core.WeatherSdk;
import util.common.CommonUtils;
import util.common.PrefUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class DailyFragment extends BaseFragment {

    @BindView(R.id.iv_background_hourly)
    ImageView ivBackground;
    @BindView(R.id.tv_alpha_overlay)
    TextView tvAlphaOverlay;
    @BindView(R.id.tv_hourly_by_time)
    TextView tvHourlyByTime;
    @BindView(R.id.rv_hourly_daily)
    RecyclerView rvHourlyDaily;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    private Unbinder unbinder;
    private DailyAdapter adapter;
    private long addressId;
    /**
     * Starts as the device zone's display name and is replaced by the location's zone once weather
     * data is loaded.
     */
    private String timeZoneName = TimeZone.getDefault().getDisplayName();
    private Context context;
    /**
     * Owned here and passed to the adapter by reference; it is cleared and refilled on each
     * onCreateView.
     */
    private List<DataDay> days = new ArrayList<>();

    public static DailyFragment newInstance(long addressId) {
        Bundle args = new Bundle();
        args.putLong("ADDRESS_ID", addressId);
        DailyFragment fragment = new DailyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hourly_daily, container, false);
        unbinder = ButterKnife.bind(this, view);

        // getSupportActionBar returns the toolbar only after it has been installed here, so these
        // two calls must stay in this order.
        getBaseActivity().setSupportActionBar(toolbar);
        getBaseActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // context was set in onCreate, which runs before this method.
        tvHourlyByTime.setText(context.getString(R.string.lbl_daily_forecast));
        Address address = WeatherSdk.getInstance().getRepository().getAddress(addressId);
        if (address != null) {
            WeatherEntity weatherEntity = address.getWeatherEntity();
            if (weatherEntity != null) {
                days.clear();
                days.addAll(weatherEntity.getDaily().getData());
                // The first daily entry is dropped, so the list begins at its second element; an
                // empty daily list would make remove(0) throw.
                days.remove(0);
                timeZoneName = weatherEntity.getTimezone();
                adapter = new DailyAdapter(context, days, weatherEntity);
                rvHourlyDaily.setLayoutManager(new LinearLayoutManager(context));
                rvHourlyDaily.setAdapter(adapter);
                // With the dark background off, the image depends on current conditions and the
                // local hour. For example, 14:05 in the location's zone formats as "14" and parses
                // to 14.
                if (!PrefUtils.getBoolean(context, "dark_background_enable", false)) {
                    int currentHour = Integer.parseInt
                        (CommonUtils.formatTime(System.currentTimeMillis(),
                            timeZoneName,
                            "HH"));
                    ImageLoader.loadImage(context,
                        BackgroundHelper.getBackgroundResource(
                            weatherEntity.getCurrently().getIcon(),
                            currentHour
                        ),
                        ivBackground);
                }
            }
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields; a second unbind call would throw.
        unbinder.unbind();
    }

    /**
     * Attaching a click listener makes the container clickable, so it takes touches on it instead
     * of passing them to views behind the fragment.
     */
    @OnClick(R.id.fragment_container)
    void fakeClick() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        // This requires the arguments set by newInstance; without them, getArguments returns null
        // and this line throws.
        addressId = getArguments().getLong("ADDRESS_ID");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With dark mode on, the overlay is hidden and bg_dark is loaded into the background.
        // Otherwise, the image chosen in onCreateView stays.
        if (PrefUtils.getBoolean(context, "dark_background_enable", false)) {
            tvAlphaOverlay.setVisibility(View.GONE);
            ImageLoader.loadImage(context, R.drawable.bg_dark, ivBackground);
        } else {
            tvAlphaOverlay.setVisibility(View.VISIBLE);
        }
    }
}
