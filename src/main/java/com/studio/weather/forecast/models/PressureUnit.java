/*
 * Pressure units; mBar is also the pressure preference's default.
 */
package com.studio.weather.forecast.models;

public enum PressureUnit {
    mBar, hPa, inHg, mmHg
}
