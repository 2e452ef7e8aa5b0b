// Ads SDK stand-in (not the real SDK): the listener a rewarded ad's show() takes, told when the
// user earns the reward (OnUserEarnedRewardListener).
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(RewardItem rewardItem);
}
