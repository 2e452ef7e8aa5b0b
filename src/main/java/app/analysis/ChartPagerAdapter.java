package app.analysis;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

/*
    - Supplies one ChartFragment per chart tab.
 */
public final class ChartPagerAdapter extends FragmentStateAdapter {
    /**
     * Must equal the number of cases in createFragment(). Positions 0 to 3 map to tabs "10", "20", "40" and
     * "100", the same strings SwipeTouchListener compares.
     */
    public final int pageCount = 4;

    public ChartPagerAdapter(final Fragment fragment) {
        super(fragment);
    }

    @Override
    public int getItemCount() { return pageCount; }

    @Override
    public Fragment createFragment(final int position) {
        switch (position) {
            case 0:
                return ChartFragment.newInstance("10");

            case 1:
                return ChartFragment.newInstance("20");

            case 2:
                return ChartFragment.newInstance("40");

            case 3:
                return ChartFragment.newInstance("100");

            // Out-of-range positions fall back to tab "10" instead of failing.
            default:
                return ChartFragment.newInstance("10");
        }
    }
}
