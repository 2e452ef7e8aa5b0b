package com.google.android.gms.internal.ads;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/** The views of the hot/cold analysis layout (fragment_analysis_hotcool), in HotColdFragment's order. */
public final class o6_2 {
    /** The root. */
    public final RelativeLayout a;
    /** The banner container. */
    public final FrameLayout b;
    public final ProgressBar c;
    public final SwipeRefreshLayout d;
    /** The ball table. */
    public final TableLayout e;
    public final LinearLayout f;
    /** The average-open label. */
    public final TextView g;
    /** The average-unopen label. */
    public final TextView h;

    public o6_2(RelativeLayout a, FrameLayout b, ProgressBar c, SwipeRefreshLayout d, TableLayout e,
                LinearLayout f, TextView g, TextView h) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
        this.h = h;
    }
}
