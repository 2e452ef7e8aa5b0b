/*
 * Connects a SwipeRefreshLayout to HotCoolFragment. A pull calls startDownload and then turns the
 * refreshing flag off through the fragment's binding, which must still exist when the pull
 * happens.
 */
package listener;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.analysis.HotCoolFragment;

/** Pull to refresh on the colour analysis: downloads again. */
public final class ColourRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final HotCoolFragment fragment;

    public ColourRefreshListener(HotCoolFragment hotCoolFragment) {
        this.fragment = hotCoolFragment;
    }

    @Override
    public final void onRefresh() {
        // The swipe spinner is turned off as soon as startDownload returns, not when data arrives.
        fragment.startDownload();
        fragment.binding.refreshLayout.setRefreshing(false);
    }
}
