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
        x2.AdRequest adRequest = new x2.AdRequest.Builder().build();
        x2.AdSize adSize = hotColdFragment.app.getAdSize();
        hotColdFragment.adView.setAdSize(adSize);
        hotColdFragment.adView.loadAd(adRequest);
        // Cleared first so the container holds a single copy of adView.
        hotColdFragment.binding.b.removeAllViews();
        hotColdFragment.binding.b.addView(hotColdFragment.adView);
    }
}
