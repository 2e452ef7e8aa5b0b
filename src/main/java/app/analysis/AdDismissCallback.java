/*
 * Reacts to a full-screen ad being dismissed: it clears the manager's stored ad, resets the shared
 * static showing flag, then asks the same manager to fetch a replacement.
 */
package app.analysis;

import net.gallatia.marksix.AppOpenManager;

import com.google.android.gms.ads.FullScreenContentCallback;

public final class AdDismissCallback extends FullScreenContentCallback {

    public final AppOpenManager appOpenManager;

    public AdDismissCallback(AppOpenManager appOpenManager) {
        this.appOpenManager = appOpenManager;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        this.appOpenManager.appOpenAd = null;
        AppOpenManager.isShowingAd = false;
        this.appOpenManager.fetchAd();
    }
}
