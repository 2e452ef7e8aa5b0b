package app.analysis;

import android.util.Log;
import android.view.Menu;

import app.core.AppConfig;

public final class RewardedAdCallback extends androidx.fragment.app.t_2 {
    public final RewardedAdManager.RewardedLoadCallback loadCallback;

    public RewardedAdCallback(RewardedAdManager.RewardedLoadCallback callback) {
        this.loadCallback = callback;
    }

    @Override
    public final void m() {
        if (RewardedAdManager.DEBUG) Log.d("e9.l1", "loadRewardedAds:Ad was dismissed");
        // After dismissal the ready flag and the bonus menu item are cleared, and a fresh ad is
        // requested with the activity kept by the load callback.
        AppConfig.rewardReady = false;
        Menu menu = AppConfig.mainMenu;
        if (menu != null) menu.getItem(0).setVisible(false);
        RewardedAdManager.RewardedLoadCallback callback = this.loadCallback;
        callback.outer.loadRewardedAd(callback.activity);
    }

    @Override
    public final void o() {
        if (RewardedAdManager.DEBUG) Log.d("e9.l1", "loadRewardedAds:Ad failed to show");
    }

    @Override
    public final void q() {
        // Drops the held ad once it is shown. Only the next successful load stores another one.
        this.loadCallback.outer.rewardedAd = null;
        if (RewardedAdManager.DEBUG) Log.d("e9.l1", "loadRewardedAds:Ad was shown");
    }
}
