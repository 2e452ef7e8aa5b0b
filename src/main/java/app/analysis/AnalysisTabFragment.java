/*
 * Hosts a four-page analysis screen: a TabLayout linked to a ViewPager2 whose pages are child
 * fragments, one per entry in tabTags. The lifecycle order matters: onAttach reads the current tab
 * tag from the arguments, onCreate fetches the shared prefs, onCreateView builds the binding, and
 * onViewCreated wires the pager, tabs and touch handling onto that binding. On resume, if the
 * prefs report stale data, the page for currentTag is looked up by its pager tag and told to
 * reload. Teardown removes the child fragments and drops the binding, manager and root view
 * references.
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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import databinding.FragmentAnalysisTabBinding;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import androidx.core.content.ContextCompat;
import config.AppConfig;
import net.gallatia.marksix.R;
import util.Logger;

public class AnalysisTabFragment extends Fragment {
/**
 * Order is shared with tabTitles, and refreshCurrentTab uses a tag's index here as the page
 * position.
 */
public static final String[] tabTags = new String[]{"HotCold", "OddEven", "Colour", "Combinations"};
public static final int[] tabTitles = new int[]{R.string.analysis_tab1, R.string.analysis_tab2, R.string.analysis_tab3, R.string.analysis_tab4};
    /**
     * Set in onViewCreated and cleared in onDestroy, so it is null before the view exists and
     * after teardown.
     */
    public androidx.fragment.app.FragmentManager childFragmentManager;
    public FragmentAnalysisTabBinding binding;
public Context context;
public final boolean debugEnabled;
    public LinearLayout container;
    /**
     * Comes from the "currentTag" argument in onAttach and stays null when no arguments were
     * given.
     */
    public String currentTag;
    public AdvancedFeaturesPrefs prefs;

public AnalysisTabFragment() {
    // Read once here, so a later change to AppConfig.DEBUG does not affect this instance.
    this.debugEnabled = AppConfig.DEBUG;
}


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (this.debugEnabled) {
            Log.d("AnalysisTabFragment", "===================" + "AnalysisTabFragment" + "===================");
        }

        Bundle arguments = getArguments();
        if (arguments != null) {
            this.currentTag = arguments.getString("currentTag");
            if (this.debugEnabled) {
                Log.d("AnalysisTabFragment", "onAttach:mCurrentTag:" + this.currentTag);
            }
        }

        this.context = context;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (this.debugEnabled) {
            Log.d("AnalysisTabFragment", "onCreateView");
        }

        // The binding is built by hand below rather than through an inflate helper.
        View view = inflater.inflate(R.layout.fragment_analysis_tab, container, false);
        String missingId;
        // id always holds the view being looked up, so a failure names the missing view; for
        // example, if the tab is found but the pager is not, id is analysis_viewpager.
        int id = R.id.analysis_tab;

        TabLayout tabLayout = androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.analysis_tab);
        if (tabLayout != null) {
            id = R.id.analysis_viewpager;
            ViewPager2 viewPager = androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.analysis_viewpager);
            if (viewPager != null) {
                LinearLayout root = (LinearLayout) view;
                this.binding = new FragmentAnalysisTabBinding(root, tabLayout, viewPager);
                this.container = root;
                return this.container;
            }
        }

        missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.debugEnabled) {
            Log.d("AnalysisTabFragment", "onDestroy");
        }

        if (this.childFragmentManager != null) {
            this.childFragmentManager = null;
        }

        if (this.container != null) {
            this.container = null;
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (this.debugEnabled) {
            Log.d("AnalysisTabFragment", "onDestroyView");
        }

        if (this.childFragmentManager != null) {
            // All child fragments are removed in one transaction; the loop's update clause runs
            // remove after each fragment is logged.
            List childFragments = this.childFragmentManager.getFragments();
            if (!childFragments.isEmpty()) {
                if (this.debugEnabled) {
                    Log.d("AnalysisTabFragment", "NOT childFragments.isEmpty");
                }

                androidx.fragment.app.FragmentTransaction transaction = this.childFragmentManager.beginTransaction();

                Fragment childFragment;
                for(Iterator iterator = childFragments.iterator(); iterator.hasNext(); transaction.remove(childFragment)) {
                    childFragment = (Fragment)iterator.next();
                    if (this.debugEnabled) {
                        Log.d("AnalysisTabFragment", "remove childFragments:" + childFragment.toString());
                    }
                }

                // commitAllowingStateLoss lets the commit go through even if the fragment's state
                // has already been saved during teardown.
                transaction.commitAllowingStateLoss();
            }
        }

        if (this.binding != null) {
            this.binding = null;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // prefs is set in onCreate, which runs before onResume. After a refresh, markStarted(2) is
        // called first, so the reload happens once per stale period rather than on every resume.
        if (this.prefs.isStale(2)) {
            if (this.debugEnabled) {
                Log.d("AnalysisTabFragment", "appStartedOverMinutes:loadData");
            }

            this.prefs.markStarted(2);
            this.refreshCurrentTab();
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (this.debugEnabled) {
            Log.d("AnalysisTabFragment", "onViewCreated");
        }

        this.childFragmentManager = this.getChildFragmentManager();
        AnalysisPagerAdapter viewPagerAdapter = new AnalysisPagerAdapter(this);
        
        // Keeps one page on each side of the current one attached.
        this.binding.analysisViewpager.setOffscreenPageLimit(1);
        
        this.binding.analysisViewpager.setAdapter(viewPagerAdapter);

        // Double the inner RecyclerView's "mTouchSlop" value via reflection and add the touch interceptor
        try {
            // Doubling mTouchSlop makes a drag travel twice as far before the inner RecyclerView
            // takes it as a page swipe (e.g. 16 px becomes 32 px). If any field lookup throws, the
            // catch skips the rest, and the slop and interceptor may stay unchanged.
            java.lang.reflect.Field recyclerViewField = ViewPager2.class.getDeclaredField("mRecyclerView"); // 'mRecyclerView' is the internal RecyclerView
            recyclerViewField.setAccessible(true);
            RecyclerView recyclerView = (RecyclerView) recyclerViewField.get(this.binding.analysisViewpager);
            java.lang.reflect.Field touchSlopField = RecyclerView.class.getDeclaredField("mTouchSlop");
            touchSlopField.setAccessible(true);
            Object touchSlop = touchSlopField.get(recyclerView);
            if (touchSlop != null) {
                touchSlopField.set(recyclerView, (int) touchSlop * 2);
            }
            // Add our Interceptor to the list of listeners
            if (recyclerView != null) {
                recyclerView.addOnItemTouchListener(new TabSwipeInterceptor());
            }
        } catch (Exception e) {

        }

        // manually add tab divider
        LinearLayout tabStrip = (LinearLayout) this.binding.analysisTab.getChildAt(0);
        // SHOW_DIVIDER_MIDDLE draws dividers only between tabs, not at the ends; the 1x1 drawable
        // is stretched to the strip's height minus the padding.
        tabStrip.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(ContextCompat.getColor(context, R.color.textColor));
        drawable.setSize(1, 1);
        tabStrip.setDividerDrawable(drawable);
        tabStrip.setDividerPadding(5);

// Attach the TabLayout to the ViewPager2
        new TabLayoutMediator(this.binding.analysisTab, this.binding.analysisViewpager, new TabTextConfigurator(this)).attach();

        // MODE_FIXED sizes all four tabs evenly across the bar instead of scrolling.
        this.binding.analysisTab.setTabMode(TabLayout.MODE_FIXED);
        this.binding.analysisTab.addOnTabSelectedListener(new TabSelectionListener(this));
    }

    public final void refreshCurrentTab() {
        // The tag is "f" plus currentTag's index in tabTags, e.g. "Colour" gives "f2"; a tag not
        // in the list gives "f-1", and the switch is reached only if a fragment is found under the
        // built tag.
        String fragmentTag = "f" + Arrays.asList(tabTags).indexOf(this.currentTag);
        if (this.debugEnabled) {
            Logger.d("currentTag:", fragmentTag, "AnalysisTabFragment");
        }

        Fragment currentFragment = getChildFragmentManager().findFragmentByTag(fragmentTag);
        if (currentFragment != null) {
            // Each tag maps to a specific fragment class and its own reload method, so the casts
            // depend on the tabTags order matching the pager's page order.
            switch (this.currentTag) {
                case "HotCold":
                    ((HotColdFragment)currentFragment).startDownload();
                    break;
                case "OddEven":
                    ((OddEvenAnalysisFragment)currentFragment).loadData();
                    break;
                case "Combinations":
                    ((CombinationFragment)currentFragment).loadXml();
                    break;
                case "Colour":
                    ((HotCoolFragment)currentFragment).startDownload();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.debugEnabled) {
            Log.d("AnalysisTabFragment", "onCreate");
        }

        // markStarted(2) is the same call onResume makes after a refresh.
        this.prefs = AdvancedFeaturesPrefs.getInstance();
        this.prefs.markStarted(2);
    }
}
