package app.analysis;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Swipe-to-refresh handler for the combination screen: reloads the XML and ends the swipe gesture.
 */
public final class AnalysisRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final CombinationFragment fragment;

    public AnalysisRefreshListener(CombinationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {
        String str = CombinationFragment.noDataMessage;
        CombinationFragment combinationFragment = fragment;
        combinationFragment.loadXml();
        // The swipe spinner stops at once. The progress bar, not the swipe indicator, shows the
        // download.
        combinationFragment.binding.refreshLayout.setRefreshing(false);
    }
}
