/*
 * Used by the Random draw screen's refresh layout. Each swipe calls resetBalls and then clears the
 * spinner at once, so the gesture never leaves the spinner running.
 */
package refresh;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.analysis.RandomDrawFragment;

/** Pull to refresh on the Random draw screen: shows a fresh still draw. */
public final class RefreshHandler implements SwipeRefreshLayout.OnRefreshListener {
    public final RandomDrawFragment fragment;

    public RefreshHandler(RandomDrawFragment randomDrawFragment) {
        this.fragment = randomDrawFragment;
    }

    @Override
    public final void onRefresh() {
        fragment.resetBalls();
        fragment.binding.refreshLayout.setRefreshing(false);
    }
}
