/*
 * Supplies the main ViewPager2 with its fragments: getItemCount fixes five pages, and
 * createFragment builds a new fragment whenever the pager needs one. The analysis tab page and the
 * chart tab page each get a bundle that names their starting tab. The same value is also written
 * to the matching AppConfig field, so every fresh creation of those pages resets that shared
 * selection.
 */
package app.analysis;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import config.AppConfig;

/**
 * Top-level pager with five fixed pages (positions 0 to 4). Positions 2 and 3 get a starting tag
 * in their bundle.
 */
public final class MainPagerAdapter extends FragmentStateAdapter {
/**
 * Fixed at 5 in the constructor and returned as is by getItemCount.
 */
public final int pageCount;

    @Override
    public final Fragment createFragment(int position) {
        // Position 1 gives the history page, 2 the analysis tabs, 3 the chart tabs and 4 the
        // random draw page. Position 0, or any other value, gives the latest page.
        if (position != 1) {
            if (position == 2) {
                Fragment fragment = new AnalysisTabFragment();
                Bundle bundle = new Bundle();
                bundle.putString("currentTag", "HotCold");
                BallSizeHelper.getInstance();
                // The global tag is set to the same value put in the bundle, so both start on
                // "HotCold".
                AppConfig.currentAnalysisTab = "HotCold";
                fragment.setArguments(bundle);
                return fragment;
            }
            if (position == 3) {
                Fragment fragment = new ChartTabFragment();
                Bundle bundle = new Bundle();
                bundle.putString("currentTag", "10");
                BallSizeHelper.getInstance();
                // As at position 2, the bundle and AppConfig.chartTabTag get the same starting
                // tag, "10".
                AppConfig.chartTabTag = "10";
                fragment.setArguments(bundle);
                return fragment;
            }
            // Example: position 4 gives RandomDrawFragment, while position 0 falls through to
            // LatestFragment.
            return position != 4 ? new LatestFragment() : new RandomDrawFragment();
        }

        return new HistoryFragment();
    }



    public MainPagerAdapter(FragmentManager fragmentManager, Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
        // This count must match the positions handled in createFragment.
        this.pageCount = 5;
    }

    @Override
    public int getItemCount() {
        return this.pageCount;
    }
}
