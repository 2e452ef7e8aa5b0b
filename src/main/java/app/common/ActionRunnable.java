/*
 * Runnable that loads the hot/cold screen's banner into the fragment's adView and places it in the
 * binding's ad container. Fragment fields are read only when the task runs, so a post that runs
 * after the activity or binding is gone returns without touching the ad.
 */
package app.common;

import app.analysis.HotColdFragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;

/** Posted to the hot/cold banner container: loads the banner and puts it in the container. */
public final class ActionRunnable implements Runnable {
    public final HotColdFragment fragment;

    /** kind: the caller's number for this post; the hot/cold banner is the only one. */
    public ActionRunnable(int kind, HotColdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // Does nothing once the fragment has lost its activity or its view binding.
        if (fragment.activity == null || fragment.binding == null) {
            return;
        }
        AdRequest adRequest = new AdRequest.Builder().build();
        // The size comes from the app at run time and is set before loadAd, so the request is made
        // with that size.
        AdSize adSize = fragment.app.getAdSize();
        fragment.adView.setAdSize(adSize);
        fragment.adView.loadAd(adRequest);
        // Cleared first so the container holds a single copy of adView.
        fragment.binding.adViewContainer.removeAllViews();
        fragment.binding.adViewContainer.addView(fragment.adView);
    }
}
