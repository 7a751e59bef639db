package com.studio.weathersdk.models.weather;

import java.util.List;

/** The "hourly" block of an answer. */
public class Hourly {
    private List<DataHour> data;

    public List<DataHour> getData() { return data; }
}
