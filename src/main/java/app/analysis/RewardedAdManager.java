/*
 * Loads rewarded ads and keeps the current one; getInstance returns a shared manager that it
 * creates on the first call. Construction builds one AdRequest and starts the first load.
 * RewardedLoadCallback then stores the loaded ad on the manager, sets AppConfig.rewardReady, may
 * show the first options-menu item, and attaches a RewardedAdCallback that loads again after the
 * ad is dismissed. A failed load only clears rewardReady, so nothing is retried until
 * loadRewardedAd is called again.
 */
package app.analysis;

import android.app.Activity;
import android.util.Log;

import config.AppConfig;
import util.Logger;

import net.gallatia.marksix.MyApp;
import net.gallatia.marksix.R;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public final class RewardedAdManager {
    /**
     * Set true on a successful load; nothing in this class sets it back to false.
     */
    public static boolean adLoaded = false;
    public static RewardedAdManager instance = null;
    public static final boolean DEBUG = AppConfig.DEBUG;
    public String adUnitId = "";
    public int counter = 0;
    public RewardedAd rewardedAd;
    /**
     * Built once in the constructor and reused for every load.
     */
    public final AdRequest adRequest;

    public RewardedAdManager(Activity activity) {
        AdRequest.Builder builder = new AdRequest.Builder();
        this.adRequest = builder.build();
        loadRewardedAd(activity);
    }

    public final void loadRewardedAd(final Activity activity) {
        // The unit id is read from preferences on every load, falling back to a string resource,
        // so a changed preference takes effect on the next load.
        String unitId = MyApp.instance.prefs.getString(activity.getString(R.string.rewarded_id), activity.getString(R.string.AdMob_rewarded_ID));
        if (DEBUG) Logger.d("sBannerID:myRewardedAds:", unitId, "RewardedAdManager");
        RewardedAdLoadCallback callback = new RewardedLoadCallback(this, activity);
        RewardedAd.load(activity, unitId, adRequest, callback);
    }

    // Keeps the manager and the activity so the ad can be reloaded once it is dismissed.
    public static final class RewardedLoadCallback extends RewardedAdLoadCallback {
        public final RewardedAdManager manager;
        public final Activity activity;

        public RewardedLoadCallback(RewardedAdManager manager, Activity activity) {
            this.manager = manager;
            this.activity = activity;
        }

        @Override public final void onAdFailedToLoad(LoadAdError adError) {
            AppConfig.rewardReady = false;
            if (DEBUG) Log.d("RewardedAdManager", "myRewardedAds:loadRewardedAds:onAdFailedToLoad:" + adError.getMessage() + ":" + adError.getResponseInfo() + ":" + adError);
        }

        @Override public final void onAdLoaded(RewardedAd rewardedAd) {
            if (DEBUG) Log.d("RewardedAdManager", "loadRewardedAds:onAdLoaded");
            adLoaded = true;
            AppConfig.rewardReady = true;
            // The bonus item is shown only when the menu exists, the advHistory preference is true
            // and advanced features are not yet enabled; otherwise the reasons are only logged in
            // debug builds.
            if (AppConfig.optionsMenu != null && MyApp.instance.prefs.getBoolean("advHistory", false) && !AdvancedFeaturesPrefs.getInstance().isAdvancedEnabled()) {
                AppConfig.optionsMenu.getItem(0).setVisible(true);
                if (DEBUG) Log.d("RewardedAdManager", "Show bonus icon");
            } else {
                if (DEBUG) {
                    Log.d("RewardedAdManager", "Not show bonus icon");
                    Log.d("RewardedAdManager", "mainMenu:" + AppConfig.optionsMenu);
                    Log.d("RewardedAdManager", "advHistory:" + MyApp.instance.prefs.getBoolean("advHistory", false));
                    Log.d("RewardedAdManager", "getUserAcceptedAdvancedFeatures:" + AdvancedFeaturesPrefs.getInstance().isAdvancedEnabled());
                }
            }
            // Stored before the full-screen callback is attached; onAdShowedFullScreenContent sets
            // it to null again.
            manager.rewardedAd = rewardedAd;
            rewardedAd.setFullScreenContentCallback(new RewardedAdCallback(this));
        }
    }

    /**
     * The activity is used only on the first call, to start the first load; later calls ignore it
     * and return the existing manager.
     */
    public static RewardedAdManager getInstance(final Activity activity) {
        if (instance == null) {
            instance = new RewardedAdManager(activity);
            if (DEBUG) Log.d("RewardedAdManager", "getInstance:new myRewardedAds called");
        } else if (DEBUG) Log.d("RewardedAdManager", "myRewardedAds instance exist");
        return instance;
    }
}
