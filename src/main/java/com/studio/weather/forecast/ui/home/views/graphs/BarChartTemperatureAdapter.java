/*
 * Lays out one column per BarChartItem in a horizontal RecyclerView: two texts with the min and
 * max temperature above an image bar whose height grows with maxTemp. Each ViewHolder reads the
 * adapter's items, whiteText and itemWidth when it is bound. Once the container is measured,
 * setItemWidth splits its width evenly and rebinds every column so the widths take effect.
 */
package com.studio.weather.forecast.ui.home.views.graphs;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.studio.weather.forecast.R;
import com.studio.weather.forecast.common.base.BaseViewHolder;
import com.studio.weather.forecast.models.BarChartItem;
import util.common.CommonUtils;
import util.common.Logger;

import java.util.List;

import me.grantland.widget.AutofitTextView;

public class BarChartTemperatureAdapter extends RecyclerView.Adapter<BaseViewHolder> {

  private Context context;
  /**
   * Zero means no container width is known yet, and bind then keeps the width from the item
   * layout.
   */
  private int itemWidth = 0;
  private List<BarChartItem> items;
  private boolean whiteText;

  public BarChartTemperatureAdapter(Context context, List<BarChartItem> items,
      boolean whiteText) {
    this.context = context;
    this.items = items;
    this.whiteText = whiteText;
  }

  public void setItemWidth(int containerWidth) {
    // Integer division drops the remainder, so 703 px over 7 items gives 100 px per column.
    itemWidth = containerWidth / getItemCount();
    notifyDataSetChanged();
  }

  private void applyBarHeight(View view, BarChartItem item) {
    try {
      LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)
          view.getLayoutParams();
      // Scales the bar within a 110dp high chart area
      layoutParams.height = (CommonUtils.dpToPx(context, 110) / item.range) * (item.range - (item.highestTemp - item.maxTemp));
      view.setLayoutParams(layoutParams);
    } catch (Exception e) {
      Logger.error(e);
    }
  }

  @Override
  public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View v =
        LayoutInflater.from(context).inflate(R.layout.item_graph_temperature, parent, false);
    return new ViewHolder(v);
  }

  @Override
  public void onBindViewHolder(BaseViewHolder holder, int position) {
    holder.bind(position);
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  public class ViewHolder extends BaseViewHolder {

    @BindView(R.id.iv_chart_item_daily)
    ImageView ivChart;
    @BindView(R.id.lnl_item_bar_chart)
    LinearLayout lnlItemBarChart;
    @BindView(R.id.tv_temp_max)
    AutofitTextView tvTempMax;
    @BindView(R.id.tv_temp_min)
    AutofitTextView tvTempMin;

    public ViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }

    @Override
    public void bind(int pos) {
      super.bind(pos);

      BarChartItem temp = items.get(pos);
      tvTempMin.setText(String.valueOf(temp.minTemp));
      tvTempMax.setText(String.valueOf(temp.maxTemp));

      if (whiteText) {
        tvTempMax.setTextColor(Color.WHITE);
        tvTempMin.setTextColor(Color.WHITE);
      }

      applyBarHeight(ivChart, temp);

      // Only the params object is changed here; the relayout that follows notifyDataSetChanged in
      // setItemWidth applies the new width.
      if (itemWidth != 0) {
        ViewGroup.LayoutParams layoutParams = lnlItemBarChart.getLayoutParams();
        layoutParams.width = itemWidth;
      }
    }

    @Override
    protected void onRecycle() {

    }
  }
}
