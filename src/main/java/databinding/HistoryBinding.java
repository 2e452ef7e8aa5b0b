/*
 * Keeps the history layout's views as final fields, set once by the constructor from views the
 * caller has already resolved. HistoryFragment reaches each one directly.
 */
package databinding;

import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * The views of fragment_history, looked up by HistoryFragment.
 */
public final class HistoryBinding {
    public final RelativeLayout rootView;
    /**
     * The container that receives the banner view, filled the same way the other screens' post
     * tasks fill theirs.
     */
    public final FrameLayout adViewContainer;
    public final TableLayout historyTable;
    public final ProgressBar progressBar;
    public final SwipeRefreshLayout refreshLayout;
    public final TextView tvHistoryTitle;

    public HistoryBinding(RelativeLayout rootView, FrameLayout adViewContainer,
            TableLayout historyTable, ProgressBar progressBar, SwipeRefreshLayout refreshLayout,
            TextView tvHistoryTitle) {
        this.rootView = rootView;
        this.adViewContainer = adViewContainer;
        this.historyTable = historyTable;
        this.progressBar = progressBar;
        this.refreshLayout = refreshLayout;
        this.tvHistoryTitle = tvHistoryTitle;
    }
}
