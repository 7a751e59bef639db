/*
 * Contract that MainPresenter drives: show one address on home, or show the not-found state.
 */
package com.studio.weather.forecast.ui.main;

import com.studio.weather.forecast.base.mvp.BaseView;

public interface MainView extends BaseView {
    void showLocationNotFound();

    void showHome(long addressId);
}
