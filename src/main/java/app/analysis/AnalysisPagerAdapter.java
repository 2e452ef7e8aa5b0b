/*
 * Feeds a ViewPager2 with four analysis pages and builds a new fragment each time a position is
 * requested. Positions 1 to 3 map to fixed fragments, and 0 or any other value falls through to
 * HotColdFragment.
 */
package app.analysis;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

public final class AnalysisPagerAdapter extends FragmentStateAdapter {
  public final int pageCount = 4;

  public AnalysisPagerAdapter(Fragment fragment) {
    super(fragment);
  }

  @Override
  public final Fragment createFragment(int position) {

    switch (position) {
      case 1:
        return new OddEvenAnalysisFragment();
      case 2:
        return new HotCoolFragment();
      case 3:
        return new CombinationFragment();
      // The default branch also catches out-of-range positions, so it never returns null.
      default: return new HotColdFragment();
    }
  }

  @Override
  public final int getItemCount() {
    return pageCount;
  }
}
