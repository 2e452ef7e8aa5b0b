package app.analysis;

import net.gallatia.marksix.AppOpenManager;

/**
 * Runs when an app-open ad is dismissed.
 */
public final class AdDismissCallback extends com.google.android.gms.ads.FullScreenContentCallback {

    public final AppOpenManager appOpenManager;

    public AdDismissCallback(AppOpenManager appOpenManager) {
        this.appOpenManager = appOpenManager;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // The finished ad and the shared showing flag are cleared before a replacement is
        // requested.
        this.appOpenManager.appOpenAd = null;
        AppOpenManager.isShowingAd = false;
        this.appOpenManager.fetchAd();
    }
}
