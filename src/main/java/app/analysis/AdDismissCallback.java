package app.analysis;

import net.gallatia.marksix.AppOpenManager;

/**
 * Runs when an app-open ad is dismissed.
 */
public final class AdDismissCallback extends androidx.fragment.app.t_2 {

    public final AppOpenManager appOpenManager;

    public AdDismissCallback(AppOpenManager appOpenManager) {
        this.appOpenManager = appOpenManager;
    }

    @Override
    public void m() {
        // The finished ad and the shared showing flag are cleared before a replacement is
        // requested.
        this.appOpenManager.appOpenAd = null;
        AppOpenManager.isShowingAd = false;
        this.appOpenManager.fetchAd2();
    }
}
