/*
 * Hosts a tabbed pager of chart pages with tabs styled in code, and reloads the page that matches
 * its tag argument once the screen has gone stale. onCreate stamps screen 3 through
 * AdvancedFeaturesPrefs. onResume checks that stamp and, once the interval has passed, restamps it
 * and calls loadData. onCreateView builds the binding that onViewCreated then wires to the adapter
 * and tab mediator. The child fragment manager saved in onViewCreated is what onDestroyView later
 * clears.
 */
package app.analysis;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import config.AppConfig;
import databinding.FragmentChartTabBinding;
import net.gallatia.marksix.R;

public class ChartTabFragment extends androidx.fragment.app.Fragment {
    public static final boolean DEBUG = AppConfig.DEBUG;
    public static final String[] CHART_COUNT_OPTIONS = {"10", "20", "40", "100"};
    /**
     * loadData looks currentTag up in this array to build the child page's tag;
     * CHART_COUNT_OPTIONS holds the same values.
     */
    public static final String[] STAT_COUNT_OPTIONS = {"10", "20", "40", "100"};
    public FragmentChartTabBinding binding;
    public Context context;
    /**
     * Read from the currentTag argument in onCreate; it stays null when the fragment has no
     * arguments.
     */
    public String currentTag;
    public androidx.fragment.app.FragmentManager childFragmentManager;
    public String noDrawText;
    public LinearLayout rootLayout;
    public AdvancedFeaturesPrefs prefs;

    @Override // androidx.fragment.app.Fragment
    public final void onAttach(Context hostContext) {
        super.onAttach(hostContext);
        if (DEBUG) {
            Log.d("ChartTabFragment", "===================" + "ChartTabFragment" + "===================");
        }
        if (DEBUG) {
            Log.d("ChartTabFragment", "onAttach");
        }
        this.context = hostContext;
    }

    @Override // androidx.fragment.app.Fragment
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.currentTag = arguments.getString("currentTag");
            if (DEBUG) {
                Log.d("ChartTabFragment", "onCreate:mCurrentTag:" + this.currentTag);
            }
        }
        this.prefs = AdvancedFeaturesPrefs.getInstance();
        // Because the stamp is this fresh, the first onResume after creation finds the screen not
        // stale and skips the reload.
        AdvancedFeaturesPrefs.markStarted(3);
    }

    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (DEBUG) {
            Log.d("ChartTabFragment", "onCreateView");
        }
        View view = inflater.inflate(R.layout.fragment_chart_tab, container, false);
        int id = R.id.stat_tab;
        TabLayout tabLayout = androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.stat_tab);
        if (tabLayout != null) {
            id = R.id.stat_viewpager;
            ViewPager2 viewPager2 = androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.stat_viewpager);
            if (viewPager2 != null) {
                // The root is cast to LinearLayout, so the layout's root view must be one.
                this.binding = new FragmentChartTabBinding((LinearLayout) view, tabLayout, viewPager2);
                this.rootLayout = (LinearLayout) view;
                return view;
            }
        }
        // Either view missing from the layout is fatal. id holds the ID checked last, so the
        // message names the first view that was not found.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override // androidx.fragment.app.Fragment
    public final void onDestroy() {
        super.onDestroy();
        if (DEBUG) {
            Log.d("ChartTabFragment", "onDestroy");
        }
        if (this.childFragmentManager != null) {
            this.childFragmentManager = null;
        }
        if (this.rootLayout != null) {
            this.rootLayout = null;
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final void onDestroyView() {
        super.onDestroyView();
        boolean debug = DEBUG;
        if (debug) {
            Log.d("ChartTabFragment", "onDestroyView");
        }
        if (debug) {
            Log.d("ChartTabFragment", "clearAllChildFragments");
        }
        // childFragmentManager is set only in onViewCreated, so it is null if no view was created,
        // and an empty fragment list commits nothing.
        androidx.fragment.app.FragmentManager manager = this.childFragmentManager;
        if (manager != null) {
            List<androidx.fragment.app.Fragment> fragments = manager.getFragments();
            if (fragments.isEmpty()) {
                return;
            }
            if (debug) {
                Log.d("ChartTabFragment", "NOT childFragments.isEmpty");
            }
            // All child pages are removed in one transaction. commitAllowingStateLoss lets the
            // commit go ahead even after state has been saved, which can be the case during
            // teardown.
            androidx.fragment.app.FragmentTransaction transaction = manager.beginTransaction();
            for (androidx.fragment.app.Fragment fragment : fragments) {
                if (debug) {
                    Log.d("ChartTabFragment", "remove childFragments:" + fragment.toString());
                }
                transaction.remove(fragment);
            }
            transaction.commitAllowingStateLoss();
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final void onResume() {
        super.onResume();
        if (DEBUG) {
            Log.d("ChartTabFragment", "onResume");
        }
        // Restamping before loadData starts a new 30-minute window (one minute in debug), so later
        // resumes within it skip the reload.
        if (AdvancedFeaturesPrefs.isStale(3)) {
            if (DEBUG) {
                Log.d("ChartTabFragment", "appStartedOverMinutes:loadData");
            }
            AdvancedFeaturesPrefs.markStarted(3);
            loadData();
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        if (DEBUG) {
            Log.d("ChartTabFragment", "onViewCreated");
        }
        this.childFragmentManager = getChildFragmentManager();
        this.noDrawText = getString(R.string.chart_tab_nodraw);
        ChartPagerAdapter chartPagerAdapter = new ChartPagerAdapter(this);
        // Keeps one page on each side of the current page alive.
        this.binding.viewPager.setOffscreenPageLimit(1);
        this.binding.viewPager.setAdapter(chartPagerAdapter);
        // Reaches ViewPager2's inner RecyclerView by reflection to double its touch slop and add a
        // touch listener. Any failure here, such as a missing field, is caught and ignored, and
        // the pager keeps its default behaviour.
        try {
            Field recyclerViewField = ViewPager2.class.getDeclaredField("mRecyclerView");
            recyclerViewField.setAccessible(true);
            RecyclerView recyclerView = (RecyclerView) recyclerViewField.get(this.binding.viewPager);
            Field touchSlopField = RecyclerView.class.getDeclaredField("mTouchSlop");
            touchSlopField.setAccessible(true);
            Object touchSlop = touchSlopField.get(recyclerView);
            if (touchSlop != null) {
                // The value read from mTouchSlop is doubled, e.g. 8 becomes 16.
                touchSlopField.set(recyclerView, Integer.valueOf(((Integer) touchSlop).intValue() * 2));
            }
            if (recyclerView != null) {
                SwipeTouchListener swipeTouchListener = new SwipeTouchListener();
                recyclerView.addOnItemTouchListener(swipeTouchListener);
            }
        } catch (Exception unused) {
        }
        // The TabLayout's first child is the strip that holds the tab views. A 1 by 1 drawable in
        // the text colour draws thin dividers, inset 5 px at top and bottom.
        LinearLayout tabStrip = (LinearLayout) this.binding.tabLayout.getChildAt(0);
        // Dividers appear only between tabs and not at the ends.
        tabStrip.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(androidx.core.content.ContextCompat.getColor(this.context, R.color.textColor));
        gradientDrawable.setSize(1, 1);
        tabStrip.setDividerDrawable(gradientDrawable);
        tabStrip.setDividerPadding(5);

        // The mediator links tabs to pages and hands each tab to ChartTabTextConfigurator to fill
        // in.
        new com.google.android.material.tabs.TabLayoutMediator(this.binding.tabLayout, this.binding.viewPager, new app.analysis.ChartTabTextConfigurator(this)).attach();
        // All tabs share the strip width.
        this.binding.tabLayout.setTabMode(TabLayout.MODE_FIXED);
        this.binding.tabLayout.addOnTabSelectedListener(new TabSelectedListener(this));
    }

    public final void loadData() {
        // Builds the child page's tag as f plus its index, so currentTag "40" gives "f2" and a
        // null or unknown tag gives "f-1". loadChart runs only if a fragment carries that tag.
        String tag = "f" + Arrays.asList(STAT_COUNT_OPTIONS).indexOf(this.currentTag);
        if (DEBUG) {
            util.Logger.d("currentTag:", tag, "ChartTabFragment");
        }
        ChartFragment chartFragment = (ChartFragment) getChildFragmentManager().findFragmentByTag(tag);
        if (chartFragment != null) {
            chartFragment.loadChart();
        }
    }
}
