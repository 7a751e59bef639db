/*
 * Finds MainActivity's drawer, navigation, error, loading, banner and splash views in the given
 * root and assigns them to the activity's fields. It also attaches debounced click listeners to
 * three of them. unbind reverses this, nulling every field and detaching the listeners. The
 * clickable views are also kept in this object's own fields, because unbind still needs them after
 * the activity's fields are cleared.
 */
package com.studio.weather.forecast.ui.main;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.navigation.NavigationView;
import com.studio.weather.forecast.R;
import com.wang.avi.AVLoadingIndicatorView;

/**
 * Binds MainActivity's views; the loading overlay and the splash swallow clicks, and the
 * not-found view's link opens the search.
 */
public class MainActivity_ViewBinding implements Unbinder {
    /**
     * Nulled by the first unbind, so a later call sees null and throws.
     */
    private MainActivity target;

    private View viewAddNewLocations;
    private View viewProgressLoading;
    private View viewSplash;

    public MainActivity_ViewBinding(final MainActivity target, View source) {
        this.target = target;

        // Reused for each clickable view: it holds the found view so the same object can be cast,
        // remembered and given a listener.
        View view;
        target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
        target.navView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'navView'", NavigationView.class);
        target.ivError = Utils.findRequiredViewAsType(source, R.id.iv_error, "field 'ivError'", ImageView.class);
        target.tvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'tvError'", TextView.class);
        // findRequiredView throws if the id is absent and castView throws if the view is not a
        // TextView, so a layout change fails here at bind time rather than later.
        target.tvAddNewLocations = Utils.castView(view = Utils.findRequiredView(source, R.id.tv_add_new_locations, "field 'tvAddNewLocations' and method 'onAddNewLocation'"), R.id.tv_add_new_locations, "field 'tvAddNewLocations'", TextView.class);
        viewAddNewLocations = view;
        // The debounced listener ignores clicks that arrive in rapid succession, so one double tap
        // does not run onAddNewLocation twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddNewLocation();
            }
        });
        // The loading overlay and the splash both route to the same method, fakeClickProgress.
        target.mProgressLoading = Utils.castView(view = Utils.findRequiredView(source, R.id.progress_loading, "field 'mProgressLoading' and method 'fakeClickProgress'"), R.id.progress_loading, "field 'mProgressLoading'", FrameLayout.class);
        viewProgressLoading = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.fakeClickProgress();
            }
        });
        target.loadingIcon = Utils.findRequiredViewAsType(source, R.id.loading_icon, "field 'loadingIcon'", AVLoadingIndicatorView.class);
        // Taken as a plain View, so a view of any type with this id is accepted.
        target.errorView = Utils.findRequiredView(source, R.id.rl_error, "field 'errorView'");
        target.frBannerBottom = Utils.findRequiredViewAsType(source, R.id.fr_banner_bottom, "field 'frBannerBottom'", FrameLayout.class);
        target.frSplash = Utils.castView(view = Utils.findRequiredView(source, R.id.fr_splash, "field 'frSplash' and method 'fakeClickProgress'"), R.id.fr_splash, "field 'frSplash'", FrameLayout.class);
        viewSplash = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.fakeClickProgress();
            }
        });
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.drawerLayout = null;
        target.navView = null;
        target.ivError = null;
        target.tvError = null;
        target.tvAddNewLocations = null;
        target.mProgressLoading = null;
        target.loadingIcon = null;
        target.errorView = null;
        target.frBannerBottom = null;
        target.frSplash = null;

        // Listeners are detached through the saved views, because the activity's fields are
        // already null at this point.
        viewAddNewLocations.setOnClickListener(null);
        viewAddNewLocations = null;
        viewProgressLoading.setOnClickListener(null);
        viewProgressLoading = null;
        viewSplash.setOnClickListener(null);
        viewSplash = null;
    }
}
