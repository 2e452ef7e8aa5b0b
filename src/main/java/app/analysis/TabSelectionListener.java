/*
 * Records the tag of the newly selected analysis tab in the owner fragment and in
 * AppConfig.currentAnalysisTab, where TabSwipeInterceptor reads it. Unselect and reselect events
 * change nothing.
 */
package app.analysis;

import android.util.Log;

import com.google.android.material.tabs.TabLayout;

import config.AppConfig;

public final class TabSelectionListener implements
        TabLayout.OnTabSelectedListener {
  public final AnalysisTabFragment owner;

  public TabSelectionListener(AnalysisTabFragment fragment) {
    super();
    owner = fragment;
  }

  @Override
  public final void onTabSelected(TabLayout.Tab tab) {
    String sTabName;

    if (tab != null) {
      // The tag must be a String, as TabTextConfigurator sets it; any other type makes the cast
      // throw.
      sTabName = (String) tab.getTag();
      owner.currentTag = sTabName;
      // make sure the singleton exists
      BallSizeHelper.getInstance();
      AppConfig.currentAnalysisTab = owner.currentTag;

      if (owner.debugEnabled) Log.d("AnalysisTabFragment",
          "onTabSelected:" + owner.currentTag);
    }
  }

  @Override
  public final void onTabUnselected(TabLayout.Tab tab) {
  }

  @Override
  public final void onTabReselected(TabLayout.Tab tab) {
  }
}
