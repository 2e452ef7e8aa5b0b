/*
 * Connects a chart page's swipe-to-refresh gesture to a new chart load. The listener holds the
 * fragment it serves and stops the spinner through that fragment's binding.
 */
package refresh;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.analysis.ChartFragment;

/** Pull to refresh on a chart page: loads the chart again. */
public final class ChartRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final ChartFragment fragment;

    public ChartRefreshListener(ChartFragment chartFragment) {
        this.fragment = chartFragment;
    }

    @Override
    public final void onRefresh() {
        // The swipe spinner is turned off as soon as loadChart returns; the progress bar shows the load.
        fragment.loadChart();
        fragment.binding.refreshLayout.setRefreshing(false);
    }
}
