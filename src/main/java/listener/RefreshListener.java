package listener;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.analysis.HotCoolFragment;

/** Pull to refresh on the colour analysis: downloads again. */
public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final HotCoolFragment fragment;

    public RefreshListener(HotCoolFragment hotCoolFragment) {
        this.fragment = hotCoolFragment;
    }

    @Override
    public final void onRefresh() {
        HotCoolFragment hotCoolFragment = fragment;
        // The swipe spinner is turned off as soon as startDownload returns, not when data arrives.
        hotCoolFragment.startDownload();
        hotCoolFragment.binding.refreshLayout.setRefreshing(false);
    }
}
