/*
 * Keeps the chart layout's views as final fields, set once by the constructor, so ChartFragment
 * and ChartAdPostTask reach them directly. ChartAdPostTask puts the banner in adViewContainer.
 */
package databinding;

import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ortiz.touchview.TouchImageView;

/**
 * The views of fragment_chart, looked up by ChartFragment.
 */
public final class FragmentChartBinding {
  public final RelativeLayout rootView;
  public final FrameLayout adViewContainer;
  /**
   * A TouchImageView, so the user can zoom and pan the chart image by touch.
   */
  public final TouchImageView imgChart;
  public final ProgressBar progressBar;
  public final SwipeRefreshLayout refreshLayout;

  public FragmentChartBinding(RelativeLayout rootView, FrameLayout adViewContainer,
      TouchImageView imgChart, ProgressBar progressBar, SwipeRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.adViewContainer = adViewContainer;
    this.imgChart = imgChart;
    this.progressBar = progressBar;
    this.refreshLayout = refreshLayout;
  }
}
