package app.analysis;

import android.util.Log;

import com.google.android.material.tabs.TabLayout;

public final class TabSelectedListener implements TabLayout.d_2 {
    private static final String TAG = "e9.f0";

    public final ChartTabFragment owner;

    public TabSelectedListener(ChartTabFragment app) {
        this.owner=app;
    }

    @Override
    public void c(final TabLayout.f_2 tab) {

        // A null tab is ignored. Otherwise the cast below throws ClassCastException unless tab.a
        // holds a String.
        if (tab != null) {

            owner.currentTag = (String) tab.a;

            // The selected tab string also sets the screen coverage in BallSizeCalculator.
            BallSizeCalculator.getInstance().setScreenCoverage(owner.currentTag);

            if (ChartTabFragment.DEBUG)
                Log.d(TAG, "onTabSelected:" + owner.currentTag);
        }
    }

    @Override
    public void b() {

    }

    @Override
    public void a() {

    }
}
