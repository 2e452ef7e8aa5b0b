/*
 * Holds the hot/cold analysis layout's views as final fields, set once through the constructor.
 * The caller resolves every view first. The parameters follow the field order, so a new view must
 * go in the same place in both lists.
 */
package databinding;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/** The views of the hot/cold analysis layout (fragment_analysis_hotcool), in HotColdFragment's order. */
public final class FragmentAnalysisHotcoolBinding {
    /** The root. */
    public final RelativeLayout rootView;
    /** The banner container. */
    public final FrameLayout adViewContainer;
    public final ProgressBar progressBar;
    /**
     * HotColdRefreshListener turns its refreshing flag off right after calling startDownload.
     */
    public final SwipeRefreshLayout refreshLayout;
    /** The ball table. */
    public final TableLayout statTable;
    /**
     * A LinearLayout, unlike the TableLayout held in statTable.
     */
    public final LinearLayout stattmpTable;
    /** The average-open label. */
    public final TextView tvAvgOpen;
    /** The average-unopen label. */
    public final TextView tvAvgUnopen;

    public FragmentAnalysisHotcoolBinding(RelativeLayout rootView, FrameLayout adViewContainer, ProgressBar progressBar, SwipeRefreshLayout refreshLayout, TableLayout statTable,
                LinearLayout stattmpTable, TextView tvAvgOpen, TextView tvAvgUnopen) {
        this.rootView = rootView;
        this.adViewContainer = adViewContainer;
        this.progressBar = progressBar;
        this.refreshLayout = refreshLayout;
        this.statTable = statTable;
        this.stattmpTable = stattmpTable;
        this.tvAvgOpen = tvAvgOpen;
        this.tvAvgUnopen = tvAvgUnopen;
    }
}
