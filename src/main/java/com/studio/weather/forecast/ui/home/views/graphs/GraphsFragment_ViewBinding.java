/*
 * Wires a GraphsFragment to its layout. The constructor assigns the toolbar field and sets a click
 * listener on fragment_container that calls fakeClick. unbind() nulls the toolbar, removes that
 * listener and drops both references, and a second unbind() throws IllegalStateException.
 */
package com.studio.weather.forecast.ui.home.views.graphs;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.studio.weather.forecast.R;

public class GraphsFragment_ViewBinding implements Unbinder {

  private GraphsFragment target;

  private View containerView;

  public GraphsFragment_ViewBinding(final GraphsFragment target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.tb_weather_detail, "field 'toolbar'", Toolbar.class);
    containerView = Utils.findRequiredView(source, R.id.fragment_container, "method 'fakeClick'");
    // DebouncingOnClickListener ignores repeat clicks until the main thread has run its posted
    // re-enable.
    containerView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fakeClick();
      }
    });
  }

  @Override
  public void unbind() {
    GraphsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;

    containerView.setOnClickListener(null);
    containerView = null;
  }
}
