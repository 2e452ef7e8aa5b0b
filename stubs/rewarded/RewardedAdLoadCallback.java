// Ads SDK stand-in (not the real SDK): the rewarded load callback (RewardedAdLoadCallback).
package rewarded;

import x2.LoadAdError;

public abstract class RewardedAdLoadCallback {
    public void onAdLoaded(RewardedAdWrapper rewardedAd) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
