/*
 * Hosts the full graphs screen. It installs its toolbar as the action bar, then adds one bar chart
 * fragment for temperature and five line chart fragments into their own containers, all for the
 * address id taken from its arguments. addGraphFragments runs from onViewCreated after the id is
 * read, so the children get the current value. Clicks on the root container are consumed by an
 * empty handler.
 */
package com.studio.weather.forecast.ui.home.views.graphs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.blankj.utilcode.util.FragmentUtils;
import com.studio.weather.forecast.R;
import com.studio.weather.forecast.common.base.BaseFragment;

public class GraphsFragment extends BaseFragment {

  private Unbinder unbinder;
  @BindView(R.id.tb_weather_detail)
  Toolbar toolbar;

  /**
   * Stays 0 when the arguments hold no ADDRESS_ID.
   */
  private long addressId;

  public GraphsFragment() {

  }

  public static GraphsFragment newInstance(long addressId) {
    Bundle bundle = new Bundle();
    bundle.putLong("ADDRESS_ID", addressId);
    GraphsFragment fragment = new GraphsFragment();
    fragment.setArguments(bundle);
    return fragment;
  }

  private void setupToolbar() {
    // Needs the toolbar bound in onCreateView. setSupportActionBar comes first so that
    // getSupportActionBar below returns this toolbar's bar.
    getBaseActivity().setSupportActionBar(toolbar);
    getBaseActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getBaseActivity().getSupportActionBar().setTitle("");
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_graphs, container, false);
    unbinder = ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    if (unbinder != null) {
      unbinder.unbind();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  /**
   * Every child gets the same address id. Line chart types 1 to 5 go into the precipitation,
   * pressure, wind, humidity and dew point containers, each under its own tag (FragmentUtils
   * replaces an added fragment of the same tag). This runs from onViewCreated, so each view
   * creation adds a fresh set of children.
   */
  public void addGraphFragments() {
    setupToolbar();
    // The temperature chart is added with isFromGraphsScreen true and, unlike the line charts,
    // with no tag.
    FragmentUtils.add(getChildFragmentManager(),
        BarChartTemperatureFragment.newInstance(addressId, true),
        R.id.frame_contain_graph_temperature);
    FragmentUtils.add(getChildFragmentManager(),
        WeatherLineChartFragment
            .newInstance(addressId, 1,
                true), R.id.frame_contain_graph_precipitation, "graph_precipitation");
    FragmentUtils.add(getChildFragmentManager(),
        WeatherLineChartFragment
            .newInstance(addressId, 2, true),
        R.id.frame_contain_graph_pressure, "graph_pressure");
    FragmentUtils.add(getChildFragmentManager(),
        WeatherLineChartFragment
            .newInstance(addressId, 3, true),
        R.id.frame_contain_graph_wind, "graph_wind");
    FragmentUtils.add(getChildFragmentManager(),
        WeatherLineChartFragment.newInstance(addressId, 4,
            true), R.id.frame_contain_graph_humidity, "graph_humidity");
    FragmentUtils.add(getChildFragmentManager(),
        WeatherLineChartFragment
            .newInstance(addressId, 5, true),
        R.id.frame_contain_graph_dew_point, "graph_dew_point");
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    Bundle arguments = getArguments();
    if (arguments != null) {
      // The key check keeps addressId at its previous value rather than taking the 0 that getLong
      // returns for a missing key.
      if (arguments.containsKey("ADDRESS_ID")) {
        addressId = arguments.getLong("ADDRESS_ID");
      }
    }
    // Must follow the reading of addressId, since each newInstance copies the value into the
    // child's arguments.
    addGraphFragments();
  }

  // Consumes clicks on the container so they do not reach views underneath
  @OnClick(R.id.fragment_container)
  void fakeClick() {

  }
}
