/*
 * Sets each analysis tab's title from AnalysisTabFragment.tabTitles and its tag from tabTags at
 * the same position. The tag is what TabSelectionListener reads when the tab is selected.
 */
package app.analysis;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

public final class TabTextConfigurator implements
        TabLayoutMediator.TabConfigurationStrategy {
  public final AnalysisTabFragment owner;

  public TabTextConfigurator(AnalysisTabFragment fragment) {
    super();
    owner = fragment;
  }

  @Override
  public final void onConfigureTab(TabLayout.Tab tab, int position) {
    tab.setText(owner.getResources().getString(
            AnalysisTabFragment.tabTitles[position]));
    tab.setTag(AnalysisTabFragment.tabTags[position]);
  }
}
