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
            x2.e_2.a_2 builder = new x2.e_2.a_2();
            x2.e_2 adRequest = new x2.e_2(builder);
            x2.f_2 adSize = combinationFragment.app.getAdSize();
            combinationFragment.adView.setAdSize(adSize);
            combinationFragment.adView.b(adRequest);
            // Clears the container first so repeated runs never stack two ad views.
            combinationFragment.binding.adViewContainer.removeAllViews();
            combinationFragment.binding.adViewContainer.addView(combinationFragment.adView);
        }
    }
}
