package com.google.android.gms.internal.ads;

import android.widget.LinearLayout;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

/** The views of the analysis tab layout (fragment_analysis_tab): root, tabs and pager. */
public final class rl0 {
    public final LinearLayout a;
    public final TabLayout b;
    public final ViewPager2 c;

    public rl0(LinearLayout a, TabLayout b, ViewPager2 c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }
}
