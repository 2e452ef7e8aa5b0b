/*
 * Runnable that loads the chart page's banner into the fragment's bannerAd and places that view in
 * the ad container. Every fragment field is read when the task runs, so a post that runs after the
 * view is torn down stops at the guard.
 */
package adtasks;

import app.analysis.ChartFragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;

/** Loads the chart page's banner and puts it in the ad container, posted from onViewCreated. */
public final class ChartAdPostTask implements Runnable {
    public final ChartFragment fragment;

    /** kind is the number of the screen the post serves; this class serves only the chart (2). */
    public ChartAdPostTask(int kind, ChartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // Does nothing once the fragment has lost its activity or its view binding.
        if (fragment.activity == null || fragment.binding == null) {
            return;
        }
        AdRequest adRequest = new AdRequest.Builder().build();
        // The size comes from the app at run time and is applied before loadAd, so the request
        // uses it.
        AdSize adSize = fragment.app.getAdSize();
        fragment.bannerAd.setAdSize(adSize);
        fragment.bannerAd.loadAd(adRequest);
        // The banner may already sit in this container from an earlier run. Clearing first keeps a
        // single copy.
        fragment.binding.adViewContainer.removeAllViews();
        fragment.binding.adViewContainer.addView(fragment.bannerAd);
    }
}
