/*
 * Connects the combination screen's SwipeRefreshLayout to its fragment. The layout calls onRefresh
 * on a pull, and the listener both starts the reload and clears the refreshing flag through the
 * fragment's binding, which must still exist at that moment.
 */
package app.analysis;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Swipe-to-refresh handler for the combination screen: reloads the XML and ends the swipe gesture.
 */
public final class CombinationRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final CombinationFragment fragment;

    public CombinationRefreshListener(CombinationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {
        fragment.loadXml();
        // The swipe spinner stops at once. The progress bar, not the swipe indicator, shows the
        // download.
        fragment.binding.refreshLayout.setRefreshing(false);
    }
}
