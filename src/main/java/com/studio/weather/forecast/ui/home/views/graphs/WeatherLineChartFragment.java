/*
 * Draws one filled line chart of a type picked through the arguments. onCreateView binds the
 * LineChart and attaches a new LineChartPresenter built from the arguments. onViewCreated then
 * configures the chart and its axes, reading label count, times, timezone and the graphs-screen
 * flag from the presenter. Data arrives through the LineChartView callbacks showData and
 * clearChart, and chartType arrives through setChartType. onDestroyView unbinds the view and
 * detaches the presenter.
 */
package com.studio.weather.forecast.ui.home.views.graphs;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.ConvertUtils;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.studio.weather.forecast.R;
import com.studio.weather.forecast.common.base.BaseFragment;
import com.studio.weather.forecast.formatter.ChartAxisFormatter;
import com.studio.weather.forecast.formatter.DateAxisFormatter;
import com.studio.weather.forecast.utils.ImageLoader;

import java.util.List;

public class WeatherLineChartFragment extends BaseFragment implements LineChartView {

  @BindView(R.id.lineChart)
  LineChart lineChart;

  private Unbinder unbinder;
  private LineChartPresenter presenter;
  /**
   * Read only when setupAxes builds the left axis formatter, so a value set after onViewCreated
   * does not change the labels.
   */
  private int chartType;

  public WeatherLineChartFragment() {
  }

  /**
   * @return Instance of this fragment to display location with the given Id and Chart type
   */
  public static WeatherLineChartFragment newInstance(long addressId,
      int chartType, boolean isFromGraphsScreen) {
    Bundle args = new Bundle();
    args.putLong("ADDRESS_ID", addressId);
    args.putInt("LINE_CHART_TYPE", chartType);
    args.putBoolean("IS_FROM_GRAPHS_SCREEN", isFromGraphsScreen);
    WeatherLineChartFragment fragment = new WeatherLineChartFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void setChartType(int chartType) {
    this.chartType = chartType;
  }

  /**
   * Build and setup line dataset
   */
  private LineData buildLineData(List<Entry> entries, int color,
      int lineWidth) {
    // No label is given, since setupChart disables the legend.
    LineDataSet lineDataSet = new LineDataSet(entries, null);
    lineDataSet.setColor(color);

    // No point markers are drawn, and the area under the line is filled.
    lineDataSet.setDrawCircles(false);
    lineDataSet.setLineWidth(lineWidth);
    lineDataSet.setDrawFilled(true);

    LineData lineData = new LineData(lineDataSet);
    // Hides the numbers at each point and turns off tap highlighting for this data.
    lineData.setDrawValues(false);
    lineData.setHighlightEnabled(false);

    return lineData;
  }

  private void setupAxes() {
    XAxis xAxis = lineChart.getXAxis();
    xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
    xAxis.setDrawLabels(true);
    xAxis.setDrawGridLines(false);

    // The true flag forces exactly this many evenly spaced labels.
    xAxis.setLabelCount(presenter.getLabelCount(), true);
    xAxis.setTextSize(11f);
    // A granularity of 1 keeps the axis from stepping by less than one x unit, so labels do not
    // repeat.
    xAxis.setGranularity(1.0f);
    xAxis.setAvoidFirstLastClipping(true);
    xAxis.setValueFormatter(new DateAxisFormatter(presenter.getTimes(), presenter.getTimezone()));
    YAxis yRightAxis = lineChart.getAxisRight();
    yRightAxis.setDrawAxisLine(false);
    yRightAxis.setDrawLabels(false);
    yRightAxis.setDrawGridLines(false);

    YAxis leftAxis = lineChart.getAxisLeft();
    leftAxis.setDrawGridLines(true);
    leftAxis.setDrawLabels(true);
    leftAxis.setDrawAxisLine(false);

    leftAxis.setValueFormatter(new ChartAxisFormatter(chartType, getBaseActivity()));

    // Grid lines are drawn as 8 dp dashes with 3 dp gaps and a 3 dp phase.
    leftAxis.setGridDashedLine(new DashPathEffect(
        new float[]{ConvertUtils.dp2px(8), ConvertUtils.dp2px(3)},
        ConvertUtils.dp2px(3)));
    leftAxis.setGridColor(ContextCompat.getColor(getContext(), R.color.color_dash_path));

    // Forces exactly five left axis labels, evenly spaced.
    leftAxis.setLabelCount(5, true);

    leftAxis.setTextSize(11f);

    // Graphs-screen axes are white while other screens get black.
    if (presenter.isFromGraphsScreen()) {
      leftAxis.setTextColor(Color.WHITE);
      xAxis.setTextColor(Color.WHITE);
    } else {
      final int blackColor = ContextCompat.getColor(getBaseActivity(), R.color.black);
      leftAxis.setTextColor(blackColor);
      xAxis.setTextColor(blackColor);
    }

    // Keep the left axis from starting below zero
    if (Float.compare(leftAxis.getAxisMinimum(), 0) < 0) {
      leftAxis.setAxisMinimum(0);
    }
  }

  private void setupChart() {
    lineChart.setDescription(null);
    lineChart.getLegend().setEnabled(false);

    lineChart.setDragEnabled(false);
    lineChart.setScaleEnabled(false);
    lineChart.setPinchZoom(false);
    // All touch input is off, so the chart is display only.
    lineChart.setTouchEnabled(false);
    lineChart.setDrawGridBackground(false);
    lineChart.setDragDecelerationEnabled(false);

    lineChart.setBackgroundColor(Color.TRANSPARENT);
    // Leaves 72 dp on the left for the axis labels, 6 dp above, and 20 dp below for the x labels.
    lineChart.setViewPortOffsets(ConvertUtils.dp2px(72), ConvertUtils.dp2px(6),
        0, ConvertUtils.dp2px(20));

    // An empty no-data text keeps the chart blank until data arrives.
    lineChart.setNoDataText("");
    setupAxes();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    if (unbinder != null) {
      unbinder.unbind();
    }
    if (presenter != null) {
      presenter.detachView();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public void clearChart() {
    lineChart.clear();
  }

  private void updateChart(List<Entry> entries, int color,
      int width) {
    // Entries that are not empty by ImageLoader.isEmpty replace the chart data; otherwise the
    // current data stays and is only redrawn.
    if (!ImageLoader.isEmpty(entries)) {
      LineData data = buildLineData(entries, color, width);
      lineChart.setData(data);
      lineChart.invalidate();
    } else {
      lineChart.invalidate();
      lineChart.notifyDataSetChanged();
    }

    // A second redraw is posted to the current thread's looper so that it runs after this message.
    new Handler().post(() -> {
      // The view may have been destroyed and unbound before the post runs, which leaves lineChart
      // null.
      if (lineChart != null) {
        lineChart.invalidate();
      }
    });
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_weather_line_chart, container, false);
    unbinder = ButterKnife.bind(this, view);
    presenter = new LineChartPresenter(getActivity(),
        getArguments());
    presenter.attachView(this);
    return view;
  }

  /**
   * Only valid after onCreateView has created the presenter.
   */
  public void setAddressId(long addressId) {
    presenter.setAddressId(addressId);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // setupAxes reads from the presenter, so this relies on onCreateView having created it.
    setupChart();
  }

  @Override
  public void showData(List<Entry> entries, int color,
      int width) {
    updateChart(entries, color, width);
  }
}
