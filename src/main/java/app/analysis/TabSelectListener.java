/*
 * Counts tab selections through a shared InterstitialAdManager, reading and changing its adLoaded,
 * attemptCount and maxAttempts fields. An ad is shown only after enough loaded selections have
 * passed.
 */
package app.analysis;

import android.app.Activity;
import android.util.Log;

import com.google.android.material.tabs.TabLayout;

import config.AppConfig;

/**
 * On each tab selection, may show an interstitial ad, then stores the tab's tag in
 * AppConfig.currentTab.
 */
public final class TabSelectListener implements TabLayout.OnTabSelectedListener{
    public final String TAG = TabSelectListener.class.getName();
    public final boolean debugEnabled;
    public final Activity activity;
    public final InterstitialAdManager adManager;

    @Override
    public void onTabSelected(TabLayout.Tab tab) {

        // interstitial ad for TabLayout
        if (!adManager.adLoaded) {
            if (InterstitialAdManager.debugEnabled) {
                Log.d("InterstitialAdManager", "Ads not loaded try to reload ads again");
            }
            // A selection made while no ad is loaded triggers a new load request instead of
            // counting toward the threshold.
            adManager.loadAd(InterstitialAdManager.application);
        }
        if (adManager.adLoaded) {
            // attemptCount counts selections up to maxAttempts; with maxAttempts 3 and a count of
            // 1, two selections raise it to 3, and the third shows the ad and resets it to 1.
            if (adManager.attemptCount >= adManager.maxAttempts) {
                if (adManager.adLoaded) {
                    InterstitialAdManager.interstitialAd.show(activity);
                    adManager.attemptCount = 1;
                } else if (InterstitialAdManager.debugEnabled) {
                    Log.d("InterstitialAdManager", "Ads not ready");
                }
            } else {
                adManager.attemptCount = adManager.attemptCount + 1;
            }
            if (InterstitialAdManager.debugEnabled) {
                Log.d("InterstitialAdManager", "myInterstitialAd: maxRequest: " + adManager.maxAttempts + " | mRequest: " + adManager.attemptCount);
            }
        }

        BallSizeHelper.getInstance();
        // The tag is cast to String, so every tab must carry a String tag or null.
        AppConfig.currentTab = (String)tab.getTag();
        if (this.debugEnabled) {
            Log.d(TAG, "onTabSelected:" + tab.getTag());
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        //no op
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        //no op
    }

    public TabSelectListener(Activity activity, InterstitialAdManager adManager) {
        this.debugEnabled = AppConfig.DEBUG;
        this.activity = activity;
        this.adManager = adManager;
    }
}
