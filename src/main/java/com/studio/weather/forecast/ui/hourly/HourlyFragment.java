/*
 * Shows the hourly forecast for one stored address, either for a given day or from the address's
 * cached forecast. onCreate reads the arguments and creates the presenter. onCreateView binds the
 * views and sets the title. onViewCreated starts the load. The presenter then calls back through
 * the HourlyView methods. showWeather builds the adapter over hourDataList, and showHourly refills
 * that same list, so the rows appear whichever of the two calls arrives first. The presenter lives
 * from onCreate to onDestroy, so it outlives the views, which are unbound in onDestroyView.
 */
package com.studio.weather.forecast.ui.hourly;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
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
import com.studio.weathersdk.models.weather.DataHour;
import com.studio.weathersdk.models.weather.WeatherEntity;

import util.common.CommonUtils;
import util.common.PrefUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.TimeZone;

public class HourlyFragment extends BaseFragment implements HourlyView {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.iv_background_hourly)
    ImageView ivBackground;
    @BindView(R.id.rv_hourly_daily)
    RecyclerView rvHourlyDaily;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.tv_hourly_by_time)
    TextView tvHourlyByTime;
    @BindView(R.id.tv_alpha_overlay)
    TextView tvAlphaOverlay;
    private Unbinder unbinder;
    private HourlyAdapter adapter;
    /**
     * The same list instance is handed to HourlyAdapter in showWeather, so it is only cleared and
     * refilled, never reassigned. Reassigning it would leave the adapter showing the old list.
     */
    private List<DataHour> hourDataList;
    private Context context;
    /**
     * Day to show, in epoch seconds (it is multiplied by 1000 before formatting). It stays 0 when
     * the arguments carry no "time" key, which selects the cached-forecast path.
     */
    private long time = 0;
    /**
     * Captured once at construction from the device default zone. It is used for the title date in
     * showWeather and for the hour that picks the background.
     */
    private String timeZoneId;
    private HourlyPresenter presenter;
    private long addressId;

    public HourlyFragment() {
        timeZoneId = TimeZone.getDefault().getID();
        hourDataList = new ArrayList<>();
    }

    /**
     * With a time, the presenter looks up or fetches that specific day.
     */
    public static HourlyFragment newInstance(long addressId, long time) {
        Bundle bundle = new Bundle();
        bundle.putLong("ADDRESS_ID", addressId);
        bundle.putLong("time", time);
        HourlyFragment fragment = new HourlyFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Without a time, the fragment shows the address's cached forecast.
     */
    public static HourlyFragment newInstance(long addressId) {
        Bundle bundle = new Bundle();
        bundle.putLong("ADDRESS_ID", addressId);
        HourlyFragment fragment = new HourlyFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    // Consumes clicks so they do not reach the views underneath
    @OnClick(R.id.fragment_container)
    void fakeClick() {
    }

    @Override
    public void onDestroy() {
        // The presenter was attached in onCreate and is detached only here, so it survives view
        // recreation. Its asynchronous callbacks check for a missing view.
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The bound view fields are null after this, so showError, showHourly and showWeather
        // null-check the views they touch.
        unbinder.unbind();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        // This expects arguments from newInstance. A fragment built with the bare constructor has
        // none, and this call throws.
        addressId = getArguments().getLong("ADDRESS_ID");

        if (getArguments().containsKey("time")) {
            time = getArguments().getLong("time");
        }

        presenter = new HourlyPresenter(context);
        presenter.attachView(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hourly_daily, container, false);
        unbinder = ButterKnife.bind(this, view);

        getBaseActivity().setSupportActionBar(toolbar);
        Objects.requireNonNull(getBaseActivity().getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        StringBuilder builder = new StringBuilder();
        builder.append(context.getString(R.string.lbl_hourly_forecast));
        // The date line is added only for a specific day. For the cached path the title is just
        // the label.
        if (time > 0) {
            builder.append("\n")
                    .append(CommonUtils.formatTime(time * 1000, TimeZone.getDefault().getID(), "EEEE, MMMM dd yyyy"));
        }

        tvHourlyByTime.setText(builder.toString());
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The spinner stays visible until showHourly or showError hides it.
        progressBar.setVisibility(View.VISIBLE);
        // loadWeather may answer at once from stored data or start a network fetch.
        // loadCachedWeather only reads stored data.
        if (time > 0) {
            presenter.loadWeather(addressId, time);
        } else {
            presenter.loadCachedWeather(addressId);
        }

        // With the dark-background preference on, the overlay is hidden and a fixed dark image is
        // used. Otherwise showWeather picks the image from the weather icon.
        if (PrefUtils.getBoolean(context, "dark_background_enable", false)) {
            tvAlphaOverlay.setVisibility(View.GONE);
            ImageLoader.loadImage(context, R.drawable.bg_dark, ivBackground);
        } else {
            tvAlphaOverlay.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showHourly(List<DataHour> observationList) {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        // The list is cleared and then filled, not replaced, because the adapter holds this same
        // list.
        hourDataList.clear();
        hourDataList.addAll(observationList);
        // The adapter is null until showWeather runs. Rows added before then appear once
        // showWeather builds the adapter over this list.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showError() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        CommonUtils.showToast(context, getString(R.string.msg_alert_get_weather_data_failed));
    }

    @Override
    public void showWeather(WeatherEntity weatherEntity, String icon) {
        // The views are already unbound, so an answer arriving after onDestroyView is dropped.
        if (rvHourlyDaily == null) {
            return;
        }
        adapter = new HourlyAdapter(context, this.hourDataList, weatherEntity);
        rvHourlyDaily.setLayoutManager(new LinearLayoutManager(context));
        rvHourlyDaily.setAdapter(adapter);

        if (!PrefUtils.getBoolean(context, "dark_background_enable", false)) {
            // This takes the current hour (0 to 23) in timeZoneId. For example, 14:05 formats as
            // "14" and parses to 14, which is passed with the icon to choose the background.
            int currentHour = Integer.parseInt(CommonUtils.formatTime(System.currentTimeMillis(), timeZoneId, "HH"));
            ImageLoader.loadImage(context, BackgroundHelper.getBackgroundResource(icon, currentHour), ivBackground);
        }

        // This rewrites the title in the same format as onCreateView, using the zone captured at
        // construction.
        if (time > 0 && tvHourlyByTime != null) {
            String lastLbl = context.getString(R.string.lbl_hourly_forecast);
            String suffix = CommonUtils.formatTime(time * 1000, timeZoneId, "EEEE, MMMM dd yyyy");
            tvHourlyByTime.setText(lastLbl + "\n" + suffix);
        }
    }
}
