/*
 * Binds HomeFragment's annotated fields to views in the inflated layout by id, and attaches click
 * listeners that forward to the fragment's handler methods. HomeFragment creates it through
 * ButterKnife.bind in onCreateView and keeps the returned Unbinder. unbind, called from
 * onDestroyView, nulls every bound field and removes the listeners. Views that carry a listener
 * are also held in private fields here, so unbind can still reach them after the fragment's own
 * fields are cleared.
 */
package com.studio.weather.forecast.ui.home;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.studio.weather.forecast.R;
import com.studio.weather.forecast.ui.custom.WrapContentHeightViewPager;
import com.wang.avi.AVLoadingIndicatorView;

public class HomeFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which marks the binding as cleared.
     */
    private HomeFragment target;

    /**
     * Views that carry a click listener, kept so unbind can remove it; rl_more and iv_nav_menu
     * have no field in HomeFragment, so these references are the only way to reach them.
     */
    private View viewAddressName;
    private View viewAddOrDetectLocation;
    private View viewRight;
    private View viewLeft;
    private View viewMore;
    private View viewNavMenu;

    public HomeFragment_ViewBinding(final HomeFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from the layout, and castView throws if the
        // view has the wrong type; the description strings name the field and method in that error
        // message.
        target.tvAddressName = Utils.castView(view = Utils.findRequiredView(source, R.id.tv_address_name, "field 'tvAddressName' and method 'onMenuClicked'"), R.id.tv_address_name, "field 'tvAddressName'", TextView.class);
        viewAddressName = view;
        // DebouncingOnClickListener ignores further taps until its posted reset runs on the main
        // thread, then forwards to onMenuClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMenuClicked();
            }
        });
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.containerWeatherData = Utils.findRequiredViewAsType(source, R.id.container_weather_data, "field 'containerWeatherData'", NestedScrollView.class);
        target.loadingIndicatorView = Utils.findRequiredViewAsType(source, R.id.loading_icon, "field 'loadingIndicatorView'", AVLoadingIndicatorView.class);
        target.ivAddOrDetectLocation = Utils.castView(view = Utils.findRequiredView(source, R.id.iv_add_or_detect_location, "field 'ivAddOrDetectLocation' and method 'onAddOrDetectLocation'"), R.id.iv_add_or_detect_location, "field 'ivAddOrDetectLocation'", AppCompatImageView.class);
        viewAddOrDetectLocation = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddOrDetectLocation();
            }
        });
        // errorView, llGraphView and ivBackgroundPermission are declared as View, so they need no
        // cast.
        target.errorView = Utils.findRequiredView(source, R.id.rl_error, "field 'errorView'");
        target.ivError = Utils.findRequiredViewAsType(source, R.id.iv_error, "field 'ivError'", ImageView.class);
        target.tvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'tvError'", TextView.class);
        target.tvAddNewLocations = Utils.findRequiredViewAsType(source, R.id.tv_add_new_locations, "field 'tvAddNewLocations'", TextView.class);
        target.ivBackground = Utils.findRequiredViewAsType(source, R.id.iv_background, "field 'ivBackground'", ImageView.class);
        target.frDetailWeather = Utils.findRequiredViewAsType(source, R.id.fr_detail_weather, "field 'frDetailWeather'", FrameLayout.class);
        target.frHourlyWeather = Utils.findRequiredViewAsType(source, R.id.fr_hourly_weather, "field 'frHourlyWeather'", FrameLayout.class);
        target.frDailyWeather = Utils.findRequiredViewAsType(source, R.id.fr_daily_weather, "field 'frDailyWeather'", FrameLayout.class);
        target.frWindPressureWeather = Utils.findRequiredViewAsType(source, R.id.fr_wind_pressure_weather, "field 'frWindPressureWeather'", FrameLayout.class);
        target.frRadar = Utils.findRequiredViewAsType(source, R.id.fr_radar, "field 'frRadar'", FrameLayout.class);
        target.tvTitleOfGraph = Utils.findRequiredViewAsType(source, R.id.tv_title_of_graph, "field 'tvTitleOfGraph'", TextView.class);
        target.ivRight = Utils.castView(view = Utils.findRequiredView(source, R.id.iv_right, "field 'ivRight' and method 'onClickNextGraph'"), R.id.iv_right, "field 'ivRight'", ImageView.class);
        viewRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickNextGraph();
            }
        });
        target.ivLeft = Utils.castView(view = Utils.findRequiredView(source, R.id.iv_left, "field 'ivLeft' and method 'onClickPreviousGraph'"), R.id.iv_left, "field 'ivLeft'", ImageView.class);
        viewLeft = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickPreviousGraph();
            }
        });
        target.llGraphView = Utils.findRequiredView(source, R.id.ll_graph_view, "field 'llGraphView'");
        target.viewPagerGraphs = Utils.findRequiredViewAsType(source, R.id.viewPager_graphs, "field 'viewPagerGraphs'", WrapContentHeightViewPager.class);
        target.ivBackgroundPermission = Utils.findRequiredView(source, R.id.iv_background_permission, "field 'ivBackgroundPermission'");
        // rl_more is looked up only for its click, which opens the graphs detail screen.
        view = Utils.findRequiredView(source, R.id.rl_more, "method 'onGraphsDetail'");
        viewMore = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onGraphsDetail();
            }
        });
        // The nav menu icon and the address name both route to onMenuClicked.
        view = Utils.findRequiredView(source, R.id.iv_nav_menu, "method 'onMenuClicked'");
        viewNavMenu = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMenuClicked();
            }
        });
    }

    @Override
    public void unbind() {
        HomeFragment target = this.target;
        // target is cleared first, so a second unbind throws instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After these assignments every bound field in HomeFragment is null, which is the
        // condition its posted Handler blocks test for.
        target.tvAddressName = null;
        target.swipeRefreshLayout = null;
        target.containerWeatherData = null;
        target.loadingIndicatorView = null;
        target.ivAddOrDetectLocation = null;
        target.errorView = null;
        target.ivError = null;
        target.tvError = null;
        target.tvAddNewLocations = null;
        target.ivBackground = null;
        target.frDetailWeather = null;
        target.frHourlyWeather = null;
        target.frDailyWeather = null;
        target.frWindPressureWeather = null;
        target.frRadar = null;
        target.tvTitleOfGraph = null;
        target.ivRight = null;
        target.ivLeft = null;
        target.llGraphView = null;
        target.viewPagerGraphs = null;
        target.ivBackgroundPermission = null;

        // Listeners are removed so these views no longer call into the fragment, and then the
        // references themselves are dropped.
        viewAddressName.setOnClickListener(null);
        viewAddressName = null;
        viewAddOrDetectLocation.setOnClickListener(null);
        viewAddOrDetectLocation = null;
        viewRight.setOnClickListener(null);
        viewRight = null;
        viewLeft.setOnClickListener(null);
        viewLeft = null;
        viewMore.setOnClickListener(null);
        viewMore = null;
        viewNavMenu.setOnClickListener(null);
        viewNavMenu = null;
    }
}
