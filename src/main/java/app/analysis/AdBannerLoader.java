package app.analysis;

public final class AdBannerLoader implements Runnable {
    public final HistoryFragment fragment;

    @Override
    public final void run() {
        // Does nothing once the fragment has lost its activity or its view binding.
        if (fragment.activity == null || fragment.binding == null) {
            return;
        }
        com.google.android.gms.ads.AdRequest.Builder requestBuilder = new com.google.android.gms.ads.AdRequest.Builder();
        com.google.android.gms.ads.AdRequest adRequest = requestBuilder.build();
        com.google.android.gms.ads.AdSize adSize = fragment.app.getAdSize();
        fragment.adView.setAdSize(adSize);
        fragment.adView.loadAd(adRequest);
        // adView may already sit in this container from an earlier run. Clearing first keeps a
        // single copy and lets addView accept it again.
        fragment.binding.adViewContainer.removeAllViews();
        fragment.binding.adViewContainer.addView(fragment.adView);
    }

    public AdBannerLoader(HistoryFragment fragment) {
        this.fragment = fragment;
    }
}
