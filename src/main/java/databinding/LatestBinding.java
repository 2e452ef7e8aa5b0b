/*
 * Keeps every view of the Latest layout as a final field, set once by the constructor. AdPostTask
 * adds the banner to adViewContainer and NativeAdTask replaces whatever is in
 * nativeAdViewContainer. Both reach these views through LatestFragment's binding field and check
 * it for null first.
 */
package databinding;

import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * The views of fragment_latest, looked up by LatestFragment.
 */
public final class LatestBinding {
    public final RelativeLayout rootView;
    public final FrameLayout adViewContainer;
    /**
     * Separate from adViewContainer: NativeAdTask clears this one and adds a NativeAdView to it,
     * so the banner in the other container is left alone.
     */
    public final FrameLayout nativeAdViewContainer;
    public final TableLayout prizeTable;
    public final ProgressBar progressBar;
    public final SwipeRefreshLayout refreshLayout;
    public final TableLayout ballResultTable;
    public final TextView drawAmount;
    public final TextView drawDate;
    public final TextView drawNo;
    public final TextView estimated;
    public final TextView jackpot;
    public final TextView nextDrawDate;
    public final TextView notices;

    /**
     * Takes fourteen views in field order. The constructor only stores them, so the caller must
     * pass each one already found.
     */
    public LatestBinding(RelativeLayout rootView, FrameLayout adViewContainer,
            FrameLayout nativeAdViewContainer, TableLayout prizeTable, ProgressBar progressBar,
            SwipeRefreshLayout refreshLayout, TableLayout ballResultTable, TextView drawAmount,
            TextView drawDate, TextView drawNo, TextView estimated, TextView jackpot,
            TextView nextDrawDate, TextView notices) {
        this.rootView = rootView;
        this.adViewContainer = adViewContainer;
        this.nativeAdViewContainer = nativeAdViewContainer;
        this.prizeTable = prizeTable;
        this.progressBar = progressBar;
        this.refreshLayout = refreshLayout;
        this.ballResultTable = ballResultTable;
        this.drawAmount = drawAmount;
        this.drawDate = drawDate;
        this.drawNo = drawNo;
        this.estimated = estimated;
        this.jackpot = jackpot;
        this.nextDrawDate = nextDrawDate;
        this.notices = notices;
    }
}
