/*
 * Keeps the analysis tab layout's root, tab strip and pager as final fields. The constructor sets
 * each one once from a view the caller has already found, and nothing is looked up here.
 */
package databinding;

import android.widget.LinearLayout;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

/** The views of the analysis tab layout (fragment_analysis_tab): root, tabs and pager. */
public final class FragmentAnalysisTabBinding {
    public final LinearLayout rootView;
    public final TabLayout analysisTab;
    public final ViewPager2 analysisViewpager;

    public FragmentAnalysisTabBinding(LinearLayout rootView, TabLayout analysisTab, ViewPager2 analysisViewpager) {
        this.rootView = rootView;
        this.analysisTab = analysisTab;
        this.analysisViewpager = analysisViewpager;
    }
}
