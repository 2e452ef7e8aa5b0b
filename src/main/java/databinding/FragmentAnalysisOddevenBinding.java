/*
 * Holds the odd/even layout's views as final fields, set once from views already resolved and
 * passed to the constructor, so the fragment reaches each one directly.
 */
package databinding;

import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * The views of fragment_analysis_oddeven, looked up by OddEvenAnalysisFragment.
 */
public final class FragmentAnalysisOddevenBinding {
  public final RelativeLayout rootView;
  public final FrameLayout adViewContainer;
  public final TableLayout oddevenTable;
  public final ProgressBar progressBar;
  /**
   * OddEvenRefreshListener clears its refreshing flag through owner.binding after each call to
   * loadData.
   */
  public final SwipeRefreshLayout refreshLayout;

  public FragmentAnalysisOddevenBinding(RelativeLayout rootView, FrameLayout adViewContainer,
      TableLayout oddevenTable, ProgressBar progressBar, SwipeRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.adViewContainer = adViewContainer;
    this.oddevenTable = oddevenTable;
    this.progressBar = progressBar;
    this.refreshLayout = refreshLayout;
  }
}
