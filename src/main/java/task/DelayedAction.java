package task;

import app.analysis.HotCoolFragment;

/** Posted to the colour screen's banner container: loads the banner and puts it in the container. */
public final class DelayedAction implements Runnable {
    public final HotCoolFragment fragment;

    /** kind: the caller's number for this post; the colour banner is the only one. */
    public DelayedAction(int kind, HotCoolFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        HotCoolFragment hotCoolFragment = this.fragment;
        // Does nothing once the fragment has lost its activity or its view binding.
        if (hotCoolFragment.activity == null || hotCoolFragment.binding == null) {
            return;
        }
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
        com.google.android.gms.ads.AdSize adSize = hotCoolFragment.app.getAdSize();
        hotCoolFragment.adView.setAdSize(adSize);
        hotCoolFragment.adView.loadAd(adRequest);
        // Cleared first so the container holds a single copy of adView.
        hotCoolFragment.binding.adViewContainer.removeAllViews();
        hotCoolFragment.binding.adViewContainer.addView(hotCoolFragment.adView);
    }
}
