/*
 * Loads one interstitial ad through the ads SDK as soon as it is constructed, using a single
 * `AdRequest` built once. A successful load stores the ad in the static `interstitialAd`, sets
 * `adLoaded`, and attaches `InterstitialDismissCallback`, which loads the next ad when this one is
 * closed. A failed load clears both fields.
 */
package app.analysis;

import android.util.Log;

import util.Logger;
import config.AppConfig;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import net.gallatia.marksix.MyApp;
import net.gallatia.marksix.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

public final class InterstitialAdManager {
    private static final String TAG = "InterstitialAdManager";
    public static final boolean debugEnabled = AppConfig.DEBUG;
    public static InterstitialAd interstitialAd;
    public static InterstitialAdManager instance;
    public static MyApp application;
    public boolean adLoaded = false;
    public int maxAttempts;
    public int attemptCount;
    public final AdRequest adRequest;
    public InterstitialAdManager(MyApp app, int maxAttempts, int attemptCount) {
        this.maxAttempts = maxAttempts;
        this.attemptCount = attemptCount;
        AdRequest.Builder builder = new AdRequest.Builder();
        adRequest = builder.build();
        loadAd(app);
    }
    public final void loadAd(MyApp app) {
        if(debugEnabled) Log.d(TAG, "myInterstitial:loadAd");
        // The ad unit id comes from the app preferences under the `interstitial_id` key, and falls
        // back to a string resource.
        String adUnitId = app.prefs.getString(app.getString(R.string.interstitial_id), app.getString(R.string.AdMob_Interstitial));
        if(debugEnabled) Logger.d("sBannerID:myInterstitialAd:", adUnitId, TAG);
        InterstitialAdLoadCallback adCallback = new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                // Static field, so the newest loaded ad replaces any earlier one for every user of
                // this class.
                interstitialAd = ad;
                if(debugEnabled) Log.d(TAG, "onAdLoaded");
                adLoaded = true;
                interstitialAd.setFullScreenContentCallback(new InterstitialDismissCallback(InterstitialAdManager.this, app));
            }
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                interstitialAd = null;
                adLoaded = false;
                if(debugEnabled) Log.d(TAG, "onAdFailedToLoad:" + adError.getMessage());
            }
        };
        // The load runs asynchronously; `adLoaded` stays false until `onAdLoaded` runs.
        InterstitialAd.load(app, adUnitId, adRequest, adCallback);
    }
}
