// Stand-in for the Google Mobile Ads SDK's rewarded video; MobileAds hands out the instance.
package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.AdRequest;

/**
 * Declares only the listener, load, isLoaded and show methods; the SDK's RewardedVideoAd also has
 * pause, resume and destroy, each taking a Context.
 */
public interface RewardedVideoAd {
    void setRewardedVideoAdListener(RewardedVideoAdListener listener);

    void loadAd(String adUnitId, AdRequest request);

    boolean isLoaded();

    void show();
}
