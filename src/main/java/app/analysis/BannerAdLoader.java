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
            x2.AdRequest.Builder builder = new x2.AdRequest.Builder();
            x2.AdRequest adRequest = builder.build();
            x2.AdSize adSize = combinationFragment.app.getAdSize();
            combinationFragment.adView.setAdSize(adSize);
            combinationFragment.adView.loadAd(adRequest);
            // Clears the container first so repeated runs never stack two ad views.
            combinationFragment.binding.adViewContainer.removeAllViews();
            combinationFragment.binding.adViewContainer.addView(combinationFragment.adView);
        }
    }
}
