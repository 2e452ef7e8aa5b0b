/*
 * Keeps the chart tab layout's root, tab strip and pager as final fields set once by the
 * constructor. ChartTabTextConfigurator labels the tabs that match the pager's pages.
 */
package databinding;

import android.widget.LinearLayout;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

/**
 * The views of fragment_chart_tab, looked up by ChartTabFragment.
 */
public final class FragmentChartTabBinding {
  public final LinearLayout rootView;
  public final TabLayout tabLayout;
  public final ViewPager2 viewPager;

  public FragmentChartTabBinding(LinearLayout rootView, TabLayout tabLayout, ViewPager2 viewPager) {
    this.rootView = rootView;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }
}
