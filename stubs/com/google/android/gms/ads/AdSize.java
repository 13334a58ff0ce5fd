/*
 * Stand-in for the Google Mobile Ads banner size (the ad service is not available here).
 */
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}
