package app.analysis;

import android.app.Activity;
import android.util.Log;

import app.core.AppConfig;
import app.util.Logger;

import net.gallatia.marksix.MyApp;
import net.gallatia.marksix.R;

/**
 * Process-wide holder of one rewarded ad. The first getInstance call creates it, and every later
 * call returns the same object.
 */
public final class RewardedAdManager {
    public static boolean adLoaded = false;
    public static RewardedAdManager instance = null;
    public static final boolean DEBUG = AppConfig.DEBUG;
    public String adUnitId = "";
    public int counter = 0;
    public o3.a_2 rewardedAd;
    public final x2.e_2 adRequest;

    /**
     * Construction starts the first load right away.
     */
    public RewardedAdManager(Activity activity) {
        x2.e_2.a_2 builder = new x2.e_2.a_2();
        this.adRequest = new x2.e_2(builder);
        loadRewardedAd(activity);
    }

    public final void loadRewardedAd(final Activity activity) {
        // The ad unit ID comes from preferences, falling back to the bundled resource value.
        String str = MyApp.instance.sharedPrefs.getString(activity.getString(R.string.rewarded_id), activity.getString(R.string.AdMob_rewarded_ID));
        if (DEBUG) Logger.d("sBannerID:myRewardedAds:", str, "e9.l1");
        h3.b_2 callback = new RewardedLoadCallback(this, activity);
        o3.a_2.b(activity, str, adRequest, callback);
    }

    // Keeps the manager and the activity so the ad can be reloaded once it is dismissed.
    public static final class RewardedLoadCallback extends h3.b_2 {
        public final RewardedAdManager outer;
        public final Activity activity;

        public RewardedLoadCallback(RewardedAdManager outer, Activity activity) {
            this.outer = outer;
            this.activity = activity;
        }

        /**
         * A failed load only clears the ready flag. Any ad already held in rewardedAd is left
         * untouched.
         */
        @Override public final void n(x2.j_2 adError) {
            AppConfig.rewardReady = false;
            if (DEBUG) Log.d("e9.l1", "myRewardedAds:loadRewardedAds:onAdFailedToLoad:" + adError.b + ":" + adError.e + ":" + adError);
        }

        @Override public final void p(Object ad) {
            o3.a_2 rewardedAd = (o3.a_2) ad;
            if (DEBUG) Log.d("e9.l1", "loadRewardedAds:onAdLoaded");
            adLoaded = true;
            AppConfig.rewardReady = true;
            // The bonus icon appears only when the menu exists, the advHistory preference is true
            // and advanced features are still off. Otherwise the ad is still stored, just without
            // the icon.
            if (AppConfig.mainMenu != null && MyApp.instance.sharedPrefs.getBoolean("advHistory", false) && !AdvancedFeaturesPrefs.getInstance().isAdvancedEnabled()) {
                AppConfig.mainMenu.getItem(0).setVisible(true);
                if (DEBUG) Log.d("e9.l1", "Show bonus icon");
            } else {
                if (DEBUG) {
                    Log.d("e9.l1", "Not show bonus icon");
                    Log.d("e9.l1", "mainMenu:" + AppConfig.mainMenu);
                    Log.d("e9.l1", "advHistory:" + MyApp.instance.sharedPrefs.getBoolean("advHistory", false));
                    Log.d("e9.l1", "getUserAcceptedAdvancedFeatures:" + AdvancedFeaturesPrefs.getInstance().isAdvancedEnabled());
                }
            }
            outer.rewardedAd = rewardedAd;
            // This callback reloads after dismissal, so one ad keeps cycling for the stored
            // activity.
            rewardedAd.c(new RewardedAdCallback(this));
        }
    }

    /**
     * The activity is used only on first creation. Later calls ignore the argument.
     */
    public static RewardedAdManager getInstance(final Activity activity) {
        if (instance == null) {
            instance = new RewardedAdManager(activity);
            if (DEBUG) Log.d("e9.l1", "getInstance:new myRewardedAds called");
        } else if (DEBUG) Log.d("e9.l1", "myRewardedAds instance exist");
        return instance;
    }
}
