/*
 * Watches touches on a RecyclerView and switches paging of the shared AppConfig.viewPager by drag
 * direction and the tab string in AppConfig.chartTabTag. Touch down turns paging off, and a move
 * more vertical than horizontal keeps it off. A horizontal move turns it on only on tab "100"
 * while the finger moves left, on tab "10" while it moves right, or for a tab string none of the
 * checks list; touch up turns it back on.
 */
package app.analysis;

import android.util.Log;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import config.AppConfig;

/**
 * onInterceptTouchEvent() always returns false, so the gesture is never taken here. The listener only switches
 * ViewPager paging on and off.
 */
public final class SwipeTouchListener implements RecyclerView.OnItemTouchListener {

    private static final String TAG = "SwipeTouchListener";

    /**
     * Touch-down position in whole pixels, compared against each move and reset to 0 on touch up.
     */
    public int lastX = 0;
    public int lastY = 0;

    @Override
    public boolean onInterceptTouchEvent(final RecyclerView rv, final MotionEvent ev) {

        if (AppConfig.viewPager != null) {

            switch (ev.getAction()) {

                case MotionEvent.ACTION_DOWN:
                    lastX = (int) ev.getX();
                    lastY = (int) ev.getY();

                    if (ChartTabFragment.DEBUG) Log.d(TAG, "ACTION_DOWN:" + lastX);

                    AppConfig.viewPager.setUserInputEnabled(false);
                    break;

                case MotionEvent.ACTION_MOVE:

                    if (ChartTabFragment.DEBUG) Log.d(TAG, "lastX:" + lastX);

                    // True when the finger has moved left of where it went down; down at x 300,
                    // now at 250 gives true.
                    boolean isScrollingRight = ev.getX() < lastX;

                    if (AppConfig.viewPager == null) return false;

                    // Example: down at (100,100), now at (110,160) gives 60 minus 10, positive, so
                    // the move counts as vertical; equal distances count as horizontal.
                    if ((Math.abs(lastY - ev.getY()) - Math.abs(lastX - ev.getX())) > 0) {

                        if (ChartTabFragment.DEBUG) Log.d(TAG, "isScrollingUpOrDown");
                        AppConfig.viewPager.setUserInputEnabled(false);
                        break;
                    }

                    if (isScrollingRight) {

                        if (ChartTabFragment.DEBUG)
                            Log.d(TAG, "ACTION_MOVE:isScrollingRight:" + AppConfig.chartTabTag);

                        if (AppConfig.chartTabTag.equals("10") || AppConfig.chartTabTag.equals("20") || AppConfig.chartTabTag.equals("40")) {
                            AppConfig.viewPager.setUserInputEnabled(false);
                        } else {
                            if (!AppConfig.chartTabTag.equals("100") && ChartTabFragment.DEBUG)
                                Log.d(TAG, "not match:" + AppConfig.chartTabTag);
                            AppConfig.viewPager.setUserInputEnabled(true);
                        }

                        break;
                    }

                    if (ChartTabFragment.DEBUG)
                        Log.d(TAG, "ACTION_MOVE:isScrollingLeft:" + AppConfig.chartTabTag);

                    if (AppConfig.chartTabTag.equals("100") || AppConfig.chartTabTag.equals("40") || AppConfig.chartTabTag.equals("20")) {
                        AppConfig.viewPager.setUserInputEnabled(false);
                    } else {
                        if (!AppConfig.chartTabTag.equals("10") && ChartTabFragment.DEBUG)
                            Log.d(TAG, "not match:" + AppConfig.chartTabTag);
                        AppConfig.viewPager.setUserInputEnabled(true);
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    lastX = 0;
                    lastY = 0;
                    AppConfig.viewPager.setUserInputEnabled(true);
                    break;
            }
        }

        return false;
    }

    /**
     * Not reached for gestures, because interception never claims one.
     */
    @Override
    public void onTouchEvent(final RecyclerView rv, final MotionEvent ev) {}

    @Override
    public void onRequestDisallowInterceptTouchEvent(final boolean disallowIntercept) {}
}
