package t2;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.analysis.ChartFragment;

/** Pull to refresh on a chart page: loads the chart again. */
public final class w_2 implements SwipeRefreshLayout.OnRefreshListener {
    public final ChartFragment fragment;

    public w_2(ChartFragment chartFragment) {
        this.fragment = chartFragment;
    }

    @Override
    public final void onRefresh() {
        ChartFragment chartFragment = fragment;
        // The swipe spinner is turned off as soon as loadChart returns; the progress bar shows the load.
        chartFragment.loadChart();
        chartFragment.binding.refreshLayout.setRefreshing(false);
    }
}
