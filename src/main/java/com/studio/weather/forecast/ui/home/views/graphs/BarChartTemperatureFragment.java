/*
 * Shows temperatures as two stacked horizontal lists that share column widths: weekday labels from
 * a WeatherEntity's daily data and bars from BarChartItems. onCreateView binds the views and
 * attaches a new BarChartPresenter built from the arguments, and setWeather and showTemperatures
 * are the BarChartView callbacks that receive data. onViewCreated builds the day list from
 * whatever weather is already set. showTemperatures builds the bar list, then waits for the next
 * layout pass to hand lnlBarChart's width to both adapters. onDestroyView detaches the presenter
 * and unbinds the views.
 */
package com.studio.weather.forecast.ui.home.views.graphs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.studio.weather.forecast.R;
import com.studio.weather.forecast.common.base.BaseFragment;
import com.studio.weather.forecast.models.BarChartItem;
import com.studio.weather.forecast.utils.ImageLoader;
import com.studio.weathersdk.models.weather.DataDay;
import com.studio.weathersdk.models.weather.WeatherEntity;
import util.common.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment for displaying temperatures
 */
public class BarChartTemperatureFragment extends BaseFragment implements BarChartView {

  @BindView(R.id.rvDay)
  RecyclerView rvDay;
  @BindView(R.id.rvGraphTemperature)
  RecyclerView rvGraphTemperature;
  @BindView(R.id.lnl_bar_chart)
  LinearLayout lnlBarChart;

  private BarChartPresenter presenter;
  private Unbinder unbinder;
  /**
   * Created once in onCreate, then cleared and refilled by each populateDailyList call.
   */
  private List<DataDay> days;
  private WeatherDailyAdapter dailyAdapter;
  private BarChartTemperatureAdapter temperatureAdapter;
  private WeatherEntity weather;

  public BarChartTemperatureFragment() {
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    if (presenter != null) {
      presenter.detachView();
    }
    if (unbinder != null) {
      unbinder.unbind();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    days = new ArrayList<>();
  }

  public void populateDailyList() {

    // Without weather or its daily block nothing is built, and dailyAdapter keeps its old value,
    // which is null on first use.
    if (weather == null || weather.getDaily() == null) return;

    days.clear();
    days.addAll(weather.getDaily().getData());
    // Drops the first day, so eight entries give seven columns; the emptiness check keeps
    // remove(0) from throwing on an empty list.
    if (!ImageLoader.isEmpty(days)) days.remove(0);

    dailyAdapter = new WeatherDailyAdapter(getBaseActivity(), days, weather.getTimezone(),
        presenter.isFromGraphsScreen());

    LinearLayoutManager layoutManager = new LinearLayoutManager(getBaseActivity(),
        LinearLayoutManager.HORIZONTAL, false);
    rvDay.setLayoutManager(layoutManager);
    rvDay.setAdapter(dailyAdapter);
  }

  /**
   * @return Instance of this fragment to display location with the given Id
   */
  public static BarChartTemperatureFragment newInstance(long addressId,
      boolean isFromGraphsScreen) {
    Bundle args = new Bundle();
    args.putLong("ADDRESS_ID", addressId);
    args.putBoolean("IS_FROM_GRAPHS_SCREEN", isFromGraphsScreen);
    BarChartTemperatureFragment fragment = new BarChartTemperatureFragment();
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * The presenter exists only after onCreateView, so this must not be called earlier.
   */
  public void setAddressId(long addressId) {
    presenter.setAddressId(addressId);
  }

  @Override
  public void showTemperatures(List<BarChartItem> items) {
    Logger.debug("");

    // A null list leaves any earlier bar adapter in place.
    if (items != null) {
      temperatureAdapter = new BarChartTemperatureAdapter(getBaseActivity(), items, presenter.isFromGraphsScreen());

      LinearLayoutManager layoutManager = new LinearLayoutManager(getBaseActivity(),
          LinearLayoutManager.HORIZONTAL, false);
      rvGraphTemperature.setLayoutManager(layoutManager);
      rvGraphTemperature.setAdapter(temperatureAdapter);

      // Once laid out, share the container width between the columns of both lists
      lnlBarChart.getViewTreeObserver()
          .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
              try {
                int containerWidth = lnlBarChart.getWidth();
                // Both adapters divide the same width by their own item counts, so 700 px and 7
                // items give 100 px each, and the columns line up when the counts match.
                dailyAdapter.setItemWidth(containerWidth);
                temperatureAdapter.setItemWidth(containerWidth);
                // The listener is removed after the first pass that succeeds. If a call above
                // throws, for instance while dailyAdapter is still null, the listener stays and
                // runs again on the next layout.
                lnlBarChart.getViewTreeObserver().removeOnGlobalLayoutListener(this);
              } catch (Exception e) {
                e.printStackTrace();
              }
            }
          });
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater,
      ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_graph_temperature, container, false);
    unbinder = ButterKnife.bind(this, view);
    // A new presenter is made for each view and detached in onDestroyView; it receives the bundle
    // built by newInstance.
    presenter = new BarChartPresenter(getActivity(),
        getArguments());
    presenter.attachView(this);
    return view;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    populateDailyList();
  }

  @Override
  public void setWeather(WeatherEntity weather) {
    this.weather = weather;
  }
}
