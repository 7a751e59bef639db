/*
 * Lays out one weekday label per DataDay in a horizontal RecyclerView. Each ViewHolder formats its
 * day's time in the adapter's timezone and paints it white when whiteText is set. Once
 * setItemWidth has divided the container width by the item count, each label uses that width so it
 * lines up with the bar columns of the temperature list.
 */
package com.studio.weather.forecast.ui.home.views.graphs;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.studio.weather.forecast.R;
import com.studio.weather.forecast.common.base.BaseViewHolder;
import util.common.CommonUtils;
import com.studio.weathersdk.models.weather.DataDay;

import java.util.List;

public class WeatherDailyAdapter extends RecyclerView.Adapter<BaseViewHolder> {

  private Context context;
  private int itemWidth = 0;
  private List<DataDay> days;
  private String timeZone;
  private boolean whiteText;

  public WeatherDailyAdapter(Context context, List<DataDay> days, String timeZone,
      boolean whiteText) {
    this.context = context;
    this.days = days;
    this.timeZone = timeZone;
    this.whiteText = whiteText;
  }

  public void setItemWidth(int containerWidth) {
    // Integer division, so 700 px over 7 days gives 100 px; while itemWidth is zero, bind keeps
    // the layout's own width.
    itemWidth = containerWidth / getItemCount();
    notifyDataSetChanged();
  }

  @Override
  public void onBindViewHolder(BaseViewHolder holder, int position) {
    holder.bind(position);
  }

  @Override
  public int getItemCount() {
    return days.size();
  }

  @Override
  public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View v =
        LayoutInflater.from(context).inflate(R.layout.item_day, parent, false);
    return new ViewHolder(v);
  }

  public class ViewHolder extends BaseViewHolder {

    @BindView(R.id.tv_day)
    TextView tvDay;

    ViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }

    @Override
    public void bind(int pos) {
      super.bind(pos);
      DataDay day = days.get(pos);
      // A null entry leaves whatever text the recycled holder showed before.
      if (day != null) {
        String dateDay =
            CommonUtils.formatTime(day.getTime() * 1000L, timeZone, "EEE");
        tvDay.setText(dateDay);

        if (whiteText) {
          tvDay.setTextColor(Color.WHITE);
        }

        if (itemWidth != 0) {
          ViewGroup.LayoutParams layoutParams = tvDay.getLayoutParams();
          layoutParams.width = itemWidth;
        }
      }
    }

    @Override
    protected void onRecycle() {

    }
  }
}
