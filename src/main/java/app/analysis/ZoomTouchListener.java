package app.analysis;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import config.AppConfig;

/**
 * Lets a zoomable chart keep horizontal drags for itself while zoomed, by switching pager swiping
 * off and on.
 */
public final class ZoomTouchListener implements View.OnTouchListener {
public final ChartFragment owner;

@Override
public final boolean onTouch(View v, MotionEvent event) {
    int action = event.getAction();

    // Walk up the view tree to the enclosing ViewPager2, if any
    View parent = owner.rootLayout;
    // The search starts at rootLayout's parent, so rootLayout itself is never tested.
    do {
        parent = (View) parent.getParent();
    } while(parent != null && !(parent instanceof ViewPager2));

    ViewPager2 pager;
    if (parent != null) {
        pager = (ViewPager2) parent;
    } else {
        pager = null;
    }

    owner.viewPager = pager;
    boolean result;

    result = true;
    // Multi-pointer events, such as pinches, return true without changing paging. Single-pointer
    // events return false.
    if (owner.viewPager != null && event.getPointerCount() <= 1) {
        owner.initialZoom = owner.binding.imgChart.getCurrentZoom();
    switch(action) {
        case MotionEvent.ACTION_DOWN:
          // Paging is turned off on touch-down so the drag goes to the chart.
          owner.viewPager.setUserInputEnabled(false);
          result = false;
          break;
        case MotionEvent.ACTION_UP:
          owner.viewPager.setUserInputEnabled(true);
          // Both the nearest pager and the main pager are turned back on.
          AppConfig.viewPager.setUserInputEnabled(true);
          result = false;

          if (owner.debugEnabled) {
              Log.d("ChartFragment", "fZoom:" + owner.initialZoom);
          }
         break;
        case MotionEvent.ACTION_MOVE:
          boolean enabled;
          // While moving, paging is allowed only at the fitted zoom, so an unzoomed chart still
          // swipes between pages.
          if (owner.initialZoom == owner.zoomFactor) {
              enabled = true;
          } else {
              enabled = false;
          }
          owner.viewPager.setUserInputEnabled(enabled);
          result = false;
          break;
    }
    }

    return result;
}

public ZoomTouchListener(ChartFragment owner) {
this.owner = owner;
}
}
