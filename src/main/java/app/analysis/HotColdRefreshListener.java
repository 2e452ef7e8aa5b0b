/*
 * Pull-to-refresh listener for the hot/cold screen. A pull calls the fragment's startDownload and
 * then clears the refreshing flag through the fragment's binding, so that binding must still exist
 * when the gesture fires.
 */
package app.analysis;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class HotColdRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final HotColdFragment fragment;

    public HotColdRefreshListener(HotColdFragment hotColdFragment) {
        this.fragment = hotColdFragment;
    }

    @Override
    public final void onRefresh() {
        // The swipe spinner is turned off as soon as startDownload returns, not when data arrives.
        fragment.startDownload();
        fragment.binding.refreshLayout.setRefreshing(false);
    }
}
