/*
 * TabLayoutMediator calls onConfigureTab once for each pager page. This strategy gives that tab
 * its label and tag from ChartTabFragment's static option arrays and the owner's noDrawText.
 */
package app.analysis;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

/** Gives each chart tab its title (draw count and noDrawText) and its tag ("10"..."100"). */
public final class ChartTabTextConfigurator implements TabLayoutMediator.TabConfigurationStrategy {
  /**
   * Only noDrawText is read from it, at the time each tab is configured.
   */
  public final ChartTabFragment owner;

  public ChartTabTextConfigurator(ChartTabFragment fragment) {
    owner = fragment;
  }

  @Override
  public final void onConfigureTab(TabLayout.Tab tab, int position) {
    // position indexes both arrays in parallel, so both must hold an entry for every page.
    tab.setText(ChartTabFragment.CHART_COUNT_OPTIONS[position] + owner.noDrawText);
    tab.setTag(ChartTabFragment.STAT_COUNT_OPTIONS[position]);
  }
}
