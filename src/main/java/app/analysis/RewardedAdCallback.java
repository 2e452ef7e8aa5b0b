/*
 * Full-screen callbacks for one rewarded ad. Showing the ad clears the manager's reference, so the
 * manager no longer holds it. Dismissing it clears AppConfig.rewardReady, hides the first
 * options-menu item and loads the next ad with the activity kept by the load callback.
 */
package app.analysis;

import android.util.Log;
import android.view.Menu;

import config.AppConfig;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public final class RewardedAdCallback extends FullScreenContentCallback {
    public final RewardedAdManager.RewardedLoadCallback loadCallback;

    public RewardedAdCallback(RewardedAdManager.RewardedLoadCallback callback) {
        this.loadCallback = callback;
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        if (RewardedAdManager.DEBUG) Log.d("RewardedAdManager", "loadRewardedAds:Ad was dismissed");
        AppConfig.rewardReady = false;
        Menu menu = AppConfig.optionsMenu;
        if (menu != null) menu.getItem(0).setVisible(false);
        // A reload happens only on dismissal; a failure to show is only logged.
        loadCallback.manager.loadRewardedAd(loadCallback.activity);
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError adError) {
        if (RewardedAdManager.DEBUG) Log.d("RewardedAdManager", "loadRewardedAds:Ad failed to show");
    }

    @Override
    public final void onAdShowedFullScreenContent() {
        this.loadCallback.manager.rewardedAd = null;
        if (RewardedAdManager.DEBUG) Log.d("RewardedAdManager", "loadRewardedAds:Ad was shown");
    }
}
