/*
 * Keeps the random draw layout's views as final fields, set once by the constructor.
 * RandomDrawAdPostTask fills adViewContainer and NativeAdLoader fills nativeAdViewContainer, both
 * through RandomDrawFragment's binding.
 */
package databinding;

import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * The views of fragment_random, looked up by RandomDrawFragment.
 */
public final class RandomLayoutBinding {
  public final RelativeLayout rootView;
  public final FrameLayout adViewContainer;
  public final ToggleButton btnToggle;
  /**
   * Emptied and refilled with a new NativeAdView each time a native ad loads.
   */
  public final FrameLayout nativeAdViewContainer;
  public final SwipeRefreshLayout refreshLayout;

  public RandomLayoutBinding(RelativeLayout rootView, FrameLayout adViewContainer,
      ToggleButton btnToggle, FrameLayout nativeAdViewContainer, SwipeRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.adViewContainer = adViewContainer;
    this.btnToggle = btnToggle;
    this.nativeAdViewContainer = nativeAdViewContainer;
    this.refreshLayout = refreshLayout;
  }
}
