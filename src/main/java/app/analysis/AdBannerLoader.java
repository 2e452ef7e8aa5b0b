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
        x2.e_2.a_2 requestBuilder = new x2.e_2.a_2();
        x2.e_2 adRequest = new x2.e_2(requestBuilder);
        x2.f_2 adSize = historyFragment.app.getAdSize();
        historyFragment.adView.setAdSize(adSize);
        historyFragment.adView.b(adRequest);
        // adView may already sit in this container from an earlier run. Clearing first keeps a
        // single copy and lets addView accept it again.
        historyFragment.binding.adContainer.removeAllViews();
        historyFragment.binding.adContainer.addView(historyFragment.adView);
    }

    public AdBannerLoader(HistoryFragment fragment) {
        this.fragment = fragment;
    }
}
