package app.analysis;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final HotColdFragment fragment;

    public RefreshListener(HotColdFragment hotColdFragment) {
        this.fragment = hotColdFragment;
    }

    @Override
    public final void onRefresh() {
        String str = HotColdFragment.NO_DATA_FOUND;
        HotColdFragment hotColdFragment = fragment;
        // The swipe spinner is turned off as soon as startDownload returns, not when data arrives.
        hotColdFragment.startDownload();
        ((SwipeRefreshLayout) hotColdFragment.binding.d).setRefreshing(false);
    }
}
