/*
 * Connects HourlyFragment's annotated fields and its click handler to the views of an inflated
 * layout. The constructor looks up each view by id and assigns it into the fragment, failing if a
 * view is missing or of another type. It also routes clicks on the container to fakeClick. unbind
 * reverses this so the fragment keeps no view references after its view is destroyed.
 */
package com.studio.weather.forecast.ui.hourly;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.studio.weather.forecast.R;

public class HourlyFragment_ViewBinding implements Unbinder {
    /**
     * This holds the fragment until unbind, and null afterwards marks the binding as cleared.
     */
    private HourlyFragment target;
    private View clickView;

    public HourlyFragment_ViewBinding(final HourlyFragment target, View source) {
        this.target = target;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.ivBackground = Utils.findRequiredViewAsType(source, R.id.iv_background_hourly, "field 'ivBackground'", ImageView.class);
        target.rvHourlyDaily = Utils.findRequiredViewAsType(source, R.id.rv_hourly_daily, "field 'rvHourlyDaily'", RecyclerView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
        target.tvHourlyByTime = Utils.findRequiredViewAsType(source, R.id.tv_hourly_by_time, "field 'tvHourlyByTime'", TextView.class);
        target.tvAlphaOverlay = Utils.findRequiredViewAsType(source, R.id.tv_alpha_overlay, "field 'tvAlphaOverlay'", TextView.class);
        // The container view is kept in a field so unbind can remove its listener later.
        clickView = Utils.findRequiredView(source, R.id.fragment_container, "method 'fakeClick'");
        // Clicks on the container go through a debouncing listener to fakeClick, so they are
        // consumed there.
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.fakeClick();
            }
        });
    }

    @Override
    public void unbind() {
        HourlyFragment target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.ivBackground = null;
        target.rvHourlyDaily = null;
        target.progressBar = null;
        target.tvHourlyByTime = null;
        target.tvAlphaOverlay = null;

        // Removing the listener drops the anonymous listener's reference to the fragment.
        clickView.setOnClickListener(null);
        clickView = null;
    }
}
