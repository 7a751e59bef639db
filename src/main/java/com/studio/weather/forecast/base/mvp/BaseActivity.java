package com.studio.weather.forecast.base.mvp;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.studio.weather.forecast.utils.ads.AdsManager;

/**
 * Base of the app's activities: fills the container that getBannerContainer() names with the
 * bottom banner once the layout exists.
 */
public class BaseActivity extends AppCompatActivity {

    protected ViewGroup getBannerContainer() {
        return null;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        ViewGroup container = getBannerContainer();
        if (container != null) {
            AdsManager.showBottomBanner(this, container);
        }
    }
}
