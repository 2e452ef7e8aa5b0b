/*
 * Watches a view group's children so that each added ImageView gets adjustViewBounds set, keeping
 * its drawable's aspect ratio; removals are ignored.
 */
package app.analysis;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public final class ChildViewListener implements ViewGroup.OnHierarchyChangeListener {
  @Override
  public final void onChildViewAdded(View parent, View child) {
    if (child instanceof ImageView) {
      ((ImageView) child).setAdjustViewBounds(true);
    }
  }

  @Override
  public final void onChildViewRemoved(View parent, View child) {
  }
}
