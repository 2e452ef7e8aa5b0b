package app.analysis;

import android.graphics.drawable.Drawable;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import config.AppConfig;

import net.gallatia.marksix.MainActivity;

import res.DrawableLoader;

public final class TabIconConfigurator implements
        TabLayoutMediator.TabConfigurationStrategy {
  public final MainActivity activity;

  public TabIconConfigurator(MainActivity act) {
    super();
    activity = act;
  }

  @Override
  public final void onConfigureTab(TabLayout.Tab tab, int position) {
    Drawable icon;

    // position indexes tabTitleIds, tabIconIds and mainTabTags in parallel.
    tab.a(activity.getResources().getString(
        MainActivity.tabTitleIds[position]));
    int iconId = MainActivity.tabIconIds[position];
    // The icon is loaded with the parent layout's context, so a tab that is not attached is
    // rejected.
    if (tab.parent == null)
      throw new IllegalArgumentException("Tab not attached to a TabLayout");
    icon = DrawableLoader.getDrawable(
            tab.parent.getContext(), iconId);
    tab.icon = icon;
    TabLayout tabLayout;
    tabLayout = tab.parent;
    final int mode;
    mode = tabLayout.S;
    if (tabLayout.P == 1 || mode == 2)
      tabLayout.n(true);
    if (tab.view != null) tab.view.e();
    tab.tag = AppConfig.mainTabTags[position];
  }
}
