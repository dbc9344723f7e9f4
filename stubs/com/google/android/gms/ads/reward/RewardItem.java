// Stand-in for the Google Mobile Ads SDK's reward item.
package com.google.android.gms.ads.reward;

/**
 * Declares no members, unlike the Mobile Ads SDK's RewardItem, which has getType and getAmount;
 * here a reward's type and amount cannot be read.
 */
public interface RewardItem {
}
