package adtasks;

import app.analysis.RandomDrawFragment;

/** Loads the Random draw screen's banner and puts it in the ad container, posted from onViewCreated. */
public final class RandomDrawAdPostTask implements Runnable {
    public final RandomDrawFragment fragment;

    /** kind is the number of the screen the post serves; this class serves only the Random draw (3). */
    public RandomDrawAdPostTask(int kind, RandomDrawFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        RandomDrawFragment randomDrawFragment = this.fragment;
        // Does nothing once the fragment has lost its activity or its view binding.
        if (randomDrawFragment.m_Activity == null || randomDrawFragment.binding == null) {
            return;
        }
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
        com.google.android.gms.ads.AdSize adSize = randomDrawFragment.app.getAdSize();
        randomDrawFragment.bannerAd.setAdSize(adSize);
        randomDrawFragment.bannerAd.loadAd(adRequest);
        // The banner may already sit in this container from an earlier run. Clearing first keeps a
        // single copy.
        randomDrawFragment.binding.adViewContainer.removeAllViews();
        randomDrawFragment.binding.adViewContainer.addView(randomDrawFragment.bannerAd);
    }
}
