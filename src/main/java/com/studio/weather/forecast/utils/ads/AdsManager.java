package com.studio.weather.forecast.utils.ads;

import android.content.Context;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.studio.weather.forecast.BuildFlags;
import com.studio.weather.forecast.R;

/**
 * Holds the bottom banner of the screen on top.
 */
public final class AdsManager {
    private static BannerAd bottomBanner;

    private AdsManager() {
    }

    /** Loads the bottom banner (trying each of its ids) and shows it in the container once loaded. */
    public static void showBottomBanner(Context context, ViewGroup container) {
        if (!BuildFlags.ADS_ENABLED) {
            return;
        }
        BannerAd banner = new BannerAd(context.getString(R.string.banner_bottom),
                context.getString(R.string.banner_bottom_retry_1), context.getString(R.string.banner_bottom_retry_2));
        bottomBanner = banner;
        banner.load(context, new AdListener() {
            @Override
            public void onAdLoaded() {
                AdsHelper.showBanner(container, banner.getAdView());
            }
        });
    }

    /** Destroys the bottom banner and lets it go. */
    public static void release() {
        if (bottomBanner != null && bottomBanner.getAdView() != null) {
            bottomBanner.getAdView().destroy();
        }
        bottomBanner = null;
    }
}
