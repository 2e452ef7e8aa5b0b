package adtasks;

import app.analysis.ChartFragment;

/** Loads the chart page's banner and puts it in the ad container, posted from onViewCreated. */
public final class ChartAdPostTask implements Runnable {
    public final ChartFragment fragment;

    /** kind is the number of the screen the post serves; this class serves only the chart (2). */
    public ChartAdPostTask(int kind, ChartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        ChartFragment chartFragment = this.fragment;
        // Does nothing once the fragment has lost its activity or its view binding.
        if (chartFragment.activity == null || chartFragment.binding == null) {
            return;
        }
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
        com.google.android.gms.ads.AdSize adSize = chartFragment.app.getAdSize();
        chartFragment.bannerAd.setAdSize(adSize);
        chartFragment.bannerAd.loadAd(adRequest);
        // The banner may already sit in this container from an earlier run. Clearing first keeps a
        // single copy.
        chartFragment.binding.adViewContainer.removeAllViews();
        chartFragment.binding.adViewContainer.addView(chartFragment.bannerAd);
    }
}
