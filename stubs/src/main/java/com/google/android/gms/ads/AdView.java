// Stand-in for the Google Mobile Ads SDK (not served here): a banner frame that, when filled in tests, shows a plain "Ad" placeholder.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {
    private AdSize adSize;
    private AdListener listener;
    private boolean destroyed;

    public AdView(Context context) {
        this(context, null);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    /** Every id answers alike here. */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Ignores the request; whether it fills depends only on MobileAds.setTestFill, unlike the SDK,
     * which requests a real ad.
     */
    public void loadAd(AdRequest request) {
        MobileAds.answer(() -> {
            if (destroyed) return;
            showPlaceholder();
            if (listener != null) listener.onAdLoaded();
        }, listener);
    }

    private void showPlaceholder() {
        removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        AdSize size = adSize != null ? adSize : AdSize.BANNER;
        TextView label = new TextView(getContext());
        label.setText("Ad");
        label.setTextColor(Color.WHITE);
        label.setGravity(Gravity.CENTER);
        label.setBackgroundColor(Color.rgb(0x3F, 0x51, 0xB5));
        addView(label, new LayoutParams(Math.round(size.getWidth() * density), Math.round(size.getHeight() * density), Gravity.CENTER));
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
