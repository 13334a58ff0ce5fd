/*
 * Places a smart banner ad inside a LinearLayout of an activity and reveals that layout once an ad
 * has loaded. The constructor builds and attaches the AdView, load() sends a plain ad request, and
 * destroy() releases the view. Both later calls do nothing if construction failed before the
 * AdView existed.
 */
package com.pelmerio.util;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Ad banner builder
 */
public class AdsBuilder {

    /**
     * Stays null only when the AdView constructor itself threw; load and destroy check it before
     * use.
     */
    private AdView adView = null;

    /**
     * Constructor
     * @param activity
     * @param adLayoutId
     * @param adUnitId
     */
    public AdsBuilder(final Activity activity, final int adLayoutId, final String adUnitId) {
        try {
            adView = new AdView(activity);
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.setAdUnitId(adUnitId);

            // A layout id that does not resolve to a LinearLayout throws here and is caught below,
            // leaving adView created but unattached and without a listener.
            final LinearLayout adLayout = (LinearLayout) activity.findViewById(adLayoutId);
            adLayout.addView(adView);

            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // Runs on each successful load, so the container becomes visible only once
                    // there is an ad to show in it.
                    adLayout.setVisibility(View.VISIBLE);
                }
            });
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Destroy ad
     */
    public void destroy() {
        try {
            if (adView != null) {
                adView.destroy();
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Load ad
     */
    public void load() {
        try {
            if (adView != null) {
                AdRequest.Builder builder = new AdRequest.Builder();
                AdRequest adRequest = builder.build();
                adView.loadAd(adRequest);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
