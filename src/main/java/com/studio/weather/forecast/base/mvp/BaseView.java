package com.studio.weather.forecast.base.mvp;

/**
 * Marks a screen that a presenter drives.
 */
public interface BaseView {
}
