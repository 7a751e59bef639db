package com.studio.weather.forecast.utils.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public final class AdsHelper {
    private AdsHelper() {
    }

    /** Starts loading an interstitial with this id; the listener hears how it goes. */
    public static InterstitialAd loadInterstitial(Context context, String id, AdListener listener) {
        InterstitialAd interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(id);
        interstitialAd.setAdListener(listener);
        interstitialAd.loadAd(new AdRequest.Builder().build());
        return interstitialAd;
    }

    /** Moves a loaded banner (BannerAd tags it) into the container and shows the container. */
    public static void showBanner(ViewGroup container, AdView adView) {
        if (container == null || adView == null || !Boolean.TRUE.equals(adView.getTag())) {
            return;
        }
        if (adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        container.removeAllViews();
        container.addView(adView);
        container.setVisibility(View.VISIBLE);
    }
}
