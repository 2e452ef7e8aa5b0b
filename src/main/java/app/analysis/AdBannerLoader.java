package app.analysis;

public final class AdBannerLoader implements Runnable {
    public final HistoryFragment fragment;

    @Override
    public final void run() {
        HistoryFragment historyFragment = this.fragment;
        // Does nothing once the fragment has lost its activity or its view binding.
        if (historyFragment.activity == null || historyFragment.binding == null) {
            return;
        }
        com.google.android.gms.ads.AdRequest.Builder requestBuilder = new com.google.android.gms.ads.AdRequest.Builder();
        com.google.android.gms.ads.AdRequest adRequest = requestBuilder.build();
        com.google.android.gms.ads.AdSize adSize = historyFragment.app.getAdSize();
        historyFragment.adView.setAdSize(adSize);
        historyFragment.adView.loadAd(adRequest);
        // adView may already sit in this container from an earlier run. Clearing first keeps a
        // single copy and lets addView accept it again.
        historyFragment.binding.adViewContainer.removeAllViews();
        historyFragment.binding.adViewContainer.addView(historyFragment.adView);
    }

    public AdBannerLoader(HistoryFragment fragment) {
        this.fragment = fragment;
    }
}
