package com.studio.weather.forecast.ui.home.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.studio.weather.forecast.R;
import com.studio.weather.forecast.ui.home.WeatherView;

/**
 * A radar map in a WebView; its URL is the string radar_url with the latitude and longitude.
 */
public class RadarView extends FrameLayout {
    private final WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    public RadarView(Context context) {
        super(context);
        inflate(context, R.layout.view_radar, this);
        webView = findViewById(R.id.wv_radar);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
    }

    public void setLocation(double latitude, double longitude) {
        webView.loadUrl(getContext().getString(R.string.radar_url, String.valueOf(latitude), String.valueOf(longitude)));
    }

    /** A tap anywhere on the map (the overlay above it) opens the radar screen. */
    public void setOnRadarClickListener(WeatherView weatherView) {
        findViewById(R.id.v_radar_overlay).setOnClickListener(v -> weatherView.openRadar());
    }
}
