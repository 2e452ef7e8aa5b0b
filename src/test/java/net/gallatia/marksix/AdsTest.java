/*
 * Robolectric tests that start MainActivity for real and check the ad features. These are the
 * banner unit ids per screen, interstitials counted by tab selection, the app-open ad on return to
 * the foreground, native ads switched by prefs, and the rewarded ad that turns advanced mode on.
 * Each test sets its prefs through launch. Before each test, resetStatics clears the static ad and
 * config state. Afterwards, closeApp destroys the activity and detaches the app-open manager,
 * because that observer and ProcessLifecycleOwner outlive a single test.
 */
package net.gallatia.marksix;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import app.analysis.AdDismissCallback;
import app.analysis.AdvancedFeaturesPrefs;
import app.analysis.InterstitialAdManager;
import app.analysis.LatestFragment;
import app.analysis.RandomDrawFragment;
import app.analysis.RewardedAdManager;
import config.AppConfig;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.AdView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 11 (ads) and the Advanced item of job 7, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * One hour in milliseconds, used for ad ages and advanced-mode timestamps.
     */
    private static final long HOUR = 3600000L;

    @Rule public final TestServer server = new TestServer();

    private ActivityController<MainActivity> controller;

    /**
     * Static fields keep their values across tests in one process, so each test starts with no ad
     * managers, no loaded ads, no reward ready and no options menu.
     */
    @Before
    public void resetStatics() {
        InterstitialAdManager.instance = null;
        InterstitialAdManager.interstitialAd = null;
        RewardedAdManager.instance = null;
        RewardedAdManager.adLoaded = false;
        AppOpenManager.isShowingAd = false;
        AppConfig.rewardReady = false;
        AppConfig.optionsMenu = null;
        AppConfig.isConnected = false;  // offline: the screens start no downloads
    }

    @After
    public void closeApp() {
        if (controller != null) controller.pause().stop().destroy();
        settle();
        // The manager observes the single process-wide lifecycle; left attached, it would also
        // receive the foreground and background events of later tests.
        ProcessLifecycleOwner.get().getLifecycle().removeObserver(MyApp.instance.appOpenManager);
    }

    @Test
    public void bannerInEveryScreenWithUnitIdFromPrefsOrBundled() {
        // history_id is removed so the History screen must fall back to the bundled unit id, while
        // the other four screens each get their own id from the prefs.
        MainActivity activity = launch(e -> e.putString("latest_id", "unit-latest").remove("history_id")
                .putString("analysis_id", "unit-analysis").putString("charts_id", "unit-charts")
                .putString("random_id", "unit-random"));
        // The fallback is read from the latest screen's string resource, so History is expected to
        // use that same bundled id.
        String bundled = activity.getString(R.string.AdMob_latest_ID);

        assertBanner(screen(activity, 0), "unit-latest");
        assertBanner(screen(activity, 1), bundled);
        // Analysis and Charts each have four sub-tabs with their own banner, and every sub-tab
        // uses its parent screen's unit id.
        for (int sub = 0; sub < 4; sub++) assertBanner(subScreen(activity, 2, R.id.analysis_tab, sub), "unit-analysis");
        for (int sub = 0; sub < 4; sub++) assertBanner(subScreen(activity, 3, R.id.stat_tab, sub), "unit-charts");
        assertBanner(screen(activity, 4), "unit-random");
    }

    @Test
    public void interstitialShowsOnEveryThirdTabSelection() {
        launch(e -> e.putString("interstitial_ads", "3").putString("initCount", "1"));

        // Period 3 from initCount 1: of seven selections, the third and sixth show the ad.
        assertEquals(Arrays.asList(3, 6), selectionsShowingInterstitial(7));
    }

    @Test
    public void appOpenAdShowsOnForegroundAndIsFetchedAgainWhenOld() throws Exception {
        freshProcessLifecycle();
        launch(e -> { });
        AppOpenManager manager = MyApp.instance.appOpenManager;
        // The first app-open ad must already be fetched during start-up, before any foreground
        // event.
        AppOpenAd fresh = manager.appOpenAd;
        assertNotNull(fresh);

        backgroundAndForeground();
        // shown: the app gave it its dismiss callback, whose dismissal fetched the next ad
        assertTrue(fresh.getFullScreenContentCallback() instanceof AdDismissCallback);
        AppOpenAd next = manager.appOpenAd;
        assertNotNull(next);
        assertNotSame(fresh, next);

        // Moving loadTime back four hours and one second makes the held ad older than its
        // freshness window.
        manager.loadTime -= 4 * HOUR + 1000;
        backgroundAndForeground();
        // older than four hours: not shown, a new ad is fetched instead
        assertNull(next.getFullScreenContentCallback());
        assertNotSame(next, manager.appOpenAd);
        // The replacement fetched on this return is already loaded and still fresh.
        assertTrue(manager.isAdAvailable());
    }

    @Test
    public void nativeAdsOnLatestAndDrawOnlyWhenPrefsOn() {
        // Runs twice, first with both native-ad prefs on and then with both off; launch destroys
        // the previous activity first.
        for (boolean on : new boolean[]{true, false}) {
            MainActivity activity = launch(e -> e.putBoolean("latest", on).putBoolean("draw", on));
            LatestFragment latest = (LatestFragment) screen(activity, 0);
            assertEquals(on, nativeAdShown(latest));
            // nativeAd being set shows an ad was actually loaded, not just that a view was placed.
            assertEquals(on, latest.nativeAd != null);
            RandomDrawFragment draw = (RandomDrawFragment) screen(activity, 4);
            assertEquals(on, nativeAdShown(draw));
            assertEquals(on, draw.nativeAd != null);
        }
    }

    @Test
    public void advancedItemShowsRewardedAdWhoseRewardTurnsAdvancedModeOnUntilTimeout() {
        // With advHistory on, the Advanced item is expected to be visible, and advTimeoutHr gives
        // the 24-hour window checked below.
        MainActivity activity = launch(e -> e.putBoolean("advHistory", true).putLong("advTimeoutHr", 24L));
        MenuItem advanced = AppConfig.optionsMenu.findItem(R.id.action_advanced);
        assertTrue(advanced.isVisible());

        activity.onOptionsItemSelected(advanced);
        // Captured before the dialog's positive button shows it, so the reward can later be earned
        // on this same ad.
        RewardedAd shown = activity.adHelper.rewardedAd;
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertFalse(AdvancedFeaturesPrefs.isAdvancedEnabled());  // showing the ad grants nothing

        shown.earnReward();
        assertTrue(AdvancedFeaturesPrefs.isAdvancedEnabled());
        // Once advanced mode is on, the menu no longer offers the item.
        assertFalse(advanced.isVisible());

        // 25 hours later, History (where the app applies the expiry) ends advanced mode on resume
        AdvancedFeaturesPrefs.editor().putLong("ADV_FEATURES_ENABLED_TIMESTAMP", System.currentTimeMillis() - 25 * HOUR).commit();
        screen(activity, 1);
        assertFalse(AdvancedFeaturesPrefs.isAdvancedEnabled());
        assertTrue(advanced.isVisible());
    }

    @Test
    public void interstitialCountingRules() {
        // initCount 0 (the shipped default): the first ad takes four selections, as the count
        // restarts at 1, not at initCount
        launch(e -> e.putString("interstitial_ads", "3").putString("initCount", "0"));
        // With initCount 0 the first ad needs four selections, and the period of 3 then gives the
        // seventh.
        assertEquals(Arrays.asList(4, 7), selectionsShowingInterstitial(7));

        // after a failed load (what onAdFailedToLoad leaves), a selection loads again and counts
        InterstitialAdManager manager = InterstitialAdManager.instance;
        manager.adLoaded = false;
        InterstitialAdManager.interstitialAd = null;
        // The next selection must trigger exactly one new load attempt, so attemptCount rises by
        // one.
        int count = manager.attemptCount;
        selectionsShowingInterstitial(1);
        assertTrue(manager.adLoaded);
        assertNotNull(InterstitialAdManager.interstitialAd);
        assertEquals(count + 1, manager.attemptCount);
    }

    @Test
    public void expiryRules() {
        // advanced mode ends once more than the given hours have passed since it was turned on
        AdvancedFeaturesPrefs.setAdvancedEnabled(true);
        // A minute short of 24 hours is not yet expired, and a minute past it is.
        stampAdvanced(24 * HOUR - 60000);
        assertFalse(AdvancedFeaturesPrefs.advancedExpired(24));
        stampAdvanced(24 * HOUR + 60000);
        assertTrue(AdvancedFeaturesPrefs.advancedExpired(24));
        // when it is off it always counts as expired
        AdvancedFeaturesPrefs.setAdvancedEnabled(false);
        assertTrue(AdvancedFeaturesPrefs.advancedExpired(24));

        // the app-open ad is fresh for four hours after loading
        AppOpenManager manager = MyApp.instance.appOpenManager;
        // Fetched first so there is an ad whose age the two checks below can vary.
        manager.fetchAd();
        // Aged a minute less than four hours: still inside the window.
        manager.loadTime = System.currentTimeMillis() - 4 * HOUR + 60000;
        assertTrue(manager.isAdAvailable());
        // Aged four hours and one millisecond: already stale.
        manager.loadTime = System.currentTimeMillis() - 4 * HOUR - 1;
        assertFalse(manager.isAdAvailable());
    }

    /**
     * Starts MainActivity. The remote config fetch completes at once and copies its values into the
     * prefs, so the test's values are written before the start (for what onCreate reads) and again
     * after the fetch (for what the screens read).
     */
    private MainActivity launch(Consumer<SharedPreferences.Editor> prefs) {
        // Only one activity runs at a time, so the previous launch is torn down before the next.
        if (controller != null) controller.pause().stop().destroy();
        TestServer.setupProviders();
        write(prefs);
        controller = Robolectric.buildActivity(MainActivity.class).create();
        settle();
        write(prefs);
        // postCreate, resume and visible finish the start-up, so tabs and page fragments are
        // attached before the test selects any.
        controller.start().postCreate(null).resume().visible();
        settle();
        return controller.get();
    }

    private static void write(Consumer<SharedPreferences.Editor> prefs) {
        SharedPreferences.Editor editor = MyApp.instance.prefs.edit();
        prefs.accept(editor);
        editor.commit();
    }

    private static void settle() {
        // One second of simulated time runs posted work, including delayed posts such as the 700
        // ms process stop.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Selects the main tab and returns its screen. */
    private static Fragment screen(MainActivity activity, int tab) {
        TabLayout tabs = activity.findViewById(R.id.main_tabs);
        tabs.getTabAt(tab).select();
        settle();
        // ViewPager2's FragmentStateAdapter tags each page fragment "f" plus its item id, which is
        // the position here.
        return activity.getSupportFragmentManager().findFragmentByTag("f" + tab);
    }

    /** Selects the main tab, then its sub-tab, and returns the sub-tab's screen. */
    private static Fragment subScreen(MainActivity activity, int tab, int subTabsId, int sub) {
        Fragment parent = screen(activity, tab);
        TabLayout subTabs = parent.requireView().findViewById(subTabsId);
        subTabs.getTabAt(sub).select();
        settle();
        return parent.getChildFragmentManager().findFragmentByTag("f" + sub);
    }

    private static void assertBanner(Fragment screen, String unitId) {
        ViewGroup container = screen.requireView().findViewById(R.id.ad_view_container);
        // The screen's class name is the message of each assertion, so a failure names the screen.
        assertEquals(screen.getClass().getSimpleName(), 1, container.getChildCount());
        View banner = container.getChildAt(0);
        assertTrue(screen.getClass().getSimpleName(), banner instanceof AdView);
        assertEquals(screen.getClass().getSimpleName(), unitId, ((AdView) banner).getAdUnitId());
    }

    private static boolean nativeAdShown(Fragment screen) {
        ViewGroup container = screen.requireView().findViewById(R.id.nativeAd_view_container);
        return container.getChildCount() == 1 && container.getChildAt(0) instanceof NativeAdView;
    }

    /**
     * Selects main tabs 1, 2, 3, 4, 0, 1, ... (never the tab already selected) n times and returns
     * the selections (1-based) that showed the interstitial: showing ends in its dismissal, which
     * loads the next ad.
     */
    private List<Integer> selectionsShowingInterstitial(int n) {
        TabLayout tabs = controller.get().findViewById(R.id.main_tabs);
        List<Integer> shown = new ArrayList<>();
        // Stepping by one modulo 5 from the selected tab means every selection changes the tab.
        int tab = tabs.getSelectedTabPosition();
        for (int i = 1; i <= n; i++) {
            InterstitialAd before = InterstitialAdManager.interstitialAd;
            tab = (tab + 1) % 5;
            tabs.getTabAt(tab).select();
            settle();
            // A different interstitialAd reference means the old ad was shown, dismissed and
            // replaced; a null before means none was ready, so nothing counts.
            if (before != null && InterstitialAdManager.interstitialAd != before) shown.add(i);
        }
        return shown;
    }

    /** The app goes to the background (ON_STOP comes 700 ms after the last activity stops) and back. */
    private void backgroundAndForeground() {
        controller.pause().stop();
        settle();
        controller.restart().resume();
        settle();
    }

    private static void stampAdvanced(long age) {
        // The timestamp is placed age milliseconds in the past, so age is how long advanced mode
        // has been on.
        AdvancedFeaturesPrefs.editor().putLong("ADV_FEATURES_ENABLED_TIMESTAMP", System.currentTimeMillis() - age).commit();
    }

    /**
     * ProcessLifecycleOwner is one object for the whole run: set its activity counters back to a
     * new process's, so this test's start and stop reach it (activities of earlier tests may be
     * left started).
     */
    private static void freshProcessLifecycle() throws Exception {
        // Zero counters with pause and stop already sent make the next activity start count as the
        // app coming to the foreground.
        Object owner = ProcessLifecycleOwner.get();
        set(owner, "mStartedCounter", 0);
        set(owner, "mResumedCounter", 0);
        set(owner, "mPauseSent", true);
        set(owner, "mStopSent", true);
    }

    private static void set(Object owner, String field, Object value) throws Exception {
        // The field is looked up on ProcessLifecycleOwner itself, because owner is typed Object;
        // if the lifecycle library renames the field, NoSuchFieldException is thrown.
        Field f = ProcessLifecycleOwner.class.getDeclaredField(field);
        f.setAccessible(true);
        f.set(owner, value);
    }
}
