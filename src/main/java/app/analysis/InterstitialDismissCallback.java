package app.analysis;

import android.util.Log;

import net.gallatia.marksix.MyApp;

import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Holds the manager and app so that closing an ad starts loading the next one into the same
 * manager.
 */
public final class InterstitialDismissCallback extends FullScreenContentCallback {
    public final InterstitialAdManager manager;
    public final MyApp app;
    public InterstitialDismissCallback(InterstitialAdManager manager, MyApp app) {
        this.manager = manager;
        this.app = app;
    }
    @Override
    public final void onAdDismissedFullScreenContent() {
        if (InterstitialAdManager.debugEnabled) Log.d("InterstitialAdManager", "onAdDismissedFullScreenContent");
        // the shown ad is used up: none is ready until the next one has loaded
        manager.adLoaded = false;
        // load the next interstitial once this one has been closed
        manager.loadAd(app);
    }
}
