package app.analysis;

public final class BannerAdLoader implements Runnable {
    public final CombinationFragment fragment;

    public BannerAdLoader(CombinationFragment combinationFragment) {
        this.fragment = combinationFragment;
    }

    @Override
    public final void run() {
        CombinationFragment combinationFragment = this.fragment;
        // This runs later, posted on the container. If the view was torn down by then, binding is
        // null and nothing loads.
        if (combinationFragment.binding != null) {
            com.google.android.gms.ads.AdRequest.Builder builder = new com.google.android.gms.ads.AdRequest.Builder();
            com.google.android.gms.ads.AdRequest adRequest = builder.build();
            com.google.android.gms.ads.AdSize adSize = combinationFragment.app.getAdSize();
            combinationFragment.adView.setAdSize(adSize);
            combinationFragment.adView.loadAd(adRequest);
            // Clears the container first so repeated runs never stack two ad views.
            combinationFragment.binding.adViewContainer.removeAllViews();
            combinationFragment.binding.adViewContainer.addView(combinationFragment.adView);
        }
    }
}
