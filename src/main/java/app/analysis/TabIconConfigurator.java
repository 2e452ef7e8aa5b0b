/*
 * Gives each main tab its title, icon and tag from MainActivity's static arrays at the tab's
 * position, for use with a TabLayoutMediator. The icon is resolved through the context of the
 * TabLayout that owns the tab.
 */
package app.analysis;

import android.graphics.drawable.Drawable;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import net.gallatia.marksix.MainActivity;

import androidx.appcompat.content.res.AppCompatResources;

public final class TabIconConfigurator implements
        TabLayoutMediator.TabConfigurationStrategy {
  public final MainActivity activity;

  public TabIconConfigurator(MainActivity mainActivity) {
    super();
    activity = mainActivity;
  }

  @Override
  public final void onConfigureTab(TabLayout.Tab tab, int position) {
    Drawable icon;

    // position indexes tabTitleIds, tabIconIds and tabKeys in parallel.
    tab.setText(activity.getResources().getString(
        MainActivity.tabTitleIds[position]));
    int iconId = MainActivity.tabIconIds[position];
    // The parent is null when the tab is not in a TabLayout; checking it first gives a clear error
    // instead of a NullPointerException on the next line.
    if (tab.parent == null)
      throw new IllegalArgumentException("Tab not attached to a TabLayout");
    icon = AppCompatResources.getDrawable(
            tab.parent.getContext(), iconId);
    tab.setIcon(icon);
    tab.setTag(MainActivity.tabKeys[position]);
  }
}
