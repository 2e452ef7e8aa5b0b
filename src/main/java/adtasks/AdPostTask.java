/*
 * Runnable that loads the Latest page's banner and places it in the page's ad container. It reads
 * the fragment's activity, binding, app and adView when it runs, not when it is built. A run that
 * happens after the view is torn down therefore stops at the first check.
 */
package adtasks;

import app.analysis.LatestFragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;

/**
 * Loads the Latest banner and puts it in its container, like AdBannerLoader does for History.
 */
public final class AdPostTask implements Runnable {
    public final LatestFragment fragment;

    // kind is the call site's number; this task only posts the Latest banner, so it is not kept.
    public AdPostTask(int kind, LatestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // Does nothing once the fragment has lost its activity or its view binding.
        if (fragment.activity == null || fragment.binding == null) {
            return;
        }
        AdRequest.Builder requestBuilder = new AdRequest.Builder();
        AdRequest adRequest = requestBuilder.build();
        // The size comes from the app object at run time and is applied before loadAd, so the
        // request is made with that size.
        AdSize adSize = fragment.app.getAdSize();
        fragment.adView.setAdSize(adSize);
        fragment.adView.loadAd(adRequest);
        // Cleared first, so adView sits in the container only once.
        fragment.binding.adViewContainer.removeAllViews();
        fragment.binding.adViewContainer.addView(fragment.adView);
    }
}
