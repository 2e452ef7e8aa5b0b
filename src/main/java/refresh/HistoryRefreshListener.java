/*
 * Pull to refresh on the History screen: a swipe asks the fragment to load its draws again and
 * then stops the swipe spinner through the fragment's binding.
 */
package refresh;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.analysis.HistoryFragment;

public final class HistoryRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final HistoryFragment fragment;

    public HistoryRefreshListener(HistoryFragment historyFragment) {
        this.fragment = historyFragment;
    }

    @Override
    public final void onRefresh() {
        // The swipe spinner is turned off as soon as loadDraws returns, not when data arrives.
        fragment.loadDraws();
        fragment.binding.refreshLayout.setRefreshing(false);
    }
}
