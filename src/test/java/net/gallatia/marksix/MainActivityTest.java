/*
 * Robolectric tests that start MainActivity the way the launcher does and check its title, tabs,
 * theme, back handling, menu actions, recreation after a settings change, and the SettingsActivity
 * result. A fresh TestServer serves the draw feed, which the tests fill with XML built by
 * current(drawNo). Loading runs off the main thread, so waitFor keeps idling the main looper until
 * the expected draw number appears on screen. setUp clears the static AppConfig flags and helper
 * singletons, because these statics would otherwise carry one test's values into the next.
 */
package net.gallatia.marksix;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceFragmentCompat;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.analysis.AdvancedFeaturesPrefs;
import app.analysis.BallSizeHelper;
import config.AppConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1 (start), 7 (menu) and 8 (settings screen). */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Server path of the latest-draw feed; tests put the XML from current() here before starting
     * or refreshing.
     */
    static final String CURRENT = "/android/marksix/xml/current.xml";

    /**
     * A new server for each test; put() sets the body served at a path.
     */
    @Rule
    public final TestServer server = new TestServer();

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Every test starts offline; only the network callback should turn this flag on.
        AppConfig.isConnected = false;
        AppConfig.rewardReady = false;
        AppConfig.optionsMenu = null;
        AppConfig.currentTab = "LATEST";
        // Nulling the singletons makes the activity rebuild them from the preferences each test
        // writes.
        BallSizeHelper.instance = null;
        AdvancedFeaturesPrefs.instance = null;
        // Registers the test providers again before any activity is built in this test.
        TestServer.setupProviders();
    }

    /**
     * Builds a complete feed in which only the draw number varies; the date, the seven balls and
     * the amounts are fixed.
     */
    static String current(String drawNo) {
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><lottery><marksix><drawno>")
                .append(drawNo).append("</drawno><date>02/01/2024</date>");
        String[] balls = {"05", "12", "19", "23", "34", "41", "07"};
        // Writes drawball1 to drawball7 from the balls array, so the seventh ball is "07".
        for (int i = 0; i < 7; i++) x.append("<drawball").append(i + 1).append('>').append(balls[i]).append("</drawball").append(i + 1).append('>');
        x.append("<amount>$100,000,000</amount><jackpot>$0</jackpot><nextdrawdate>04/01/2024</nextdrawdate><estimate>$18,000,000</estimate>");
        // Prize i is 1000 × (8 − i) and winner i is i, so prize1 is $7000 and prize7 is $1000.
        for (int i = 1; i <= 7; i++) x.append("<prize").append(i).append(">$").append(1000 * (8 - i)).append("</prize").append(i).append("><winner").append(i).append(">").append(i).append("</winner").append(i).append('>');
        return x.append("</marksix></lottery>").toString();
    }

    /** Starts MainActivity as the launcher does, with the network reported up once its callback is registered. */
    static MainActivity start() {
        // create() runs first so the callback it registers exists before networkAvailable()
        // reports the network; start() then follows.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        TestServer.networkAvailable();
        MainActivity activity = controller.start().resume().visible().get();
        // Runs the work the lifecycle posted, including delivery of the network callback.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * Polls up to 200 times at 50 ms, about 10 s, and idles the main looper each round so results
     * posted from background loads reach the views; the final assertTrue fails the test on a
     * timeout.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    static String text(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        // A null result when the view is not inflated yet lets waitFor conditions evaluate to
        // false instead of throwing.
        return view == null ? null : view.getText().toString();
    }

    /**
     * Depth-first search of the tree for an exact text match; isShown() needs the view and all its
     * ancestors to be visible, so hidden copies don't count.
     */
    static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private android.content.SharedPreferences.Editor prefs() {
        // The default preferences file is the package name plus "_preferences"; commit() writes
        // synchronously, so the activity created next reads the values.
        return app.getSharedPreferences(app.getPackageName() + "_preferences", Context.MODE_PRIVATE).edit();
    }

    @Test
    public void startShowsTitleIconTabsAndAppliesSettings() {
        // Written before start() so the activity applies them as it is created.
        prefs().putString("FONT_STYLE", "xLarge").putString("BALL_SIZE", "large").commit();
        MainActivity activity = start();

        assertEquals("Mark Six", activity.getTitle().toString());
        Toolbar bar = activity.findViewById(R.id.action_bar);
        assertNotNull(bar.getLogo());
        TabLayout tabs = activity.findViewById(R.id.main_tabs);
        String[] titles = {"Latest", "History", "Analysis", "Charts", "Draw"};
        assertEquals(5, tabs.getTabCount());
        for (int i = 0; i < 5; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
            assertNotNull(tabs.getTabAt(i).getIcon());
        }
        TypedValue medium = new TypedValue();
        // With resolveRefs true, resourceId is the style that the applied theme maps
        // textAppearanceMedium to; "xLarge" must select TextMedium_XLarge.
        activity.getTheme().resolveAttribute(android.R.attr.textAppearanceMedium, medium, true);
        assertEquals(R.style.TextMedium_XLarge, medium.resourceId);
        assertEquals("large", BallSizeHelper.getInstance().sizeMode);
        NotificationManager nm = activity.getSystemService(NotificationManager.class);
        // The notification channel must already exist once the activity has started.
        assertNotNull(nm.getNotificationChannel(activity.getString(R.string.default_notification_channel_id)));
    }

    @Test
    public void networkCallbackKeepsConnectedFlag() {
        start();
        assertTrue(AppConfig.isConnected);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports the loss to every registered callback, as a network drop would.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            callback.onLost(cm.getActiveNetwork());
        }
        assertFalse(AppConfig.isConnected);
    }

    @Test
    public void backTwiceWithinTwoSecondsCloses() {
        MainActivity activity = start();
        // The first press only shows the toast.
        activity.onBackPressed();
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // after 2 s the first press is forgotten
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2001));
        // After the 2 s window this press counts as a new first press.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        // 1500 ms is inside the window, so the third press finishes the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refreshReloadsLatest() throws Exception {
        server.put(CURRENT, current("24/001"));
        MainActivity activity = start();
        waitFor(() -> "24/001".equals(text(activity, R.id.tvDrawNo)));
        server.put(CURRENT, current("24/002"));
        // A RoboMenuItem with just the id is enough to call the handler without inflating a menu.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_refresh));
        waitFor(() -> "24/002".equals(text(activity, R.id.tvDrawNo)));
    }

    @Test
    public void settingsChangeRecreatesActivity() throws Exception {
        MainActivity activity = start();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings));
        // Settings is started for a result, so it is read with getNextStartedActivityForResult.
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(SettingsActivity.class.getName(), started.getComponent().getClassName());
        // Recreation installs a new ViewPager2 in AppConfig, so a different instance proves the
        // activity was rebuilt.
        ViewPager2 pager = AppConfig.viewPager;
        // Delivers the same result SettingsActivity sets after a change, as the last test shows.
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("PrefChanged", true));
        ShadowLooper.idleMainLooper();
        assertNotSame(pager, AppConfig.viewPager);
        // the finished activity's network callback went with it
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Exactly one callback means the old activity unregistered its own and the new one
        // registered one.
        assertEquals(1, shadowOf(cm).getNetworkCallbacks().size());
        // the new activity starts offline until its callback hears of the network, as on a device
        assertFalse(AppConfig.isConnected);
        TestServer.networkAvailable();
        server.put(CURRENT, current("24/002"));
        // The controller still holds the old activity, so the recreated one is found through the
        // pager's context.
        MainActivity recreated = (MainActivity) AppConfig.viewPager.getContext();
        recreated.onOptionsItemSelected(new RoboMenuItem(R.id.action_refresh));
        waitFor(() -> "24/002".equals(text(recreated, R.id.tvDrawNo)));
    }

    @Test
    public void rateOpensStoreOrShowsMessage() {
        // With checks on, starting an activity that no app resolves throws, so the first rating
        // attempt must fall back to the message.
        shadowOf(app).checkActivities(true);
        MainActivity activity = start();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_rating));
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The message is searched for in the view hierarchy, not in the toast record.
        assertTrue(shows(activity.getWindow().getDecorView(), activity.getString(R.string.msgPlayStoreNotInstalled)));

        // Registering a resolver for the store intent makes it resolvable, so the second attempt
        // starts it.
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.getPackageName()));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.example.store";
        store.activityInfo.name = "Store";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(market, store);
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_rating));
        assertEquals(market.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void privacyOpensPolicyPage() {
        MainActivity activity = start();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_privacy));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // startsWith leaves room for query parameters after the page path.
        assertTrue(intent.getDataString().startsWith("https://apps.example/android/privacy/privacypolicy.php"));
    }

    @Test
    public void advancedItemOnlyWhenOfferedReadyAndNotOn() {
        MainActivity activity = start();
        // Columns are: advHistory offered, reward ready, advanced already on, expected visibility;
        // only the first row shows the item.
        String[][] cases = {{"true", "true", "false", "true"}, {"false", "true", "false", "false"},
                {"true", "false", "false", "false"}, {"true", "true", "true", "false"}};
        for (String[] c : cases) {
            prefs().putBoolean("advHistory", Boolean.parseBoolean(c[0])).commit();
            AppConfig.rewardReady = Boolean.parseBoolean(c[1]);
            AdvancedFeaturesPrefs.setAdvancedEnabled(Boolean.parseBoolean(c[2]));
            // Invalidating and idling makes the menu prepare again with the new flags;
            // AppConfig.optionsMenu holds the menu the activity last prepared.
            activity.invalidateOptionsMenu();
            ShadowLooper.idleMainLooper();
            Menu menu = AppConfig.optionsMenu;
            // The joined case is the failure message, so a failing row can be identified.
            assertEquals(String.join(",", c), Boolean.parseBoolean(c[3]), menu.findItem(R.id.action_advanced).isVisible());
        }
    }

    @Test
    public void settingsScreenShowsPreferencesAndChangeFinishes() {
        // setup() runs create through visible, so the preference fragment is attached and laid
        // out.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) settings.getSupportFragmentManager().getFragments().get(0);
        for (String key : new String[]{"FONT_STYLE", "BALL_SIZE", "SORTED_BY_ASCENDING", "SHOW_WEEKDAY"}) {
            assertTrue(key, shows(settings.getWindow().getDecorView(), fragment.findPreference(key).getTitle().toString()));
        }
        ((androidx.preference.CheckBoxPreference) fragment.findPreference("SHOW_WEEKDAY")).performClick();
        assertTrue(settings.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        assertTrue(shadowOf(settings).getResultIntent().getBooleanExtra("PrefChanged", false));
    }
}
