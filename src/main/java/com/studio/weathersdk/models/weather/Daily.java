package com.studio.weathersdk.models.weather;

import java.util.List;

/** The "daily" block of an answer. */
public class Daily {
    private List<DataDay> data;

    public List<DataDay> getData() { return data; }
}
