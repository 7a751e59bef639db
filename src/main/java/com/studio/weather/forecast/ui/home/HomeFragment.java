/*
 * Displays the weather for one address as a series of cards, a background image, a graph pager and
 * an optional radar card, and opens detail screens for daily, hourly, graph and radar data.
 * HomePresenter is created in onCreate and pushes data in through showAddress, onLoadingFinished
 * and onLoadError. showAddress either shows a loading state and asks the presenter to fetch
 * weather, or schedules displayWeatherViews. That method fills each card frame after Handler
 * delays and fades it in, while onDestroyView can clear the bound views at any point in between.
 * The address field holds the last shown address and is shared by pull-to-refresh, the card fill
 * and the methods that open detail screens.
 */
package com.studio.weather.forecast.ui.home;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;
import androidx.viewpager.widget.ViewPager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.blankj.utilcode.util.FragmentUtils;
import com.studio.weather.forecast.R;
import com.studio.weather.forecast.di.AppContainer;
import com.studio.weather.forecast.common.base.BaseFragment;
import com.studio.weather.forecast.utils.BackgroundHelper;
import com.studio.weather.forecast.utils.ImageLoader;
import com.studio.weather.forecast.utils.PermissionUtils;
import com.studio.weather.forecast.ui.custom.WrapContentHeightViewPager;
import com.studio.weather.forecast.ui.daily.DailyFragment;
import com.studio.weather.forecast.ui.home.views.DailySubview;
import com.studio.weather.forecast.ui.home.views.DetailsSubView;
import com.studio.weather.forecast.ui.home.views.HourlySubView;
import com.studio.weather.forecast.ui.home.views.RadarView;
import com.studio.weather.forecast.ui.home.views.WindPressureSubView;
import com.studio.weather.forecast.ui.home.views.adapters.GraphsPagerAdapter;
import com.studio.weather.forecast.ui.home.views.graphs.GraphsFragment;
import com.studio.weather.forecast.ui.hourly.HourlyFragment;
import com.studio.weather.forecast.ui.main.MainActivity;
import com.studio.weather.forecast.ui.radar.RadarFragment;
import com.studio.weathersdk.models.Address;
import com.studio.weathersdk.models.weather.DataDay;
import com.studio.weathersdk.models.weather.WeatherEntity;
import com.wang.avi.AVLoadingIndicatorView;

import androidx.core.view.ViewCompat;

import util.common.Logger;

/**
 * Shows the weather for one address. The presenter drives it through the WeatherView callbacks.
 * Once onDestroyView runs, every bound view field is null, so code that runs later from a posted Handler must
 * null-check the view it touches.
 */
public class HomeFragment extends BaseFragment implements WeatherView {

    @BindView(R.id.tv_address_name)
    TextView tvAddressName;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.container_weather_data)
    NestedScrollView containerWeatherData;
    @BindView(R.id.loading_icon)
    AVLoadingIndicatorView loadingIndicatorView;
    @BindView(R.id.iv_add_or_detect_location)
    AppCompatImageView ivAddOrDetectLocation;
    @BindView(R.id.rl_error)
    View errorView;
    @BindView(R.id.iv_error)
    ImageView ivError;
    @BindView(R.id.tv_error)
    TextView tvError;
    @BindView(R.id.tv_add_new_locations)
    TextView tvAddNewLocations;
    @BindView(R.id.iv_background)
    ImageView ivBackground;
    @BindView(R.id.fr_detail_weather)
    FrameLayout frDetailWeather;
    @BindView(R.id.fr_hourly_weather)
    FrameLayout frHourlyWeather;
    @BindView(R.id.fr_daily_weather)
    FrameLayout frDailyWeather;
    @BindView(R.id.fr_wind_pressure_weather)
    FrameLayout frWindPressureWeather;
    @BindView(R.id.fr_radar)
    FrameLayout frRadar;
    @BindView(R.id.tv_title_of_graph)
    TextView tvTitleOfGraph;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.ll_graph_view)
    View llGraphView;
    @BindView(R.id.viewPager_graphs)
    WrapContentHeightViewPager viewPagerGraphs;
    @BindView(R.id.iv_background_permission)
    View ivBackgroundPermission;

    /**
     * Receives the load, refresh and add-or-detect requests, and its getAddressId keys the graph
     * adapter.
     */
    private HomePresenter presenter;
    /**
     * Last address passed to showAddress, and null until the first one arrives; swipe refresh and
     * the open methods test it before acting.
     */
    private Address address;
    /**
     * One sub-view per card frame, built on the first fill of a layout and only re-filled for
     * later addresses.
     */
    private HourlySubView hourlyView;
    private DailySubview dailyView;
    private WindPressureSubView windPressureView;
    private RadarView radarView;
    /**
     * Rebuilt on every setupGraphs call, and the arrow click handlers read its page count.
     */
    private GraphsPagerAdapter graphsAdapter;
    private DetailsSubView detailsView;
    private Unbinder unbinder;
    /**
     * Captured in onCreate and reused for sub-views, image loading and permission checks.
     */
    private Context context;

    /**
     * Shows the permission icon only when PermissionUtils reports that background permission is
     * still needed, and tapping it starts the request.
     */
    private void checkBackgroundPermission() {
        if (PermissionUtils.needsBackgroundPermission(context)) {
            ivBackgroundPermission.setVisibility(View.VISIBLE);
            ivBackgroundPermission.setOnClickListener(view -> PermissionUtils.requestBackgroundPermission(context, ((permissions, allGranted) -> {
                // The result can arrive after onDestroyView has nulled the field, hence the check;
                // the icon is hidden whatever allGranted holds.
                if (ivBackgroundPermission != null) {
                    ivBackgroundPermission.setVisibility(View.GONE);
                }
            })));
        } else {
            ivBackgroundPermission.setVisibility(View.GONE);
        }
    }


    private void setupGraphs() {
        // Both checks matter: before the first address there is nothing to graph, and after
        // unbinding llGraphView and the pager are null.
        if (address == null || llGraphView == null) {
            return;
        }

        if (address.getWeatherEntity() != null) {
            llGraphView.setVisibility(View.VISIBLE);
        } else {
            llGraphView.setVisibility(View.GONE);
        }
        // A new adapter on each call, keyed by the presenter's address id, so the pages follow the
        // address just shown.
        graphsAdapter = new GraphsPagerAdapter(getChildFragmentManager(), presenter.getAddressId(), context);
        viewPagerGraphs.setVisibility(View.VISIBLE);
        viewPagerGraphs.setAdapter(graphsAdapter);
        // Clearing first keeps a single listener, because setupGraphs runs every time the cards
        // are displayed.
        viewPagerGraphs.clearOnPageChangeListeners();
        viewPagerGraphs.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int position) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the title and the arrow buttons in step with the page the user lands on.
                tvTitleOfGraph.setText(graphsAdapter.getPageTitle(position));
                updateGraphArrows(position);
            }
        });
        tvTitleOfGraph.setText(graphsAdapter.getPageTitle(0));
        viewPagerGraphs.setCurrentItem(1);
    }

    private void loadBackgroundImage() {
        // Needs both a weather entity and its current block; otherwise the existing background
        // image is left as it is.
        if (address == null) {
            return;
        }
        WeatherEntity weather = address.getWeatherEntity();
        if (weather == null || weather.getCurrently() == null) {
            return;
        }

        // The resource comes from the current icon plus the day state of the whole entity, and
        // bg_dark_widget is passed to ImageLoader along with it.
        ImageLoader.loadImage(context, BackgroundHelper.getBackgroundResource(weather.getCurrently().getIcon(),
                BackgroundHelper.getDayState(weather)), R.drawable.bg_dark_widget, ivBackground);
    }

    /**
     * Hides the data and error panels so that only the central spinner remains; an active
     * pull-to-refresh spinner is stopped so the two indicators never show together.
     */
    private void showLoadingState() {
        containerWeatherData.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        loadingIndicatorView.show();
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Detaches the presenter before unbinding, so presenter callbacks stop before the bound fields
     * become null. Unbinding a second time throws. The sub-views belong to the old frames, so a
     * new view builds its own.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.detachView();
        unbinder.unbind();
        detailsView = null;
        hourlyView = null;
        dailyView = null;
        windPressureView = null;
        radarView = null;
    }

    /**
     * An id of 0 means no address, so the key is left out. onCreate then falls back to 0, and the
     * presenter receives 0 either way.
     */
    public static HomeFragment newInstance(long addressId) {
        Bundle args = new Bundle();
        if (addressId != 0) {
            args.putLong("ADDRESS_ID", addressId);
        }
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The presenter is created and attached here, before any layout exists. The call to its start
     * method waits until the view is created, which attaches it again after onDestroyView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        long addressId = 0;
        if (getArguments() != null && getArguments().containsKey("ADDRESS_ID")) {
            addressId = getArguments().getLong("ADDRESS_ID");
        }

        presenter = new HomePresenter(context, addressId);
        presenter.attachView(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every content area starts hidden with the spinner running; a later showAddress or
        // onLoadError call decides what becomes visible.
        View layout = inflater.inflate(R.layout.fragment_home, container, false);
        unbinder = ButterKnife.bind(this, layout);
        llGraphView.setVisibility(View.GONE);
        containerWeatherData.setVisibility(View.GONE);
        ivAddOrDetectLocation.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        loadingIndicatorView.show();
        return layout;
    }

    @Override
    public void showAddress(Address address) {
        // A null address is ignored, and the screen stays as it was.
        if (address == null) {
            return;
        }
        // A different address than the one shown: hide and reset the weather cards first
        boolean isReload = (this.address == null || !this.address.getId().equals(address.getId()));
        // With id 5 on screen, an address with id 7 sets isReload; id 5 again skips the reset and
        // only refreshes the text and data.
        this.address = address;
        // The current-location address gets the location icon and any other address gets the add
        // icon; both taps go to onAddOrDetectLocation.
        if (address.isCurrentAddress()) {
            ivAddOrDetectLocation.setImageResource(R.drawable.ic_location_white);
        } else {
            ivAddOrDetectLocation.setImageResource(R.drawable.ic_add_white_24dp);
        }
        ivAddOrDetectLocation.setVisibility(View.VISIBLE);


        if (isReload) {
            // Posted so the spinner shows after the current message; the field is checked again
            // because the view can be unbound before the post runs.
            new Handler().post(() -> {
                if (loadingIndicatorView != null) {
                    loadingIndicatorView.setVisibility(View.VISIBLE);
                    loadingIndicatorView.show();
                }
            });

            frDetailWeather.setVisibility(View.INVISIBLE);
            frHourlyWeather.setVisibility(View.INVISIBLE);
            frDailyWeather.setVisibility(View.INVISIBLE);
            frWindPressureWeather.setVisibility(View.INVISIBLE);
            llGraphView.setVisibility(View.INVISIBLE);
            // Zero-length animations set alpha to 0 at once, so fadeInView can later animate each
            // card from 0 back to 1.
            ViewCompat.animate(frDetailWeather).alpha(0f).setDuration(0L).start();
            ViewCompat.animate(frHourlyWeather).alpha(0f).setDuration(0L).start();
            ViewCompat.animate(frDailyWeather).alpha(0f).setDuration(0L).start();
            ViewCompat.animate(frWindPressureWeather).alpha(0f).setDuration(0L).start();
            ViewCompat.animate(llGraphView).alpha(0f).setDuration(0L).start();
            // A new address starts at the top of the scroll view.
            containerWeatherData.scrollTo(0, 0);
        }
        tvAddressName.setText(this.address.getAddressName());
        tvAddressName.setSelected(true);
        Logger.debug(this.address.getAddressName());
        // Without current weather there is nothing to draw yet, so the loading state is shown and
        // the presenter is asked to fetch it.
        if (address.getWeatherEntity() == null || address.getWeatherEntity().getCurrently() == null) {
            showLoadingState();
            presenter.loadWeather(this.address);
        } else {
            errorView.setVisibility(View.GONE);
            containerWeatherData.setVisibility(View.VISIBLE);
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
            loadBackgroundImage();
            // Outer delay before the cards are filled: the details card is filled at 300 + 300 =
            // 600 ms and starts fading in at 700 ms, while the other cards are filled at 625 ms
            // and fade in from 725 ms.
            new Handler().postDelayed(() -> {
                displayWeatherViews(address);
            }, 300);
        }
    }

    /**
     * Null-safe because it runs from posted blocks after the view may have been unbound; the 200
     * ms animation reverses the instant alpha 0 set on reload.
     */
    private void fadeInView(View view) {
        if (view == null) {
            return;
        }
        view.setVisibility(View.VISIBLE);
        ViewCompat.animate(view).alpha(1f).setDuration(200L).start();
    }

    /**
     * Position 0 hides the left arrow and position 5 hides the right one; at position 3 both show,
     * and at position 5 only the left arrow shows.
     */
    private void updateGraphArrows(int position) {
        ivLeft.setVisibility(View.VISIBLE);
        ivRight.setVisibility(View.VISIBLE);
        if (position == 0) {
            ivLeft.setVisibility(View.INVISIBLE);
        } else if (position == 5) {
            ivRight.setVisibility(View.INVISIBLE);
        }
    }

    // Fills the weather cards one after another and fades each in shortly after
    private void displayWeatherViews(Address address) {
        // Each posted block checks its own frame again, because unbinding can happen during the
        // delay. Sub-views are created once per view and then only re-filled, so each frame never
        // receives a second child.
        if (frDetailWeather == null) {
            return;
        }
        new Handler().postDelayed(() -> {
            if (frDetailWeather == null) {
                return;
            }

            if (detailsView == null) {
                detailsView = new DetailsSubView(context);
                detailsView.setDataForViews(address);
                frDetailWeather.addView(detailsView);
            } else {
                detailsView.setDataForViews(address);
            }
            new Handler().postDelayed(() -> {
                fadeInView(frDetailWeather);
            }, 100);
            // The spinner is hidden as soon as the details card, the first card filled, is in
            // place.
            new Handler().post(() -> {
                if (loadingIndicatorView != null) {
                    loadingIndicatorView.hide();
                }
            });
        }, 300);

        new Handler().postDelayed(() -> {
            if (frHourlyWeather == null) {
                return;
            }
            if (hourlyView == null) {
                hourlyView = new HourlySubView(context, this);
                hourlyView.setDataForViews(address);
                frHourlyWeather.addView(hourlyView);
            } else {
                hourlyView.setDataForViews(address);
            }
            new Handler().postDelayed(() -> {
                fadeInView(frHourlyWeather);
            }, 100);
        }, 325);


        new Handler().postDelayed(() -> {
            if (frDailyWeather == null) {
                return;
            }
            if (dailyView == null) {
                dailyView = new DailySubview(context, this, this);
                dailyView.setDataForViews(address);
                frDailyWeather.addView(dailyView);
            } else {
                dailyView.setDataForViews(address);
            }
            new Handler().postDelayed(() -> {
                fadeInView(frDailyWeather);
            }, 100);
        }, 325);

        new Handler().postDelayed(() -> {
            if (frWindPressureWeather == null) {
                return;
            }
            if (windPressureView == null) {
                windPressureView = new WindPressureSubView(context);
                windPressureView.setDataForViews(address);
                frWindPressureWeather.addView(windPressureView);
            } else {
                windPressureView.setDataForViews(address);
            }
            new Handler().postDelayed(() -> {
                fadeInView(frWindPressureWeather);
            }, 100);
        }, 325);

        // The graphs are rebuilt on every fill rather than re-filled, and the arrows are set from
        // the pager's current item only after setupGraphs has chosen it.
        new Handler().postDelayed(() -> {
            if (llGraphView == null) {
                return;
            }
            setupGraphs();
            updateGraphArrows(viewPagerGraphs.getCurrentItem());
            new Handler().postDelayed(() -> {
                fadeInView(llGraphView);
            }, 100);
        }, 325);

        // With radar disabled, the radar frame is hidden at once and no block is posted for it.
        if (!AppContainer.getInstance().isRadarDisabled()) {
            new Handler().postDelayed(() -> {
                if (frRadar == null) {
                    return;
                }
                if (radarView == null) {
                    radarView = new RadarView(context);
                    radarView.setOnRadarClickListener(this);
                    radarView.setLocation(address.getLatitude(), address.getLongitude());
                    frRadar.addView(radarView);
                } else {
                    // An existing radar view only gets the new coordinates; its click listener
                    // stays as first set.
                    radarView.setLocation(address.getLatitude(), address.getLongitude());
                }
                new Handler().postDelayed(() -> {
                    fadeInView(frRadar);
                }, 100);
            }, 325);
        } else {
            frRadar.setVisibility(View.GONE);
        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter.attachView(this);
        presenter.start();
        checkBackgroundPermission();
        // A pull reloads only once an address has been shown, and before that no request is made.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            if (address != null) {
                presenter.loadWeather(address);
            }
        });
    }


    @Override
    public void openDailyForecast() {
        if (address == null) {
            return;
        }
        // Added through the child fragment manager into fr_fragment_detail; the true flag puts it
        // on the back stack, so Back removes it again.
        FragmentUtils.add(getChildFragmentManager(), DailyFragment.newInstance(address.getId()), R.id.fr_fragment_detail, true, R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void openHourlyForecast() {
        if (address == null) {
            return;
        }
        FragmentUtils.add(getChildFragmentManager(), HourlyFragment.newInstance(address.getId()), R.id.fr_fragment_detail, true, R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void openHourlyForDay(DataDay dataDay) {
        if (dataDay == null) {
            return;
        }
        // Same container and back-stack handling as the other detail screens, but the hourly
        // screen is opened for the time of the chosen day.
        FragmentUtils.add(getChildFragmentManager(), HourlyFragment.newInstance(address.getId(), dataDay.getTime()), R.id.fr_fragment_detail, true, R.anim.fade_in, R.anim.fade_out);

    }

    @Override
    public void openRadar() {
        if (address != null && !AppContainer.getInstance().isRadarDisabled()) {
            // Unlike the other detail screens, the radar goes into R.id.fragment_radar through the
            // support fragment manager of requireActivity(), not into fr_fragment_detail.
            FragmentUtils.add(requireActivity().getSupportFragmentManager(), RadarFragment.newInstance(address.getId()), R.id.fragment_radar, true, R.anim.fade_in, R.anim.fade_out);
        }
    }

    @OnClick(R.id.iv_right)
    void onClickNextGraph() {
        if (viewPagerGraphs.getCurrentItem() < graphsAdapter.getCount()) {
            viewPagerGraphs.setCurrentItem(viewPagerGraphs.getCurrentItem() + 1);
        }
    }

    @OnClick(R.id.iv_left)
    void onClickPreviousGraph() {
        // Keeps the page index from going below the first page.
        if (viewPagerGraphs.getCurrentItem() > 0) {
            viewPagerGraphs.setCurrentItem(viewPagerGraphs.getCurrentItem() - 1);
        }
    }

    @OnClick({R.id.tv_address_name, R.id.iv_nav_menu})
    void onMenuClicked() {
        // The address name and the menu icon both land here, and the drawer opens only when the
        // host is MainActivity.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).openNavDrawer();
        }
    }


    @OnClick({R.id.rl_more})
    void onGraphsDetail() {
        if (address == null) {
            return;
        }
        FragmentUtils.add(getChildFragmentManager(), GraphsFragment.newInstance(address.getId()), R.id.fr_fragment_detail, true, R.anim.fade_in, R.anim.fade_out);
    }

    @OnClick(R.id.iv_add_or_detect_location)
    void onAddOrDetectLocation() {
        // presenter is assigned in onCreate, before any view exists that could deliver this click.
        if (presenter != null) {
            presenter.addOrDetectLocation();
        }
    }

    @Override
    public void onLoadingFinished() {
        super.onLoadingFinished();
        // Apart from the base class call, only the pull-to-refresh spinner is ended here.
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onLoadError(String message) {
        // Stops both spinners and swaps the data panel for the error panel, so a failed load never
        // leaves a spinner running.
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        loadingIndicatorView.hide();
        containerWeatherData.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }


}
