/*
 * Stand-in for the Google Mobile Ads banner view (the ad service is not available here).
 * It is an empty view that never loads or shows an ad, so its listener is never called.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
    }

    /** No ad is ever loaded. */
    public void loadAd(AdRequest adRequest) {
    }

    public void destroy() {
    }
}
