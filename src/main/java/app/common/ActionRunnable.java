package app.common;

import app.analysis.HotColdFragment;

/** Posted to the hot/cold banner container: loads the banner and puts it in the container. */
public final class ActionRunnable implements Runnable {
    public final HotColdFragment fragment;

    /** kind: the caller's number for this post; the hot/cold banner is the only one. */
    public ActionRunnable(int kind, HotColdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        HotColdFragment hotColdFragment = this.fragment;
        // Does nothing once the fragment has lost its activity or its view binding.
        if (hotColdFragment.activity == null || hotColdFragment.binding == null) {
            return;
        }
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
        com.google.android.gms.ads.AdSize adSize = hotColdFragment.app.getAdSize();
        hotColdFragment.adView.setAdSize(adSize);
        hotColdFragment.adView.loadAd(adRequest);
        // Cleared first so the container holds a single copy of adView.
        hotColdFragment.binding.adViewContainer.removeAllViews();
        hotColdFragment.binding.adViewContainer.addView(hotColdFragment.adView);
    }
}
