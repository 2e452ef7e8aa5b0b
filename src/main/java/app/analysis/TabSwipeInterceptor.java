/*
 * Watches touches on a RecyclerView and switches the main ViewPager2's swiping on or off. Every
 * gesture starts with pager swiping disabled, and lifting the finger turns it back on. During a
 * move, the drag direction together with AppConfig.currentAnalysisTab decides whether the pager
 * may take over. The start coordinates are kept between events of the same gesture.
 */
package app.analysis;

import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import config.AppConfig;

/**
 * Never consumes touches. It only turns the main pager's own swiping on or off during a
 * gesture.
 */
public final class TabSwipeInterceptor implements
        RecyclerView.OnItemTouchListener {
  /**
   * Start position of the current gesture; reset to 0 when the finger lifts.
   */
  public int touchstartX = 0;
  public int touchstartY = 0;

  @Override
  public final void onTouchEvent(RecyclerView rv, MotionEvent event) {
  }

  @Override
  public final boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent event) {

    if (AppConfig.viewPager != null) {
      final ViewPager2 pager;
      pager = AppConfig.viewPager;
      int index = -1;

      switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
          // After recording the start, break reaches the disable call at the end, so the pager
          // cannot swipe until a move allows it.
          touchstartX = (int) event.getX();
          touchstartY = (int) event.getY();
          break;
        case MotionEvent.ACTION_UP:
          touchstartX = 0;
          touchstartY = 0;
          // Lifting the finger always hands swiping back to the pager.
          pager.setUserInputEnabled(true);
          return false;
        case MotionEvent.ACTION_MOVE:
          String tabName;
          boolean isLeft;
          int slop;
          slop = 0;
          float verticalExcess;
          // A positive value means more vertical than horizontal travel. For example, a move from
          // (100, 200) to (60, 210) gives 10 - 40 = -30, so it counts as a horizontal left drag.
          // Equal travel gives 0, which is not above slop and so also counts as horizontal.
          verticalExcess = Math.abs(touchstartY - event.getY()) - Math.abs(touchstartX - event.getX());

          isLeft = event.getX() < touchstartX;

          if (AppConfig.viewPager == null) return false;

          // mostly vertical movement: keep the pager from swiping
          if (verticalExcess > slop) break;

          tabName = AppConfig.currentAnalysisTab;

          // A left drag maps HotCold to 0, OddEven to 1, Colour to 2 and Combinations to 3. A
          // right drag maps HotCold to 3, OddEven to 1, Combinations to 2 and Colour to 0. Any
          // other name leaves -1.
          if (isLeft) switch (tabName) {
            case "HotCold":
                index = 0;
                break;
            case "OddEven":
                index = 1;
                break;
            case "Combinations":
                index = 3;
                break;
            case "Colour":
                index = 2;
                break;
            default:
                break;
          } else switch (tabName) {
                case "HotCold":
                    index = 3;
                    break;
                case "OddEven":
                    index = 1;
                    break;
                case "Combinations":
                    index = 2;
                    break;
                case "Colour":
                    index = 0;
                    break;
              default:
                break;
            }

          // Indexes 0 to 2 keep the pager disabled, so the drag stays with the inner view.
          if (index == 0 || index == 1 || index == 2) break;

          // Index 3 or an unknown tab lets the pager swipe for the rest of the gesture.
          pager.setUserInputEnabled(true);
          return false;
        default:
          // Other actions, such as cancel, leave the pager's current setting as it is.
          return false;
      }

      pager.setUserInputEnabled(false);
    }
    return false;
  }

  @Override
  public final void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
  }
}
