/*
 * Holds the colour analysis layout's views as final fields, set once in the constructor. The
 * caller resolves each view and passes it in; after the root the parameters are in alphabetical
 * order, and callers must follow that order.
 */
package databinding;

import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/** The views of the colour analysis layout (fragment_analysis_colour). */
public final class FragmentAnalysisColourBinding {
    public final RelativeLayout rootView;
    public final FrameLayout adViewContainer;
    /**
     * One table per colour group, so each colour's rows are filled separately from the others.
     */
    public final TableLayout blueTable;
    public final TableLayout greenTable;
    public final ProgressBar progressBar;
    public final TableLayout redTable;
    public final SwipeRefreshLayout refreshLayout;
    /**
     * A fourth table, separate from the three colour tables.
     */
    public final TableLayout tableLegend;

    public FragmentAnalysisColourBinding(RelativeLayout rootView, FrameLayout adViewContainer,
                                         TableLayout blueTable, TableLayout greenTable,
                                         ProgressBar progressBar, TableLayout redTable,
                                         SwipeRefreshLayout refreshLayout, TableLayout tableLegend) {
        this.rootView = rootView;
        this.adViewContainer = adViewContainer;
        this.blueTable = blueTable;
        this.greenTable = greenTable;
        this.progressBar = progressBar;
        this.redTable = redTable;
        this.refreshLayout = refreshLayout;
        this.tableLegend = tableLegend;
    }
}
