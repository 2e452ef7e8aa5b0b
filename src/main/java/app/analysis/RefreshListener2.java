package app.analysis;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * On pull-to-refresh, calls loadData, then clears the refreshing indicator as soon as loadData
 * returns.
 */
public final class RefreshListener2 implements SwipeRefreshLayout.OnRefreshListener {
  public final OddEvenAnalysisFragment owner;

  @Override
  public final void onRefresh() {
    owner.loadData();
    owner.binding.refreshLayout.setRefreshing(false);
  }

  public RefreshListener2(OddEvenAnalysisFragment owner) {
    this.owner = owner;
  }
}
