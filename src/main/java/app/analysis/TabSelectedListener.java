package app.analysis;

import android.util.Log;

import com.google.android.material.tabs.TabLayout;

import config.AppConfig;

public final class TabSelectedListener implements TabLayout.OnTabSelectedListener {
    private static final String TAG = "TabSelectedListener";

    public final ChartTabFragment owner;

    public TabSelectedListener(ChartTabFragment fragment) {
        this.owner=fragment;
    }

    @Override
    public void onTabSelected(final TabLayout.Tab tab) {

        // A null tab is ignored. Otherwise the cast below throws ClassCastException unless the tag
        // holds a String.
        if (tab != null) {

            owner.currentTag = (String) tab.getTag();

            // The selected tab string is also stored in AppConfig.chartTabTag for SwipeTouchListener.
            AppConfig.chartTabTag = owner.currentTag;

            if (ChartTabFragment.DEBUG)
                Log.d(TAG, "onTabSelected:" + owner.currentTag);
        }
    }

    @Override
    public void onTabUnselected(final TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(final TabLayout.Tab tab) {

    }
}
