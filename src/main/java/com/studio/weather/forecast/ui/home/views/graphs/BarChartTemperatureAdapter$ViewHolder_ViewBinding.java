/*
 * Wires a BarChartTemperatureAdapter.ViewHolder to its item layout. The constructor looks up four
 * views by id in source and stores them in the holder's fields. unbind() sets those fields back to
 * null and drops the holder, and a second unbind() throws IllegalStateException.
 */
package com.studio.weather.forecast.ui.home.views.graphs;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.studio.weather.forecast.R;

import me.grantland.widget.AutofitTextView;

public class BarChartTemperatureAdapter$ViewHolder_ViewBinding implements Unbinder {

  private BarChartTemperatureAdapter.ViewHolder target;

  public BarChartTemperatureAdapter$ViewHolder_ViewBinding(BarChartTemperatureAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view is not of the given class,
    // and the message names the field.
    target.lnlItemBarChart = Utils.findRequiredViewAsType(source, R.id.lnl_item_bar_chart, "field 'lnlItemBarChart'", LinearLayout.class);
    target.tvTempMax = Utils.findRequiredViewAsType(source, R.id.tv_temp_max, "field 'tvTempMax'", AutofitTextView.class);
    target.tvTempMin = Utils.findRequiredViewAsType(source, R.id.tv_temp_min, "field 'tvTempMin'", AutofitTextView.class);
    target.ivChart = Utils.findRequiredViewAsType(source, R.id.iv_chart_item_daily, "field 'ivChart'", ImageView.class);
  }

  @Override
  public void unbind() {
    BarChartTemperatureAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lnlItemBarChart = null;
    target.tvTempMax = null;
    target.tvTempMin = null;
    target.ivChart = null;
  }
}
