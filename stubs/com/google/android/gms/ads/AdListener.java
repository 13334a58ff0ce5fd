/*
 * Stand-in for the Google Mobile Ads listener (the ad service is not available here).
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }
}
