/*
 * Loads one banner from up to three ad unit ids. Each attempt builds a fresh AdView on the next
 * id; a failure on any id but the last destroys that view and moves on, so getAdView always
 * returns the newest attempt. The caller's listener hears a success at once, but hears a failure
 * only after the last id has failed, and then with that id's error code.
 */
package com.studio.weather.forecast.utils.ads;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * A banner that tries its ids in turn until one fills; a loaded AdView carries the tag TRUE.
 */
public class BannerAd {
    private final String[] ids;
    private AdView adView;

    public BannerAd(String id, String retryId1, String retryId2) {
        ids = new String[]{id, retryId1, retryId2};
    }

    public void load(Context context, AdListener listener) {
        load(context, listener, 0);
    }

    private void load(Context context, AdListener listener, int index) {
        AdView view = new AdView(context);
        view.setAdSize(AdSize.BANNER);
        view.setAdUnitId(ids[index]);
        view.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // AdsHelper.showBanner checks this tag before it moves the view into a container.
                view.setTag(Boolean.TRUE);
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                if (index + 1 < ids.length) {
                    view.destroy();
                    load(context, listener, index + 1);
                } else if (listener != null) {
                    listener.onAdFailedToLoad(errorCode);
                }
            }
        });
        // This is set before loadAd, so getAdView returns the attempt in progress even before it
        // fills.
        adView = view;
        view.loadAd(new AdRequest.Builder().build());
    }

    public AdView getAdView() {
        return adView;
    }
}
