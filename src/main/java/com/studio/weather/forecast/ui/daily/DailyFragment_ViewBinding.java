/*
 * Wires the daily fragment's toolbar, background, list, title and overlay views, and sets a
 * debounced click handler on the container. unbind undoes all of this. The container view is kept
 * so its listener can be removed later.
 */
package com.studio.weather.forecast.ui.daily;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.studio.weather.forecast.R;

/**
 * Connects the fragment's fields to views in its layout and routes container clicks to fakeClick.
 */
public class DailyFragment_ViewBinding implements Unbinder {
  private DailyFragment target;

  private View fragmentContainerView;

  public DailyFragment_ViewBinding(final DailyFragment target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.ivBackground = Utils.findRequiredViewAsType(source, R.id.iv_background_hourly, "field 'ivBackground'", ImageView.class);
    target.rvHourlyDaily = Utils.findRequiredViewAsType(source, R.id.rv_hourly_daily, "field 'rvHourlyDaily'", RecyclerView.class);
    target.tvHourlyByTime = Utils.findRequiredViewAsType(source, R.id.tv_hourly_by_time, "field 'tvHourlyByTime'", TextView.class);
    target.tvAlphaOverlay = Utils.findRequiredViewAsType(source, R.id.tv_alpha_overlay, "field 'tvAlphaOverlay'", TextView.class);
    // The lookup message names the method, because this view is bound only for its click handler.
    view = Utils.findRequiredView(source, R.id.fragment_container, "method 'fakeClick'");
    fragmentContainerView = view;
    // Debouncing drops repeat clicks that arrive before the previous click has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fakeClick();
      }
    });
  }

  @Override
  public void unbind() {
    DailyFragment target = this.target;
    // A second call fails here because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.ivBackground = null;
    target.rvHourlyDaily = null;
    target.tvHourlyByTime = null;
    target.tvAlphaOverlay = null;

    // Removing the listener drops its reference to the fragment, so the container no longer keeps
    // the fragment reachable.
    fragmentContainerView.setOnClickListener(null);
    fragmentContainerView = null;
  }
}
