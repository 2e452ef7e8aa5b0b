// Ads SDK stand-in (not the real SDK): the listener a rewarded ad's show() takes, told when the
// user earns the reward (OnUserEarnedRewardListener).
package x2;

import rewarded.RewardItem;

public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(RewardItem rewardItem);
}
