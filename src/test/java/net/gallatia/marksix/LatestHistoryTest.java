/*
 * Robolectric tests for the Latest and History screens, plus direct checks of the two SAX handlers
 * that parse their feeds. Feeds are built as XML strings by current, draw and draws, and put on
 * the TestServer at the paths below. start then drives an ActivityController step by step and
 * keeps it in a field, so tests can pause and resume the same activity. waitLoaded polls until
 * each screen's progress bar is hidden again, which marks the end of a download. resetStaticState
 * puts static flags and singletons back before every test, because they survive between tests in
 * the same JVM.
 */
package net.gallatia.marksix;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.StringReader;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

import app.analysis.AdvancedFeaturesPrefs;
import app.analysis.HistoryFragment;
import app.analysis.InterstitialAdManager;
import app.analysis.RewardedAdManager;
import app.lottery.HistoryData;
import app.lottery.HistoryXmlHandler;
import app.lottery.LatestData;
import app.lottery.LatestXmlHandler;
import config.AppConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 2 (Latest draw) and 3 (History), run from MainActivity against the data server. */
@RunWith(RobolectricTestRunner.class)
public class LatestHistoryTest {
    /**
     * The feed for the Latest screen.
     */
    private static final String CURRENT = "/android/marksix/xml/current.xml";
    /**
     * The draw list History shows by default. Its tests give DRAW100 and DRAW200 different draw
     * counts, so the title shows which list was loaded.
     */
    private static final String DRAW100 = "/android/marksix/xml/draw100.xml";
    /**
     * The list History shows while advanced mode is on.
     */
    private static final String DRAW200 = "/android/marksix/xml/draw200.xml";
    /** Feed numbers 01 03 05 12 20 49 + 08: red, blue, green, red, blue, green + red. */
    private static final String[] NUMBERS = {"01", "03", "05", "12", "20", "49", "08"};
    /**
     * Each entry is the ball image for the matching entry of NUMBERS, and assertBallRow reads them
     * in that order.
     */
    private static final int[] COLOURS = {R.drawable.ball_red, R.drawable.ball_blue, R.drawable.ball_green,
            R.drawable.ball_red, R.drawable.ball_blue, R.drawable.ball_green, R.drawable.ball_red};

    @Rule
    public final TestServer server = new TestServer();

    /**
     * Set by start and used by tests that pause and resume the same activity.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void resetStaticState() {
        // Offline until start calls networkAvailable.
        AppConfig.isConnected = false;
        // Cleared so a menu or pager from an earlier test's activity is never read.
        AppConfig.optionsMenu = null;
        AppConfig.viewPager = null;
        AppConfig.currentTab = "LATEST";
        AppConfig.rewardReady = false;
        HistoryFragment.advancedFeaturesEnabled = false;
        // The ad and preference singletons are nulled so no instance from a previous test is still
        // referenced.
        RewardedAdManager.instance = null;
        RewardedAdManager.adLoaded = false;
        InterstitialAdManager.instance = null;
        AdvancedFeaturesPrefs.instance = null;
    }

    // ---- Job 2: Latest draw ----

    @Test
    public void latestShowsTheCurrentDraw() throws Exception {
        // The draw number and fifth prize are the only parts a test varies. Everything else in the
        // feed is fixed in current().
        server.put(CURRENT, current("24/001", "$80,000"));
        MainActivity activity = start(true);
        Fragment latest = fragment(activity, 0);
        waitLoaded(latest);

        View v = latest.getView();
        // Each expected text is copied from the fixed feed in current().
        assertEquals("24/001", text(v, R.id.tvDrawNo));
        assertEquals("02/01/2024", text(v, R.id.tvDrawDate));
        assertEquals("$100,000,000", text(v, R.id.tvDrawAmount));
        assertEquals("04/01/2024", text(v, R.id.tvNextDrawDate));
        assertEquals("$8,000,000", text(v, R.id.tvJackpot));
        assertEquals("$18,000,000", text(v, R.id.tvEstimated));
        TableLayout prizes = v.findViewById(R.id.prizeTable);
        // Eight rows: a header plus prize classes 1st to 7th.
        assertEquals(8, prizes.getChildCount());
        assertEquals(List.of("Class", "Prize", "Winners"), cells(prizes.getChildAt(0)));
        assertEquals(List.of("1st", "$10,000,000", "1"), cells(prizes.getChildAt(1)));
        // Row 5 carries the fifth prize passed in as "$80,000".
        assertEquals(List.of("5th", "$80,000", "500"), cells(prizes.getChildAt(5)));
        assertEquals(List.of("7th", "$40", "70000"), cells(prizes.getChildAt(7)));
        assertBallRow((TableRow) ((TableLayout) v.findViewById(R.id.tlBallResult)).getChildAt(0));
        assertTrue(text(v, R.id.tvNotices).contains(MyApp.instance.getDisclaimerSource()));
        // notifications are on: no permission prompt
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void latestShowsAvailableSoonWithoutTheFifthPrize() throws Exception {
        // An empty fifth prize switches the table to its "available soon" form.
        server.put(CURRENT, current("24/001", ""));
        Fragment latest = fragment(start(true), 0);
        waitLoaded(latest);

        TableLayout prizes = latest.getView().findViewById(R.id.prizeTable);
        assertEquals(8, prizes.getChildCount());
        // Prize classes show blank prize and winner cells. Row 4 has only two cells, the class and
        // the message.
        assertEquals(List.of("1st", "", ""), cells(prizes.getChildAt(1)));
        assertEquals(List.of("4th", latest.getString(R.string.msgAvailableSoon)), cells(prizes.getChildAt(4)));
        assertEquals(List.of("7th", "", ""), cells(prizes.getChildAt(7)));
    }

    @Test
    public void latestReloadsOnResumeOnlyWhenStale() throws Exception {
        server.put(CURRENT, current("24/001", "$80,000"));
        Fragment latest = fragment(start(true), 0);
        waitLoaded(latest);
        // The feed changes on the server, but a resume right after loading must not fetch it
        // again.
        server.put(CURRENT, current("24/002", "$80,000"));

        controller.pause().resume();
        waitLoaded(latest);
        // The old draw is still shown.
        assertEquals("24/001", text(latest.getView(), R.id.tvDrawNo));

        // stamped 31 minutes ago: older than the 30 minutes the code allows
        AdvancedFeaturesPrefs.editor().putLong("LATEST_LV_TP", System.currentTimeMillis() - 31 * 60000L).commit();
        // With the stamp 31 minutes old, this resume reloads and shows 24/002.
        controller.pause().resume();
        waitLoaded(latest);
        assertEquals("24/002", text(latest.getView(), R.id.tvDrawNo));
        // After the reload the check reports false again, so the reload renewed the stamp.
        assertFalse(AdvancedFeaturesPrefs.isStale(0));
    }

    @Test
    public void notificationPermissionIsAskedWhenNotificationsAreOff() throws Exception {
        NotificationManager nm = MyApp.instance.getSystemService(NotificationManager.class);
        // Turning notifications off is what makes start ask for the permission.
        shadowOf(nm).setNotificationsEnabled(false);
        server.put(CURRENT, current("24/001", "$80,000"));

        // SDK 35, no rationale wanted: the permission is requested at once
        ShadowActivity.PermissionsRequest request = shadowOf(start(true)).getLastRequestedPermission();
        assertEquals(List.of(Manifest.permission.POST_NOTIFICATIONS), List.of(request.requestedPermissions));
        // The request is made with request code 0.
        assertEquals(0, request.requestCode);

        // rationale wanted: the prompt comes first, and Yes requests the permission
        shadowOf(MyApp.instance.getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS, true);
        MainActivity activity = start(true);
        // No permission request is made before the user answers the prompt.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        // The prompt's message names the app.
        assertTrue(shadowOf(prompt).getMessage().toString().contains(activity.getString(R.string.app_name)));
        // Yes sends the request and closes the prompt.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(List.of(Manifest.permission.POST_NOTIFICATIONS), List.of(request.requestedPermissions));
        assertFalse(prompt.isShowing());
    }

    // ---- Job 3: History ----

    @Test
    public void historyTabShowsTheDraws() throws Exception {
        // Three draws with ids 1 to 3, in date order. Draws 2 and 3 use other numbers, but only
        // draw 1's balls are checked.
        server.put(DRAW100, draws(draw(1, "24/001", "02-01-2024", NUMBERS),
                draw(2, "24/002", "04-01-2024", "02", "04", "06", "07", "09", "10", "11"),
                draw(3, "24/003", "06-01-2024", "13", "14", "15", "16", "17", "18", "19")));
        MainActivity activity = start(true);
        // Selecting tab 1 updates AppConfig.currentTab to "HISTORY".
        selectTab(activity, 1);
        Fragment history = fragment(activity, 1);
        waitLoaded(history);

        assertEquals("HISTORY", AppConfig.currentTab);
        View v = history.getView();
        assertEquals("Last 3 draws", text(v, R.id.tvHistoryTitle));
        TableLayout table = v.findViewById(R.id.historyTable);
        assertEquals(3, table.getChildCount());
        // The feed date "02-01-2024" is day-month-year and is shown as "2024-01-02 (Tue)", then a
        // newline and the draw number. Ascending order puts draw 1 in row 0 and draw 3 in row 2.
        assertEquals("2024-01-02 (Tue)\n24/001", rowText(table, 0));
        assertEquals("2024-01-06 (Sat)\n24/003", rowText(table, 2));
        // A row's second cell is a nested TableLayout whose first row holds the balls.
        TableLayout balls = (TableLayout) ((TableRow) table.getChildAt(0)).getChildAt(1);
        assertBallRow((TableRow) balls.getChildAt(0));
    }

    @Test
    public void historyFollowsSortOrderAndWeekdaySettings() throws Exception {
        // Set before start, so the first load already uses descending order with no weekday.
        AdvancedFeaturesPrefs.editor().putBoolean("SORTED_BY_ASCENDING", false).putBoolean("SHOW_WEEKDAY", false).commit();
        server.put(DRAW100, draws(draw(1, "24/001", "02-01-2024", NUMBERS), draw(2, "24/002", "04-01-2024", NUMBERS)));
        Fragment history = fragment(start(true), 1);
        waitLoaded(history);

        TableLayout table = history.getView().findViewById(R.id.historyTable);
        // Descending order puts the newer draw, 24/002, first, and no weekday is added to either
        // date.
        assertEquals("2024-01-04\n24/002", rowText(table, 0));
        assertEquals("2024-01-02\n24/001", rowText(table, 1));
    }

    @Test
    public void historyLoadsTheBonusListWhileAdvancedModeIsOn() throws Exception {
        // DRAW100 has two draws and DRAW200 has three, so "Last 2" against "Last 3" shows which
        // list was loaded.
        server.put(DRAW100, draws(draw(1, "24/001", "02-01-2024", NUMBERS), draw(2, "24/002", "04-01-2024", NUMBERS)));
        server.put(DRAW200, draws(draw(1, "24/001", "02-01-2024", NUMBERS), draw(2, "24/002", "04-01-2024", NUMBERS),
                draw(3, "24/003", "06-01-2024", NUMBERS)));
        MainActivity activity = start(true);
        selectTab(activity, 1);
        Fragment history = fragment(activity, 1);
        waitLoaded(history);
        assertEquals("Last 2 draws", text(history.getView(), R.id.tvHistoryTitle));
        // Opening History loads the rewarded ad.
        assertTrue(RewardedAdManager.adLoaded);

        // the reward turned advanced mode on; History picks it up when it resumes after the ad
        AdvancedFeaturesPrefs.setAdvancedEnabled(true);
        // A pause and resume stand in for returning from the ad.
        controller.pause().resume();
        waitLoaded(history);
        assertEquals("Last 3 draws", text(history.getView(), R.id.tvHistoryTitle));
        // The first menu item stays hidden while advanced mode is on.
        assertFalse(AppConfig.optionsMenu.getItem(0).isVisible());

        // advTimeoutHr (24) hours later the mode ends and the 100 list comes back
        AdvancedFeaturesPrefs.editor().putLong("ADV_FEATURES_ENABLED_TIMESTAMP", System.currentTimeMillis() - 25 * 3600000L).commit();
        controller.pause().resume();
        waitLoaded(history);
        assertEquals("Last 2 draws", text(history.getView(), R.id.tvHistoryTitle));
        // Expiry also turns the advanced flag off and brings the first menu item back.
        assertFalse(AdvancedFeaturesPrefs.isAdvancedEnabled());
        assertTrue(AppConfig.optionsMenu.getItem(0).isVisible());
    }

    // ---- both screens ----

    @Test
    public void pullToRefreshReloadsLatestAndHistory() throws Exception {
        server.put(CURRENT, current("24/001", "$80,000"));
        server.put(DRAW100, draws(draw(1, "24/001", "02-01-2024", NUMBERS)));
        MainActivity activity = start(true);
        Fragment latest = fragment(activity, 0);
        Fragment history = fragment(activity, 1);
        waitLoaded(latest, history);
        // New server content, so each screen's refresh shows a visible change: a new draw number
        // on Latest and a count of 2 on History.
        server.put(CURRENT, current("24/002", "$80,000"));
        server.put(DRAW100, draws(draw(1, "24/001", "02-01-2024", NUMBERS), draw(2, "24/002", "04-01-2024", NUMBERS)));

        // Both screens are refreshed before one shared wait.
        pullToRefresh(latest);
        pullToRefresh(history);
        waitLoaded(latest, history);
        assertEquals("24/002", text(latest.getView(), R.id.tvDrawNo));
        assertEquals("Last 2 draws", text(history.getView(), R.id.tvHistoryTitle));
    }

    @Test
    public void offlineShowsTheErrorDialogOnLatestAndHistory() throws Exception {
        // The feeds are served, but the activity starts offline, so neither screen may load them.
        server.put(CURRENT, current("24/001", "$80,000"));
        server.put(DRAW100, draws(draw(1, "24/001", "02-01-2024", NUMBERS)));
        MainActivity activity = start(false);
        Fragment latest = fragment(activity, 0);
        Fragment history = fragment(activity, 1);

        // Only alert dialogs still showing are counted. Dialogs already dismissed stay in
        // Robolectric's list.
        List<AlertDialog> dialogs = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d instanceof AlertDialog) dialogs.add((AlertDialog) d);
        }
        assertEquals(2, dialogs.size());  // one from each screen
        for (AlertDialog dialog : dialogs) {
            assertEquals(activity.getString(R.string.msgError), shadowOf(dialog).getTitle().toString());
            assertEquals(activity.getString(R.string.msgNoInternet), shadowOf(dialog).getMessage().toString());
            // The dialog cannot be cancelled, so it is closed with its negative button.
            assertFalse(shadowOf(dialog).isCancelable());
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            ShadowLooper.idleMainLooper();
            assertFalse(dialog.isShowing());
        }
        // After the failure both spinners are hidden and nothing is filled in.
        assertEquals(View.INVISIBLE, latest.getView().findViewById(R.id.progressBar).getVisibility());
        assertEquals(View.INVISIBLE, history.getView().findViewById(R.id.progressBar).getVisibility());
        assertEquals("", text(latest.getView(), R.id.tvDrawNo));
        assertEquals(0, ((TableLayout) history.getView().findViewById(R.id.historyTable)).getChildCount());
    }

    @Test
    public void emptyOrBadFeedShowsTheNoDataMessage() throws Exception {
        // The Latest feed has no marksix element, and the History feed is cut off mid-element.
        server.put(CURRENT, "<?xml version=\"1.0\"?><lottery></lottery>");
        server.put(DRAW100, "<?xml version=\"1.0\"?><Draws><Draw id=\"1\"><drawNo>24/0");
        MainActivity activity = start(true);
        Fragment latest = fragment(activity, 0);
        Fragment history = fragment(activity, 1);
        waitLoaded(latest, history);
        // Second round: plain text instead of XML on Latest, and a Draws list with no draws on
        // History.
        server.put(CURRENT, "no xml");
        server.put(DRAW100, "<?xml version=\"1.0\"?><Draws></Draws>");
        pullToRefresh(latest);
        pullToRefresh(history);
        waitLoaded(latest, history);

        String noData = activity.getString(R.string.msgNoDataFound);
        // Four toasts, one per screen for each of the two rounds, all with the no-data message.
        assertEquals(4, ShadowToast.shownToastCount());
        assertEquals(noData, ShadowToast.getTextOfLatestToast());
        assertEquals("", text(latest.getView(), R.id.tvDrawNo));
        assertEquals(0, ((TableLayout) history.getView().findViewById(R.id.historyTable)).getChildCount());
    }

    // ---- parser rules ----

    @Test
    public void latestParserStripsLeadingZerosAndKeepsTheRestAsGiven() throws Exception {
        // The draw number is padded with spaces, and the balls carry zero padding of several
        // lengths.
        LatestXmlHandler handler = parse(new LatestXmlHandler(), "<lottery><marksix>"
                + "<drawno> 24/001 </drawno><date>02/01/2024</date><drawball1>05</drawball1><drawball2>00</drawball2>"
                + "<drawball3>40</drawball3><drawball7>009</drawball7><amount>$0,050</amount><prize5>-</prize5>"
                + "</marksix></lottery>");
        assertEquals(1, handler.results.size());
        LatestData ld = handler.results.get(0);
        // The draw number is trimmed.
        assertEquals("24/001", ld.drawNo);
        assertEquals("02/01/2024", ld.drawDate);
        // Leading zeros are dropped: "05" gives "5", "009" gives "9", and "00" gives "0" rather
        // than an empty string. "40" is unchanged.
        assertEquals("5", ld.no1);
        assertEquals("0", ld.no2);
        assertEquals("40", ld.no3);
        assertEquals("9", ld.spec);
        // Amounts and prizes are kept exactly as given, including "$0,050" and "-".
        assertEquals("$0,050", ld.amount);
        assertEquals("-", ld.prize5);
    }

    @Test
    public void historyParserRewritesDatesAndStripsLeadingZeros() throws Exception {
        // The first draw has both an id attribute and an id element. The other two have dates that
        // fail strict checks or parsing.
        HistoryXmlHandler handler = parse(new HistoryXmlHandler(), "<Draws>"
                + "<Draw id=\"7\"><id>8</id><drawDate>02-01-2024</drawDate><no1>007</no1><no7>00</no7></Draw>"
                + "<Draw id=\"9\"><drawDate>32-01-2024</drawDate></Draw>"
                + "<Draw id=\"10\"><drawDate>soon</drawDate></Draw></Draws>");
        List<HistoryData> draws = handler.draws;
        assertEquals(3, draws.size());
        assertEquals(Integer.valueOf(8), draws.get(0).id);  // an id element wins over the attribute
        assertEquals("2024-01-02", draws.get(0).drawDate);
        assertEquals("7", draws.get(0).no1);
        assertEquals("0", draws.get(0).no7);
        assertEquals(Integer.valueOf(9), draws.get(1).id);
        assertEquals("2024-02-01", draws.get(1).drawDate);  // lenient: day 32 rolls over
        assertEquals("soon", draws.get(2).drawDate);  // unparseable: kept as given

        // a locale with its own digits still gives an ASCII yyyy-MM-dd date
        Locale before = Locale.getDefault();
        // Arabic is set as the default locale to check the date output. It is restored in finally,
        // so a failed assertion cannot leak it into other tests.
        Locale.setDefault(new Locale("ar"));
        try {
            handler = parse(new HistoryXmlHandler(), "<Draws><Draw id=\"1\"><drawDate>02-01-2024</drawDate></Draw></Draws>");
            assertEquals("2024-01-02", handler.draws.get(0).drawDate);
        } finally {
            Locale.setDefault(before);
        }
    }

    // ---- helpers ----

    private MainActivity start(boolean online) {
        TestServer.setupProviders();
        // Only create runs here, so the network can be made available before start, postCreate,
        // resume and visible run.
        controller = Robolectric.buildActivity(MainActivity.class).create();
        if (online) TestServer.networkAvailable();
        controller.start().postCreate(null).resume().visible();
        // Runs what the lifecycle steps posted before the tests look at the screens.
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    /** The pager's fragment of a main tab (ViewPager2 tags them "f" + position). */
    private static Fragment fragment(MainActivity activity, int tab) {
        return activity.getSupportFragmentManager().findFragmentByTag("f" + tab);
    }

    private static void selectTab(MainActivity activity, int tab) {
        ((TabLayout) activity.findViewById(R.id.main_tabs)).getTabAt(tab).select();
        // Advances the looper clock by one second, so work posted with a delay of up to a second
        // also runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** What the swipe gesture ends in: the layout's refresh listener is told. */
    private static void pullToRefresh(Fragment fragment) throws Exception {
        // The private mListener field is read by reflection, so the refresh listener is called
        // without a real swipe gesture.
        SwipeRefreshLayout layout = fragment.getView().findViewById(R.id.refreshLayout);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // The layout is put into the refreshing state first, as a real pull would leave it. The
        // assertion then checks that the listener clears it before returning.
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        assertFalse(layout.isRefreshing());
    }

    /** Waits until each fragment's download has answered (its spinner is hidden again). */
    private static void waitLoaded(Fragment... fragments) throws InterruptedException {
        // A screen counts as loaded once its progress bar is no longer VISIBLE. INVISIBLE and GONE
        // both pass.
        BooleanSupplier done = () -> {
            for (Fragment f : fragments) {
                ProgressBar bar = f.getView().findViewById(R.id.progressBar);
                if (bar.getVisibility() == View.VISIBLE) return false;
            }
            return true;
        };
        // Polls up to 200 times with a 50 ms real sleep each time, about 10 seconds, so the
        // download threads can answer.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        // One last idle runs the delivery that may have arrived during the final sleep.
        ShadowLooper.idleMainLooper();
        assertTrue("download did not answer", done.getAsBoolean());
    }

    private static String text(View root, int id) {
        // Assumes the view with the given id is a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static List<String> cells(View row) {
        List<String> texts = new ArrayList<>();
        // Gives every cell's text in column order. Every cell must be a TextView.
        for (int i = 0; i < ((TableRow) row).getChildCount(); i++) {
            texts.add(((TextView) ((TableRow) row).getChildAt(i)).getText().toString());
        }
        return texts;
    }

    private static String rowText(TableLayout table, int row) {
        // Gives the text of the row's first cell, which holds the date and the draw number.
        return ((TextView) ((TableRow) table.getChildAt(row)).getChildAt(0)).getText().toString();
    }

    /** Six balls, "+", the special ball; each ball on the image of its number's colour. */
    private static void assertBallRow(TableRow row) {
        // Eight children: six balls, "+" at index 6, and the special ball at index 7.
        assertEquals(8, row.getChildCount());
        assertEquals("+", ((TextView) row.getChildAt(6)).getText().toString());
        // The loop skips index 6, so ball counts only the seven ball views. Child 7 is paired with
        // COLOURS[6].
        for (int i = 0, ball = 0; i < 8; i++) {
            if (i == 6) continue;
            Bitmap shown = ((BitmapDrawable) ((ImageView) row.getChildAt(i)).getDrawable()).getBitmap();
            Bitmap image = BitmapFactory.decodeResource(MyApp.instance.getResources(), COLOURS[ball++]);
            // Pixel (0,0) of the shown bitmap must match the plain image of the expected colour.
            assertEquals("ball " + i, image.getPixel(0, 0), shown.getPixel(0, 0));
        }
    }

    private static <H extends DefaultHandler> H parse(H handler, String xml) throws Exception {
        // Returns the handler it was given, so the caller can read what it collected.
        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setNamespaceAware(true);  // as the screens' download code parses
        XMLReader reader = factory.newSAXParser().getXMLReader();
        reader.setContentHandler(handler);
        // The parse throws on malformed XML. The tests here only pass well-formed XML.
        reader.parse(new InputSource(new StringReader(xml)));
        return handler;
    }

    private static String current(String drawNo, String prize5) {
        // Builds drawball1 to drawball7 from NUMBERS, so every feed built here has the same balls.
        StringBuilder balls = new StringBuilder();
        for (int i = 0; i < 7; i++) {
            balls.append("<drawball").append(i + 1).append('>').append(NUMBERS[i]).append("</drawball").append(i + 1).append('>');
        }
        // Everything but the draw number and the fifth prize is fixed, and the Latest tests
        // compare against these exact texts.
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<lottery><marksix>"
                + "<drawno>" + drawNo + "</drawno><date>02/01/2024</date>" + balls
                + "<amount>$100,000,000</amount><jackpot>$8,000,000</jackpot>"
                + "<nextdrawdate>04/01/2024</nextdrawdate><estimate>$18,000,000</estimate>"
                + "<prize1>$10,000,000</prize1><winner1>1</winner1><prize2>$500,000</prize2><winner2>2</winner2>"
                + "<prize3>$100,000</prize3><winner3>3</winner3><prize4>$9,600</prize4><winner4>40</winner4>"
                + "<prize5>" + prize5 + "</prize5><winner5>500</winner5><prize6>$320</prize6><winner6>6000</winner6>"
                + "<prize7>$40</prize7><winner7>70000</winner7>"
                + "</marksix></lottery>";
    }

    private static String draw(int id, String drawNo, String date, String... numbers) {
        // The date goes in as given, so callers pass the day-month-year form the feed uses.
        StringBuilder sb = new StringBuilder("<Draw id=\"" + id + "\"><drawNo>" + drawNo + "</drawNo><drawDate>" + date + "</drawDate>");
        // Each number becomes no1, no2 and so on, in the order given.
        for (int i = 0; i < numbers.length; i++) {
            sb.append("<no").append(i + 1).append('>').append(numbers[i]).append("</no").append(i + 1).append('>');
        }
        return sb.append("</Draw>").toString();
    }

    private static String draws(String... draws) {
        // Joins the draw elements inside one Draws root, behind an XML declaration.
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Draws>" + String.join("", draws) + "</Draws>";
    }
}
