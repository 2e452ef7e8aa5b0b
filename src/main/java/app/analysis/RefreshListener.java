package app.analysis;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class RefreshListener implements SwipeRefreshLayout.f_2 {
    public final HotColdFragment fragment;

    public RefreshListener(HotColdFragment hotColdFragment) {
        this.fragment = hotColdFragment;
    }

    @Override
    public final void a() {
        String str = HotColdFragment.noDataMessage;
        HotColdFragment hotColdFragment = fragment;
        // The swipe spinner is turned off as soon as startDownload returns, not when data arrives.
        hotColdFragment.startDownload();
        ((SwipeRefreshLayout) hotColdFragment.binding.refreshLayout).setRefreshing(false);
    }
}
