/*
 * Robolectric tests for the Analysis tab's four sub-tabs: hot/cold counts, odd/even statistics,
 * colour groups and pair combinations. They also cover refresh, offline, empty-data and
 * stale-reload handling, the swipe interceptor that decides when the main pager may take a
 * horizontal drag, and the three SAX handlers on their own. The TestServer rule serves XML bodies
 * under the XML path. start builds MainActivity and opens the Analysis tab, and tapSubTab finds a
 * sub-tab's fragment by its pager tag. Downloads run off the main thread, so assertions wait in
 * waitFor, which pumps the main looper until the data appears.
 */
package net.gallatia.marksix;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.StringReader;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.xml.parsers.SAXParserFactory;

import app.analysis.AdvancedFeaturesPrefs;
import app.analysis.AnalysisTabFragment;
import app.analysis.BallSizeHelper;
import app.analysis.CombinationFragment;
import app.analysis.HotColdFragment;
import app.analysis.HotCoolFragment;
import app.analysis.InterstitialAdManager;
import app.analysis.OddEvenAnalysisFragment;
import app.analysis.TabSwipeInterceptor;
import app.lottery.CombXmlHandler;
import app.lottery.OddEvenXmlHandler;
import app.lottery.StatXmlHandler;
import config.AppConfig;

import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Job 4 (the four analysis sub-tabs, tab taps and swipes) and job 7's Refresh on the Analysis tab. */
@RunWith(RobolectricTestRunner.class)
public class AnalysisTest {
    /**
     * Path prefix under which the test server is given the XML bodies the sub-tabs download.
     */
    private static final String XML = "/android/marksix/xml/";

    @Rule
    public final TestServer server = new TestServer();

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    /**
     * Static config and singletons keep values between tests in one process, so the tab state,
     * ball sizes, advanced prefs and interstitial manager are cleared first.
     */
    @Before
    public void resetStatics() {
        AppConfig.isConnected = false;
        AppConfig.viewPager = null;
        AppConfig.optionsMenu = null;
        AppConfig.currentTab = "LATEST";
        AppConfig.currentAnalysisTab = "";
        BallSizeHelper.instance = null;
        AdvancedFeaturesPrefs.instance = null;
        InterstitialAdManager.instance = null;
    }

    @Test
    public void hotColdShowsBallGridWithCountsHotLabelsAndAverages() throws Exception {
        // With shift 0, ball n is drawn n times and was last drawn 49 - n draws ago.
        server.put(XML + "hotcool_100.xml", hotCool(0));
        HotColdFragment f = openSubTab(0);
        TableLayout table = f.getView().findViewById(R.id.statTable);
        waitFor(() -> table.getChildCount() > 0);

        // 49 balls: seven pairs of rows, a ball row of 7 then a count row of 7
        assertEquals(14, table.getChildCount());
        TableRow balls = (TableRow) table.getChildAt(0);
        TableRow counts = (TableRow) table.getChildAt(1);
        assertEquals(7, balls.getChildCount());
        assertTrue(((ViewGroup) balls.getChildAt(0)).getChildAt(0) instanceof ImageView);
        // ball 1: open 1 (hot, in any case: "yes"), unopen 48
        TextView open = label(counts, 0, 0), unopen = label(counts, 0, 1);
        assertEquals("1", open.getText().toString());
        assertEquals("48", unopen.getText().toString());
        // A hot open count gets a red background with white text, while a count that is not hot
        // keeps no background and uses blue text.
        assertEquals(f.redColor, ((ColorDrawable) open.getBackground()).getColor());
        assertEquals(0xFFFFFFFF, open.getCurrentTextColor());
        assertNull(unopen.getBackground());
        assertEquals(f.blueColor, unopen.getCurrentTextColor());
        // ball 49 (last cell) was drawn in the last draw: unopen "0" gets the filled background
        TableRow lastBalls = (TableRow) table.getChildAt(12);
        assertSame(f.rowBackground, lastBalls.getChildAt(6).getBackground());
        // Ball 2 (unopen 47) is not in the last draw and gets no background.
        assertNull(balls.getChildAt(1).getBackground());
        // sums 1225 and 1176 over 49 balls
        assertEquals("Average times drawn: 25", text(f, R.id.tvAvgOpen));
        // 1225 / 49 = 25 and 1176 / 49 = 24 exactly.
        assertEquals("Average draws since last drawn: 24", text(f, R.id.tvAvgUnopen));
    }

    @Test
    public void oddEvenShowsBallRowsWithFourStatistics() throws Exception {
        // stat_draws 23 becomes the first entry's Expected draws value.
        server.put(XML + "oddeven_100.xml", oddEven("23"));
        OddEvenAnalysisFragment f = openSubTab(1);
        TableLayout table = f.getView().findViewById(R.id.oddevenTable);
        waitFor(() -> table.getChildCount() > 0);

        // per entry: a row of balls, then four label/value rows
        assertEquals(10, table.getChildCount());
        TableRow balls = (TableRow) table.getChildAt(0);
        // The 4|2 entry yields six ball cells, four odd and two even.
        assertEquals(6, balls.getChildCount());
        assertTrue(balls.getChildAt(5) instanceof ImageView);
        // seen in the last draw (lastoccur 0): highlighted
        assertEquals(f.highlightColor, ((ColorDrawable) balls.getBackground()).getColor());
        assertRow(table, 1, "Probability", "23.5%");
        assertRow(table, 2, "Expected draws", "23");
        assertRow(table, 3, "Actual draws", "25");
        assertRow(table, 4, "Draws since last seen", "0");
        // Row 5 starts the second entry, 3|3 with lastoccur -1, so it is grey rather than
        // highlighted.
        TableRow balls2 = (TableRow) table.getChildAt(5);
        assertEquals(6, balls2.getChildCount());
        assertEquals(f.greyColor, ((ColorDrawable) balls2.getBackground()).getColor());
        // -1: never drawn
        assertRow(table, 9, "Draws since last seen", "Never drawn");
    }

    /**
     * Native graphics give decoded bitmaps real pixels, which the icon colour check below
     * compares.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void colourSplitsBallsIntoRedBlueGreenTablesWithTotals() throws Exception {
        server.put(XML + "hotcool_100.xml", hotCool(0));
        HotCoolFragment f = openSubTab(2);
        TableLayout legend = f.getView().findViewById(R.id.tableLegend);
        waitFor(() -> legend.getChildCount() > 0);

        // 17 red, 16 blue, 16 green balls, seven to a row
        assertBalls(f, R.id.redTable, 7, 7, 3);
        assertBalls(f, R.id.blueTable, 7, 7, 2);
        assertBalls(f, R.id.greenTable, 7, 7, 2);
        // the first red cell is ball 1 ("01" without its zero): count 1
        TableLayout red = f.getView().findViewById(R.id.redTable);
        TableLayout cell = (TableLayout) ((TableRow) red.getChildAt(0)).getChildAt(0);
        // Each ball cell is an inner table whose second row holds the count.
        assertEquals("1", ((TextView) ((TableRow) cell.getChildAt(1)).getChildAt(0)).getText().toString());
        // legend: ball icon and total per group (sums of n over each group)
        LinearLayout block = (LinearLayout) ((TableRow) legend.getChildAt(0)).getChildAt(0);
        assertEquals(6, block.getChildCount());
        int[] colours = {R.drawable.ball_red, R.drawable.ball_blue, R.drawable.ball_green};
        for (int i = 0; i < 3; i++) {
            // The centre pixel of each legend icon is compared with the centre of the matching
            // ball drawable, because the two bitmaps are different objects.
            Bitmap icon = ((BitmapDrawable) ((ImageView) block.getChildAt(2 * i)).getDrawable()).getBitmap();
            Bitmap ball = BitmapFactory.decodeResource(activity.getResources(), colours[i]);
            assertEquals("icon " + i, ball.getPixel(ball.getWidth() / 2, ball.getHeight() / 2),
                    icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2));
        }
        // Even children are icons and odd children are totals; 386 + 408 + 431 = 1225, the sum of
        // 1 to 49.
        assertEquals("386", ((TextView) block.getChildAt(1)).getText().toString());
        assertEquals("408", ((TextView) block.getChildAt(3)).getText().toString());
        assertEquals("431", ((TextView) block.getChildAt(5)).getText().toString());
    }

    @Test
    public void combinationsShowPairRowsHighlightDrawnPairsAndCount() throws Exception {
        server.put(XML + "comb2.xml", comb(2));
        CombinationFragment f = openSubTab(3);
        TableLayout table = f.getView().findViewById(R.id.combinationTable);
        waitFor(() -> table.getChildCount() > 0);

        // title row + one row per entry
        assertEquals(3, table.getChildCount());
        // comb(2) gives two entries, so the title says 2 rows and the table has a title row plus
        // two entry rows.
        assertEquals("Most drawn pairs (2 rows)", text(f, R.id.lblCombinationTitle));
        TableRow row = (TableRow) table.getChildAt(1);
        // The first cell is the entry's freq, 9.
        assertEquals("9", ((TextView) row.getChildAt(0)).getText().toString());
        // four pairs: three to an inner row
        TableLayout pairs = (TableLayout) row.getChildAt(1);
        // Four pairs at three per inner row need two rows.
        assertEquals(2, pairs.getChildCount());
        TableRow first = (TableRow) pairs.getChildAt(0);
        assertEquals(3, first.getChildCount());
        LinearLayout drawn = (LinearLayout) first.getChildAt(0);
        assertEquals(2, drawn.getChildCount());
        // Pair 1|2 has curDraw 1, so it gets filledBorder; pair 3|4 has 0 and gets greyBorder.
        assertSame(f.filledBorder, drawn.getBackground());
        assertSame(f.greyBorder, first.getChildAt(1).getBackground());
    }

    @Test
    public void refreshReloadsEachAnalysisSubTab() throws Exception {
        server.put(XML + "hotcool_100.xml", hotCool(0));
        server.put(XML + "oddeven_100.xml", oddEven("23"));
        server.put(XML + "comb2.xml", comb(2));
        // Online, so each refresh below really downloads the changed body.
        start(true);

        HotColdFragment hot = tapSubTab(0);
        // With shift 49 every ball is drawn 49 more times, so the average becomes (1225 + 49 × 49)
        // / 49 = 74.
        waitFor(() -> text(hot, R.id.tvAvgOpen).endsWith(" 25"));
        server.put(XML + "hotcool_100.xml", hotCool(49));
        refresh();
        waitFor(() -> text(hot, R.id.tvAvgOpen).endsWith(" 74"));

        OddEvenAnalysisFragment oddEven = tapSubTab(1);
        TableLayout oeTable = oddEven.getView().findViewById(R.id.oddevenTable);
        waitFor(() -> oeTable.getChildCount() == 10);
        server.put(XML + "oddeven_100.xml", oddEven("40"));
        refresh();
        // Row 2, cell 1 is Expected draws, taken from stat_draws.
        waitFor(() -> cellText(oeTable, 2, 1).equals("40"));

        HotCoolFragment colour = tapSubTab(2);
        // The server still holds shift 49 here, so the red total is 386 + 17 × 49 = 1219;
        // refreshing with shift 0 brings it back to 386.
        waitFor(() -> colour.sums[0] == 386 + 17 * 49);
        server.put(XML + "hotcool_100.xml", hotCool(0));
        refresh();
        waitFor(() -> colour.sums[0] == 386);

        CombinationFragment comb = tapSubTab(3);
        // comb(3) adds one more entry, so the title changes from 2 rows to 3.
        waitFor(() -> text(comb, R.id.lblCombinationTitle).contains("(2 rows)"));
        server.put(XML + "comb2.xml", comb(3));
        refresh();
        waitFor(() -> text(comb, R.id.lblCombinationTitle).contains("(3 rows)"));
    }

    @Test
    public void swipeOnFirstSubTabKeepsMainPagerAndOnLastHandsOver() throws Exception {
        start(true);
        // ViewPager2's first child is its internal RecyclerView, which receives the touch events.
        RecyclerView rv = (RecyclerView) ((ViewPager2) analysis().getView().findViewById(R.id.analysis_viewpager)).getChildAt(0);
        // the fragment's reflection added the interceptor and doubled the touch slop
        assertTrue(itemTouchListeners(rv).stream().anyMatch(l -> l instanceof TabSwipeInterceptor));
        assertEquals(2 * ViewConfiguration.get(activity).getScaledPagingTouchSlop(), touchSlop(rv));

        // Selecting sub-tab 1 and then 0 makes a real change to 0, which sets currentAnalysisTab;
        // selecting the already selected tab only reports a reselection.
        tapSubTab(1);
        tapSubTab(0);
        assertEquals("HotCold", AppConfig.currentAnalysisTab);
        // A leftward drag from 200 to 50 on the first sub-tab: while the finger is down, the main
        // pager is held still.
        swipe(rv, 200, 50);
        assertFalse(AppConfig.viewPager.isUserInputEnabled());
        lift(rv);
        // Lifting the finger gives the main pager its input back.
        assertTrue(AppConfig.viewPager.isUserInputEnabled());

        tapSubTab(3);
        assertEquals("Combinations", AppConfig.currentAnalysisTab);
        // On the last sub-tab a leftward drag has no inner page left, so the main pager keeps its
        // input.
        swipe(rv, 200, 50);
        assertTrue(AppConfig.viewPager.isUserInputEnabled());
        lift(rv);
    }

    @Test
    public void swipeDirectionRulesOfTheInterceptor() throws Exception {
        start(true);
        RecyclerView rv = (RecyclerView) ((ViewPager2) analysis().getView().findViewById(R.id.analysis_viewpager)).getChildAt(0);
        tapSubTab(1);
        tapSubTab(0);
        // right on the first sub-tab hands over (to the History tab)
        swipe(rv, 50, 200);
        assertTrue(AppConfig.viewPager.isUserInputEnabled());
        lift(rv);
        // Sub-tab 2 is neither first nor last.
        tapSubTab(2);
        // inner sub-tabs keep the main pager still both ways
        swipe(rv, 50, 200);
        assertFalse(AppConfig.viewPager.isUserInputEnabled());
        lift(rv);
        swipe(rv, 200, 50);
        assertFalse(AppConfig.viewPager.isUserInputEnabled());
        lift(rv);
        // a mostly vertical move keeps it still even on the last sub-tab
        tapSubTab(3);
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 100, 0));
        // 10 px sideways and 200 px down.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 190, 300, 0));
        assertFalse(AppConfig.viewPager.isUserInputEnabled());
        lift(rv);
    }

    @Test
    public void staleAnalysisReloadsOnResume() throws Exception {
        server.put(XML + "hotcool_100.xml", hotCool(0));
        HotColdFragment hot = openSubTab(0);
        waitFor(() -> text(hot, R.id.tvAvgOpen).endsWith(" 25"));
        server.put(XML + "hotcool_100.xml", hotCool(49));
        // within 30 minutes of the last load: no reload
        Thread loaded = hot.downloadXMLThread;
        controller.pause().resume();
        idle();
        assertSame(loaded, hot.downloadXMLThread);
        // older: reload
        AdvancedFeaturesPrefs.editor().putLong("ANALYSIS_LV_TP", System.currentTimeMillis() - 31 * 60_000L).commit();
        controller.pause().resume();
        waitFor(() -> text(hot, R.id.tvAvgOpen).endsWith(" 74"));
    }

    @Test
    public void noDataShowsTheMessageOnEverySubTab() throws Exception {
        // hot/cold and colour: an empty list; odd/even: no file; combinations: a record without id
        server.put(XML + "hotcool_100.xml", "<?xml version=\"1.0\"?><stats></stats>");
        server.put(XML + "comb2.xml", "<?xml version=\"1.0\"?><combs><comb><freq>1</freq></comb></combs>");
        start(true);
        for (int i = 1; i < 4; i++) tapSubTab(i);
        // Sub-tab 0 loads when the Analysis tab opens and sub-tabs 1 to 3 load when tapped, each
        // showing the toast once: four in all.
        waitFor(() -> ShadowToast.shownToastCount() == 4);
        assertTrue(ShadowToast.showedToast("No data found."));
        // Not even the title row is added when the combination data has no usable record.
        assertEquals(0, ((TableLayout) analysis().getChildFragmentManager().findFragmentByTag("f3").getView()
                .findViewById(R.id.combinationTable)).getChildCount());
    }

    @Test
    public void offlineRefreshShowsErrorDialogOnEverySubTab() {
        start(false);
        for (int i = 0; i < 4; i++) {
            Fragment f = tapSubTab(i);
            // Cleared for each sub-tab, so only the dialog from this refresh is counted.
            ShadowDialog.reset();
            refresh();
            List<android.app.Dialog> shown = ShadowDialog.getShownDialogs();
            assertEquals(1, shown.size());
            AlertDialog dialog = (AlertDialog) shown.get(0);
            assertEquals("Error", shadowOf(dialog).getTitle().toString());
            assertEquals(activity.getString(R.string.msgNoInternet), shadowOf(dialog).getMessage().toString());
            assertFalse(shadowOf(dialog).isCancelable());
            // The progress bar is hidden again when the load is refused.
            assertEquals(View.INVISIBLE, f.getView().findViewById(R.id.progressBar).getVisibility());
            // The dialog cannot be cancelled, so only the negative button closes it.
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            idle();
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void parsersReadRecordsByTagName() throws Exception {
        // Stray text such as "x" outside the fields and the whitespace around values are ignored;
        // values come from child elements.
        StatXmlHandler stat = parse(new StatXmlHandler(), "<stats>x<Number id=\"7\"><no> 07 </no><open>3</open>"
                + "<unopen>0</unopen><hotopen>Yes</hotopen><hotunopen>No</hotunopen><coolopen>No</coolopen>"
                + "<coolunopen>Yes</coolunopen></Number></stats>");
        assertEquals(1, stat.stats.size());
        // With no id child element, the id comes from the attribute.
        assertEquals(Integer.valueOf(7), stat.stats.get(0).id);
        // trimmed, leading zero kept
        assertEquals("07", stat.stats.get(0).ballNo);
        assertEquals("Yes", stat.stats.get(0).coolUnopen);

        OddEvenXmlHandler oddEven = parse(new OddEvenXmlHandler(), oddEven("23"));
        assertEquals(2, oddEven.oddEvens.size());
        // The second record's comb is 3|3, and its lastoccur of -1 is kept as text.
        assertEquals("3|3", oddEven.oddEvens.get(1).comb);
        assertEquals("-1", oddEven.oddEvens.get(1).lastOccur);

        // an id child element replaces the id attribute
        CombXmlHandler comb = parse(new CombXmlHandler(),
                "<combs><comb id=\"1\"><id>5</id><freq>9</freq><pairs>1|2</pairs><curDraw>1</curDraw></comb></combs>");
        assertEquals(Integer.valueOf(5), comb.combs.get(0).id);
        assertEquals("1|2", comb.combs.get(0).pairs);
    }

    // ---- helpers ----

    /** Starts the app online, taps the Analysis tab, then taps sub-tab i and returns its fragment. */
    private <T extends Fragment> T openSubTab(int i) {
        start(true);
        return tapSubTab(i);
    }

    private void start(boolean online) {
        TestServer.setupProviders();
        // setup() runs create, start, resume and visible in one call.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        if (online) TestServer.networkAvailable();
        TabLayout tabs = activity.findViewById(R.id.main_tabs);
        tabs.getTabAt(2).select();
        idle();
        // currentTab shows that the selection reached the activity's tab handling.
        assertEquals("ANALYSIS", AppConfig.currentTab);
    }

    private AnalysisTabFragment analysis() {
        return (AnalysisTabFragment) activity.getSupportFragmentManager().findFragmentByTag("f2");
    }

    @SuppressWarnings("unchecked")
    private <T extends Fragment> T tapSubTab(int i) {
        TabLayout tabs = analysis().getView().findViewById(R.id.analysis_tab);
        tabs.getTabAt(i).select();
        idle();
        Fragment f = analysis().getChildFragmentManager().findFragmentByTag("f" + i);
        assertNotNull(f);
        return (T) f;
    }

    private void refresh() {
        // Goes through the activity's menu handler, as tapping the toolbar's Refresh item would.
        activity.onOptionsItemSelected(AppConfig.optionsMenu.findItem(R.id.action_refresh));
    }

    private static void idle() {
        // Half a second of simulated time for posted work.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Runs the main looper until cond holds (downloads run on their own threads), at most 10 s. */
    private static void waitFor(BooleanSupplier cond) throws InterruptedException {
        // 200 rounds with a 50 ms sleep give the 10 s limit; the real sleep lets download threads
        // progress between looper pumps.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) return;
            Thread.sleep(50);
        }
        fail("timed out");
    }

    private static String text(Fragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    private static TextView label(TableRow row, int cell, int which) {
        // cell is the ball's column; which is 0 for the open count and 1 for the unopen count.
        return (TextView) ((ViewGroup) row.getChildAt(cell)).getChildAt(which);
    }

    private static void assertRow(TableLayout table, int row, String label, String value) {
        assertEquals(label, cellText(table, row, 0));
        assertEquals(value, cellText(table, row, 1));
    }

    private static String cellText(TableLayout table, int row, int cell) {
        return ((TextView) ((TableRow) table.getChildAt(row)).getChildAt(cell)).getText().toString();
    }

    /** The table has one row per entry of perRow, holding that many ball cells. */
    private static void assertBalls(Fragment f, int tableId, int... perRow) {
        TableLayout table = f.getView().findViewById(tableId);
        assertEquals(perRow.length, table.getChildCount());
        for (int r = 0; r < perRow.length; r++) {
            assertEquals(perRow[r], ((TableRow) table.getChildAt(r)).getChildCount());
        }
    }

    /** A finger put down at x, then moved horizontally to toX, as the RecyclerView receives it. */
    private static void swipe(RecyclerView rv, int x, int toX) {
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 300, 0));
        // y moves only 5 px, so the drag is clearly horizontal.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, 305, 0));
    }

    private static void lift(RecyclerView rv) {
        long t = SystemClock.uptimeMillis();
        // An UP event at a fixed point ends the gesture, whatever the swipe was.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 305, 0));
        idle();
    }

    @SuppressWarnings("unchecked")
    private static List<Object> itemTouchListeners(RecyclerView rv) throws Exception {
        // Private RecyclerView field; if the library renames it, NoSuchFieldException is thrown.
        Field f = RecyclerView.class.getDeclaredField("mOnItemTouchListeners");
        f.setAccessible(true);
        return (List<Object>) f.get(rv);
    }

    private static int touchSlop(RecyclerView rv) throws Exception {
        Field f = RecyclerView.class.getDeclaredField("mTouchSlop");
        f.setAccessible(true);
        return f.getInt(rv);
    }

    /** oddeven_100.xml: 4 odd + 2 even (seen last draw), then 3 + 3 (never drawn). */
    private static String oddEven(String statDraws) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<oddevens>\n"
                + "<oddeven id=\"1\"><comb>4|2</comb><stat_prop>23.5%</stat_prop><stat_draws>" + statDraws
                + "</stat_draws><actual_draws>25</actual_draws><lastoccur>0</lastoccur></oddeven>\n"
                + "<oddeven id=\"2\"><comb>3|3</comb><stat_prop>33.1%</stat_prop><stat_draws>33</stat_draws>"
                + "<actual_draws>0</actual_draws><lastoccur>-1</lastoccur></oddeven>\n</oddevens>\n";
    }

    /** comb2.xml: rows entries; the first has four pairs, the first one drawn in the last draw. */
    private static String comb(int rows) {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<combs>\n");
        // Pairs are separated by # and the balls of a pair by |; curDraw marks only the first pair
        // as drawn.
        sb.append("<comb id=\"1\"><freq>9</freq><pairs>1|2#3|4#5|6#7|8</pairs><curDraw>1#0#0#0</curDraw></comb>\n");
        for (int r = 2; r <= rows; r++) {
            // Every extra entry has two pairs, neither drawn.
            sb.append("<comb id=\"").append(r).append("\"><freq>8</freq><pairs>10|20#30|49</pairs><curDraw>0#0</curDraw></comb>\n");
        }
        return sb.append("</combs>\n").toString();
    }

    private static <H extends DefaultHandler> H parse(H handler, String xml) throws Exception {
        SAXParserFactory factory = SAXParserFactory.newInstance();
        // Namespace-aware parsing gives each element its local name.
        factory.setNamespaceAware(true);
        factory.newSAXParser().parse(new InputSource(new StringReader(xml)), handler);
        return handler;
    }

    /** hotcool_100.xml: ball n ("01".."49") drawn n + shift times, last drawn 49 - n draws ago; ball 1 hot. */
    private static String hotCool(int shift) {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<stats>\n");
        for (int n = 1; n <= 49; n++) {
            // %02d gives the labels 01 to 09 a leading zero, while the id attribute stays a plain
            // number.
            sb.append(String.format("<Number id=\"%d\"><no>%02d</no><open>%d</open><unopen>%d</unopen>"
                            + "<hotopen>%s</hotopen><hotunopen>No</hotunopen><coolopen>No</coolopen>"
                            + "<coolunopen>No</coolunopen></Number>\n",
                    n, n, n + shift, 49 - n, n == 1 ? "yes" : "No"));
        }
        return sb.append("</stats>\n").toString();
    }
}
