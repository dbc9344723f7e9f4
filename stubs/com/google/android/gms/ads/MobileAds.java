// Stand-in for the Google Mobile Ads SDK, which no registry here serves: no ad server is reached.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class MobileAds {

    /**
     * Does nothing; the SDK initializes itself here.
     */
    public static void initialize(Context context, String applicationId) {
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        // Each call makes a new instance, where the SDK hands back one shared instance.
        return new RewardedVideoAd() {
            private RewardedVideoAdListener listener;
            private boolean loaded;

            @Override
            public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
                this.listener = listener;
            }

            @Override
            public void loadAd(String adUnitId, AdRequest request) {
                // Ignores the unit id and reports the load at once on the calling thread; the SDK
                // loads in the background and calls back later.
                loaded = true;
                if (listener != null) listener.onRewardedVideoAdLoaded();
            }

            @Override
            public boolean isLoaded() {
                return loaded;
            }

            // The video plays through at once.
            @Override
            public void show() {
                if (!loaded) return;
                loaded = false;
                if (listener == null) return;
                listener.onRewardedVideoAdOpened();
                listener.onRewardedVideoStarted();
                listener.onRewardedVideoCompleted();
                // onRewarded always fires, with an empty reward; in the SDK the video must be
                // watched first, and the reward has a type and an amount.
                listener.onRewarded(new RewardItem() {});
                listener.onRewardedVideoAdClosed();
            }
        };
    }
}
