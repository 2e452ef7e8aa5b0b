/*
 * Holds the combination analysis layout's views as final fields, filled once through the
 * constructor, so the fragment reaches them without repeated lookups. Nothing here inflates or
 * finds views; the caller passes each view already resolved, in the constructor's parameter order.
 */
package app.databinding;

import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * The views of fragment_analysis_combination, looked up by CombinationFragment.
 */
public final class FragmentAnalysisCombinationBinding {
    public final RelativeLayout rootView;
    /**
     * Receives the screen's banner view, in the same way the ad post tasks fill their own
     * bindings' containers.
     */
    public final FrameLayout adViewContainer;
    public final TableLayout combinationTable;
    public final TextView lblCombinationTitle;
    public final ProgressBar progressBar;
    /**
     * CombinationRefreshListener clears this layout's refreshing flag after each pull.
     */
    public final SwipeRefreshLayout refreshLayout;

    public FragmentAnalysisCombinationBinding(RelativeLayout rootView, FrameLayout adViewContainer,
            TableLayout combinationTable, TextView lblCombinationTitle, ProgressBar progressBar,
            SwipeRefreshLayout refreshLayout) {
        this.rootView = rootView;
        this.adViewContainer = adViewContainer;
        this.combinationTable = combinationTable;
        this.lblCombinationTitle = lblCombinationTitle;
        this.progressBar = progressBar;
        this.refreshLayout = refreshLayout;
    }
}
