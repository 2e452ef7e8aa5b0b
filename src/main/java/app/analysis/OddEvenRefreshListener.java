/*
 * Connects the odd/even screen's SwipeRefreshLayout to its fragment. The owner's binding must be
 * non-null when a pull arrives, because the indicator is cleared through it.
 */
package app.analysis;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * On pull-to-refresh, calls loadData, then clears the refreshing indicator as soon as loadData
 * returns.
 */
public final class OddEvenRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
  public final OddEvenAnalysisFragment owner;

  @Override
  public final void onRefresh() {
    owner.loadData();
    owner.binding.refreshLayout.setRefreshing(false);
  }

  public OddEvenRefreshListener(OddEvenAnalysisFragment owner) {
    this.owner = owner;
  }
}
