/*
 * Static fields that many screens read and write. They live only as long as the process and are
 * never saved, so after a restart each starts again from the value given here.
 */
package config;

import android.view.Menu;

import androidx.viewpager2.widget.ViewPager2;

/** State shared by the app's screens. */
public final class AppConfig {
    public static final boolean DEBUG = false;
    /** Set by NetworkStateCallback. */
    public static boolean isConnected = false;
    /** Set in MainActivity.onCreateOptionsMenu. */
    public static Menu optionsMenu;
    /** The main pager, set in MainActivity. */
    public static ViewPager2 viewPager;
    /** Key of the main tab on screen, one of MainActivity.tabKeys. */
    public static String currentTab = "LATEST";
    /**
     * Set to "HotCold" by MainPagerAdapter each time it creates the analysis tab page.
     */
    public static String currentAnalysisTab = "";
    /**
     * Reset to "10" each time MainPagerAdapter creates the chart tab page.
     */
    public static String chartTabTag = "10";
    public static boolean rewardReady = false;

    private AppConfig() {
    }
}
