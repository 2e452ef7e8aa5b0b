package net.gallatia.marksix;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

import app.analysis.AdDismissCallback;

import config.AppConfig;

import java.util.Date;

import com.google.android.gms.ads.appopen.AppOpenAd;

/** Prefetches App Open Ads. */
public class AppOpenManager implements Application.ActivityLifecycleCallbacks, DefaultLifecycleObserver {
    public static final boolean DEBUG = AppConfig.DEBUG;
    private static final String LOG_TAG = "net.gallatia.marksix.AppOpenManager";

    /**
     * Set only by a successful load in fetchAd; isAdAvailable also requires loadTime to be less
     * than four hours old.
     */
    public AppOpenAd appOpenAd = null;

    /**
     * While true, onStart requests another ad instead of showing the cached one.
     */
    public static boolean isShowingAd = false;
    /** Keep track of the time an app open ad is loaded to ensure you don't show an expired ad. */
    public long loadTime = 0;

    public Activity currentActivity; // Inherits Context.
    public final MyApp application;
    public final SharedPreferences sharedPreferences;

    public AppOpenManager(MyApp application) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(this);
        sharedPreferences = application.prefs;
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    // Shows a cached ad when the app comes to the foreground, otherwise loads one.
    @Override
    public final void onStart(LifecycleOwner owner) {
        if (DEBUG) Log.d(LOG_TAG, "onStart");
        // fetchAd returns early if a fresh ad is cached, so an ad that is still showing does not
        // start a second load.
        if (isShowingAd || !isAdAvailable()) {
            if (DEBUG) Log.d(LOG_TAG, "Can not show ad.");
            fetchAd();
        } else {
            if (DEBUG) Log.d(LOG_TAG, "OpenAds: Will show ad.");

            AdDismissCallback callback = new AdDismissCallback(this);

            // The callback is attached before show so that AdDismissCallback, given this manager,
            // receives the dismissal.
            appOpenAd.setFullScreenContentCallback(callback);
            appOpenAd.show(currentActivity);
        }

    }

    @Override
    public final void onCreate(LifecycleOwner owner) {
    }

    @Override
    public final void onStop(LifecycleOwner owner) {
    }

    /** Request an ad. */
    public final void fetchAd() {
        final Context context = application;

        String key = context.getString(R.string.open_id);
        String defaultAdId = context.getString(R.string.AdMob_Open_ID);
        // An ad unit id saved in preferences under the R.string.open_id key takes precedence over
        // the bundled AdMob_Open_ID.
        final String adId = sharedPreferences.getString(key, defaultAdId);

        // Have unused ad, no need to fetch another.
        if (isAdAvailable()) {
            return;
        }

        if (DEBUG) Log.d(LOG_TAG, "fetchAd()");
        AppOpenAd.AppOpenAdLoadCallback loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {

            @Override
            public final void onAdFailedToLoad(LoadAdError loadAdError) {
                if (DEBUG) Log.d(LOG_TAG, "onAdFailedToLoad:" + loadAdError.getMessage());
            }

            @Override
            public final void onAdLoaded(AppOpenAd ad) {
                appOpenAd = ad;
                // Milliseconds since the epoch, which isAdAvailable compares against the current
                // time.
                loadTime = (new Date()).getTime();
            }
        };

        AdRequest.Builder reqBuilder = new AdRequest.Builder();
        AdRequest request = reqBuilder.build();


        AppOpenAd.load(context, adId, request, loadCallback);
    }

    /** Check if ad exists and was loaded less than four hours ago. */
    public final boolean isAdAvailable() {
        // 14400000 ms = 4 × 60 × 60 × 1000, or four hours. For example, an ad loaded at time t
        // counts as available through t + 14399999.
        return appOpenAd != null && (new Date()).getTime() - this.loadTime < 14400000L;
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

    @Override
    public final void onActivityDestroyed(Activity activity) {
        // Cleared when any activity is destroyed, not only the current one. The next start or
        // resume sets it again.
        currentActivity = null;
    }

    @Override
    public final void onActivityPaused(Activity activity) {}

    @Override
    public final void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

    @Override
    public final void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public final void onActivityStopped(Activity activity) {}

    @Override
    public final void onDestroy(LifecycleOwner owner) {}

    @Override
    public final void onPause(LifecycleOwner owner) {}

    @Override
    public final void onResume(LifecycleOwner owner) {}
}
