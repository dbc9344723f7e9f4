// Stand-in for the Google Mobile Ads SDK's interstitial: a loaded ad is ready until it is shown.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /**
     * The listener is ignored, so no ad event ever reaches it, unlike the SDK.
     */
    public void setAdListener(AdListener listener) {
    }

    /**
     * Ready at once, with no network load as in the SDK.
     */
    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Shows nothing; the SDK displays the ad full-screen.
     */
    public void show() {
        loaded = false;
    }
}
