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

/**
 * One line chart for a single address and chart type, updated by LineChartPresenter through the
 * LineChartView callbacks.
 */
public class WeatherLineChartFragment extends BaseFragment implements LineChartView {

  @BindView(R.id.lineChart)
  LineChart lineChart;

  private Unbinder unbinder;
  private LineChartPresenter presenter;
  /**
   * setupAxes passes this value into ChartAxisFormatter, so a type set after the chart is set up
   * does not reach that formatter.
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
    fragment.m(args);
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
    // The data set has no label; the legend is hidden in setupChart.
    LineDataSet lineDataSet = new LineDataSet(entries, null);
    lineDataSet.e(color);

    lineDataSet.d(false);
    lineDataSet.f(lineWidth);
    lineDataSet.c(true);

    LineData lineData = new LineData(lineDataSet);
    lineData.a(false);
    lineData.b(false);

    return lineData;
  }

  private void setupAxes() {
    XAxis xAxis = lineChart.getXAxis();
    xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
    xAxis.e(true);
    xAxis.d(false);

    // Label count, times and timezone are read from the presenter when setupChart runs in
    // onViewCreated.
    xAxis.setLabelCount(presenter.getLabelCount(), true);
    xAxis.a(11f);
    xAxis.c(1.0f);
    xAxis.b(true);
    xAxis.a(new DateAxisFormatter(presenter.getTimes(), presenter.getTimezone()));
    e.b.a.a.c.a yRightAxis = lineChart.getAxisRight();
    yRightAxis.c(false);
    yRightAxis.e(false);
    yRightAxis.d(false);

    YAxis leftAxis = lineChart.getAxisLeft();
    leftAxis.d(true);
    leftAxis.e(true);
    leftAxis.c(false);

    leftAxis.a(new ChartAxisFormatter(chartType, getBaseActivity()));

    leftAxis.a(new DashPathEffect(
        new float[]{ConvertUtils.dp2px(8), ConvertUtils.dp2px(3)},
        ConvertUtils.dp2px(3)));
    leftAxis.c(ContextCompat.getColor(s(), R.color.color_dash_path));

    leftAxis.setLabelCount(5, true);

    leftAxis.a(11f);

    // -1 is 0xFFFFFFFF, which is Color.WHITE, so graphs-screen axes are white while other screens
    // get black.
    if (presenter.isFromGraphsScreen()) {
      leftAxis.a(-1);
      xAxis.a(-1);
    } else {
      final int blackColor = ContextCompat.getColor(getBaseActivity(), R.color.black);
      leftAxis.a(blackColor);
      xAxis.a(blackColor);
    }

    // Keep the left axis from starting below zero
    if (Float.compare(leftAxis.j(), 0) < 0) {
      leftAxis.b(0);
    }
  }

  private void setupChart() {
    lineChart.setDescription(null);
    lineChart.getLegend().a(false);

    lineChart.setDragEnabled(false);
    lineChart.setScaleEnabled(false);
    lineChart.setPinchZoom(false);
    // The chart is display-only; all gestures are switched off.
    lineChart.setTouchEnabled(false);
    lineChart.setDrawGridBackground(false);
    lineChart.setDragDecelerationEnabled(false);

    lineChart.setBackgroundColor(Color.TRANSPARENT);
    // Offsets are given in dp and converted to px so spacing matches across screen densities.
    lineChart.a(ConvertUtils.dp2px(72), ConvertUtils.dp2px(6),
        0, ConvertUtils.dp2px(20));

    // An empty string makes a chart without data show nothing instead of the library's default
    // message.
    lineChart.setNoDataText("");
    setupAxes();
  }

  @Override
  public void b0() {
    super.b0();
    if (unbinder != null) {
      unbinder.unbind();
    }
    // presenter and unbinder stay null if onCreateView never ran.
    if (presenter != null) {
      presenter.detachView();
    }
  }

  @Override
  public void c(Bundle savedInstanceState) {
    super.c(savedInstanceState);
  }

  @Override
  public void clearChart() {
    lineChart.m();
  }

  private void updateChart(List<Entry> entries, int color,
      int width) {
    // Only a non-empty list builds a new data set. Otherwise the chart is redrawn with what it
    // already holds.
    if (!ImageLoader.isEmpty(entries)) {
      LineData data = buildLineData(entries, color, width);
      lineChart.setData(data);
      lineChart.invalidate();
    } else {
      lineChart.invalidate();
      lineChart.e();
    }

    // Redraws once more on the next main-loop pass, after the current layout. The null check
    // covers the view having been unbound in between.
    new Handler().post(() -> {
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
    presenter = new LineChartPresenter(l(),
        q());
    presenter.attachView(this);
    return view;
  }

  public void setAddressId(long addressId) {
    presenter.setAddressId(addressId);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    setupChart();
  }

  @Override
  public void showData(List<Entry> entries, int color,
      int width) {
    updateChart(entries, color, width);
  }
}
