/*
 * Precipitation units; mm is also the precipitation preference's default.
 */
package com.studio.weather.forecast.models;

public enum PrecipitationUnit {
    mm, in
}
