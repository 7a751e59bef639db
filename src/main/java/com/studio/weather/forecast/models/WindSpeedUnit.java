/*
 * Wind speed units; Kmh is also the wind preference's default.
 */
package com.studio.weather.forecast.models;

public enum WindSpeedUnit {
    Kmh, Mph, Ms, Fts, Knot
}
