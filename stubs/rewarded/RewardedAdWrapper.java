// Ads SDK stand-in (not the real SDK): the rewarded ad (RewardedAd). load succeeds at once with a
// plain ad; show displays nothing but runs the callbacks: shown, then dismissed. It grants NO
// reward by itself: only a test's own call to earnReward() tells the listener given to show().
package rewarded;

import android.app.Activity;
import android.content.Context;

import x2.AdRequest;
import x2.FullScreenContentCallback;
import x2.OnUserEarnedRewardListener;

public class RewardedAdWrapper {
    private FullScreenContentCallback fullScreenContentCallback;
    private OnUserEarnedRewardListener rewardListener;

    private RewardedAdWrapper() {
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest, RewardedAdLoadCallback loadCallback) {
        loadCallback.onAdLoaded(new RewardedAdWrapper());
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
