// Ads SDK stand-in (not the real SDK): the rewarded ad (RewardedAd). load succeeds at once with a
// plain ad; show displays nothing but runs the callbacks: shown, then dismissed. It grants NO
// reward by itself: only a test's own call to earnReward() tells the listener given to show().
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd {
    private FullScreenContentCallback fullScreenContentCallback;
    private OnUserEarnedRewardListener rewardListener;

    private RewardedAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest, RewardedAdLoadCallback loadCallback) {
        // Calls back at once and ignores the unit id, whereas the SDK loads over the network and
        // may report a failure.
        loadCallback.onAdLoaded(new RewardedAd());
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.fullScreenContentCallback = callback;
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        this.rewardListener = listener;
        FullScreenContentCallback callback = fullScreenContentCallback;
        if (callback != null) {
            callback.onAdShowedFullScreenContent();
            callback.onAdDismissedFullScreenContent();
        }
    }

    /** For tests only: the user earns the reward, as watching the ad to its end would. */
    public void earnReward() {
        if (rewardListener != null) rewardListener.onUserEarnedReward(new RewardItem());
    }
}
