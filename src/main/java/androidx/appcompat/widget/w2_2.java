package androidx.appcompat.widget;

import app.analysis.RandomDrawFragment;

/** Loads the Random draw screen's banner and puts it in the ad container, posted from onViewCreated. */
public final class w2_2 implements Runnable {
    public final RandomDrawFragment fragment;

    /** kind is the number of the screen the post serves; this class serves only the Random draw (3). */
    public w2_2(int kind, RandomDrawFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        RandomDrawFragment randomDrawFragment = this.fragment;
        // Does nothing once the fragment has lost its activity or its view binding.
        if (randomDrawFragment.m_Activity == null || randomDrawFragment.binding == null) {
            return;
        }
        x2.AdRequest adRequest = new x2.AdRequest.Builder().build();
        x2.AdSize adSize = randomDrawFragment.app.getAdSize();
        randomDrawFragment.bannerAd.setAdSize(adSize);
        randomDrawFragment.bannerAd.loadAd(adRequest);
        // The banner may already sit in this container from an earlier run. Clearing first keeps a
        // single copy.
        randomDrawFragment.binding.adViewContainer.removeAllViews();
        randomDrawFragment.binding.adViewContainer.addView(randomDrawFragment.bannerAd);
    }
}
