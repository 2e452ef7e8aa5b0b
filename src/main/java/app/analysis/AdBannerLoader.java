/*
 * Loads a banner ad into a history fragment's ad container when run, and does nothing once the
 * fragment's activity or binding is gone.
 */
package app.analysis;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;

public final class AdBannerLoader implements Runnable {
    public final HistoryFragment fragment;

    @Override
    public final void run() {
        if (fragment.activity == null || fragment.binding == null) {
            return;
        }
        AdRequest.Builder requestBuilder = new AdRequest.Builder();
        AdRequest adRequest = requestBuilder.build();
        AdSize adSize = fragment.app.getAdSize();
        fragment.adView.setAdSize(adSize);
        fragment.adView.loadAd(adRequest);
        // Clearing the container first leaves adView as its only child, so running this again does
        // not stack copies of the banner.
        fragment.binding.adViewContainer.removeAllViews();
        fragment.binding.adViewContainer.addView(fragment.adView);
    }

    public AdBannerLoader(HistoryFragment fragment) {
        this.fragment = fragment;
    }
}
