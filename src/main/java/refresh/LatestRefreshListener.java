/*
 * Pull to refresh on the latest-results screen: the swipe calls fetchData on the fragment, then
 * clears the spinner in the fragment's own refresh layout.
 */
package refresh;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.analysis.LatestFragment;

public final class LatestRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final LatestFragment fragment;

    public LatestRefreshListener(LatestFragment latestFragment) {
        this.fragment = latestFragment;
    }

    @Override
    public final void onRefresh() {
        // The swipe spinner is turned off as soon as fetchData returns, not when data arrives.
        fragment.fetchData();
        fragment.binding.refreshLayout.setRefreshing(false);
    }
}
